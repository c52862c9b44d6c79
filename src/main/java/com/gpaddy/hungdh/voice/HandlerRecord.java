/*
 * Handler bound to the main looper that turns MyAudioRecord messages into UI changes on
 * MainActivity. MSG_STATE updates isRecording and the panel visibility, and MSG_TIME writes the
 * elapsed time. Because the handler runs on the main looper, messages sent from a recording thread
 * are handled where views may be touched.
 */
package com.gpaddy.hungdh.voice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.acotel.voice_changer_audio_effect.MyAudioRecord;
import com.torridex.voicechanger.MainActivity;

import java.util.Locale;

/** Shows the recorder's messages: state (isRecording, the panel, "paused") and elapsed time. */
public class HandlerRecord extends Handler {

    private final MainActivity activity;

    public HandlerRecord(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.text_duration == null) {
            return; // the screen is closed
        }
        if (msg.what == MyAudioRecord.MSG_STATE) {
            // The display resets to 00:00 only on the move from stopped to recording, not when
            // resuming from pause.
            if (msg.arg1 == MyAudioRecord.STATE_RECORDING && activity.isRecording == 0) {
                activity.text_duration.setText(duration(0));
            }
            // isRecording codes: 0 stopped, 1 recording, 2 paused; any other state counts as
            // stopped.
            activity.isRecording = msg.arg1 == MyAudioRecord.STATE_RECORDING ? 1
                    : msg.arg1 == MyAudioRecord.STATE_PAUSED ? 2 : 0;
            activity.layout_record_infor.setVisibility(activity.isRecording == 0 ? View.GONE : View.VISIBLE);
            activity.text_pause.setVisibility(activity.isRecording == 2 ? View.VISIBLE : View.GONE);
        } else if (msg.what == MyAudioRecord.MSG_TIME) {
            activity.text_duration.setText(duration(msg.arg1));
        }
    }

    private static String duration(int millis) {
        // For example, 125400 ms gives 125 s, printed as 02:05; minutes grow past 99 without
        // wrapping.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
