/*
 * Tracks a smoothed rate of position change per unit of time, clamped to the range 0 to 1/speed.
 * setSpeed must run first, because it creates the range that reset and update read.
 */
package unnamed;

import android.util.Range;

public final class RateEstimator {
    public double rate;

    public long lastTimeUs;
    public long lastPositionUs;

    public Range rateRange;

    public final void update(long timeUs, long positionUs) {
        // Both arguments must be real values, not the unset marker.
        AppUtils3.checkValid(timeUs != -9223372036854775807L);
        AppUtils3.checkValid(positionUs != -9223372036854775807L);
        // With no earlier sample, or with a time equal to the last one, the sample is the upper
        // bound.
        double speed = this.lastTimeUs != -9223372036854775807L && this.lastPositionUs != -9223372036854775807L && timeUs != this.lastTimeUs ? (double) (positionUs - this.lastPositionUs) / (timeUs - this.lastTimeUs) : ((Double) this.rateRange.getUpper()).doubleValue();
        double clamped = ((Double) this.rateRange.clamp(speed)).doubleValue();
        // Keeps 20% of the new sample and 80% of the old rate. With speed 2 the upper bound is
        // 0.5, and a sample of 0.3 gives 0.06 + 0.4 = 0.46.
        this.rate = (0.20000000298023224d * clamped) + (this.rate * 0.800000011920929d);
        this.lastTimeUs = timeUs;
        this.lastPositionUs = positionUs;
    }

    public final void reset() {
        this.rate = ((Double) this.rateRange.getUpper()).doubleValue();
        this.lastTimeUs = -9223372036854775807L;
        this.lastPositionUs = -9223372036854775807L;
    }

    public final void setSpeed(float speed) {
        AppUtils3.checkValid(speed > 0.0F);
        this.rateRange = new Range(Double.valueOf(0.0d), Double.valueOf(1.0d / speed));
        reset();
    }
}
