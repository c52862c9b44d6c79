/*
 * Robolectric tests of the push path. A broadcast shaped like a push reaches the manifest's
 * receiver, which starts MyIntentService, and the tests then run a recording subclass of that
 * service with the same intent. They check which callback runs, what notification is posted, and
 * what a notification tap broadcasts, tracks and starts. They also check how a push id from a
 * tracking answer is saved and handed to a receiver. A fresh ScreenServer serves the screen and
 * image requests.
 */
package com.braroto.core.gcm;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.braroto.core.ScreenServer;
import com.braroto.core.bean.LocalLinker;
import com.braroto.core.bean.notification.NotificationBean;
import com.braroto.core.configuration.ManageLink_v2;
import com.braroto.core.util.UtilsBucksTracks;
import com.google.gson.JsonObject;
import com.torridex.voicechanger.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** The app's service and receiver with their callbacks recorded. */
    public static class Service extends MyIntentService {
        /**
         * Static, because the service instance is built inside push() and the tests only see this
         * list afterwards.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        @Override protected void recivedMessageFromServer(String json) { calls.add("message " + json); }
        @Override protected void recivedErrorMsgFromServer(String msg) { calls.add("error"); }
        @Override protected void deleteMessageFromServer(String msg) { calls.add("deleted"); }
    }

    public static class Receiver extends MyBroadCastReciever {
        /**
         * Static so the test can read the id after the broadcast reaches the registered instance.
         */
        static String pushId;
        @Override protected void eventPushIdArrived(String id, Context ctx) { pushId = id; }
    }

    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private Application app;
    private ScreenServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ScreenServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Broadcasts as the push service does and runs the service that the manifest's receiver starts. */
    private String push(Intent push) throws Exception {
        Service.calls.clear();
        // The RECEIVE action with the app's package as category is what lets the app's receiver
        // pick this up as a push.
        app.sendBroadcast(push.setAction(RECEIVE).addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts MyIntentService itself, not the test subclass, so the class name is
        // checked and the intent is then replayed into Service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(Service.class, service).create().startCommand(0, 1);
        // Callbacks are not recorded by the time startCommand returns, so this waits until at
        // least one is before returning the list.
        ScreenServer.await(() -> Service.calls.size() > 0);
        return Service.calls.toString();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void click(NotificationBean bean) {
        // Sends the broadcast a notification tap sends: the RECEIVE action with the click key and
        // the bean as extra_data.
        app.sendBroadcast(new Intent(RECEIVE).putExtra("key_receiver_notificatio_click", "").putExtra("extra_data", bean));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessagePostsANotificationWhoseTapSendsTheClickBroadcast() throws Exception {
        // The message callback receives only the intent_data part. The notification id comes from
        // the intent extra and cid from the message, and auto_display makes a notification get
        // posted.
        assertEquals("[message {\"page\":\"offers\"}]", push(new Intent().putExtra("notification_id", "N1").putExtra("message",
                "{\"title\":\"Sale\",\"text\":\"Half price\",\"cid\":\"C7\",\"intent_data\":{\"page\":\"offers\"},\"auto_display\":true}")));
        Notification n = notifications().get(0);
        assertEquals("Sale", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(com.gpaddy.hungdh.voicechange.R.drawable.ic_launcher, n.getSmallIcon().getResId());

        // Firing the notification's content intent must produce the click broadcast, carrying a
        // bean with both ids.
        n.contentIntent.send();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent click = sent.get(sent.size() - 1);
        assertTrue(click.hasExtra("key_receiver_notificatio_click"));
        NotificationBean bean = (NotificationBean) click.getSerializableExtra("extra_data");
        assertEquals("C7 N1", bean.cid + " " + bean.notificationId);
    }

    @Test
    public void anImageThatIsNoPictureAndAnUnknownIconStillPostTheNotification() throws Exception {
        // With invalid image data disallowed, the server's "no picture" body decodes to no bitmap.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        server.answer = "no picture";
        // With no intent_data the callback gets "null"; the image URL points at the test server.
        assertEquals("[message null]", push(new Intent().putExtra("message", "{\"title\":\"Sale\",\"auto_display\":true,"
                + "\"icon\":\"no_such_icon\",\"image_url\":\"" + server.url() + "\"}")));
        // Exactly one image download was tried.
        assertEquals(1, server.requests.size());
        Notification n = notifications().get(0);
        // The notification is still posted, without a large icon, and the unknown icon name falls
        // back to ic_launcher.
        assertNull(n.getLargeIcon());
        assertEquals(com.gpaddy.hungdh.voicechange.R.drawable.ic_launcher, n.getSmallIcon().getResId());
    }

    @Test
    public void aLoadLandingStartIsNotTakenForAPushMessageAndTheServiceStops() throws Exception {
        Service.calls.clear();
        // A start carrying LOAD_LANDING_KEY is not treated as a push message: the service stops
        // itself and no callback runs.
        Service service = Robolectric.buildService(Service.class,
                new Intent().putExtra(GcmIntentService.LOAD_LANDING_KEY, "offers")).create().startCommand(0, 1).get();
        ScreenServer.await(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(Service.calls.isEmpty());
    }

    @Test
    public void sendErrorAndDeletedGoToTheirCallbacksAndNoAutoDisplayPostsNothing() throws Exception {
        // message_type selects the error and deleted callbacks; a message without auto_display
        // still reaches the message callback.
        assertEquals("[error]", push(new Intent().putExtra("message_type", "send_error")));
        assertEquals("[deleted]", push(new Intent().putExtra("message_type", "deleted_messages")));
        assertEquals("[message null]", push(new Intent().putExtra("message", "{\"title\":\"t\",\"auto_display\":false}")));
        // None of the three pushes posted a notification.
        assertEquals(0, notifications().size());
    }

    @Test
    public void notificationTapTracksAsksForTheCampaignAndOpensTheApp() throws Exception {
        server.answer = ScreenServer.answer("overlay", "\"overlay\":{\"sub_type\":\"native\",\"native\":{}}");
        JsonObject data = new JsonObject();
        data.addProperty("page", "offers");
        // The bean's first argument is the notification id and its last is the cid; data becomes
        // the opened app's extra_data.
        click(new NotificationBean("N9", "t", "x", true, null, null, null, data, "C9"));

        assertEquals("N9", UtilsBucksTracks.getStringFromSP(app, "key_notification_id"));
        // The tap broadcasts a tracking event with id 43 carrying the cid.
        assertTrue(ScreenServer.tracked(app).contains("43{ts132=C9}"));
        List<String> started = new ArrayList<>();
        // The screen activity and MainActivity may be started in either order, so both are
        // collected and sorted before comparing.
        ScreenServer.await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) started.add(i.getComponent().getClassName() + " " + i.getStringExtra("extra_data"));
            return started.size() == 2;
        });
        Collections.sort(started);
        assertEquals("[com.buckstracksui.ScOverlayNatAct null, " + MainActivity.class.getName() + " {\"page\":\"offers\"}]",
                started.toString());
        // The screen request sent on the tap names the campaign.
        assertTrue(server.requests.get(0).contains("\"campaign_id\":\"C9\""));
    }

    @Test
    public void theMessagesIntentActionOpensOnlyWhenTheAppHasIt() {
        // A fake activity that handles app.OFFERS in the default category, registered with the
        // package manager.
        ComponentName offers = new ComponentName(app, "Offers");
        IntentFilter filter = new IntentFilter("app.OFFERS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(offers);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(offers, filter);
        // An action that no activity handles falls back to starting the app with ACTION_MAIN.
        click(new NotificationBean("N", "t", "x", true, null, null, "app.UNKNOWN", null, ""));
        assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
        // An action that resolves is used as it is.
        click(new NotificationBean("N", "t", "x", true, null, null, "app.OFFERS", null, ""));
        assertEquals("app.OFFERS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void pushIdInATrackingAnswerIsSavedAndHandedToTheReceiver() throws Exception {
        server.answer = "{\"status\":\"ok\",\"id\":\"P42\"}";
        app.registerReceiver(new Receiver(), new IntentFilter(RECEIVE));
        // The LocalLinker sends the tracking call to the test server, and run() is called on the
        // test thread.
        new ManageLink_v2(app, new LocalLinker(app, "GCM", "9", server.url()), true).run();
        // The receiver gets the id through a broadcast, so the looper is run before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("P42", UtilsBucksTracks.getStringFromSP(app, "key_psh_id"));
        assertEquals("P42", Receiver.pushId);
    }
}
