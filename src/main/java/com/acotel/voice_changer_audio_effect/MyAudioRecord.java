/*
 * Records from the microphone on its own thread and streams the samples into an MP3 encoder.
 * startRecording sets up an AudioRecord and a JNIInterface.Mp3Writer on the calling thread, then
 * hands both to the record loop. The loop and the controlling methods share only the volatile
 * state field: pause, resume and stop change it, and the loop reads it on every pass.
 * stopRecording waits for the loop, which closes the writer, and only then stops and releases the
 * recorder; release also drops the messenger.
 */
package com.acotel.voice_changer_audio_effect;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.torridex.voicechanger.JNIInterface;

import java.io.IOException;

/**
 * Records mono 16-bit audio from the microphone into an MP3 file. Sends MSG_STATE (arg1 = state)
 * when the state changes and MSG_TIME (arg1 = recorded milliseconds) while recording.
 */
public class MyAudioRecord {

    public static final int MSG_STATE = 1;
    public static final int MSG_TIME = 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_PAUSED = 3;

    private volatile int state = STATE_IDLE;
    private Messenger messenger;
    private AudioRecord audioRecord;
    private Thread thread;

    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    public int getState() {
        return state;
    }

    public boolean startRecording(String path, final int sampleRate, int bitrateKbps) {
        // A second start during a session is refused; starting from IDLE or STOPPED builds a new
        // recorder.
        if (state == STATE_RECORDING || state == STATE_PAUSED) {
            return false;
        }
        final JNIInterface.Mp3Writer writer;
        try {
            int size = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (size <= 0) {
                return false;
            }
            // The buffer size is in bytes and is at least sampleRate / 2. For example, 22050 bytes
            // at 44100 Hz is a quarter second of 16-bit mono, while each read takes a tenth of a
            // second.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, sampleRate / 2));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                releaseRecorder();
                return false;
            }
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                releaseRecorder();
                return false;
            }
            // The writer is opened last, so a recorder that fails to start never leaves a file
            // open. If this line throws, the catch releases the recorder that has already started.
            writer = new JNIInterface.Mp3Writer(path, sampleRate, bitrateKbps);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }
        final AudioRecord recorder = audioRecord;
        // State is set before the thread starts. After an earlier session it would still be
        // STOPPED, and the loop would end at once.
        setState(STATE_RECORDING);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(recorder, writer, sampleRate);
            }
        }, "voice-recorder");
        thread.start();
        return true;
    }

    private void record(AudioRecord recorder, JNIInterface.Mp3Writer writer, int sampleRate) {
        // Each pass reads a tenth of a second, e.g. 4410 samples at 44100 Hz, which also sets how
        // often MSG_TIME is sent.
        short[] buffer = new short[sampleRate / 10];
        long recorded = 0;
        try {
            while (state != STATE_STOPPED) {
                int count = recorder.read(buffer, 0, buffer.length);
                // while paused the samples are read and dropped
                if (count > 0 && state == STATE_RECORDING) {
                    writer.write(buffer, count);
                    recorded += count;
                    // Milliseconds come from samples written, not wall time, so paused spans are
                    // not counted; e.g. 88200 samples at 44100 Hz give 2000.
                    send(MSG_TIME, (int) (recorded * 1000 / sampleRate));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally completes the MP3 even when a write fails, and stopRecording
                // relies on this happening before its join returns.
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseRecording() {
        if (state == STATE_RECORDING) {
            setState(STATE_PAUSED);
        }
    }

    public void resumeRecording() {
        if (state == STATE_PAUSED) {
            setState(STATE_RECORDING);
        }
    }

    /** Stops recording; the MP3 file is complete when this returns. */
    public void stopRecording() {
        if (state != STATE_RECORDING && state != STATE_PAUSED) {
            return;
        }
        // STOPPED ends the loop after its current read. join waits for that and for the writer to
        // close before the recorder is stopped, so the loop never reads from a stopped or released
        // AudioRecord.
        setState(STATE_STOPPED);
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        audioRecord.stop();
        releaseRecorder();
    }

    public void release() {
        stopRecording();
        messenger = null;
    }

    private void releaseRecorder() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        send(MSG_STATE, newState);
    }

    private void send(int what, int arg) {
        Messenger target = messenger;
        if (target != null) {
            try {
                target.send(Message.obtain(null, what, arg, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
