/*
 * Timeline that fills any requested window with its single stored media item and marks it as a
 * placeholder; the window index and the position argument are ignored.
 */
package unnamed;

public final class SingleWindowTimeline extends Timeline {
    public final MediaItem mediaItem;

    public SingleWindowTimeline(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public final TimelineWindow m(int windowIndex, TimelineWindow window, long defaultPositionUs) {
        Object uid = TimelineWindow.SINGLE_WINDOW_UID;
        window.set(this.mediaItem, false, true, null, 0L, -9223372036854775807L);
        window.isPlaceholder = true;
        return window;
    }
}
