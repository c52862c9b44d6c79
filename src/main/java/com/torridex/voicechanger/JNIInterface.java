/*
 * Turns a recorded voice into mono 16-bit samples, runs them through one of four effects, and then
 * either plays them on a background thread or writes them out as WAV or MP3. decode reads the
 * whole file into memory and checks for a RIFF/WAVE header; any other file goes to the jump3r MP3
 * decoder. applyEffect then returns the samples that play, saveSound or convertToMp3 consume. The
 * only shared state is the singleton and the volatile player thread. playSound always stops and
 * joins the previous thread before starting a new one, so calls made one after another never leave
 * two players writing audio.
 */
package com.torridex.voicechanger;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The voice engine: decodes a voice (MP3 or 16-bit WAV) to mono PCM, puts it through an effect
 * (0 normal, 1 higher, 2 deeper, 3 echo) and plays it with AudioTrack or writes it to a WAV file.
 * MP3 is decoded and encoded with jump3r.
 */
public class JNIInterface {

    /**
     * Lag of the echo behind the dry signal; at 44100 Hz it becomes 44100 * 250 / 1000 = 11025
     * samples of delay.
     */
    static final int ECHO_DELAY_MS = 250;

    /**
     * Created lazily by getJniInterface, which is synchronized so that concurrent first callers
     * get the same instance.
     */
    private static JNIInterface jniInterface;

    /**
     * Volatile so that stopSound and isPlaying, running on the caller's thread, see the thread
     * that playSound set.
     */
    private volatile Thread player;

    public static synchronized JNIInterface getJniInterface() {
        if (jniInterface == null) {
            jniInterface = new JNIInterface();
        }
        return jniInterface;
    }

    public void initFmod() {
        // nothing to set up: the effects are computed in Java
    }

    /**
     * Blocks until any running player thread has released its AudioTrack.
     */
    public void releaseFmod() {
        stopSound();
    }

    /** Starts playing the file through the effect; false when there is no such file. */
    public boolean playSound(final String path, final int effect) {
        // Only checks that a regular file exists; decode and playback errors happen later on the
        // player thread, so true does not mean the file will actually sound.
        stopSound();
        if (!new File(path).isFile()) {
            return false;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(path, effect);
            }
        }, "voice-player");
        // Set before start, so a stopSound issued right after playSound can still find and
        // interrupt the thread.
        player = thread;
        thread.start();
        return true;
    }

    public void stopSound() {
        Thread thread = player;
        // Cleared before the interrupt, so isPlaying reports false at once and a second stopSound
        // finds nothing to stop.
        player = null;
        if (thread != null) {
            // The interrupt ends the write loop, the drain wait or an MP3 decode (via
            // InterruptedIOException); join then waits for the finally block that releases the
            // track.
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If the caller is interrupted while waiting, its flag is restored and it returns
                // without the player thread necessarily having ended.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * player stays set after playback ends on its own, so isAlive is what turns this false once
     * the thread has finished.
     */
    public boolean isPlaying() {
        Thread thread = player;
        return thread != null && thread.isAlive();
    }

    /** Renders the file through the effect into a WAV file. */
    public boolean saveSound(String path, int effect, String wavPath) {
        try {
            // Runs entirely on the caller's thread, blocking for the whole decode, effect and
            // write; any IO or runtime failure is printed and reported as false.
            Pcm pcm = decode(path);
            writeWav(wavPath, applyEffect(pcm.samples, pcm.sampleRate, effect), pcm.sampleRate);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Encodes a WAV (or MP3) file to MP3 at 128 kbps. */
    public boolean convertToMp3(String wavPath, String mp3Path) {
        try {
            Pcm pcm = decode(wavPath);
            // try-with-resources makes close flush the encoder's last frames and close the file,
            // even when write throws.
            try (Mp3Writer writer = new Mp3Writer(mp3Path, pcm.sampleRate, 128)) {
                writer.write(pcm.samples, pcm.samples.length);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void play(String path, int effect) {
        AudioTrack track = null;
        try {
            Pcm pcm = decode(path);
            short[] samples = applyEffect(pcm.samples, pcm.sampleRate, effect);
            // The buffer is at least 8192 bytes, and that size is also the largest chunk passed to
            // each write below.
            int size = Math.max(AudioTrack.getMinBufferSize(pcm.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 8192);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, pcm.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            // The whole processed signal is turned into bytes up front, which needs two bytes per
            // sample in addition to the sample array.
            byte[] bytes = new byte[samples.length * 2];
            writeSamples(bytes, 0, samples);
            Thread self = Thread.currentThread();
            for (int offset = 0; offset < bytes.length && !self.isInterrupted(); ) {
                // In MODE_STREAM, write blocks until the track has room; a zero or negative return
                // (an error code) ends the loop instead of spinning.
                int written = track.write(bytes, offset, Math.min(size, bytes.length - offset));
                if (written <= 0) {
                    break;
                }
                offset += written;
            }
            // let the end of the buffer play out
            while (!self.isInterrupted() && track.getPlaybackHeadPosition() < samples.length) {
                Thread.sleep(50);
            }
        } catch (InterruptedException | InterruptedIOException e) {
            // stopped
        } catch (IOException | RuntimeException e) {
            // Any other failure is only printed; the finally block still releases the track on
            // every path.
            e.printStackTrace();
        } finally {
            if (track != null) {
                track.release();
            }
        }
    }

    /**
     * Effects 1 and 2 change pitch and length together; any effect number not handled returns the
     * input array itself, not a copy.
     */
    static short[] applyEffect(short[] in, int sampleRate, int effect) {
        switch (effect) {
            case 1:
                return resample(in, 1.5);
            case 2:
                return resample(in, 0.7);
            case 3:
                // For example, at 8000 Hz the delay is 2000 samples, and the output is that much
                // longer so that the echo of the last samples is heard.
                int delay = sampleRate * ECHO_DELAY_MS / 1000;
                short[] out = new short[in.length + delay];
                for (int i = 0; i < out.length; i++) {
                    // Dry sample (zero past the end) plus half the sample from delay earlier,
                    // summed as int and clamped: 30000 + 15000 = 45000 is stored as 32767 instead
                    // of wrapping negative.
                    int value = (i < in.length ? in[i] : 0) + (i >= delay ? in[i - delay] / 2 : 0);
                    out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                }
                return out;
            default:
                return in;
        }
    }

    /** Plays the samples faster (speed > 1, higher voice) or slower (deeper voice). */
    private static short[] resample(short[] in, double speed) {
        // Length is truncated: 1000 input samples give 666 at speed 1.5 and 1428 at 0.7; empty
        // input gives empty output.
        short[] out = new short[(int) (in.length / speed)];
        for (int i = 0; i < out.length; i++) {
            // Linear interpolation: with speed 1.5, i = 3 gives position 4.5, which lands halfway
            // between in[4] and in[5]. j stays below in.length because (out.length - 1) * speed is
            // at most in.length - speed, and b repeats a at the last sample.
            double position = i * speed;
            int j = (int) position;
            int a = in[j];
            int b = j + 1 < in.length ? in[j + 1] : a;
            out[i] = (short) Math.round(a + (b - a) * (position - j));
        }
        return out;
    }

    /**
     * Mono samples together with their rate in Hz; the constructor keeps the given array.
     */
    static class Pcm {
        final short[] samples;
        final int sampleRate;

        Pcm(short[] samples, int sampleRate) {
            this.samples = samples;
            this.sampleRate = sampleRate;
        }
    }

    /** Reads an MP3 or a 16-bit PCM WAV file as mono samples. */
    static Pcm decode(String path) throws IOException {
        // The whole file is buffered in memory before the format is chosen.
        byte[] data;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            data = bytes.toByteArray();
        }
        // Only the RIFF tag at bytes 0 to 3 and WAVE at bytes 8 to 11 select the WAV path;
        // anything else, including an empty file, goes to decodeMp3, which throws IOException when
        // no samples come out.
        if (data.length >= 12 && new String(data, 0, 4, "US-ASCII").equals("RIFF")
                && new String(data, 8, 4, "US-ASCII").equals("WAVE")) {
            return readWav(data);
        }
        return decodeMp3(data);
    }

    private static Pcm readWav(byte[] data) throws IOException {
        int channels = 0;
        int sampleRate = 0;
        // Walks the chunks after the 12-byte header, each being a 4-byte id plus a little-endian
        // size. A data chunk seen before fmt is skipped because channels is still 0.
        for (int pos = 12; pos + 8 <= data.length; ) {
            String id = new String(data, pos, 4, "US-ASCII");
            int size = readInt(data, pos + 4);
            if (id.equals("fmt ")) {
                channels = readShort(data, pos + 10);
                sampleRate = readInt(data, pos + 12);
                // Within the fmt chunk, the format tag at offset 8 must be 1 (PCM) and bits per
                // sample at offset 22 must be 16; channels sit at offset 10 and the rate at offset
                // 12.
                if (readShort(data, pos + 8) != 1 || readShort(data, pos + 22) != 16) {
                    throw new IOException("not 16-bit PCM");
                }
            } else if (id.equals("data") && channels > 0) {
                // The declared size is capped at the bytes actually present, so a truncated file
                // still decodes; for example, 1000 stereo bytes give 1000 / 4 = 250 frames.
                int frames = Math.min(size, data.length - pos - 8) / (2 * channels);
                short[] samples = new short[frames];
                for (int i = 0; i < frames; i++) {
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        // The short cast restores the sign of the unsigned value readShort
                        // returns; channels are then averaged, so -100 and 300 become 100.
                        sum += (short) readShort(data, pos + 8 + 2 * (i * channels + c));
                    }
                    samples[i] = (short) (sum / channels);
                }
                return new Pcm(samples, sampleRate);
            }
            // Chunks are padded to an even length, so an odd size skips one extra byte.
            pos += 8 + size + (size & 1);
        }
        throw new IOException("no WAV data");
    }

    private static int readShort(byte[] data, int pos) {
        // Little-endian and unsigned, 0 to 65535; callers cast to short when they need the sign.
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8;
    }

    private static int readInt(byte[] data, int pos) {
        // Two little-endian halves, with the high half shifted up 16 bits.
        return readShort(data, pos) | readShort(data, pos + 2) << 16;
    }

    /**
     * The jump3r decoder modules are wired to each other before hip_decode_init; data goes in as
     * 4096-byte chunks.
     */
    private static Pcm decodeMp3(byte[] data) throws IOException {
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        intf.setModules(new VBRTag(), common);
        mpg.setModules(intf, common);
        MPGLib.mpstr_tag hip = mpg.hip_decode_init();
        MP3Data info = new MP3Data();
        short[] left = new short[1152];
        short[] right = new short[1152];
        short[] samples = new short[0];
        int count = 0;
        for (int pos = 0; pos < data.length; pos += 4096) {
            // Checked once per chunk, so stopSound can cut a long decode short on the player
            // thread.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("stopped");
            }
            byte[] chunk = Arrays.copyOfRange(data, pos, Math.min(data.length, pos + 4096));
            // The first call feeds the new chunk; the calls with length 0 in the loop drain any
            // further frames the decoder has buffered until it returns 0 or less.
            int n = mpg.hip_decode1_headers(hip, chunk, chunk.length, left, right, info);
            while (n > 0) {
                // Capacity at least doubles each time, so growth stays amortised linear over the
                // file.
                if (count + n > samples.length) {
                    samples = Arrays.copyOf(samples, Math.max(2 * samples.length, count + n));
                }
                for (int i = 0; i < n; i++) {
                    // Stereo is averaged in int arithmetic before the cast, so left + right cannot
                    // overflow a short.
                    samples[count++] = info.stereo == 2 ? (short) ((left[i] + right[i]) / 2) : left[i];
                }
                n = mpg.hip_decode1_headers(hip, chunk, 0, left, right, info);
            }
            // A negative return stops feeding data, but the samples decoded so far are kept.
            if (n < 0) {
                break;
            }
        }
        mpg.hip_decode_exit(hip);
        if (!info.header_parsed || count == 0) {
            throw new IOException("not an MP3 file");
        }
        // The rate comes from the MP3Data the decoder last filled, and the array is trimmed to the
        // samples actually decoded.
        return new Pcm(Arrays.copyOf(samples, count), info.samplerate);
    }

    static void writeWav(String path, short[] samples, int sampleRate) throws IOException {
        // Canonical 44-byte header: 1000 samples give 2000 data bytes, a RIFF size of 36 + 2000 =
        // 2036, and 2044 bytes in all.
        byte[] data = new byte[44 + 2 * samples.length];
        System.arraycopy("RIFF".getBytes("US-ASCII"), 0, data, 0, 4);
        writeInt(data, 4, 36 + 2 * samples.length);
        System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, data, 8, 8);
        writeInt(data, 16, 16);
        // Each writeInt here packs two little-endian 16-bit fields into one value.
        writeInt(data, 20, 1 | 1 << 16); // PCM, mono
        writeInt(data, 24, sampleRate);
        // Byte rate: two bytes per mono frame, times the frames per second.
        writeInt(data, 28, 2 * sampleRate);
        writeInt(data, 32, 2 | 16 << 16); // block align, bits per sample
        System.arraycopy("data".getBytes("US-ASCII"), 0, data, 36, 4);
        writeInt(data, 40, 2 * samples.length);
        writeSamples(data, 44, samples);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }

    /** 16-bit little-endian, as AudioTrack and WAV take them. */
    private static void writeSamples(byte[] data, int pos, short[] samples) {
        for (int i = 0; i < samples.length; i++) {
            // Low byte first, then the high byte; the arithmetic shift keeps the sign in the high
            // byte.
            data[pos + 2 * i] = (byte) samples[i];
            data[pos + 2 * i + 1] = (byte) (samples[i] >> 8);
        }
    }

    private static void writeInt(byte[] data, int pos, int value) {
        for (int i = 0; i < 4; i++) {
            // Lowest byte first, as WAV header fields are little-endian.
            data[pos + i] = (byte) (value >> (8 * i));
        }
    }

    /** Encodes mono 16-bit samples to a constant-bitrate MP3 file. */
    public static class Mp3Writer implements Closeable {
        /**
         * Each writer owns its own encoder state; close must run once to flush the frames and free
         * it.
         */
        private final Lame lame = new Lame();
        private final LameGlobalFlags flags;
        private final OutputStream out;

        public Mp3Writer(String path, int sampleRate, int bitrateKbps) throws IOException {
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets presets = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version ver = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            MPGLib mpg = new MPGLib();
            // The encoder is assembled by hand, with each module given its collaborators before
            // lame_init runs; qupvt receives lame.enc.psy from the Lame object built above.
            lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            presets.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);
            flags = lame.lame_init();
            flags.num_channels = 1;
            flags.in_samplerate = sampleRate;
            flags.out_samplerate = sampleRate;
            flags.mode = MPEGMode.MONO;
            flags.brate = bitrateKbps;
            // With no VBR header and no automatic ID3 tag, the file holds only the
            // constant-bitrate audio frames.
            flags.bWriteVbrTag = false;
            id3.id3tag_init(flags);
            flags.write_id3tag_automatic = false;
            // A negative result means the encoder rejects this rate and bitrate; the output stream
            // is not opened yet, so no file is created.
            if (lame.lame_init_params(flags) < 0) {
                throw new IOException("MP3 encoder cannot take " + sampleRate + " Hz at " + bitrateKbps + " kbps");
            }
            out = new BufferedOutputStream(new FileOutputStream(path));
        }

        public void write(short[] samples, int count) throws IOException {
            int[] pcm = new int[count];
            for (int i = 0; i < count; i++) {
                // lame_encode_buffer_int takes full-scale 32-bit ints, so each 16-bit sample moves
                // to the top bits; the same array serves as both channels, since the mode is mono.
                pcm[i] = samples[i] << 16;
            }
            // Output room of 1.25 bytes per sample plus 7200 bytes, the worst-case bound LAME
            // documents.
            byte[] mp3 = new byte[count * 5 / 4 + 7200];
            int length = lame.lame_encode_buffer_int(flags, pcm, pcm, count, mp3, 0, mp3.length);
            if (length < 0) {
                throw new IOException("MP3 encoder error " + length);
            }
            out.write(mp3, 0, length);
        }

        @Override
        public void close() throws IOException {
            try {
                byte[] mp3 = new byte[7200];
                // Flush emits the frames still buffered inside the encoder; the finally block
                // closes the file and the encoder even if this throws.
                int length = lame.lame_encode_flush(flags, mp3, 0, mp3.length);
                if (length > 0) {
                    out.write(mp3, 0, length);
                }
            } finally {
                out.close();
                lame.lame_close(flags);
            }
        }
    }
}
