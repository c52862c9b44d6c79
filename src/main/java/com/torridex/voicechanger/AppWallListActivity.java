/*
 * Shows a list of related apps, each row opening that app's store page when tapped. onCreate sets
 * the layout and the up arrow, then initAppList builds appList from the CommonConfig hidden flags
 * and hands that same list to the adapter. Because of this, onItemClick can index appList by the
 * row position. onDestroy releases the adapter and nulls the list, and onItemClick checks for null
 * so a late tap after teardown does nothing.
 */
package com.torridex.voicechanger;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.ui.AppWallItem;
import com.torridex.commonlib.ui.AppWallAdapter;
import com.torridex.commonlib.ui.CommonConfig;

import java.util.ArrayList;
import java.util.List;

public class AppWallListActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener{

    // --------------------------------------- VARIABLES ---------------------------------------
    private ListView listApps;
    /**
     * Row order equals insertion order in initAppList, and row positions index straight into this
     * list.
     */
    private List<AppWallItem> appList;
    /**
     * Stays null until initAppList runs, which lets onDestroy skip release() if creation never got
     * that far.
     */
    private AppWallAdapter adapter = null;

    private void initAppList() {
        listApps = (ListView) findViewById(R.id.list_apps);
        AppWallItem itemdata = null;
        appList = new ArrayList<AppWallItem>();
        // Each package id is appended to this scheme prefix to form a store URI, which onItemClick
        // later opens with ACTION_VIEW.
        String marketPrefix = "market://details?id=";

        // This entry also needs API level 18 or higher, so on older devices it is left out even
        // when its flag is not hidden; every later row then shifts up by one position.
        if (!CommonConfig.honeyVideoHidden && Build.VERSION.SDK_INT>=18) {
            itemdata = new AppWallItem(
                    R.drawable.common_logo_honeyvideo,
                    getString(R.string.common_appwall_honey_video),
                    getString(R.string.common_appwall_honey_video_description),
                    marketPrefix + "com.torridex.effectsvideo");
            appList.add(itemdata);
        }
        if (!CommonConfig.voiceRecorderHidden) {
            itemdata = new AppWallItem(
                    R.drawable.common_logo_voicerecorder,
                    getString(R.string.common_appwall_voice_recorder),
                    getString(R.string.common_appwall_voice_recorder_description),
                    marketPrefix + "com.torridex.audiorecorder");
            appList.add(itemdata);
        }
        if (!CommonConfig.eyeProtectionHidden) {
            itemdata = new AppWallItem(
                    R.drawable.common_logo_eyeprotection,
                    getString(R.string.common_appwall_eye_protection),
                    getString(R.string.common_appwall_eye_protection_description),
                    marketPrefix + "com.torridex.eyeprotection");
            appList.add(itemdata);
        }
        if (!CommonConfig.voiceChangerHidden) {
            itemdata = new AppWallItem(
                    R.drawable.common_logo_voicechanger,
                    getString(R.string.common_appwall_voice_changer),
                    getString(R.string.common_appwall_voice_changer_description),
                    marketPrefix + "com.torridex.voicechanger");
            appList.add(itemdata);
        }
        if (!CommonConfig.callRecorderHidden) {
            itemdata = new AppWallItem(
                    R.drawable.common_logo_callrecorder,
                    getString(R.string.common_appwall_call_recorder),
                    getString(R.string.common_appwall_call_recorder_description),
                    marketPrefix + "com.torridex.callrecorder");
            appList.add(itemdata);
        }
        if (!CommonConfig.ringtoneMakerHidden) {
            itemdata = new AppWallItem(
                    R.drawable.common_logo_ringtonemaker,
                    getString(R.string.common_appwall_ringtone_maker),
                    getString(R.string.common_appwall_ringtone_maker_description),
                    marketPrefix + "com.torridex.ringtonemaker");
            appList.add(itemdata);
        }

        // The adapter receives the same list instance that onItemClick reads, so a clicked
        // position and appList.get(position) always refer to the same entry.
        adapter = new AppWallAdapter(this, appList);
        listApps.setAdapter(adapter);
        listApps.setOnItemClickListener(this);

        // Both CommonConfig calls run only after the list and its click listener are wired, and
        // both pass false.
        CommonConfig.updateState(this, false);
        CommonConfig.updateStatus(this, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_app_wall_list);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected handles.
            ab.setDisplayHomeAsUpEnabled(true);
        }

        initAppList();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Always returns null, so no dialog id gets a dialog from this activity.
        return null;
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before its list is cleared, so it is never left pointing at an
        // emptied list while still active.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (appList != null) {
            appList.clear();
            appList = null;
        }

        listApps = null;

        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {
        // appList is null after onDestroy, so a click that arrives during teardown is ignored
        // instead of failing.
        if (appList != null) {
            AppWallItem link = appList.get(position);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink())));
            } catch (ActivityNotFoundException e) { // no store app on this device
                e.printStackTrace();
            }
        }
    }

    /*
     * ----------------------------------------- ABOUT ACTION BAR
     * ------------------------------------------
     */

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is the up arrow enabled in onCreate; it finishes this activity instead of
        // navigating to a parent, and returns true to consume the event.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
