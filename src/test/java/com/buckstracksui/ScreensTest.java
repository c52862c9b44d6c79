/*
 * Robolectric tests of the screen activities that the screen actions start. Each test parses a
 * service answer into a CheckScreenRes and runs the matching action's executeAction. It then
 * builds the activity named in the started intent with that intent and checks the shown views, the
 * events from ScreenServer.tracked and any activity a tap starts. The intro web screen differs:
 * its action first loads a shared WebView and starts the activity only after the page finishes
 * loading.
 */
package com.buckstracksui;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.braroto.core.ScreenServer;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.controller.AbLayerScreenActivity;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenIntroNativeListner;
import com.braroto.core.bucstracks.controller.ILayerScreenListner.ScreenOverlayWebListner;
import com.braroto.core.bucstracks.controller.databean.*;
import com.braroto.core.bucstracks.screenclasses.SingleWVIntroWeb;
import com.braroto.core.bucstracks.starter.controller.*;
import com.google.gson.Gson;
import com.gpaddy.hungdh.voicechange.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Links here are only compared as strings.
     */
    private static final String L = "http://127.0.0.1:1/";
    /**
     * A native overlay with a coloured title and two buttons. Open has a link, an event id and a
     * value; Later closes and has an event id but no value.
     */
    private static final String OVERLAY = ScreenServer.answer("overlay", "\"overlay\":{\"sub_type\":\"native\",\"native\":"
            + "{\"title\":\"Offer\",\"title_bg_color\":\"#0000FF\",\"title_tx_color\":\"#FFFFFF\",\"btns\":["
            + "{\"label\":\"Open\",\"action_t\":\"url\",\"action_v\":\"" + L + "offer\",\"event_id\":\"E1\","
            + "\"event_v\":\"V1\",\"button_bg_color\":\"#00FF00\"},"
            + "{\"label\":\"Later\",\"action_t\":\"close\",\"event_id\":\"E2\"}]}}");
    /**
     * A native intro with a title, two pages (only the first with text and colours) and one button
     * with an event id and value.
     */
    private static final String INTRO = ScreenServer.answer("intro", "\"intro\":{\"sub_type\":\"native\",\"native\":"
            + "{\"title\":\"Welcome\",\"pages\":[{\"title\":\"One\",\"text\":\"First\",\"bg_color\":\"#222222\","
            + "\"text_color\":\"#EEEEEE\"},{\"title\":\"Two\"}],\"btns\":[{\"label\":\"Start\",\"event_id\":\"E3\",\"event_v\":\"go\"}]}}");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No ScreenServer is needed here, but the tracker singletons of earlier tests must still
        // be cleared.
        ScreenServer.resetTracker();
    }

    /**
     * Parses with Gson into the same CheckScreenRes that the activities read from their extra.
     */
    private static CheckScreenRes res(String json) {
        return new Gson().fromJson(json, CheckScreenRes.class);
    }

    /** Runs the action as the SDK does and creates the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(IActionScreen action) throws Exception {
        action.executeAction();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent both names the activity class and carries the response the activity reads, so
        // it is passed to buildActivity.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void overlayNativeShowsItsTitleAndButtonsAndATapTracksOnlyWithAValueAndOpensTheLink() throws Exception {
        ScOverlayNatAct screen = start(ActionOverlayNative.buildInstance(app, res(OVERLAY)));
        TextView title = screen.findViewById(R.id.sc_title);
        assertEquals("Offer", title.getText().toString());
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals(0xFF0000FF, ((ColorDrawable) title.getBackground()).getColor());
        LinearLayout buttons = screen.findViewById(R.id.sc_buttons);
        Button open = (Button) buttons.getChildAt(0);
        assertEquals("Open", open.getText().toString());
        assertEquals(0xFF00FF00, ((ColorDrawable) open.getBackground()).getColor());

        // Later has no event_v, so nothing is tracked; its close action only finishes the screen.
        buttons.getChildAt(1).performClick();
        assertFalse(ScreenServer.tracked(app).contains("E2"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.isFinishing());
        // Open has event_v, so E1 is tracked with V1, and its url action opens the link with
        // ACTION_VIEW.
        open.performClick();
        assertTrue(ScreenServer.tracked(app).contains("E1{ts131=V1}"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(L + "offer", browser.getDataString());
    }

    @Test
    public void introNativeShowsItsPagesAndButtons() throws Exception {
        ScIntroNatAct screen = start(ActionIntroNative.buildInstance(app, res(INTRO)));
        assertEquals("Welcome", ((TextView) screen.findViewById(R.id.sc_title)).getText().toString());
        ViewPager pages = screen.findViewById(R.id.sc_pages);
        // Both pages count, even the second, which has only a title.
        assertEquals(2, pages.getAdapter().getCount());
        // The first page is the pager's first child once the activity is set up.
        View first = pages.getChildAt(0);
        TextView text = first.findViewById(R.id.sc_page_text);
        assertEquals("One", ((TextView) first.findViewById(R.id.sc_page_title)).getText().toString());
        assertEquals("First", text.getText().toString());
        assertEquals(0xFFEEEEEE, text.getCurrentTextColor());
        assertEquals(0xFF222222, ((ColorDrawable) first.getBackground()).getColor());
        ((LinearLayout) screen.findViewById(R.id.sc_buttons)).getChildAt(0).performClick();
        assertTrue(ScreenServer.tracked(app).contains("E3{ts131=go}"));
    }

    @Test
    public void webAndVideoScreensShowTheirPageOrVideo() throws Exception {
        ScOverlayWebAct overlay = start(ActionOverlayWeb.buildInstance(app, res(ScreenServer.answer("overlay",
                "\"overlay\":{\"sub_type\":\"web\",\"web\":{\"url\":\"" + L + "page\"}}"))));
        // The web overlay loads its url into the sc_web WebView.
        assertEquals(L + "page", shadowOf((WebView) overlay.findViewById(R.id.sc_web)).getLastLoadedUrl());
        ScIntroVidAct video = start(ActionIntroVideo.buildInstance(app, res(ScreenServer.answer("intro",
                "\"intro\":{\"sub_type\":\"video\",\"video\":{\"url\":\"" + L + "v.mp4\"}}"))));
        // The video intro sets its url on the sc_video VideoView.
        assertEquals(L + "v.mp4", shadowOf((VideoView) video.findViewById(R.id.sc_video)).getVideoURIString());

        // Clears the shared WebView so the action must create and load a new one.
        SingleWVIntroWeb.setVw(null);
        ActionIntroWeb.buildInstance(app, res(ScreenServer.answer("intro",
                "\"intro\":{\"sub_type\":\"web\",\"web\":{\"url\":\"" + L + "intro\"}}"))).executeAction();
        shadowOf(Looper.getMainLooper()).idle();
        WebView preloaded = SingleWVIntroWeb.getVw();
        assertEquals(L + "intro", shadowOf(preloaded).getLastLoadedUrl());
        // While the page is loading, no activity has been started yet.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Page completion is simulated through the WebView's client, which leads to the start of
        // ScIntroWebAct.
        shadowOf(preloaded).getWebViewClient().onPageFinished(preloaded, L + "intro");
        ScIntroWebAct intro = Robolectric.buildActivity(ScIntroWebAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The activity shows the same preloaded WebView instance rather than loading the page
        // again.
        assertSame(preloaded, ((FrameLayout) intro.findViewById(R.id.sc_web_container)).getChildAt(0));
    }

    /** Implements two listeners: only the first in AbLayerScreenActivity's order is called. */
    public static class TwoListeners extends AbLayerScreenActivity implements ScreenOverlayWebListner, ScreenIntroNativeListner {
        /**
         * The intro listener adds its title and the overlay web listener the whole bean, so the
         * list shows which one was called.
         */
        final List<Object> received = new ArrayList<>();
        @Override public void onReceive(DataOverlayWebBean data) { received.add(data); }
        @Override public void onReceive(DataIntroNativeBean data) { received.add(data.getIntroNative().getTitle()); }
    }

    @Test
    public void onlyTheFirstListenerInOrderReceivesAndOnlyAValidResponse() {
        // The INTRO response reaches only the intro native listener, which adds "Welcome".
        Intent intent = new Intent(app, TwoListeners.class).putExtra("CheckScreenDataJsonObj", res(INTRO));
        assertEquals("[Welcome]", Robolectric.buildActivity(TwoListeners.class, intent).create().get().received.toString());
        // A string in place of a CheckScreenRes calls no listener at all.
        intent.putExtra("CheckScreenDataJsonObj", "not a response");
        assertEquals("[]", Robolectric.buildActivity(TwoListeners.class, intent).create().get().received.toString());
    }
}
