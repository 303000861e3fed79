/*
 * Provides static wrappers around the platform's window insets classes for building inset
 * animations and bounds, setting insets on a builder, and changing appearance flags of the system
 * bars. In setSystemBarsAppearance, only bits present in the mask are changed, and all other
 * appearance bits keep their values.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {

    public static void resetSystemBarsAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }

    public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets lowerBound, Insets upperBound) {
        // Builds animation bounds from the given lower and upper insets.
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // Builds an insets animation for the inset types in the mask, using the given interpolator
        // and a duration in milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // A value of 8 with a mask of 8 turns on only that bit.
        controller.setSystemBarsAppearance(
                8,
                8
        );
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // A value of 0 with a mask of 8 turns off the same bit and leaves the others unchanged.
        controller.setSystemBarsAppearance(
                0,
                8
        );
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        // A value of 16 with a mask of 16 turns on only that bit.
        controller.setSystemBarsAppearance(
                16,
                16
        );
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        // A value of 0 with a mask of 16 clears that bit.
        controller.setSystemBarsAppearance(
                0,
                16
        );
    }
}
