/*
 * Polls playback every 300 ms by re-posting itself on the activity's handler until the sound
 * stops, then clears the playing row and sets playState to 0.
 */
package com.acotel.voice_changer_audio_effect;

import com.torridex.voicechanger.MainActivity;

/** Watches the sound that plays: when it has ended, the row is unmarked and the player is idle. */
public class MyThread implements Runnable {

    private final MainActivity activity;

    public MyThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polling ends for good once the activity has dropped its interface or its handler.
        if (activity.jniInterface == null || activity.handler == null) {
            return;
        }
        if (activity.jniInterface.isPlaying()) {
            activity.handler.postDelayed(this, 300);
        } else {
            activity.adapter.setPlayingPosition(-1);
            activity.playState = 0;
        }
    }
}
