/*
 * Handles GCM intents that GcmBroadcastReceiver passes in, on the IntentService worker thread.
 * Send-error and deleted messages go to subclass hooks as the string form of their extras. A
 * regular message is parsed from JSON into a NotificationBean, shown as a notification when
 * auto_display is set, and its intent_data is passed to recivedMessageFromServer. Shown
 * notifications carry a broadcast PendingIntent that leads back to GcmBroadcastReceiver's click
 * branch. The finally block releases the wake lock on every path, including early returns and
 * failures.
 */
package com.braroto.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.braroto.core.bean.notification.NotificationBean;
import com.braroto.core.bean.notification.SupportNotificationBean;
import com.braroto.core.util.BucksLog;
import com.braroto.core.util.UtilsBucksTracks;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public abstract class GcmIntentService extends TestIntentService {

	/**
	 * sendNotification uses this both as the request code and as the notification id, so each
	 * notification it posts replaces the previous one.
	 */
	public static final int NOTIFICATION_ID = 1;
	public static final String TAG = "GCM Demo";
	NotificationCompat.Builder builder;

	/**
	 * The name given to the IntentService superclass names its worker thread.
	 */
	public GcmIntentService() { super("GcmIntentService"); }

	@Override
	protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you
            // received in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            // Empty extras are skipped, but the finally block below still releases the wake lock.
            if (!extras.isEmpty()) { // has effect of unparcelling Bundle
                /**
                 * Filter messages based on message type. Since it is likely that GCM
                 * will be extended in the future with new message types, just ignore
                 * any message types you're not interested in, or that you don't
                 * recognize.
                 * */
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                        .equals(messageType)) {
                    recivedErrorMsgFromServer(extras.toString());

                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                        .equals(messageType)) {
                    deleteMessageFromServer(extras.toString());
                    // If it's a regular GCM message, do some work.
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    BucksLog.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                    // Post notification of received message.

                    String strJson = (String) extras.get("message");
                    if (strJson == null) {
                        strJson = extras.getString("msg");
                    }

                    NotificationBean notification;
                    Gson gs = new Gson();
                    try {
                        // The wrapper format is tried first. If Gson throws, the JSON is parsed
                        // directly as a NotificationBean. A null wrapper, which Gson returns for a
                        // null string, logs an error and returns without posting anything.
                        SupportNotificationBean not = gs.fromJson(strJson, SupportNotificationBean.class);
                        if (not != null) {
                            notification = not.getNotificationBean();
                        } else {
                            Log.e(TAG, "Error with received json");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If this second parse also throws, the outer catch handles it, and no
                        // notification is shown and no hook is called.
                        notification = gs.fromJson(strJson, NotificationBean.class);
                    }
                    // A "notification_id" extra overrides any id that came inside the JSON.
                    if (extras.containsKey("notification_id")) {
                        notification.notificationId = (String) extras.get("notification_id");
                    }

                    // When auto_display is false, nothing is shown, but the subclass still
                    // receives intent_data.
                    if(notification.auto_display) {
                        sendNotificationBroadcast(notification.text, notification);
                    }
                    recivedMessageFromServer(notification.intent_data);

                    BucksLog.i(TAG, "Received: " + extras);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
	}

    /**
     * Put the message into a notification and post it.
     * This is just one simple example of what you might choose to do with
     * a GCM message.
     * @throws Exception
     */
    private void sendNotification(String msg, NotificationBean noty) throws Exception {



        NotificationManager mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent=new Intent(noty.intent_action);
        intent.putExtra("extra_data", noty.intent_data);

        // FLAG_ONE_SHOT lets this pending intent fire only once; FLAG_UPDATE_CURRENT puts the new
        // extras into an existing intent that matches it.
        PendingIntent contentIntent=PendingIntent.getActivity(
                getApplicationContext(), NOTIFICATION_ID,
                intent,
                PendingIntent.FLAG_ONE_SHOT| PendingIntent.FLAG_UPDATE_CURRENT  );

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)


                        .setLargeIcon(getBitmapFromURL(noty.image_url,
                                getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
                                getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width)))

                        .setContentTitle(noty.title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))

                        .setContentText(msg)
			.setSmallIcon(getApplicationInfo().icon)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                ;
        mBuilder.setContentIntent(contentIntent);
        Notification note = mBuilder.build();
        note.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(NOTIFICATION_ID, note);

    }


    /**
     * Downloads the image, decodes it, and scales it to w by h; callers pass height before width.
     * It returns null when an IOException occurs or the data cannot be decoded, and the connection
     * is always disconnected.
     */
    public Bitmap getBitmapFromURL(String strURL,int h,int w) {
        URL url;
        Bitmap bmp = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {

            url = new URL(strURL);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap decoded = BitmapFactory.decodeStream(input);
            if (decoded != null) {
                bmp = Bitmap.createScaledBitmap(decoded,w,h,false);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bmp;
    }

    private void sendNotificationBroadcast(String msg, NotificationBean noty) {

		NotificationManager mNotificationManager = (NotificationManager)
				this.getSystemService(Context.NOTIFICATION_SERVICE);

		// 0 is the default id. When "key_allow_multiple" is stored and true, each notification
		// gets a random id and stays separate; when stored and false, the id stays 0, so each new
		// notification replaces the last.
		int notif_id=0;

        if (UtilsBucksTracks.isThereThatKeyInSP(getApplicationContext(), "key_allow_multiple")) {
            if (UtilsBucksTracks.getBooleanFromSP(getApplicationContext(), "key_allow_multiple")) {
                notif_id = (new Random()).nextInt();
            }
        }else{
            try {
                // With no "key_allow_multiple" key, the id is taken from the stored sender id. The
                // cast happens before the modulo: "4294967297" becomes the long 4294967297, then
                // the int 1, then 1. A non-numeric value throws NumberFormatException, which is
                // caught and leaves the id at 0.
                String sender_id=UtilsBucksTracks.getStringFromSP(getApplicationContext(), "SENDER_ID_GCM");
                long till=Long.parseLong(sender_id);
                notif_id = (int) till % Integer.MAX_VALUE;
            }catch (IndexOutOfBoundsException ex){
                ex.printStackTrace();
            }catch (NumberFormatException ex){
                ex.printStackTrace();
            }
        }

		// The category and the "key_receiver_notificatio_click" extra make a tap on the
		// notification reach GcmBroadcastReceiver's click branch, carrying the serialized bean.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");

		intent.addCategory(getPackageName());

		intent.putExtra("key_receiver_notificatio_click", "key_receiver_notificatio_click");
		intent.putExtra("extra_data", noty);

		// Pending intents with the same request code and an equal intent are shared, and
		// FLAG_UPDATE_CURRENT swaps in the newest extras. So with id 0, tapping an older
		// notification would deliver the latest bean.
		PendingIntent contentIntent=PendingIntent.getBroadcast(
				getApplicationContext(), notif_id /* Request code */, intent,

				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
                        .setLargeIcon(getBitmapFromURL(noty.image_url,
                                getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height),
                                getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width)))

						.setContentTitle(noty.title)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(msg))
                        .setContentText(msg)
					.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        // The icon name is looked up among the app's drawables, and a result of 0 means it was not
        // found, so the app icon is used instead.
        if (noty.icon!=null && !noty.icon.equals("")) {
            int icon = getApplicationContext().getResources().getIdentifier(noty.icon, "drawable", getApplicationContext().getPackageName());
            mBuilder.setSmallIcon(icon != 0 ? icon : getApplicationInfo().icon);
        }else{
            mBuilder.setSmallIcon(getApplicationInfo().icon);
        }

         mBuilder.setContentIntent(contentIntent);

		Notification note = mBuilder.build();
		note.flags |= Notification.FLAG_AUTO_CANCEL;

		// Posting with an id already on screen replaces that notification instead of adding a new
		// one.
		mNotificationManager.notify(notif_id, note);

	}

	/**
	 * Receives the intent_data of every regular message, whether or not it was shown.
	 */
	protected abstract void recivedMessageFromServer(String json);

	/**
	 * Receives the string form of the extras for a send-error message.
	 */
	protected abstract  void recivedErrorMsgFromServer(String messsage);

	/**
	 * Receives the string form of the extras for a deleted-messages notice.
	 */
	protected abstract void  deleteMessageFromServer(String messsage);


}
