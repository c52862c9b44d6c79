/*
 * Routes broadcasts by their extras. Push-id broadcasts sent by ManageLink_v2 go to the subclass
 * through eventPushIdArrived. Notification-click broadcasts, built by GcmIntentService, start a
 * campaign screen fetch, track the click, store the notification id and open an activity. Every
 * other intent is redirected to the subclass's service with startWakefulService, which holds a
 * wake lock until that service calls completeWakefulIntent. Any exception in this routing is
 * caught and printed.
 */
package com.braroto.core.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.braroto.core.Buckstracks;
import com.braroto.core.bean.notification.NotificationBean;
import com.braroto.core.util.BucksLog;
import com.braroto.core.util.UtilsBucksTracks;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} when it is ready to.
 */
public abstract class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    public static final String TAG = "GcmBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        try {


            // If the push-id marker is present but "key_pushid_arrived" is missing, nothing
            // happens, because the later branches are never tried.
            if (intent.getExtras()!=null && intent.getExtras().containsKey("key_receiver_trasmit_regid_pshid")) {

                if (intent.getExtras()!=null && intent.getExtras().containsKey("key_pushid_arrived")) {
                    BucksLog.d(TAG, "GcmBroadcastReceiver EXTRA["+context.getPackageName()+"] KEY_RECEIVER_NOTIFICATION_CLICK");
                    String push_id= intent.getExtras().getString("key_pushid_arrived");

                    eventPushIdArrived(push_id,context);

                }

            }else if (intent.getExtras()!=null && intent.getExtras().containsKey("key_receiver_notificatio_click")) {
                BucksLog.d(TAG, "GcmBroadcastReceiver EXTRA["+context.getPackageName()+"] KEY_RECEIVER_TRASMIT_REGID_PSHID");
                if (intent.getExtras()!=null && intent.getExtras().containsKey("extra_data")) {
                    // This bean is the NotificationBean that
                    // GcmIntentService.sendNotificationBroadcast put into the pending intent.
                    NotificationBean notify= (NotificationBean) intent.getExtras().getSerializable("extra_data");
                    // With an empty cid, the screen fetch and click tracking are skipped, but the
                    // notification id is still stored and the activity still opens.
                    if (notify.cid!=null && !notify.cid.equals("")) {
                        // ScreenMasterImpl starts its own thread, so the receiver returns without
                        // waiting for the screen configuration.
                        ScreenMasterImpl.createInstance(context, notify.cid);


                        Buckstracks.trackNotificationClick(context, notify.cid);
                    }
                    UtilsBucksTracks.saveStringInSP(context, "key_notification_id", notify.notificationId);


                    // The app's launcher intent is the default. The notification's action replaces
                    // it only when isIntentActionAvailable confirms the app can handle it;
                    // otherwise a warning is logged and the launcher is used.
                    Intent intentForActivity = UtilsBucksTracks.getLauncherIntent (context);
                    if (!TextUtils.isEmpty(notify.intent_action)) {
                        if(UtilsBucksTracks.isIntentActionAvailable(context, notify.intent_action)) {
                            intentForActivity = new Intent(notify.intent_action);
                        } else {
                            BucksLog.w(TAG, "the intent action coming from TATS is: "+ notify.intent_action+" but does not match on your app configuration");
                        }

                    }

                    intentForActivity.putExtra("extra_data", notify.intent_data);
                    // NEW_TASK is required because the activity is started from a receiver
                    // context, not from an activity.
                    intentForActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentForActivity);

                }

            } else if (intent.getExtras().containsKey(TestIntentService.TRACK_ACTION_KEY)) {
                BucksLog.d(TAG, "GcmBroadcastReceiver EXTRA["+context.getPackageName()+"] TRACK_ACTION_KEY");
                // The class name comes from the subclass and is combined with this package name,
                // so it must be the full class name of a service in this app.
                ComponentName comp = new ComponentName(context.getPackageName(),
                        getServiceIntentName());
                // Start the service, keeping the device awake while it is launching.
                startWakefulService(context, (intent.setComponent(comp)));

            } else {
                BucksLog.d(TAG, "GcmBroadcastReceiver EXTRA["+context.getPackageName()+"] NONE GCM");
                ComponentName comp = new ComponentName(context.getPackageName(),
                        getServiceIntentName());
                // Start the service, keeping the device awake while it is launching.
                startWakefulService(context, (intent.setComponent(comp)));
                // The result code is set only in this fallback branch, not in the TRACK_ACTION_KEY
                // branch.
                setResultCode(Activity.RESULT_OK);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the full class name of the service that both wakeful branches start.
     */
    protected abstract  String getServiceIntentName();

    /**
     * Receives the push id taken from "key_pushid_arrived".
     */
    protected abstract  void eventPushIdArrived(String push_id,Context ctx);
}
