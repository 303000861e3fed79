/*
 * Track candidate that records whether its support mode passes FormatSupport.isSupported and the
 * frame's pixel count. It compares candidates by pixel count alone and reports the support flag
 * from getTrackType.
 */
package unnamed;

public final class VideoTrackCandidate extends MediaTrackInfo implements Comparable {

    public final int preferred;
    public final int pixelCount;

    public VideoTrackCandidate(int count, TrackGroupInfo group, int trackIndex, TrackSelectionParams queryInfo, int supportMode) {
        super(count, group, trackIndex);
        // 1 when the support mode passes under the params' exceedCapabilities setting, otherwise
        // 0.
        preferred = FormatSupport.isSupported(supportMode, queryInfo.exceedCapabilities) ? 1 : 0;

        androidx.media3.common.b format = this.format;
        int w = format.u;
        // If either format.u or format.v is -1 the count is -1, so unknown sizes sort below any
        // known size. For example, u=1920 and v=1080 give 2073600.
        pixelCount =  w == -1 || format.v == -1 ? -1 : format.v * w;
    }

    @Override
    public int compareTo(Object other) {
        VideoTrackCandidate candidate = (VideoTrackCandidate) other;
        return Integer.compare(pixelCount, candidate.pixelCount);
    }

    @Override
    public int getTrackType() {
        return preferred;
    }
}
