/*
 * Drives the three screens MainActivity opens, under Robolectric. Each test clicks the opening
 * control on the main screen and takes the intent that click recorded on the shadow activity.
 * Robolectric does not start that activity, so the test builds it from the intent itself. Files
 * are made on the emulated storage before the target screen is built, because a screen reads its
 * list during setup. For the file picker, the browser's result is handed back to MainActivity by
 * hand so that its fileName and toast can be checked.
 */
package com.torridex.voicechanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.utils.FileUtils;
import com.torridex.voicechanger.audiofilebrowser.AudioFileBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens MainActivity opens: file picker, saved voices and settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityScreensTest {

    /**
     * A fresh activity made by launch before every test, so no state passes from one test to the
     * next.
     */
    private MainActivity main;

    @Before
    public void launch() {
        // setupActivity runs the activity through create, start, resume and visible, so views can
        // be found and clicked at once.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Reads each adapter item's toString in adapter order, so a test can compare a whole list with
     * one expected string list.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    static void click(ListView list, String row) {
        // The row's index is used as both position and id. The view passed is null, so this only
        // suits item-click listeners that do not read it.
        int position = rows(list).indexOf(row);
        list.performItemClick(null, position, position);
    }

    private ShadowActivity.IntentForResult openPicker() {
        main.findViewById(R.id.btn_file).performClick();
        // Takes the request that this click recorded, so the test checks the one made here and not
        // an older one.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AudioFileBrowserActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result is later sent back with this same intent, so it arrives under request code 2.
        assertEquals(2, started.requestCode);
        return started;
    }

    @Test
    public void pickedAudioFileIsLoaded() throws Exception {
        ShadowActivity.IntentForResult started = openPicker();
        // The files are made after the picker was requested but before the browser is built, so
        // the browser lists them when it is set up. notes.txt is not audio, and the row check
        // below expects it to be absent.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File voice = new File(music, "a.mp3");
        voice.createNewFile();
        new File(music, "notes.txt").createNewFile();

        Activity browser = Robolectric.buildActivity(AudioFileBrowserActivity.class, started.intent).setup().get();
        ListView list = (ListView) browser.findViewById(R.id.list_files);
        // A folder row carries a trailing slash. Clicking it enters the folder, whose list starts
        // with "..".
        click(list, "Music/");
        assertEquals(Arrays.asList("..", "a.mp3"), rows(list));
        click(list, "a.mp3");

        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        // Robolectric does not deliver a finished activity's result by itself, so the browser's
        // result intent is passed to MainActivity here.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        assertEquals(voice.getAbsolutePath(), main.fileName);
        assertEquals(main.getString(R.string.voice_file_loaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithoutPickChangesNothing() {
        ShadowActivity.IntentForResult started = openPicker();
        Activity browser = Robolectric.buildActivity(AudioFileBrowserActivity.class, started.intent).setup().get();
        browser.onBackPressed();

        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(browser).getResultCode());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(browser).getResultIntent());
        // fileName is the empty string before any pick, and a cancelled result leaves it that way
        // with no toast.
        assertEquals("", main.fileName);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void myRecordsListsAndPlaysSavedVoices() throws Exception {
        main.findViewById(R.id.fab_my_record).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceHistoryActivity.class.getName(), intent.getComponent().getClassName());
        // getStoragePath ends in "/" (the settings test expects the root plus "/"), so plain
        // concatenation gives the Saved folder.
        File saved = new File(FileUtils.getStoragePath(main) + "0VoiceChangerVersion/Saved/");
        saved.mkdirs();
        new File(saved, "Echo_1.mp3").createNewFile();
        File voice = new File(saved, "Robot_1.mp3");
        voice.createNewFile();
        DataSource source = DataSource.toDataSource(voice.getAbsolutePath());
        // Registers a 1000 ms duration with no preparation delay for this exact source, so the
        // shadow player has media info for it and can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));

        VoiceHistoryActivity history = Robolectric.buildActivity(VoiceHistoryActivity.class, intent).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list_voices);
        assertEquals(Arrays.asList("Echo_1.mp3", "Robot_1.mp3"), rows(list));
        click(list, "Robot_1.mp3");

        assertEquals(source, shadowOf(history.player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(history.player).getState());
    }

    @Test
    public void noSavedVoicesShowsEmptyText() {
        // Nothing has been saved in this test, so the adapter is empty and the empty-text view is
        // shown.
        VoiceHistoryActivity history = Robolectric.setupActivity(VoiceHistoryActivity.class);
        assertEquals(0, ((ListView) history.findViewById(R.id.list_voices)).getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.text_no_voices).getVisibility());
    }

    @Test
    public void settingsChangeTheStorageFolder() throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The default storage path is the external storage root with a trailing slash.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        assertEquals(root, FileUtils.getStoragePath(main));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        EditText edit = (EditText) settings.findViewById(R.id.edit_storage_path);
        assertEquals(root, edit.getText().toString());
        // A plain file is made here, and the next step asks for a folder beneath it. That folder
        // cannot be created, so saving shows the error toast and the stored path stays at root.
        File file = new File(main.getFilesDir(), "file");
        file.createNewFile();
        edit.setText(file.getAbsolutePath() + "/voices");
        settings.findViewById(R.id.btn_save_settings).performClick();
        assertEquals(main.getString(R.string.error_storage_path), ShadowToast.getTextOfLatestToast());
        assertEquals(root, FileUtils.getStoragePath(main));

        // This folder does not exist yet. Saving creates it, and the stored path gains a trailing
        // "/".
        File dir = new File(main.getFilesDir(), "voices");
        edit.setText(dir.getAbsolutePath());
        settings.findViewById(R.id.btn_save_settings).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(dir.isDirectory());
        assertEquals(dir.getAbsolutePath() + "/", FileUtils.getStoragePath(main));
    }
}
