package com.braroto.core;

import android.app.Application;
import android.content.*;
import android.os.Looper;

import com.braroto.core.bean.MultiEventBean;
import com.braroto.core.bucstracks.screenclasses.GetScreenThread;
import com.braroto.core.gcm.GcmIntentService;
import com.braroto.core.model.ManageEvent;
import com.braroto.core.util.UtilsBucksTracks;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: a screen service on 127.0.0.1 that the setting points GetScreenThread at. */
public class ScreenServer {
    /**
     * Synchronized and volatile because the handler runs on the server's threads while tests set
     * and read these.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    public volatile int status = 200;
    public volatile String answer = "";
    private final HttpServer server;

    public ScreenServer(Context ctx) throws Exception {
        resetTracker();
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream body = ex.getRequestBody();
            for (int b; (b = body.read()) != -1; ) in.write(b);
            requests.add(in.toString("UTF-8"));
            byte[] out = answer.getBytes("UTF-8");
            // An empty answer is sent with length -1, which tells HttpServer there is no body.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        UtilsBucksTracks.saveStringInSP(ctx, GetScreenThread.KEY_SCREEN_URL, url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ts_m";
    }

    public void stop() {
        server.stop(0);
    }

    /** The tracker and its database of an earlier test belong to that test's application. */
    public static void resetTracker() throws Exception {
        // AppTracker.instance is reachable directly, but ManageEvent's field is private, so it is
        // cleared by reflection.
        AppTracker.instance = null;
        Field f = ManageEvent.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition gives a value other than null or false (5 s at most). */
    public static <T> T await(Callable<T> condition) throws Exception {
        // 500 rounds with a 10 ms sleep give the roughly 5 s limit; each round first runs queued
        // main-looper work so posted results get handled.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Boolean.FALSE counts as not ready, so both boolean conditions and value-returning
            // lookups work.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        fail("timed out");
        return null;
    }

    /** The events broadcast for tracking so far, each as its id and extra pairs. */
    public static String tracked(Context ctx) {
        String events = "";
        for (Intent i : shadowOf((Application) ctx).getBroadcastIntents()) {
            MultiEventBean b = (MultiEventBean) i.getSerializableExtra(GcmIntentService.TRACK_ACTION_KEY);
            // Id and map are joined with no separator, e.g. "43{ts132=C9}".
            if (b != null) events += b.getActionId() + b.getMultiEventMap();
        }
        return events;
    }

    /** A screen-service answer without error, of the given type and config part. */
    public static String answer(String type, String part) {
        // part is one or more JSON members, e.g. "\"slider\":{}", placed after type inside config.
        return "{\"error\":{\"code\":0},\"result\":{\"config\":{\"type\":\"" + type + "\"," + part + "}}}";
    }
}
