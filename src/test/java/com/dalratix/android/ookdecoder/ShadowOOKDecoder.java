package com.dalratix.android.ookdecoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the native library "native_ookdecoder" (not served anywhere; a device .so). Records
 * from AudioRecord (fed by Robolectric's ShadowAudioRecord source) and decodes on-off keying: one
 * symbol is segmentsize samples, a bit is 1 when the first carrier bin (Goertzel, fftsize) carries
 * a tone. A frame is the start mark 11110, then speaker id, category id, segment, length and the
 * payload bytes, 8 bits each, most significant bit first.
 */
@Implements(value = OOKDecoder.class, isInAndroidSdk = false)
public class ShadowOOKDecoder {

    private static final double TONE_THRESHOLD = 0.05;
    @RealObject
    private OOKDecoder real;
    private int fftsize = 1024;
    private int segmentsize = 1024;
    private int carrierBin = 418;
    private volatile boolean recording;
    private volatile float level;
    private Thread thread;

    @Implementation
    protected int native_setup(int sampleRate) {
        return OOKDecoder.SUCCESS;
    }

    @Implementation
    protected void native_set_fftsize(int fftsize) {
        this.fftsize = fftsize;
    }

    @Implementation
    protected void native_set_segmentsize(int segmentsize) {
        this.segmentsize = segmentsize;
    }

    @Implementation
    protected void native_set_carrier_freqbins(int f0, int f1, int f2, int f3, int f4, int f5) {
        this.carrierBin = f0;
    }

    @Implementation
    protected void native_set_signal_freqbins(int segment, int[] freq, int size) {
    }

    @Implementation
    protected void native_set_noise_freqbins(int segment, int[] freq, int size) {
    }

    @Implementation
    protected void native_set_signal_trackrange(int segment, int min, int max) {
    }

    @Implementation
    protected void native_use_2nd_mic(boolean enabled) {
    }

    @Implementation
    protected void native_use_signal_level(boolean enable) {
    }

    @Implementation
    protected float native_get_signal_level() {
        return level;
    }

    @Implementation
    protected boolean native_is_recording() {
        return recording;
    }

    @Implementation
    protected boolean native_start_recording() {
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, OOKDecoder.SAMPLERATE_44100HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, segmentsize * 4);
        record.startRecording();
        recording = true;
        thread = new Thread(() -> {
            final short[] symbol = new short[segmentsize];
            int marks = 0;
            int bits = -1;
            int value = 0;
            final ByteArrayOutputStream frame = new ByteArrayOutputStream();
            while (recording) {
                int filled = 0;
                while (filled < symbol.length && recording) {
                    final int n = record.read(symbol, filled, symbol.length - filled);
                    if (n <= 0) {
                        return;
                    }
                    filled += n;
                }
                final double amplitude = toneAmplitude(symbol);
                level = (float) amplitude;
                final int bit = amplitude > TONE_THRESHOLD ? 1 : 0;
                if (bits < 0) {
                    // looking for the start mark 11110
                    if (bit == 1) {
                        marks++;
                    } else {
                        bits = marks >= 4 ? 0 : -1;
                        marks = 0;
                        frame.reset();
                    }
                    continue;
                }
                value = (value << 1) | bit;
                if (++bits % 8 == 0) {
                    frame.write(value & 0xff);
                    value = 0;
                    final byte[] data = frame.toByteArray();
                    if (data.length >= 4 && data.length == 4 + (data[3] & 0xff)) {
                        final byte[] payload = new byte[data.length - 4];
                        System.arraycopy(data, 4, payload, 0, payload.length);
                        ReflectionHelpers.callInstanceMethod(real, "receiveDecodeData",
                                ClassParameter.from(int.class, data[0] & 0xff),
                                ClassParameter.from(int.class, data[1] & 0xff),
                                ClassParameter.from(int.class, data[2] & 0xff),
                                ClassParameter.from(byte[].class, payload));
                        bits = -1;
                    }
                }
            }
        }, "ookdecoder");
        thread.start();
        return true;
    }

    @Implementation
    protected void native_stop_recording() {
        recording = false;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected void native_release() {
        native_stop_recording();
    }

    /** Tone amplitude at the carrier bin (Goertzel over the first fftsize samples), 1.0 = full scale. */
    private double toneAmplitude(short[] samples) {
        final int n = Math.min(fftsize, samples.length);
        final double coefficient = 2 * Math.cos(2 * Math.PI * carrierBin / fftsize);
        double s1 = 0;
        double s2 = 0;
        for (int i = 0; i < n; i++) {
            final double s0 = samples[i] / 32768.0 + coefficient * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        final double power = s1 * s1 + s2 * s2 - coefficient * s1 * s2;
        return 2 * Math.sqrt(Math.max(power, 0)) / n;
    }
}
