/*
 * Runs the saving of one effect on a background thread and reports back on the UI thread.
 * startSaving copies the activity's source name, both output paths and savingPosition before the
 * thread starts, so later changes to those fields do not affect a running save. finish then
 * dismisses the saving dialog, resets playState and shows the outcome.
 */
package com.acotel.voice_changer_audio_effect;

import android.widget.Toast;

import com.gpaddy.hungdh.voicechange.R;
import com.torridex.commonlib.utils.FileUtils;
import com.torridex.voicechanger.JNIInterface;
import com.torridex.voicechanger.MainActivity;

import java.io.File;

/** Saves the loaded voice through an effect: a WAV file first, then the MP3, in the background. */
public class DoSaving {

    private final MainActivity activity;

    public DoSaving(MainActivity activity) {
        this.activity = activity;
    }

    public void startSaving() {
        final String source = activity.fileName;
        final String wavPath = activity.pathFileSave;
        final String mp3Path = activity.pathThuMuc;
        final int effect = activity.savingPosition;
        final JNIInterface jni = JNIInterface.getJniInterface();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The && short-circuits: when saveSound fails, convertToMp3 is never called and
                // saved is false.
                final boolean saved = jni.saveSound(source, effect, wavPath) && jni.convertToMp3(wavPath, mp3Path);
                // The WAV is only an intermediate step, so it is removed whether or not conversion
                // succeeded; a partial MP3 is removed only on failure.
                new File(wavPath).delete();
                if (!saved) {
                    new File(mp3Path).delete();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish(saved, mp3Path);
                    }
                });
            }
        }, "voice-saving").start();
    }

    private void finish(boolean saved, String mp3Path) {
        if (activity.savingDialog != null) {
            activity.savingDialog.dismiss();
            activity.savingDialog = null;
        }
        activity.playState = 0;
        if (saved) {
            FileUtils.scanFile(activity, mp3Path);
            Toast.makeText(activity, activity.getString(R.string.voice_saved, mp3Path), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.error_saving, Toast.LENGTH_LONG).show();
        }
    }
}
