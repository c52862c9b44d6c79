/*
 * Robolectric tests of ScreenMaster, which asks the screen service for a screen config. From the
 * answer it either starts the matching screen activity, shows a slider banner inside the host
 * activity, or reports an error. The service is a fresh local ScreenServer for each test. Each
 * test sets the server's canned answer, builds an anonymous ScreenMaster subclass, then runs the
 * main looper through ScreenServer.await until the outcome appears. The server records each
 * request body, so the tests can check what was sent.
 */
package com.braroto.core;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.braroto.core.bucstracks.beans.Request.CheckScreenReq;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.starter.controller.component.SwipeLayout;
import com.gpaddy.hungdh.voicechange.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenMasterTest {
    private Application app;
    private ScreenServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Building the server clears the shared tracker singletons and stores its URL in the
        // setting the screen request reads, so it must come before any ScreenMaster is built.
        server = new ScreenServer(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the HTTP server so each test's port and handler are released.
        server.stop();
    }

    @Test
    public void eachConstructorAsksTheServiceAndStartsTheMatchingScreen() throws Exception {
        // Each row holds the type sent, the config member for that type and the activity class
        // expected. Rows 0 and 1 show that type and sub_type match regardless of case, e.g.
        // "OVERLAY" with "native" and "overlay" with "WEB".
        String[][] cases = {
                {"OVERLAY", "\"overlay\":{\"sub_type\":\"native\",\"native\":{}}", "ScOverlayNatAct"},
                {"overlay", "\"overlay\":{\"sub_type\":\"WEB\",\"web\":{}}", "ScOverlayWebAct"},
                {"intro", "\"intro\":{\"sub_type\":\"native\",\"native\":{}}", "ScIntroNatAct"},
                {"intro", "\"intro\":{\"sub_type\":\"video\",\"video\":{}}", "ScIntroVidAct"}};
        for (int i = 0; i < cases.length; i++) {
            server.answer = ScreenServer.answer(cases[i][0], cases[i][1]);
            // Row 0 uses the plain constructor, row 1 the one with a tag, and rows 2 and 3 one
            // with a prepared CheckScreenReq, so all three constructors are covered.
            if (i == 0) new ScreenMaster(activity) {};
            else if (i == 1) new ScreenMaster(activity, "home") {};
            else new ScreenMaster(activity, CheckScreenReq.newInstance(activity, "t" + i)) {};
            // The start is not recorded by the time the constructor returns, so the test polls the
            // looper until an activity start appears.
            Intent started = ScreenServer.await(() -> shadowOf(app).getNextStartedActivity());
            assertEquals("com.buckstracksui." + cases[i][2], started.getComponent().getClassName());
            // The parsed response travels in the intent and keeps the type exactly as the service
            // wrote it, upper case included.
            assertEquals(cases[i][0], ((CheckScreenRes) started.getSerializableExtra("CheckScreenDataJsonObj")).getType());
        }
        // Requests are recorded in order, so index 0 is row 0's call and index 1 carries row 1's
        // "home" tag.
        assertTrue(server.requests.get(0).contains("\"method\":\"getscreen\""));
        assertTrue(server.requests.get(1).contains("\"tag\":\"home\""));
    }

    @Test
    public void anErrorCodeAnUnknownTypeOrAFailedRequestStartsNothing() throws Exception {
        // Synchronized because responseError may be called from a thread other than the test's.
        List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
        // The six answers are an error code with an otherwise valid slider, an unknown type, an
        // overlay and an intro with unsupported sub_types, a body that is not JSON, and an HTTP
        // 503.
        String[] answers = {"{\"error\":{\"code\":3},\"result\":{\"config\":{\"type\":\"slider\"}}}",
                ScreenServer.answer("banner", "\"slider\":{}"),
                ScreenServer.answer("overlay", "\"overlay\":{\"sub_type\":\"video\"}"),
                ScreenServer.answer("intro", "\"intro\":{\"sub_type\":\"gallery\"}"), "not json", "down"};
        for (String answer : answers) {
            server.answer = answer;
            server.status = answer.equals("down") ? 503 : 200;
            int before = errors.size();
            ScreenMaster master = new ScreenMaster(activity) {
                @Override
                public void responseError(String msg, int code) {
                    errors.add(code);
                }
            };
            // Waits until either the response was parsed or an error was reported, whichever this
            // answer leads to.
            ScreenServer.await(() -> master.getCheckScreenRes() != null || errors.size() > before);
            // A short real-time pause plus a looper run give any late start or view insertion the
            // chance to happen before asserting that none did.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertNull(activity.findViewById(R.id.frameContainer));
        }
        // Only two of the six answers reach responseError: one with -1, then the failed request
        // with its HTTP status 503; the others start nothing and report nothing.
        assertEquals("[-1, 503]", errors.toString());
    }

    @Test
    public void sliderSlidesInAndBackOpensItsLinkAndIsRemovedWhenSwipedOpen() throws Exception {
        // A slider with text, background and text colours, a 3000 ms duration, docking and a link
        // action.
        server.answer = ScreenServer.answer("SLIDER", "\"slider\":{\"text\":\"Hello\",\"bg_color\":\"#112233\",\"text_color\":"
                + "\"#FFEEDD\",\"duration\":3000,\"docked\":\"bottom\",\"action_t\":\"url\",\"action_v\":\"http://127.0.0.1:1/o\"}");
        new ScreenMaster(activity) {};
        // A slider is not an activity: it is shown by adding a frameContainer view to the host
        // activity.
        View frame = ScreenServer.await(() -> activity.findViewById(R.id.frameContainer));
        Thread.sleep(100);
        SwipeLayout slide = frame.findViewById(R.id.slide_banner);
        TextView text = frame.findViewById(R.id.slider_text_content);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // After 1500 ms the banner is filled in but still offset by its own full height.
        looper.idleFor(Duration.ofMillis(1500));
        assertEquals("Hello", text.getText().toString());
        assertEquals(0xFFFFEEDD, text.getCurrentTextColor());
        assertEquals(0xFF112233, ((ColorDrawable) frame.findViewById(R.id.slider_text_container).getBackground()).getColor());
        assertTrue(slide.getHeight() > 0);
        assertEquals(-slide.getHeight(), slide.getTranslationY(), 0.5);
        // After 3000 more ms it has moved to its resting position at translation 0.
        looper.idleFor(Duration.ofMillis(3000));
        assertEquals(0, slide.getTranslationY(), 0.5);

        // Tapping the text starts an activity whose data is action_v.
        text.performClick();
        assertEquals("http://127.0.0.1:1/o", shadowOf(app).getNextStartedActivity().getDataString());
        int x = slide.getWidth();
        // Down at x 0, then moves to a quarter and to the full width, all at y 5; while the finger
        // stays down the banner is kept.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, x / 4}, {MotionEvent.ACTION_MOVE, x}}) {
            slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 5, 0));
        }
        assertNotNull(activity.findViewById(R.id.frameContainer));
        // Releasing at full width completes the swipe, and within 500 ms the frame is taken out of
        // the activity.
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        looper.idleFor(Duration.ofMillis(500));
        assertNull(activity.findViewById(R.id.frameContainer));
    }
}
