/*
 * TypeEvaluator that interpolates three-component Position values, passing x, y and z each to lerp
 * with the same fraction.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class TripleEvaluator implements TypeEvaluator {
    public static final TripleEvaluator INSTANCE = new TripleEvaluator();
    /**
     * One mutable Position that every call overwrites and returns.
     */
    public final Position accumulator = new Position();

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float f, Object position, Object position2) {
        Position startValue = (Position) position;
        Position endValue = (Position) position2;

        float x = AnimationUtils2.lerp(startValue.x, endValue.x, f);
        float y = AnimationUtils2.lerp(startValue.y, endValue.y, f);
        float z = AnimationUtils2.lerp(startValue.z, endValue.z, f);

        // The result is shared across calls and across all users of INSTANCE, so a caller must
        // copy it before the next evaluate.
        Position position3 = this.accumulator;
        position3.x = x;
        position3.y = y;
        position3.z = z;
        return position3;
    }
}
