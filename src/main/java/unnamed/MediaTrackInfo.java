/*
 * Base description of one track in a MediaTrackGroup; it caches the format found at trackIndex in
 * the group's formats array, and subclasses report the track type.
 */
package unnamed;

public abstract class MediaTrackInfo {
    public final int index;
    public final MediaTrackGroup group;
    public final int trackIndex;
    public final androidx.media3.common.b format;

    public MediaTrackInfo(int index, MediaTrackGroup group, int trackIndex) {
        this.index = index;
        this.group = group;
        this.trackIndex = trackIndex;
        // Throws ArrayIndexOutOfBoundsException when trackIndex is outside group.formats.
        this.format = group.formats[trackIndex];
    }

    /**
     * Always returns false; if the other track is not a VideoTrackCandidate, the cast throws
     * ClassCastException first.
     */
    public boolean isEquivalentTo(MediaTrackInfo other) {
        VideoTrackCandidate candidate = (VideoTrackCandidate) other;
        return false;
    }

    public abstract int getTrackType();
}
