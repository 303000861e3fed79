/*
 * Receives frame-rendered callbacks from a codec and applies them to the owning VideoRenderer. The
 * constructor creates a handler and registers this object on the codec. A callback arrives either
 * directly through onFrameRendered or as message 0, whose two int arguments carry the timestamp.
 * Each callback first checks that it still belongs to the renderer's current decoder, then updates
 * render time, counters, size reports and first-frame state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

public final class FrameRenderHandler implements Handler.Callback {
    public final VideoRenderer owner;
    public final Handler handler;

    public FrameRenderHandler(VideoRenderer renderer, Codec codec) {
        owner = renderer;
        handler = BinarySearch.createHandler(this);
        codec.setOnFrameRenderedListener(this, handler);
    }

    public final void onFrameRendered(long presentationTimeUs) {
        VideoRenderer renderer = owner;
        EventSource eventDispatcher = renderer.eventDispatcher;
        boolean firstFrame;
        // Callbacks from a handler the renderer has replaced, or that arrive after the decoder is
        // gone, are ignored so they cannot change the new decoder's state.
        if (this != renderer.frameHandler || renderer.decoder == null) {
            return;
        }
        // A timestamp of Long.MAX_VALUE only sets endOfStream and skips every render update below.
        if (presentationTimeUs == Long.MAX_VALUE) {
            renderer.endOfStream = true;
            return;
        }

        try {
            renderer.updateRenderTime(presentationTimeUs);
            Event event = renderer.videoSize;
            // The size is dispatched only when it is not NONE and differs from the last reported
            // size, so a run of frames with the same size sends one event.
            if (!event.equals(Event.NONE) && !event.equals(renderer.reportedVideoSize)) {
                renderer.reportedVideoSize = event;
                eventDispatcher.dispatchVideoSize(event);
            }
            renderer.decoderCounters.renderedOutputBufferCount++;
            PlaybackState playbackStatsListener = renderer.playbackState;
            // firstFrame is true only while state is not 3. Setting state to 3 straight after
            // makes every later frame skip the first-frame post.
            firstFrame = playbackStatsListener.state != 3;
            playbackStatsListener.state = 3;
            playbackStatsListener.clock.getClass();
            playbackStatsListener.lastRenderTimeUs =
                    BinarySearch.toMicros(SystemClock.elapsedRealtime());
            if (firstFrame) {
                Surface surface = renderer.surface;
                if (surface != null) {
                    if (eventDispatcher.handler != null) {
                        eventDispatcher.handler.post(
                                new VideoRenderTask(
                                        eventDispatcher, surface, SystemClock.elapsedRealtime(), (byte) 3));
                    }
                    // renderedFirstFrame is set only when a surface exists.
                    renderer.renderedFirstFrame = true;
                }
            }
            renderer.notifyFrameReleased(presentationTimeUs);
        } catch (PlaybackException e) {
            // A PlaybackException is stored on the renderer instead of being thrown from the
            // callback.
            renderer.renderException = e;
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        int high = msg.arg1;
        int low = msg.arg2;
        String tag = BinarySearch.TAG;
        // Masking each half to 32 unsigned bits stops sign extension. For example, arg1 = 1 and
        // arg2 = -1 give 4294967296 + 4294967295 = 8589934591.
        onFrameRendered((high & 0xFFFFFFFFL) << 32 | (low & 0xFFFFFFFFL));
        return true;
    }
}
