/*
 * Computes backoff delays that grow by a multiplier up to a cap, with random jitter around each
 * step.
 */
package unnamed;

import java.util.Random;

public final class BackoffDelayCalculator {
    public double jitterRatio;
    public long maxValue;
    public double multiplier;
    public Random random;
    public long currentValue;

    public final long nextDelay() {
        long current = this.currentValue;
        // For example, current 1000, multiplier 2, max 5000 and jitter 0.1 store 2000 for the next
        // call and return a value from about 900 to 1100.
        this.currentValue = Math.min((long) (current * this.multiplier), this.maxValue);
        double base = current;
        double ratio = this.jitterRatio;
        double minJitter = -ratio * base;
        double maxJitter = ratio * base;
        AppUtils3.checkValid(maxJitter >= minJitter);
        return ((long) (this.random.nextDouble() * (maxJitter - minJitter) + minJitter)) + current;
    }
}
