/*
 * Gives a MotionLayout fling its position under constant deceleration. For an elapsed time it
 * returns the distance travelled plus offset, and it stores the current velocity in the layout's t
 * field, which getProgress reads back.
 */
package unnamed;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class FlingInterpolator extends BaseFlingInterpolator
{
    public float acceleration;
    public float velocity;
    public float offset;
    public final MotionLayout layout;
    
    public FlingInterpolator(final MotionLayout layout) {
        this.velocity = 0.0f;
        this.offset = 0.0f;
        this.layout = layout;
    }
    
    @Override
    public final float getProgress() {
        return this.layout.t;
    }
    
    /**
     * Time is clamped to the stop time, |velocity| / acceleration, so the motion halts there.
     * Velocity 2, acceleration 1 and time 3 clamp to 2, store 0 and return 2 + offset. Velocity -2
     * mirrors this and returns -2 + offset.
     */
    @Override
    public final float getInterpolation(float min) {
        final float velocity = this.velocity;
        final float acceleration = this.acceleration;
        final MotionLayout layout = this.layout;
        if (velocity > 0.0f) {
            final float stopTime = velocity / acceleration;
            if (stopTime < min) {
                min = stopTime;
            }
            final float t = velocity - acceleration * min;
            layout.t = t;
            return velocity * min - acceleration * min * min / 2.0f + this.offset;
        }
        final float stopTime = -velocity / acceleration;
        if (stopTime < min) {
            min = stopTime;
        }
        final float t2 = velocity + acceleration * min;
        layout.t = t2;
        return acceleration * min * min / 2.0f + velocity * min + this.offset;
    }
}
