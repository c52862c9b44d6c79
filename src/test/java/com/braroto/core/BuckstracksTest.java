/*
 * Robolectric tests of the tracking library as it runs inside the voice changer app. Each tracking
 * call broadcasts an intent carrying a MultiEventBean; deliver runs the main looper and starts
 * MyIntentService by hand, which turns the event into a link stored through ManageEvent. The tests
 * read the broadcasts through shadowOf(app) and the stored links through loadAll, polling because
 * storing and sending happen on other threads. A local HttpServer records each requested path, so
 * the resend tests can see which links were fetched and which remain stored.
 */
package com.braroto.core;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.braroto.core.bean.LinkerBean;
import com.braroto.core.bean.MultiEventBean;
import com.braroto.core.configuration.ManageLink_v2;
import com.braroto.core.gcm.GcmIntentService;
import com.braroto.core.model.Events;
import com.braroto.core.model.ManageEvent;
import com.braroto.core.util.BucksLog;
import com.braroto.core.util.UtilsBucksTracks;
import com.sun.net.httpserver.HttpServer;
import com.torridex.voicechanger.MainActivity;
import com.torridex.voicechanger.MyIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuckstracksTest {

    private Application app;
    private HttpServer server;
    /**
     * Synchronized, because the server's handler thread adds paths while the test thread reads
     * them.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from a fresh Robolectric application and a reset ScreenServer tracker.
        ScreenServer.resetTracker();
    }

    @After
    public void tearDown() {
        // Only tests that called startServer have a server; stop(0) closes it without waiting for
        // open exchanges.
        if (server != null) server.stop(0);
    }

    /** A server on this machine: /ok answers 200, anything else 500. */
    private String startServer() throws Exception {
        // Port 0 picks a free port, and the returned base URL includes it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            served.add(ex.getRequestURI().getPath());
            // The path is recorded before answering; -1 means a response with no body.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, -1);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Delivers the queued broadcasts and runs the service each one starts, as a device would. */
    private void deliver() {
        // Idling the main looper delivers pending broadcasts to their receivers, which queue
        // service starts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Every queued start is taken off the queue, but only those for MyIntentService are
        // created and run.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (MyIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MyIntentService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private List<String> storedLinks(int atLeast) throws InterruptedException {
        List<String> links = new ArrayList<>();
        // Polls up to 400 times at 25 ms, about 10 s, until at least atLeast links are stored;
        // with atLeast 0, the i == 0 pass reads once without sleeping.
        for (int i = 0; i == 0 || i < 400 && links.size() < atLeast; i++) {
            if (i > 0) Thread.sleep(25);
            links.clear();
            for (Events e : ManageEvent.getInstance(app).loadAll()) links.add(e.getLink_to_send());
        }
        return links;
    }

    private String linkOf(List<String> links, String actionId) {
        // The & on both sides keeps id 7 from matching 77, and requires ts81 to be followed by
        // another parameter.
        for (String l : links) if (l.contains("&ts81=" + actionId + "&")) return l;
        throw new AssertionError("no event " + actionId + " in " + links.size());
    }

    private List<String> sentEvents() {
        List<String> ids = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            MultiEventBean b = (MultiEventBean) i.getSerializableExtra(GcmIntentService.TRACK_ACTION_KEY);
            // Each event is written as id:action, plus the extra map when it is not empty, for
            // example 78:EVENT{ts131=v}.
            if (b != null) ids.add(b.getActionId() + ":" + b.getAction() + (b.getMultiEventMap().isEmpty() ? "" : b.getMultiEventMap()));
        }
        return ids;
    }

    @Test
    public void mainActivityStartUpTracksInstallAndOpenThroughReceiverAndService() throws Exception {
        // Set to ERROR first, so the DEBUG assertion shows that starting MainActivity changed it.
        BucksLog.LOG_TYPE = BucksLog.LEVEL.ERROR;
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(BucksLog.LEVEL.DEBUG, BucksLog.LOG_TYPE);
        assertEquals("sender", UtilsBucksTracks.getStringFromSP(app, "SENDER_ID_GCM"));
        assertFalse(UtilsBucksTracks.getStringFromSP(app, "key_user_agent").isEmpty());
        deliver();
        // Expects exactly the INSTALL event (id 1) and the OPEN event (id 3).
        List<String> links = storedLinks(2);
        assertEquals(2, links.size());
        String install = linkOf(links, "1");
        assertTrue(install, install.startsWith("https://tracking.sdk.example:443/ts_m?ts31=voicechanger&"));
        assertTrue(install, install.contains("&ts80=INSTALL&"));
        assertTrue(linkOf(links, "3").contains("&ts80=OPEN&ts81=3&"));
    }

    @Test
    public void everyEntryPointBroadcastsItsEventToTheService() throws Exception {
        // A plain Activity covers the Activity overloads alongside the Application ones.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Install and version are preset to the values trackInst leaves behind, so the expected
        // list holds only the calls made below.
        UtilsBucksTracks.saveStringInSP(app, "install", "installed");
        UtilsBucksTracks.saveStringInSP(app, "version", UtilsBucksTracks.getAppVersion(app));
        Buckstracks.trackOpen(app);
        Buckstracks.trackClose(app);
        Buckstracks.trackUpdate(app);
        Buckstracks.trackSubscription(app);
        Buckstracks.trackGcm(app);
        Buckstracks.trackUserId(app);
        Buckstracks.trackAdvertiseId(app);
        Buckstracks.trackCustomEvent("77", app);
        Buckstracks.trackCustomEvent("78", "v", app);
        Buckstracks.trackPurchase("EUR", "0.99", app);
        Buckstracks.trackNotificationClick(app, "c1");
        Buckstracks.trackOpen(activity);
        Buckstracks.trackClose(activity);
        Buckstracks.trackUpdate(activity);
        Buckstracks.trackSubscription(activity);
        Buckstracks.trackGcm(activity);
        Buckstracks.trackUserId(activity);
        Buckstracks.trackAdvertiseId(activity);
        Buckstracks.trackCustomEvent("79", activity);
        Buckstracks.trackPurchase("USD", "2", activity);
        Buckstracks.trackNotificationClick(activity, "c2");
        Buckstracks.allowMultiple(true, activity);

        assertTrue(UtilsBucksTracks.getBooleanFromSP(app, "key_allow_multiple"));
        // Broadcast order follows call order. A custom event value goes in ts131, and a purchase
        // puts the amount in ts131 and the currency in ts82. allowMultiple only sets the
        // preference checked above and broadcasts nothing.
        assertEquals("[3:OPEN, 4:CLOSE, 2:UPDATE, 5:SUBSCRIPTION, 9:GCM, 10:USER_ID, 12:ANDROID_ADVID, 77:EVENT,"
                + " 78:EVENT{ts131=v}, 42:PURCHASE{ts131=0.99, ts82=EUR}, 43:NOTIFICATION_CLICK{ts132=c1},"
                + " 3:OPEN, 4:CLOSE, 2:UPDATE, 5:SUBSCRIPTION, 9:GCM, 10:USER_ID, 12:ANDROID_ADVID, 79:EVENT,"
                + " 42:PURCHASE{ts131=2, ts82=USD}, 43:NOTIFICATION_CLICK{ts132=c2}]", sentEvents().toString());
        deliver();
        // 21 = 11 calls made with the Application plus 10 made with the Activity.
        List<String> links = storedLinks(21);
        assertEquals(21, links.size());
        assertTrue(linkOf(links, "78").endsWith("&ts131=v"));
        // [^,]* keeps the match inside one link of the list's toString.
        assertTrue(links.toString().matches(".*ts81=42&[^,]*&ts131=0\\.99&ts82=EUR.*"));
        assertTrue(links.toString().matches(".*ts81=43&[^,]*&ts132=c2.*"));
    }

    @Test
    public void storedEventsAreResentAndDeletedOnlyWhenTheServerAnswers200() throws Exception {
        String base = startServer();
        // Two links are stored before trackInst; with install already set, the test expects both
        // to be fetched and only the one answered 500 to stay stored.
        ManageEvent.getInstance(app).saveLink(base + "/ok");
        ManageEvent.getInstance(app).saveLink(base + "/fail");
        UtilsBucksTracks.saveStringInSP(app, "install", "installed");

        Buckstracks.trackInst(app);

        List<String> links = storedLinks(0);
        // Waits up to 10 s for both requests to arrive and the stored list to shrink to one.
        for (int i = 0; i < 400 && (links.size() != 1 || served.size() < 2); i++) {
            Thread.sleep(25);
            links = storedLinks(0);
        }
        assertEquals(2, served.size());
        assertEquals("[" + base + "/fail]", links.toString());
    }

    @Test
    public void installThenNothingThenUpdateWhenTheVersionChanged() {
        Buckstracks.trackInst(app);
        // Nulling the instance makes the next trackInst build a new tracker that reads the
        // preferences again. The three calls then give INSTALL, nothing (same version) and UPDATE
        // (version set to "0"), after which the version is rewritten.
        AppTracker.instance = null;
        Buckstracks.trackInst(app);
        AppTracker.instance = null;
        UtilsBucksTracks.saveStringInSP(app, "version", "0");
        Buckstracks.trackInst(app);

        assertEquals("[1:INSTALL, 2:UPDATE]", sentEvents().toString());
        assertEquals(UtilsBucksTracks.getAppVersion(app), UtilsBucksTracks.getStringFromSP(app, "version"));
    }

    @Test
    public void offlineSendsAndStoresNothing() throws Exception {
        String base = startServer();
        ManageEvent.getInstance(app).saveLink(base + "/ok");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network counts as offline. After 500 ms no request has reached the server,
        // and only the preloaded link is stored.
        shadowOf(cm).setActiveNetworkInfo(null);

        Buckstracks.trackInst(app);
        AppTracker.instance.trackOpen();
        AppTracker.instance.trackCustomEvent("77");
        Thread.sleep(500);

        assertTrue(served.isEmpty());
        assertEquals("[" + base + "/ok]", storedLinks(0).toString());
    }

    @Test
    public void incompleteConfigurationGivesAnEmptyUrlAndSendsNothing() {
        // With no configuration set up, createUrl returns an empty string, and run ends with
        // status -2 without storing a link.
        LinkerBean linker = new LinkerBean(app, "OPEN", "3");
        ManageLink_v2 send = new ManageLink_v2(app, linker, true);
        send.run();

        assertEquals("", linker.createUrl());
        assertEquals(-2, send.status);
        assertTrue(ManageEvent.getInstance(app).loadAll().isEmpty());
    }

    @Test
    public void installReferrerIsKeptAndWithAnAdvertiserIdTrackedWithTheFacebookAttributionId() throws Exception {
        // Registers AttributionProvider under the authority that the library queries for an
        // attribution id.
        Robolectric.setupContentProvider(AttributionProvider.class, "com.facebook.katana.provider.AttributionIdProvider");
        // Without an advertiser id, the referrer is only saved to the mat_referrer preferences and
        // no event is stored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=early"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=early", app.getSharedPreferences("mat_referrer", 0).getString("referrer", null));
        assertTrue(ManageEvent.getInstance(app).loadAll().isEmpty());
        // Once key_advertise_id is set, the next referrer overwrites the saved one and stores a
        // REFERRER_RECEIVE event (id 8). That event carries the URL-encoded referrer in ts117 and
        // the provider's id in ts83.
        UtilsBucksTracks.saveStringInSP(app, "key_advertise_id", "voicechanger");

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=x"));
        shadowOf(Looper.getMainLooper()).idle();

        String link = linkOf(storedLinks(1), "8");
        assertTrue(link, link.contains("&ts80=REFERRER_RECEIVE&"));
        assertTrue(link, link.contains("&ts117=utm_source%3Dx&"));
        assertTrue(link, link.contains("&ts83=fb-aid-1&"));
        assertEquals("utm_source=x", app.getSharedPreferences("mat_referrer", 0).getString("referrer", null));
    }

    /**
     * Answers every query with one row whose aid column is fb-aid-1; every other operation does
     * nothing.
     */
    public static class AttributionProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"aid"});
            c.addRow(new Object[]{"fb-aid-1"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
