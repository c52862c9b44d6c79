/*
 * Records app lifecycle and custom events for a tracking service. Every constructor ends in
 * initAppTracker, which applies manifest meta-data, saves the advertiser id and location data,
 * replays stored events, runs the install/update check and, given a sender id, starts GCM
 * registration. Events leave by two paths: instance methods go through track(), which builds a
 * LinkerBean and hands it to ManageLink_v2 on a new thread when online, while the static
 * eventAction methods wrap a MultiEventBean in a broadcast addressed to the app's own package.
 * Preference keys such as "install", "version", "key_advertise_id" and "key_gcm" carry state
 * between calls and launches.
 */
package com.braroto.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.braroto.core.bean.LinkerBean;
import com.braroto.core.bean.MultiEventBean;
import com.braroto.core.configuration.ManageAdvertiserId;
import com.braroto.core.configuration.ManageLink_v2;
import com.braroto.core.configuration.ManageUserAgent;
import com.braroto.core.gcm.GcmIntentService;
import com.braroto.core.model.Events;
import com.braroto.core.model.ManageEvent;
import com.braroto.core.util.BucksLog;
import com.braroto.core.util.BuildBuckstracks;
import com.braroto.core.util.ConstTracker;
import com.braroto.core.util.UtilsBucksTracks;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks install, update and custom events and sends them to the tracking service.
 */
class AppTracker {


    public static final String VERSION = BuildBuckstracks.VERSION;
    public static final int VERSION_CODE = BuildBuckstracks.VERSION_CODE;
    /**
     * Process-wide environment that every initialization may overwrite from the manifest; a
     * missing or unparsable value leaves the previous setting, which is PRODUCTION at first.
     */
    public static ENVIROMENT_OPT ENVIROMENT = ENVIROMENT_OPT.PRODUCTION;
    /**
     * Shared tracker created lazily by the static trackOpen here and by the Buckstracks entry
     * points; once set, later calls reuse it and skip initialization.
     */
    static AppTracker instance;

    protected String link = null;
    protected String install;
    protected String advertiserId;
    protected Context context;

    protected List<String> paramList;
    protected ConcurrentHashMap<?, ?> paramTable;

    boolean initialized;

    /**
     * The Activity constructors also create the user agent and advertiser id from the application
     * context before initializing; the Context constructors skip both steps.
     */
    public AppTracker(Activity activity, String advertiserId) {
        ManageUserAgent.createUserAgent(activity.getApplicationContext());
        ManageAdvertiserId.createAdvertiserId(activity.getApplicationContext());
        initAppTracker(activity.getApplicationContext(), advertiserId, null, null);
    }

    public AppTracker(Activity activity, String advertiserId, String gcmSenderId) {
        ManageUserAgent.createUserAgent(activity.getApplicationContext());
        ManageAdvertiserId.createAdvertiserId(activity.getApplicationContext());
        initAppTracker(activity.getApplicationContext(), advertiserId, null, gcmSenderId);
    }

    public AppTracker(Context context, String advertiserId) {
        initAppTracker(context, advertiserId, null, null);
    }

    public AppTracker(Context context, String advertiserId, String gcm) {
        initAppTracker(context, advertiserId, null, gcm);
    }

    /**
     * Reads the app id and GCM project number from manifest meta-data, so GCM registration starts
     * whenever the manifest supplies a non-empty number.
     */
    public AppTracker(Activity activity) {
        this(activity, UtilsBucksTracks.getMetadataAppId(activity), UtilsBucksTracks.getMetadataGcmProjectNumb(activity));
    }

    public AppTracker(Context context) {
        this(context, UtilsBucksTracks.getMetadataAppId(context), UtilsBucksTracks.getMetadataGcmProjectNumb(context));
    }

    /**
     * Persists the flag under "key_allow_multiple"; nothing in this class reads it back.
     */
    public void allowMultiple(boolean allowMultiple) {
        UtilsBucksTracks.saveBooleanInSP(this.context, "key_allow_multiple", allowMultiple);

    }

    /**
     * Order matters: meta-data is applied first so the log level covers the later steps, and the
     * context field is assigned before sendStoredCalls, trackInstall and enableGcmNotify, which
     * read this.context rather than the parameter.
     */
    protected void initAppTracker(Context context, String advertiserId, String gcmId, String gcmSenderId) {

        if (gcmId != null)
            UtilsBucksTracks.saveStringInSP(context, "key_gcm", gcmId);

        configureMetaData(context); // Check for meta-data value on Android Manifest

        this.context = context;
        this.advertiserId = advertiserId;
        // Stored so that a later AcoTracker run can rebuild a tracker with the same id from
        // preferences.
        UtilsBucksTracks.saveStringInSP(context, "key_advertise_id", this.advertiserId);
        UtilsBucksTracks.saveGPSData(context);

        // Stored events are replayed before the install check, each on its own thread.
        sendStoredCalls(context);
        trackInstall();

        enableGcmNotify(gcmSenderId);
        testReferrer();


    }

    private void configureMetaData(Context context) {

        // Meta-data values are upper-cased with the device locale and matched to enum constant
        // names, e.g. "debug" becomes "DEBUG"; a null value or a name with no matching constant
        // throws and is caught below, keeping the old setting.
        Locale current = context.getResources().getConfiguration().locale;

        // Check for log level meta-data
        try {

            BucksLog.LOG_TYPE = BucksLog.LEVEL.valueOf(UtilsBucksTracks.getMetadataLogLevel(context).toUpperCase(current));

        } catch (Exception e) {
            BucksLog.e(Buckstracks.class.getCanonicalName(), "Error during parse log-type meta-data field on you AndroidManifest.xml");
        }

        // Check for enviroment meta-data
        try {

            // For example, "sandbox" selects SANDBOX.
            ENVIROMENT = ENVIROMENT_OPT.valueOf(UtilsBucksTracks.getMetadataEnviroment(context).toUpperCase(current));

            // Logged inside this try, so the summary appears only when the environment parses.
            BucksLog.i(Buckstracks.class.getCanonicalName(), "LOG_TYPE[" + BucksLog.LOG_TYPE + "] ENVIROMENT[" + ENVIROMENT + "]");
        } catch (Exception e) {
            BucksLog.e(Buckstracks.class.getCanonicalName(), "Error during parse enviroment meta-data field on you AndroidManifest.xml");
        }

    }

    /**
     * The id is saved before the task starts because GcmTask reads it back from preferences, not
     * from this argument; a null or empty id skips registration.
     */
    private void enableGcmNotify(String gcm_sender_id) {
        if (gcm_sender_id != null && !gcm_sender_id.isEmpty()) {
            UtilsBucksTracks.saveStringInSP(context, "SENDER_ID_GCM", gcm_sender_id);
            new GcmTask(context).execute();
        }
    }


    private void testReferrer() {
        context.getSharedPreferences("mat_referrer", Context.MODE_PRIVATE);

    }

    public void trackReferrer() {
        BucksLog.d(this.getClass().getName(), "Track install Broadcast");


        // The referrer receipt uses event id "8", the same id as trackReferrer2, which differs
        // only in the action name.
        track(ConstTracker.REFERRER_RECEIVE_ID, ConstTracker.REFERRER_RECEIVE);
        //track referrer

    }
    public void trackReferrer2() {
        BucksLog.d(this.getClass().getName(), "Track install Broadcast");


        track(ConstTracker.REFERRER_RECEIVE_ID, "REFERRER_RECEIVE_2");
        //track referrer

    }

    public void trackInstall() {
        BucksLog.d(this.getClass().getName(), "Track install");
        trackInstall(this.context);
    }

    /**
     * Synchronized per instance. An empty "install" value means first run: the flag and the
     * current version are saved and INSTALL is broadcast. Otherwise UPDATE is broadcast only when
     * a saved version exists and differs; e.g. saved "1.0" with current "1.1" sends UPDATE, while
     * an empty saved version sends nothing.
     */
    protected synchronized void trackInstall(Context context) {


        install = UtilsBucksTracks.getStringFromSP(context, "install");

        BucksLog.d(this.getClass().getName(), "trackInstall install[" + install + "]");

        if (install.equals("")) {

            BucksLog.d(this.getClass().getName(), "trackInstall First Install");

            UtilsBucksTracks.saveStringInSP(context, "install", "installed");
            UtilsBucksTracks.saveStringInSP(context, "version", UtilsBucksTracks.getAppVersion(context));
            // Install goes out through the broadcast path, not through track().
            eventActionContext(ConstTracker.INSTALL_ID, ConstTracker.INSTALL, context);
        } else {

            String version = UtilsBucksTracks.getStringFromSP(context, "version");
            BucksLog.d(this.getClass().getName(), "trackInstall Update savedVersion[" + version + "] currentVersion[" + UtilsBucksTracks.getAppVersion(context) + "]");

            if (version.length() != 0 && !version.equals(UtilsBucksTracks.getAppVersion(context))) {
                eventActionContext(ConstTracker.UPDATE_ID, ConstTracker.UPDATE, context);
                // Saving the current version here is what stops UPDATE from repeating on later
                // launches.
                UtilsBucksTracks.saveStringInSP(context, "version", UtilsBucksTracks.getAppVersion(context));
                BucksLog.d(this.getClass().getName(), "trackInstall Update new saved Version[" + UtilsBucksTracks.getAppVersion(context) + "]");
            }
        }
    }

    public void trackOpen() {
        track(ConstTracker.OPEN_ID, ConstTracker.OPEN);
    }

    /**
     * The first call builds a tracker from manifest meta-data, which itself runs the full
     * initialization, then sends OPEN through track(). Buckstracks declares a static method with
     * the same signature that hides this one when called through that class.
     */
    public static void trackOpen(Context context) {
        if (instance == null) {
            instance = new AppTracker(context);
        }
        instance.trackOpen();
    }

    public void trackClose() {
        track(ConstTracker.CLOSE_ID, ConstTracker.CLOSE);
    }


    public void trackUpdate() {
        track(ConstTracker.UPDATE_ID, ConstTracker.UPDATE);
    }

    public void trackSubscription() {
        track(ConstTracker.SUB_ID, ConstTracker.SUBSCRIPTION);
    }

    public void trackGcm() {
        track(ConstTracker.GCM_ID, ConstTracker.GCM);
    }

    public void trackUserId() {
        track(ConstTracker.USER_PROFILE_ID, ConstTracker.USER_PROFILE);
    }

    public void trackAdvertiseId() {
        track(ConstTracker.ADVID_ID, ConstTracker.ADVID);
    }

    /**
     * The caller's action string becomes the event id, with the fixed action name "EVENT".
     */
    public void trackCustomEvent(String action) {
        track(action, "EVENT");
    }

    public void eventTracker(final String eventId, final String actionName) {
        track(eventId, actionName);

    }

    /**
     * Offline calls do nothing, and this method keeps no copy of the event. Online, each call
     * starts a separate thread that sends a LinkerBean built from the context, the action and the
     * id.
     */
    private synchronized void track(String eventId, String actionName) {

        if (UtilsBucksTracks.isOnline(context)) {


            LinkerBean linkerBean = new LinkerBean(context, actionName, eventId);

            new Thread(new ManageLink_v2(context, linkerBean, true)).start();
        }

    }

    /**
     * Uses the same online gate as track(), but sends the stored Events record directly and passes
     * false where track() passes true as the third ManageLink_v2 argument.
     */
    private synchronized void trackStoredCalls(Events eventBean) {

        if (UtilsBucksTracks.isOnline(context)) {


            new Thread(new ManageLink_v2(context, eventBean, false)).start();
        }

    }

    protected void sendStoredCalls(Context context) {
        List<Events> listaEvent = ManageEvent.getInstance(context).loadAll();
        for (Events eventBean : listaEvent) {
            trackStoredCalls(eventBean);
        }
    }

    /**
     * True only for ConnectionResult.SUCCESS; any other status from Play services gives false.
     */
    boolean checkPlayServices(Context context) {
        final int playServiceResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (playServiceResult == ConnectionResult.SUCCESS) {
            return true;
        }

        return false;
    }

    /**
     * Broadcasts the c2dm RECEIVE action with the app's package as category, carrying the event
     * under GcmIntentService.TRACK_ACTION_KEY, so the event reaches whatever component in this
     * package listens for that action.
     */
    static void eventActionContext(String eventId, String actionName, Context context) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra(GcmIntentService.TRACK_ACTION_KEY, new MultiEventBean(eventId, actionName));
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);

    }

    static void eventActionContext(MultiEventBean multiEventBean, Context context) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra(GcmIntentService.TRACK_ACTION_KEY, multiEventBean);
        intent.addCategory(context.getPackageName());
        context.sendBroadcast(intent);

    }

    /**
     * The value rides under key "ts131", the same key purchase events use for the price.
     */
    static void eventCustomActionContext(String eventId, String value, Context context) {


        MultiEventBean multiEventBean = new MultiEventBean(eventId, "EVENT").addKeyValue("ts131", value);
        eventActionContext(multiEventBean, context);
    }

    static void eventPurchaseActionContext(String currencyCode, String price, Context context) {


        // The price goes under "ts131" and the currency code under "ts82".
        MultiEventBean multiEventBean = new MultiEventBean(ConstTracker.PURCHASE_VALUE_ID, ConstTracker.PURCHASE_VALUE).addKeyValue("ts131", price)
                .addKeyValue("ts82", currencyCode);
        eventActionContext(multiEventBean, context);
    }
    /**
     * Same payload as the Context overload, sent through the activity's application context.
     */
    static void eventPurchaseActionContext(String currencyCode, String price, Activity activity) {


        MultiEventBean multiEventBean = new MultiEventBean(ConstTracker.PURCHASE_VALUE_ID, ConstTracker.PURCHASE_VALUE).addKeyValue("ts131", price)
                .addKeyValue("ts82", currencyCode);
        eventActionActivity(multiEventBean, activity);
    }

    static void eventClickNotificationActionContext(String parameter, Context context) {


        // The notification parameter rides under "ts132".
        MultiEventBean multiEventBean = new MultiEventBean(ConstTracker.CLICK_NOTIFICATION_ID, ConstTracker.CLICK_NOTIFICATION).addKeyValue("ts132", parameter);
        eventActionContext(multiEventBean, context);
    }
    static void eventClickNotificationActionActivity(String parameter, Activity activity) {


        MultiEventBean multiEventBean = new MultiEventBean(ConstTracker.CLICK_NOTIFICATION_ID, ConstTracker.CLICK_NOTIFICATION).addKeyValue("ts132", parameter);
        eventActionActivity(multiEventBean, activity);
    }

    static void eventActionActivity(String eventId, String actionName, Activity activity) {
        eventActionContext(eventId, actionName, activity.getApplicationContext());
    }

    static void eventActionActivity(MultiEventBean multiEventBean, Activity activity) {
        eventActionContext(multiEventBean, activity.getApplicationContext());
    }

    /**
     * Declared inner, not static, so onPostExecute can call the outer trackGcm. Registration runs
     * off the main thread with the sender id read from preferences; an IOException yields null,
     * and a null or empty id is neither saved nor tracked.
     */
    public class GcmTask extends AsyncTask<Void, Void, String> {
        Context context;

        public GcmTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String regId = null;
            try {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this.context);
                regId = gcm.register(UtilsBucksTracks.getStringFromSP(this.context, "SENDER_ID_GCM"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return regId;
        }

        @Override
        protected void onPostExecute(String s) {

            if (s != null && !s.isEmpty()) {
                // Saved under "key_gcm" before trackGcm sends the GCM event through track().
                UtilsBucksTracks.saveStringInSP(this.context, "key_gcm", s);
                BucksLog.i(this.getClass().getName(), "action: -> " + UtilsBucksTracks.getStringFromSP(this.context, "key_gcm"));
                trackGcm();

            }

            super.onPostExecute(s);
        }
    }

    /**
     * Chosen from the environment meta-data by upper-cased constant name.
     */
    enum ENVIROMENT_OPT {
        PRODUCTION,
        SANDBOX
    }

}
