package unnamed;

import android.os.Handler;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Kinds/members of BillingRouter that copy library internals and that no file creates: the media
 * clock of media3 (DefaultMediaClock: standalone clock, renderer clock, playback parameters) and
 * the inactivity receiver of zxing-android-embedded's CaptureActivity (InactivityTimer). Moved
 * unchanged out of BillingRouter (billing and screenshot roles). Left out of the build.
 */
public final class BillingRouterLibraryCopies implements Track, ConnectionConfig {
    public final byte mode;
    public Object delegate;
    public Object host;
    public boolean registered;
    public Object handler;
    public Object receiver;

    /**
     * Wraps queueState in a StandaloneClock held in host. registered starts true, so isReady
     * reports false and getTrackPosition reads the standalone clock.
     */
    public BillingRouterLibraryCopies(RequestHost host, ClockSource queueState) {
        mode = 0;
        this.host = new StandaloneClock(queueState);
        this.receiver = host;
        registered = true;
    }

    /**
     * Scanner role. The no-argument Handler binds to the looper of the constructing thread, so
     * this must run on a thread that has one.
     */
    public BillingRouterLibraryCopies(CaptureActivity manager, DelayedRunnable2 iface) {
        mode = 1;
        this.host = manager;
        this.delegate = iface;
        this.receiver = new ContainerHolder((byte) 2, this);
        this.registered = false;
        this.handler = new Handler();
    }

    @Override
    public boolean isReady() {
        // While registered is set the answer is false without consulting delegate; otherwise
        // delegate must be non-null.
        if (registered) {
            return false;
        }
        return ((Track) delegate).isReady();
    }

    /**
     * Drops every pending callback and message on the handler, then unregisters the receiver only
     * if registered is set. Clearing the flag makes a second call skip unregisterReceiver, which
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    public void unregisterReceiver2() {
        ((Handler) handler).removeCallbacksAndMessages(null);
        if (registered) {
            ((CaptureActivity) host).unregisterReceiver((ContainerHolder) receiver);
            registered = false;
        }
    }

    @Override
    public PlaybackSettings getFormat() {
        // With no attached track, the standalone clock's settings are reported.
        Track track = (Track) delegate;
        return track != null ? track.getFormat() : ((StandaloneClock) host).playbackSettings;
    }

    @Override
    public void setTrackFormat(PlaybackSettings playbackParameters) {
        Track track = ((Track) delegate);
        if (track != null) {
            track.setTrackFormat(playbackParameters);
            // Reads back the format the track actually kept, so the standalone clock receives that
            // value rather than the one requested.
            playbackParameters = ((Track) delegate).getFormat();
        }
        StandaloneClock km = (StandaloneClock) host;
        km.setTrackFormat(playbackParameters);
    }

    @Override
    public long getTrackPosition() {
        // registered selects the standalone clock; otherwise delegate must be non-null.
        if (registered) {
            return ((StandaloneClock) host).getTrackPosition();
        } else {
            return ((Track) delegate).getTrackPosition();
        }
    }

    public void attachMediaClock(MediaRenderer renderer) {
        try {
            Track rendererMediaClock = renderer.getMediaClock();
            // Attaching the same clock again does nothing. A different clock while one is held
            // throws se1, since only one renderer clock may drive playback.
            if (rendererMediaClock != null && rendererMediaClock != delegate) {
                if (delegate != null) {
                    IllegalStateException cause = new IllegalStateException("Multiple renderer media clocks enabled.");
                    throw new se1(2, cause, 1000);
                }
                delegate = rendererMediaClock;

                this.handler = renderer;

                // The newly attached clock starts from the standalone clock's current playback
                // settings.
                rendererMediaClock.setTrackFormat(((StandaloneClock) host).playbackSettings);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the renderer propagate unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }


    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so it never fails. The compiler infers T as
        // RuntimeException at the call site, letting checked exceptions pass undeclared. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
