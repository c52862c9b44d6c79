/*
 * Checks MainActivity's start-up, permission handling, recording, effect playback and saving
 * against real sample data. Recording reads a fake AudioRecord source that gives a 440 Hz sine. A
 * static listener, registered before the activity is built, copies every byte written to any
 * AudioTrack into played. Pitch is measured by counting sign changes: a pure tone of f Hz gives
 * about 2f crossings per second. The audio work runs on other threads in real time, so tests step
 * the main looper 20 ms at a time (idle) and poll with waitFor until a condition holds.
 */
package com.torridex.voicechanger;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.dialog.SavingDialog;
import com.torridex.commonlib.utils.FileUtils;
import com.torridex.voicechanger.audiofilebrowser.AudioFileBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rate for every generated signal, and the rate used to turn crossing counts into
     * per-second values.
     */
    private static final int RATE = 44100;

    /**
     * Written on whichever thread writes the AudioTrack, so the listener and every reader lock on
     * it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Stores the raw bytes; play turns them back into 16-bit samples.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every media source reports 40 ms with no delay, so any MediaPlayer the activity opens
        // can prepare without each file being registered.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40, 0));
        // Registered on ShadowAudioTrack, not on one track, so tearDown removes it to stop it
        // collecting in later tests.
        ShadowAudioTrack.addAudioDataListener(listener);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up work already posted to the main looper run, such as the ad dialog and the
        // permission request.
        idle();
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void startUpLoadsAdsAndOpensMenuItems() {
        ShadowActivity shadow = shadowOf(activity);
        // Start-up asks for storage permission with request code 100.
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(Constant.INSTALL_FIRSTTIME, false));
        String banner = shadowOf((WebView) activity.findViewById(R.id.webviewadmain)).getLastLoadedUrl();
        // The banner view loads a URL with format=1, and the interstitial dialog below loads one
        // with format=2.
        assertTrue(banner, banner.startsWith(Constant.heraurl) && banner.contains("format=1"));

        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        String interstitial = shadowOf((WebView) ad.findViewById(R.id.webviewinterstitialad)).getLastLoadedUrl();
        assertTrue(interstitial, interstitial.startsWith(Constant.heraurl) && interstitial.contains("format=2"));
        ad.findViewById(R.id.interstialclose).performClick();
        assertFalse(ad.isShowing());

        shadow.clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.action_more);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void deniedStoragePermissionShowsTheRationaleBeforeAskingAgain() {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flag set, a denial must not ask again at once. The last request is
        // still the very same object.
        activity.onRequestPermissionsResult(100, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(first, shadow.getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(activity.getString(R.string.permission_storage_rationale),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Only after the positive button is clicked and posted work runs does a new request with
        // code 100 appear.
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void recordsToneIntoMp3AndLoadsIt() throws Exception {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across calls, so the sine carries on smoothly from one read to the
            // next. Every read fills the whole requested size.
            private long t;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t++ / RATE));
                }
                return size;
            }
        });
        View info = activity.findViewById(R.id.layout_record_info);
        TextView duration = (TextView) activity.findViewById(R.id.text_duration);
        View paused = activity.findViewById(R.id.text_paused);

        click(R.id.btn_stop_record); // not recording: nothing happens
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, info.getVisibility());

        click(R.id.btn_record);
        // isRecording is a state number: 0 is idle, 1 is recording and 2 is paused, as these
        // assertions show.
        assertEquals(1, activity.isRecording);
        assertEquals(View.VISIBLE, info.getVisibility());
        // The "mm:ss" text has fixed width, so string order matches time order and "00:01" or
        // later means at least one second was recorded.
        waitFor(() -> duration.getText().toString().compareTo("00:01") >= 0);

        click(R.id.btn_record);
        assertEquals(2, activity.isRecording);
        assertEquals(View.VISIBLE, paused.getVisibility());
        click(R.id.btn_record);
        assertEquals(1, activity.isRecording);
        assertEquals(View.GONE, paused.getVisibility());

        click(R.id.btn_stop_record);
        String path = FileUtils.getStoragePath(activity) + "0VoiceChangerVersion/Records/Record_1.mp3";
        assertEquals(path, activity.fileName);
        // The saved file was passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(activity.getString(R.string.voice_file_loaded), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.isRecording);
        assertEquals(View.GONE, info.getVisibility());
        short[] samples = JNIInterface.decode(path).samples;
        assertTrue(samples.length >= RATE);
        // A 440 Hz tone should give 880 crossings per second, within 10. The first 0.2 s and the
        // last 0.1 s of the decoded mp3 are left out of the count.
        assertEquals(880, crossingsPerSecond(samples, RATE / 5, samples.length - RATE / 10), 10);
    }

    @Test
    public void playsTheVoiceThroughEachRowsEffect() throws Exception {
        // With no file loaded, Play only shows the error toast and playState stays 0.
        clickRow(0, R.id.btn_play);
        assertEquals(activity.getString(R.string.error_no_voice_file), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.playState);

        // 0.1 s of a 440 Hz tone, then silence
        short[] burst = new short[RATE];
        // Only the first RATE/10 = 4410 samples carry sound; the other 0.9 s of the buffer stay
        // zero.
        for (int i = 0; i < RATE / 10; i++) {
            burst[i] = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / RATE));
        }
        load(burst);

        clickRow(0, R.id.btn_play);
        // playState is 1 while playing, and the row's button reads Stop. A second click stops
        // playback.
        assertEquals(1, activity.playState);
        assertEquals("Stop", rowButton(0, R.id.btn_play).getText().toString());
        clickRow(0, R.id.btn_play); // again: stops
        assertEquals(0, activity.playState);
        assertEquals("Play", rowButton(0, R.id.btn_play).getText().toString());
        assertFalse(activity.jniInterface.isPlaying());

        short[] normal = play(0);
        short[] higher = play(1);
        short[] deeper = play(2);
        short[] echo = play(3);
        // 2205 samples is 50 ms, which lies inside the 100 ms tone. Dividing by 20 gives the
        // crossings in that window: 880/20 = 44 unchanged, 66 at 1.5 times the pitch, and about 31
        // at 0.7 times.
        int window = RATE / 20;
        assertEquals(44, crossingsPerSecond(normal, 0, window) / 20, 1);
        assertEquals(66, crossingsPerSecond(higher, 0, window) / 20, 1);
        assertEquals(31, crossingsPerSecond(deeper, 0, window) / 20, 1);
        // The normal effect keeps the length. The higher one is 2/3 as long, 29400 samples, as if
        // played 1.5 times faster.
        assertEquals(burst.length, normal.length);
        assertEquals(burst.length * 2 / 3, higher.length, 1);

        // ECHO_DELAY_MS turned into samples. The echo row must copy the burst as it is, then
        // repeat it at half amplitude after that delay, where the normal row is silent.
        int delay = RATE * JNIInterface.ECHO_DELAY_MS / 1000;
        for (int i = 0; i < RATE / 10; i++) {
            assertEquals(burst[i], echo[i]);
            assertEquals(burst[i] / 2, echo[delay + i]);
            assertEquals(0, normal[delay + i]);
        }
    }

    @Test
    public void savesTheVoiceThroughAnEffectAsMp3() throws Exception {
        // Save with no file loaded shows the error toast and makes no saving dialog.
        clickRow(2, R.id.btn_save);
        assertEquals(activity.getString(R.string.error_no_voice_file), ShadowToast.getTextOfLatestToast());
        assertNull(activity.savingDialog);

        short[] tone = new short[RATE];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / RATE));
        }
        load(tone);
        rowButton(2, R.id.btn_save).performClick(); // the looper waits: the end of saving is not yet shown
        SavingDialog dialog = activity.savingDialog;
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.common_lang_saving), shadowOf(dialog).getMessage().toString());
        // playState is 2 while saving runs.
        assertEquals(2, activity.playState);

        // The activity sets savingDialog back to null when saving ends.
        waitFor(() -> activity.savingDialog == null);
        assertFalse(dialog.isShowing());
        assertEquals(0, activity.playState);
        String path = FileUtils.getStoragePath(activity) + "0VoiceChangerVersion/Saved/Deep_1.mp3";
        assertEquals(activity.pathThuMuc, path);
        // pathThuMuc holds the finished mp3. The file at pathFileSave must be gone by the time
        // saving ends.
        assertFalse(new File(activity.pathFileSave).exists());
        short[] saved = JNIInterface.decode(path).samples;
        // A 1 s tone at 0.7 times the pitch should last about 44100/0.7 = 63000 samples (within
        // 2000) and give 880 × 0.7 = 616 crossings per second.
        assertEquals(RATE / 0.7, saved.length, 2000);
        assertEquals(880 * 0.7, crossingsPerSecond(saved, RATE / 5, saved.length - RATE / 5), 10);
    }

    /**
     * Clears the captured bytes, plays one row to its end, and returns what was written to the
     * AudioTrack. After the engine stops, 300 ms more of looper time is needed before the row
     * returns to playState 0 and the Play label.
     */
    private short[] play(int row) throws Exception {
        synchronized (played) {
            played.reset();
        }
        clickRow(row, R.id.btn_play);
        assertEquals("Stop", rowButton(row, R.id.btn_play).getText().toString());
        waitFor(() -> !activity.jniInterface.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // MyThread sees the end
        assertEquals(0, activity.playState);
        assertEquals("Play", rowButton(row, R.id.btn_play).getText().toString());
        byte[] bytes;
        synchronized (played) {
            bytes = played.toByteArray();
        }
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // Little-endian: the low byte is masked so its sign does not spread, and the high byte
            // keeps the sign. For example, bytes 0x10 and 0xFF give 0xFF10, which is -240.
            samples[i] = (short) ((bytes[2 * i] & 0xff) | bytes[2 * i + 1] << 8);
        }
        return samples;
    }

    /** Picks the file as the file browser returns it. */
    private void load(short[] samples) throws Exception {
        // Writes the samples as a wav in the cache, then delivers it as a browser result would,
        // with the path in the "file_name" extra.
        File wav = new File(activity.getCacheDir(), "voice.wav");
        JNIInterface.writeWav(wav.getPath(), samples, RATE);
        click(R.id.btn_file);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AudioFileBrowserActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("file_name", wav.getPath()));
        assertEquals(wav.getPath(), activity.fileName);
    }

    /**
     * Counts sign changes between from and to. A zero sample keeps the last sign, so + 0 - counts
     * as one crossing. The count is scaled to one second: 44 crossings over 2205 samples give 44 ×
     * 44100 / 2205 = 880.
     */
    private static double crossingsPerSecond(short[] samples, int from, int to) {
        int crossings = 0;
        int sign = 0;
        for (int i = from; i < to; i++) {
            int s = Integer.signum(samples[i]);
            if (s != 0 && sign != 0 && s != sign) {
                crossings++;
            }
            sign = s != 0 ? s : sign;
        }
        return crossings * (double) RATE / (to - from);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Button rowButton(int row, int id) {
        // getChildAt counts the list's child views, so a row index matches an adapter position
        // only while the list is not scrolled.
        return (Button) activity.lvMain.getChildAt(row).findViewById(id);
    }

    private void clickRow(int row, int id) {
        rowButton(row, id).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper's fake clock by 20 ms, running any tasks due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The audio threads run in real time, so each of up to 1000 tries sleeps 10 ms, then idles so
     * posted callbacks run. The final assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }
}
