/*
 * Immutable description of one period: an id, four long positions and lengths, and five flags,
 * with flag checks at construction, setters that copy only when the value changes, and value
 * equality.
 */
package unnamed;

public final class MediaPeriodInfo {
    public final CacheKey id;

    public final long startPositionUs;

    public final long requestedContentPositionUs;

    public final long endPositionUs;

    public final long durationUs;

    public final boolean isLastInTimeline;

    public final boolean isFinal;

    public final boolean isAd;

    public final boolean isAdPreceding;
    public final boolean isAdFollowing;

    /**
     * Enforces three rules: isAdFollowing and isAdPreceding each require isAd, and isFinal
     * excludes all three ad flags. For example, isAd false with isAdPreceding true fails the
     * second check.
     */
    public MediaPeriodInfo(CacheKey id, long startPositionUs, long requestedContentPositionUs, long endPositionUs, long durationUs, boolean isLastInTimeline, boolean isFinal, boolean isAd, boolean isAdPreceding, boolean isAdFollowing) {
        AppUtils3.checkValid(!isAdFollowing || isAd);
        AppUtils3.checkValid(!isAdPreceding || isAd);
        AppUtils3.checkValid(!isFinal || !(isAd || isAdPreceding || isAdFollowing));
        this.id = id;
        this.startPositionUs = startPositionUs;
        this.requestedContentPositionUs = requestedContentPositionUs;
        this.endPositionUs = endPositionUs;
        this.durationUs = durationUs;
        this.isLastInTimeline = isLastInTimeline;
        this.isFinal = isFinal;
        this.isAd = isAd;
        this.isAdPreceding = isAdPreceding;
        this.isAdFollowing = isAdFollowing;
    }

    public final MediaPeriodInfo withRequestedContentPositionUs(long requestedContentPositionUs) {
        // Returns the same instance when the value is unchanged; otherwise it copies every other
        // field into a new instance, which reruns the constructor checks.
        return requestedContentPositionUs == this.requestedContentPositionUs ? this : new MediaPeriodInfo(this.id, this.startPositionUs, requestedContentPositionUs, this.endPositionUs, this.durationUs, this.isLastInTimeline, this.isFinal, this.isAd, this.isAdPreceding, this.isAdFollowing);
    }

    public final MediaPeriodInfo withStartPositionUs(long startPositionUs) {
        return startPositionUs == this.startPositionUs ? this : new MediaPeriodInfo(this.id, startPositionUs, this.requestedContentPositionUs, this.endPositionUs, this.durationUs, this.isLastInTimeline, this.isFinal, this.isAd, this.isAdPreceding, this.isAdFollowing);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison rejects null and any other type before the fields are compared,
        // with id compared last.
        if (obj == null || MediaPeriodInfo.class != obj.getClass()) {
            return false;
        }
        MediaPeriodInfo mediaPeriodInfo = (MediaPeriodInfo) obj;
        return this.startPositionUs == mediaPeriodInfo.startPositionUs && this.requestedContentPositionUs == mediaPeriodInfo.requestedContentPositionUs && this.endPositionUs == mediaPeriodInfo.endPositionUs && this.durationUs == mediaPeriodInfo.durationUs && this.isLastInTimeline == mediaPeriodInfo.isLastInTimeline && this.isFinal == mediaPeriodInfo.isFinal && this.isAd == mediaPeriodInfo.isAd && this.isAdPreceding == mediaPeriodInfo.isAdPreceding && this.isAdFollowing == mediaPeriodInfo.isAdFollowing && this.id.equals(mediaPeriodInfo.id);
    }

    @Override
    public final int hashCode() {
        // Each long is cast to int, keeping only its low 32 bits, so values differing only above
        // bit 31 (for example, 0 and 4294967296) add the same term; equal objects still hash
        // alike.
        return ((((((((((((((((((this.id.hashCode() + 527) * 31) + ((int) this.startPositionUs)) * 31) + ((int) this.requestedContentPositionUs)) * 31) + ((int) this.endPositionUs)) * 31) + ((int) this.durationUs)) * 31) + (this.isLastInTimeline ? 1 : 0)) * 31) + (this.isFinal ? 1 : 0)) * 31) + (this.isAd ? 1 : 0)) * 31) + (this.isAdPreceding ? 1 : 0)) * 31) + (this.isAdFollowing ? 1 : 0);
    }
}
