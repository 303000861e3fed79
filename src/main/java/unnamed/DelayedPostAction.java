/*
 * Carries a timestamp in milliseconds. When invoked with an OutputHandle, it posts a
 * PlayerEventPoster with that timestamp to the media renderer's event handler.
 */
package unnamed;

import android.os.Handler;

public final class DelayedPostAction implements ViewDecorator {
    public final long timestampMillis;

    public DelayedPostAction(long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    @Override
    public final void invoke(Object arg0) {
        OutputHandle handle = (OutputHandle) arg0;
        OutputController controller = handle.controller;
        // Acts only for the controller's current handle, so a call that arrives for a replaced
        // handle does nothing.
        if (handle == controller.currentHandle) {
            final long timestampMillis = this.timestampMillis;

            final MultiRoleWrapper wrapper = controller.listener;
            if (wrapper != null) {
                final MediaRenderer renderer = (MediaRenderer) wrapper.target;
                EventSource eventSource = renderer.eventSource;

                Handler internalHandler = eventSource.handler;
                // With no listener or no handler, the event is dropped rather than queued.
                if (internalHandler != null) {
                    internalHandler.post(new PlayerEventPoster(eventSource, timestampMillis));
                }
            }
        }
    }
}
