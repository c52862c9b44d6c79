/*
 * Exposes static calls for tracking events. Each call except allowMultiple first makes sure the
 * shared instance inherited from AppTracker exists, building it with a private constructor whose
 * initialization runs the manifest setup, stored-call replay and install check. It then sends the
 * event through AppTracker's broadcast helpers rather than through the instance. The Context and
 * Activity overloads differ in the constructor used and in routing the broadcast through the
 * activity's application context.
 */
package com.braroto.core;

import android.app.Activity;
import android.content.Context;

import com.braroto.core.util.BuildBuckstracks;
import com.braroto.core.util.ConstTracker;
import com.braroto.core.util.UtilsBucksTracks;

/**
 * Static entry points for tracking events.
 */
public class Buckstracks extends AppTracker {
    private static final String TAG = "Buckstracks";
    /**
     * Both version constants hide AppTracker's and read the same BuildBuckstracks values.
     */
    public static final String VERSION = BuildBuckstracks.VERSION;
    public static final int VERSION_CODE = BuildBuckstracks.VERSION_CODE;
    private static boolean isItCheckScreenEnabled = true;
    private final static String UI_PACKAGE_NAME = "com.buckstracksui.";
    private final static String UI_MAIN_CLASS_NAME = "ScreensUI";




    /**
     * Private constructors leave the static methods as the only way to create this tracker.
     */
    private Buckstracks(Activity activity) {
        super(activity);
    }

    private Buckstracks(Activity activity, String advertiserId) {
        super(activity, advertiserId);
    }

    private Buckstracks(Activity activity, String advertiserId, String gcmSenderId) {
        super(activity, advertiserId, gcmSenderId);
    }

    private Buckstracks(Context context) {
        super(context);
    }

    private Buckstracks(Context context, String advertiserId) {
        super(context, advertiserId);
    }

    private Buckstracks(Context context, String advertiserId, String gcmSenderId) {
        super(context, advertiserId, gcmSenderId);
    }

    /**
     * Sends no event of its own, but the first call still broadcasts INSTALL or UPDATE through the
     * constructor's install check; later calls do nothing.
     */
    public static void trackInst(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
    }


    /**
     * Hides AppTracker.trackOpen(Context): this one broadcasts OPEN instead of calling the
     * instance's track(), and it only creates the instance without using it. On a fresh install
     * the first call broadcasts INSTALL during construction and then OPEN.
     */
    public static void trackOpen(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.OPEN_ID, ConstTracker.OPEN, context);
    }
    /**
     * The parameter is attached under "ts132" to a notification-click event.
     */
    public static void trackNotificationClick(Context context,String parameter) {
        if (instance == null)
            instance = new Buckstracks(context);
        eventClickNotificationActionContext(parameter, context);

    }

    /**
     * The close, update, subscription, GCM, user id and advertiser id calls below follow the same
     * pattern: ensure the instance exists, then broadcast a fixed id and action pair.
     */
    public static void trackClose(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.CLOSE_ID, ConstTracker.CLOSE, context);
    }

    public static void trackUpdate(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.UPDATE_ID, ConstTracker.UPDATE, context);
    }

    public static void trackSubscription(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.SUB_ID, ConstTracker.SUBSCRIPTION, context);
    }

    public static void trackGcm(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.GCM_ID, ConstTracker.GCM, context);
    }

    public static void trackUserId(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.USER_PROFILE_ID, ConstTracker.USER_PROFILE, context);
    }

    public static void trackAdvertiseId(Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(ConstTracker.ADVID_ID, ConstTracker.ADVID, context);
    }

    /**
     * The caller's id becomes the event id, with the fixed action name "EVENT".
     */
    public static void trackCustomEvent(String customEventId, Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventActionContext(customEventId, "EVENT", context);
    }

    /**
     * With a value, the event carries it under "ts131".
     */
    public static void trackCustomEvent(String customEventId, String value, Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventCustomActionContext(customEventId, value, context);
    }




    /**
     * Activity overloads build through the Activity constructors, which also create the user agent
     * and advertiser id before initialization.
     */
    public static void trackInst(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
    }

    public static void trackOpen(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.OPEN_ID, ConstTracker.OPEN, activity);
    }
    /**
     * Broadcasts through the activity's application context, unlike the Context overload, which
     * uses the given context.
     */
    public static void trackNotificationClick(Activity activity,String parameter) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventClickNotificationActionActivity(parameter, activity);

    }

    public static void trackClose(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.CLOSE_ID, ConstTracker.CLOSE, activity);
    }

    public static void trackUpdate(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.UPDATE_ID, ConstTracker.UPDATE, activity);
    }

    public static void trackSubscription(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.SUB_ID, ConstTracker.SUBSCRIPTION, activity);
    }

    public static void trackGcm(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.GCM_ID, ConstTracker.GCM, activity);
    }

    public static void trackUserId(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.USER_PROFILE_ID, ConstTracker.USER_PROFILE, activity);
    }

    public static void trackAdvertiseId(Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(ConstTracker.ADVID_ID, ConstTracker.ADVID, activity);
    }


    /**
     * Only the custom event without a value has an Activity overload.
     */
    public static void trackCustomEvent(String customEventId, Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventActionActivity(customEventId, "EVENT", activity);
    }


    /**
     * Writes the flag straight to preferences without creating or touching the shared instance.
     */
    public static void allowMultiple(boolean b, Activity activity) {

        UtilsBucksTracks.saveBooleanInSP(activity.getApplicationContext(), "key_allow_multiple", b);
    }



    /**
     * The price and currency code are sent together as one purchase event.
     */
    public static void trackPurchase(String currencyCode, String price, Context context) {
        if (instance == null)
            instance = new Buckstracks(context);
        AppTracker.eventPurchaseActionContext(currencyCode, price, context);
    }
    /**
     * Resolves to the Activity overload of eventPurchaseActionContext, which sends through the
     * application context.
     */
    public static void trackPurchase(String currencyCode, String price, Activity activity) {
        if (instance == null)
            instance = new Buckstracks(activity);
        AppTracker.eventPurchaseActionContext(currencyCode, price, activity);
    }
}
