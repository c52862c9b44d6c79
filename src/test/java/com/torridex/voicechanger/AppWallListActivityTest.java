/*
 * Tests AppWallListActivity: its list of apps with titles and descriptions, the store link opened
 * on a tap, and closing through the home button. It also checks that the voice recorder app is
 * left out when CommonConfig.voiceRecorderHidden is set, and the two flags saved in the default
 * preferences.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.ui.AppWallItem;
import com.torridex.commonlib.ui.CommonConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWallListActivityTest {

    /**
     * voiceRecorderHidden is static and outlives a test, so it is reset to show all apps again.
     */
    @After
    public void showAll() {
        CommonConfig.voiceRecorderHidden = false;
    }

    @Test
    public void listsAppsOpensMarketLinkAndGoesUp() {
        AppWallListActivity wall = Robolectric.setupActivity(AppWallListActivity.class);
        ListView list = (ListView) wall.findViewById(R.id.list_apps);
        // Six apps when none is hidden; row 1 is the voice recorder.
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(wall.getString(R.string.common_appwall_voice_recorder),
                ((TextView) row.findViewById(R.id.app_title)).getText().toString());
        assertEquals(wall.getString(R.string.common_appwall_voice_recorder_description),
                ((TextView) row.findViewById(R.id.app_description)).getText().toString());

        // A tap opens the app's market link with ACTION_VIEW.
        list.performItemClick(row, 1, 1);
        Intent open = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.torridex.audiorecorder", open.getDataString());
        // checkActivities(true) makes starting an activity that nothing can handle fail, and the
        // tap must then not finish the wall.
        shadowOf(wall.getApplication()).checkActivities(true); // no store app to open it
        list.performItemClick(row, 1, 1);
        assertFalse(wall.isFinishing());

        // The home menu item finishes the activity.
        shadowOf(wall).clickMenuItem(android.R.id.home);
        assertTrue(wall.isFinishing());
    }

    @Test
    public void hiddenAppIsLeftOutAndFlagsAreSaved() {
        CommonConfig.voiceRecorderHidden = true;
        AppWallListActivity wall = Robolectric.setupActivity(AppWallListActivity.class);
        ListView list = (ListView) wall.findViewById(R.id.list_apps);
        // One app fewer when the voice recorder is hidden, and no remaining link ends in
        // audiorecorder.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertFalse(((AppWallItem) list.getAdapter().getItem(i)).getLink().endsWith("audiorecorder"));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(wall);
        // Reading with a default of true shows that both flags were written as false.
        assertFalse(prefs.getBoolean("common_appwall_state", true));
        assertFalse(prefs.getBoolean("common_appwall_status", true));
    }
}
