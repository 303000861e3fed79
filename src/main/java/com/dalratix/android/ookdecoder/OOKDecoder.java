/*
 * Wraps a native decoding library that records from the microphone and reports decoded frames to a
 * listener. Settings given through the setters are queued in mSetParams. startRecording pushes
 * them to native code in one fixed order and then empties the queue. Each frame handed to
 * receiveDecodeData becomes a DecodeResult and is posted to an EventHandler on the looper chosen
 * in setDecoderListener. That handler passes results on only while mIsRecording is true. stop and
 * stopRecording need a successful construction (STATE_INITIALIZED), and release returns the
 * decoder to STATE_UNINITIALIZED.
 */
package com.dalratix.android.ookdecoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class OOKDecoder {

    /**
     * Read by EventHandler under mDecoderListenerLock and by the 500 ms recording check.
     * setDecoderListener and release replace it.
     */
    private OnDecoderListener mOnDecoderListner;
    /**
     * Java-side recording flag. It takes native_start_recording's result and is cleared by stop();
     * EventHandler discards every message while it is false.
     */
    private boolean mIsRecording = false;
    private EventHandler mEventHandler;
    /**
     * Looper of the constructing thread, or the main looper when that thread has none. Used for
     * callbacks when setDecoderListener gets no Handler.
     */
    private Looper mInitializationLooper = null;
    /**
     * Guards the write to mIsRecording in stop(); being static, it is shared by every OOKDecoder
     * instance.
     */
    private static final Object mDecoderStateLock = new Object();
    private int mState = STATE_UNINITIALIZED;
    /**
     * Keeps mOnDecoderListner and mEventHandler consistent between setDecoderListener,
     * receiveDecodeData and EventHandler.handleMessage.
     */
    private static final Object mDecoderListenerLock = new Object();
    private static final String TAG = "OOKDecoder";

    /**
     * ERROR and SUCCESS serve both as results of native_setup and as Message.what codes sent to
     * EventHandler.
     */
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;

    public static final int STATE_INITIALIZED = 0;
    public static final int STATE_UNINITIALIZED = 1;

    /**
     * Codes passed to OnDecoderListener.onError. ERROR_DECODE is for a null frame from native
     * code; ERROR_RECORD is for when the 500 ms check finds native recording has ended.
     */
    public static final int ERROR_DECODE = 1;
    public static final int ERROR_RECORD = 2;
    /**
     * The only sample rate decoderParamCheck accepts.
     */
    public static final int SAMPLERATE_44100HZ = 44100;

    /**
     * Pending settings keyed by name, such as "Fftsize" or "TrackRange". Nothing here reaches
     * native code until startRecording consumes and clears the map.
     */
    private HashMap<String, Object> mSetParams = new HashMap<>();

    /**
     * Built without a looper argument, so it binds to the constructing thread's looper. It runs
     * the one-shot recording check posted by startRecording.
     */
    private Handler mCheckRecordingHandler = new Handler();

    static {
        // Loads the JNI library when the class loads, before any native_ method can be called.
        System.loadLibrary("native_ookdecoder");
    }

    /**
     * Hex-encodes each byte as two lowercase digits and returns null for null input. For example,
     * bytes {10, -1} give "0a" + "ff" = "0aff": masking with 0xFF turns -1 into 255, and values
     * under 0x10 get a leading zero.
     */
    private static String convert(byte[] buffer) {
        if (buffer == null) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < buffer.length; i++) {
                sb.append((buffer[i] & 0x000000FF) < 0x10 ? "0" + Integer.toHexString(buffer[i] & 0x000000FF) : Integer.toHexString(buffer[i] & 0x000000FF));
            }
            return sb.toString();
        }
    }

    /**
     * Always passes 44100, so the rate check succeeds. A failing native_setup leaves the object in
     * STATE_UNINITIALIZED without throwing.
     */
    public OOKDecoder() {
        init(SAMPLERATE_44100HZ);
    }

    /**
     * Throws IllegalArgumentException for any other rate; 48000 gives "48000Hz is not a supported
     * sample rate.".
     */
    private void decoderParamCheck(int sampleRate) {
        String msg;

        if (sampleRate != SAMPLERATE_44100HZ) {
            msg = sampleRate + "Hz" + " is not a supported sample rate.";
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * State is reset first, so a failed native_setup leaves STATE_UNINITIALIZED. Only a native
     * result equal to SUCCESS (0) marks the decoder initialized. The looper is captured before the
     * rate check, so it reflects the constructing thread.
     */
    private void init(int sampleRate) {
        mState = STATE_UNINITIALIZED;
        mIsRecording = false;

        mInitializationLooper = Looper.myLooper();
        if (mInitializationLooper == null) {
            mInitializationLooper = Looper.getMainLooper();
        }

        decoderParamCheck(sampleRate);

        int ret = native_setup(sampleRate);
        if (ret != SUCCESS) {
            Log.e(TAG, "Error code " + ret);
            return;
        } else {
            mState = STATE_INITIALIZED;
            String.valueOf(mState);
        }
    }

    // Called from native code with each decoded frame, or with null data on a decode error.
    private void receiveDecodeData(int speakerId, int categoryId, int segment, byte[] data) {
        Message message;
        convert(data);
        EventHandler eventHandler;
        // mEventHandler is copied once under the lock and only that copy is used. A concurrent
        // setDecoderListener therefore cannot swap it between the null check and Message.obtain.
        synchronized (mDecoderListenerLock) {
            eventHandler = mEventHandler;
        }
        // A non-null frame becomes a SUCCESS message carrying a DecodeResult with a hex payload.
        // Null data becomes an ERROR message whose obj is the boxed -1. Either way, nothing is
        // sent when no listener is set.
        if (data != null) {
            DecodeResult result = new DecodeResult(speakerId, categoryId, segment, convert(data));
            if (eventHandler == null) {
                return;
            }
            message = Message.obtain(eventHandler, SUCCESS, result);
        } else {
            if (eventHandler == null) {
                return;
            }
            message = Message.obtain(eventHandler, ERROR, ERROR);
        }
        // Delivery happens on the EventHandler's looper thread, where handleMessage calls the
        // listener.
        message.sendToTarget();
    }

    public float getSignalLevel() {
        return native_get_signal_level();
    }

    public int getState() {
        return mState;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * The IllegalStateException that stop() throws on an uninitialized decoder is ignored, so the
     * listener is still cleared and native_release still runs. Native recording is only ended here
     * through native_release, since stop() just clears the Java flag. From then on, stop() on this
     * instance throws.
     */
    public void release() {

        try {
            stop();
        } catch (IllegalStateException ise) {
        }

        synchronized (mDecoderListenerLock) {
            mOnDecoderListner = null;
        }

        native_release();

        mState = STATE_UNINITIALIZED;
    }

    /**
     * Stores the six values in argument order; startRecording passes them back out as freqbin0
     * through freqbin5.
     */
    public void setCarrierFreqbins(int freqbin0, int freqbin1, int freqbin2, int freqbin3, int freqbin4, int freqbin5) {
        ArrayList<Integer> carrierFreqbins = new ArrayList<Integer>(6);
        carrierFreqbins.add(freqbin0);
        carrierFreqbins.add(freqbin1);
        carrierFreqbins.add(freqbin2);
        carrierFreqbins.add(freqbin3);
        carrierFreqbins.add(freqbin4);
        carrierFreqbins.add(freqbin5);
        mSetParams.put("CarrierFreqbins", carrierFreqbins);
    }

    /**
     * Callbacks go to the looper captured when the decoder was constructed.
     */
    public void setDecoderListener(OnDecoderListener listener) {
        setDecoderListener(listener, null);
    }

    public void setFftsize(int fftsize) {
        mSetParams.put("Fftsize", fftsize);
    }

    /**
     * Queues noise bins for one segment. Entries are kept per segment: a second call for segment 2
     * replaces the first, while calls for segments 1 and 2 both stay queued. The freq array is
     * stored by reference, so changes made to it before startRecording are what native code
     * receives.
     */
    public void setNoiseFreqbins(int segment, int freq[], int size) {
        HashMap<String, Object> noiseFreqbins = new HashMap<>();
        noiseFreqbins.put("segment", segment);
        noiseFreqbins.put("freq", freq);
        noiseFreqbins.put("size", size);
        HashMap<Integer, Object> setData;
        if (mSetParams.containsKey("NoiseFreqbins")) {
            setData = (HashMap<Integer, Object>) mSetParams.get("NoiseFreqbins");
        } else {
            setData = new HashMap<>();
        }
        setData.put(segment, noiseFreqbins);
        mSetParams.put("NoiseFreqbins", setData);
    }

    public void setSegmentsize(int segmentsize) {
        mSetParams.put("Segmentsize", segmentsize);
    }

    /**
     * Same per-segment queuing as setNoiseFreqbins, under the "SignalFreqbins" key.
     */
    public void setSignalFreqbins(int segment, int freq[], int size) {
        HashMap<String, Object> signalFreqbins = new HashMap<>();
        signalFreqbins.put("segment", segment);
        signalFreqbins.put("freq", freq);
        signalFreqbins.put("size", size);
        HashMap<Integer, Object> setData;
        if (mSetParams.containsKey("SignalFreqbins")) {
            setData = (HashMap<Integer, Object>) mSetParams.get("SignalFreqbins");
        } else {
            setData = new HashMap<>();
        }
        setData.put(segment, signalFreqbins);
        mSetParams.put("SignalFreqbins", setData);
    }

    /**
     * Queues a min/max pair for one segment under "TrackRange". Each segment holds one entry, and
     * the last call for that segment wins.
     */
    public void setSignalTrackRange(int segment, int min, int max) {
        HashMap<String, Integer> triadiaoSet = new HashMap<>();
        triadiaoSet.put("segment", segment);
        triadiaoSet.put("min", min);
        triadiaoSet.put("max", max);
        HashMap<Integer, Object> setData;
        if (mSetParams.containsKey("TrackRange")) {
            setData = (HashMap<Integer, Object>) mSetParams.get("TrackRange");
        } else {
            setData = new HashMap<>();
        }
        setData.put(segment, triadiaoSet);
        mSetParams.put("TrackRange", setData);
    }

    /**
     * Returns true at once if already recording, leaving queued settings in place. Otherwise
     * queued settings go out in a fixed order: FFT size, carrier bins, segment size, signal bins,
     * noise bins, track ranges, second mic. Each is removed as it is sent and the map is then
     * cleared, so a later start resends only settings queued after this call.
     */
    public boolean startRecording() {
        if (!mIsRecording) {

            ArrayList<Integer> carrierFreqbins;
            HashMap<Integer, Object> setData;

            Objects.toString(mSetParams);

            if (mSetParams.containsKey("Fftsize"))
                native_set_fftsize((Integer) mSetParams.remove("Fftsize"));
            if (mSetParams.containsKey("CarrierFreqbins")) {
                carrierFreqbins = (ArrayList) mSetParams.remove("CarrierFreqbins");
                native_set_carrier_freqbins(carrierFreqbins.get(0), carrierFreqbins.get(1), carrierFreqbins.get(2), carrierFreqbins.get(3), carrierFreqbins.get(4), carrierFreqbins.get(5));
            }
            if (mSetParams.containsKey("Segmentsize"))
                native_set_segmentsize((Integer) mSetParams.remove("Segmentsize"));
            if (mSetParams.containsKey("SignalFreqbins")) {
                setData = (HashMap) mSetParams.remove("SignalFreqbins");
                // Per-segment entries come from a HashMap, so segments are sent in no guaranteed
                // order.
                for (Map.Entry e : setData.entrySet()) {
                    HashMap<String, Object> params = (HashMap) e.getValue();
                    native_set_signal_freqbins((Integer) params.get("segment"), (int[]) params.get("freq"), (Integer) params.get("size"));
                }
            }
            if (mSetParams.containsKey("NoiseFreqbins")) {
                setData = (HashMap) mSetParams.remove("NoiseFreqbins");
                for (Map.Entry e : setData.entrySet()) {
                    HashMap<String, Object> params = (HashMap) e.getValue();
                    native_set_noise_freqbins((Integer) params.get("segment"), (int[]) params.get("freq"), (Integer) params.get("size"));
                }
            }
            if (mSetParams.containsKey("TrackRange")) {
                setData = (HashMap) mSetParams.remove("TrackRange");
                for (Map.Entry e : setData.entrySet()) {
                    HashMap<String, Integer> params = (HashMap) e.getValue();
                    native_set_signal_trackrange(params.get("segment"), params.get("min"), params.get("max"));
                }
            }
            if (mSetParams.containsKey("use2ndMic"))
                native_use_2nd_mic((Boolean) mSetParams.remove("use2ndMic"));

            mSetParams.clear();

            mIsRecording = native_start_recording();

            if (!mIsRecording) {
                // A failed start still calls native_stop_recording, and the method then returns
                // false.
                native_stop_recording();
            } else {
                // One check, not repeated, 500 ms after a good start. If the Java flag is still
                // set but native recording has ended, it stops and reports ERROR_RECORD straight
                // to the listener on this handler's thread, bypassing EventHandler.
                mCheckRecordingHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mIsRecording && !native_is_recording()) {
                            stopRecording();
                            // Report to listener
                            if (mOnDecoderListner != null) {
                                mOnDecoderListner.onError(ERROR_RECORD);
                            }
                        }
                    }
                }, 500);
            }
        }
        return mIsRecording;
    }

    /**
     * Clears only the Java flag, which makes EventHandler discard further results; native
     * recording keeps running. Throws unless the decoder is initialized.
     */
    public void stop() throws IllegalStateException {
        if (mState != STATE_INITIALIZED) {
            throw new IllegalStateException("stop() called on an uninitialized ADDS2Decoder");
        }

        synchronized (mDecoderStateLock) {
            mIsRecording = false;
        }
    }

    /**
     * Acts only while recording: it clears the flag, stops native recording and removes the
     * pending 500 ms check (a null token removes every callback and message). On an uninitialized
     * decoder, stop() throws before anything changes and the exception is swallowed.
     */
    public void stopRecording() {
        if (mIsRecording) {
            try {
                stop();
                native_stop_recording();
                mCheckRecordingHandler.removeCallbacksAndMessages(null);
            } catch (IllegalStateException e) {
                // do nothing
            }
        }
    }

    /**
     * Queued; sent to native code on the next startRecording.
     */
    public void use2ndMic(boolean enabled) {
        mSetParams.put("use2ndMic", enabled);
    }

    /**
     * Unlike the queued setters, this goes to native code immediately.
     */
    public void useSignalLevel(boolean enable) {
        native_use_signal_level(enable);
    }

    /**
     * Builds a fresh EventHandler on the given handler's looper, or on the construction looper
     * when handler is null. A null listener clears the EventHandler, so receiveDecodeData stops
     * posting.
     */
    public void setDecoderListener(OnDecoderListener listener, Handler handler) {
        synchronized (mDecoderListenerLock) {
            mOnDecoderListner = listener;

            if (listener != null) {
                if (handler != null) {
                    mEventHandler = new EventHandler(this, handler.getLooper());
                } else {
                    mEventHandler = new EventHandler(this, mInitializationLooper);
                }
            } else {
                mEventHandler = null;
            }
        }
    }

    /**
     * init treats any return other than SUCCESS (0) as failure.
     */
    private native int native_setup(int sampleRate);

    private native boolean native_start_recording();

    private native void native_stop_recording();

    private native boolean native_is_recording();

    private native void native_release();

    private native void native_set_carrier_freqbins(int freqbin0, int freqbin1, int freqbin2, int freqbin3, int freqbin4, int freqbin5);

    private native void native_set_fftsize(int fftsize);

    private native void native_set_noise_freqbins(int segment, int[] freq, int size);

    private native void native_set_segmentsize(int segmentsize);

    private native void native_set_signal_freqbins(int segment, int[] freq, int size);

    private native void native_set_signal_trackrange(int segment, int min, int max);

    private native void native_use_2nd_mic(boolean enabled);

    private native void native_use_signal_level(boolean enable);

    private native float native_get_signal_level();

    public interface OnDecoderListener {
        public void onDecodeResult(DecodeResult r);

        public void onError(int error);
    }

    /**
     * Non-static inner class, so handleMessage reads the owning decoder's mIsRecording and the
     * shared lock directly.
     */
    public class EventHandler extends Handler {

        private final OOKDecoder decoder;

        public EventHandler(OOKDecoder decoder, Looper decoderLooper) {
            super(decoderLooper);
            this.decoder = decoder;
        }

        @Override
        public void handleMessage(Message msg) {
            OOKDecoder.OnDecoderListener listener = null;
            synchronized (mDecoderListenerLock) {
                listener = decoder.mOnDecoderListner;
            }

            // Results still queued when stop() clears the flag are discarded without notice.
            if (mIsRecording) {
                switch (msg.what) {
                    case ERROR:
                        if (listener != null) {
                            listener.onError(ERROR_DECODE);
                        }
                        break;
                    case SUCCESS:
                        if (listener != null) {
                            listener.onDecodeResult((DecodeResult) msg.obj);
                        }
                        break;
                    default:
                        Log.e(TAG, "ADDS2DecodeLiblay unknown event :" + String.valueOf(msg.arg1));
                }
            }
        }
    }

    /**
     * Built by receiveDecodeData. payload is the frame's bytes as a lowercase hex string, two
     * characters per byte.
     */
    public static class DecodeResult {

        public int speakerId;
        public int categoryId;
        public int segment;
        public String payload;

        public DecodeResult(int speakerId, int categoryId, int segment, String payload) {
            this.speakerId = speakerId;
            this.categoryId = categoryId;
            this.segment = segment;
            this.payload = payload;
        }
    }

}
