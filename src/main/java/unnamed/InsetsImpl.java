/*
 * Base insets implementation that holds a WindowInsetsWrapper and answers queries with neutral
 * defaults: empty bounds, no display cutout, not round and not consumed. Gesture,
 * mandatory-gesture and waterfall insets delegate to getSystemWindowInsets, so a subclass
 * overriding that one method changes all of them. Equality and hashing read the same five values
 * through the overridable getters, which keeps the two consistent in subclasses.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class InsetsImpl {
    /**
     * Built once at class load. A builder is picked by SDK level (34 or higher, 30 or higher, else
     * the base one), and the consumed system-window form of its result is kept.
     */
    public static final WindowInsetsWrapper CONSUMED;
    public final WindowInsetsWrapper mInsets;

    public InsetsImpl(WindowInsetsWrapper windowInsetsWrapper) {
        this.mInsets = windowInsetsWrapper;
    }

    public WindowInsetsWrapper getWindowInsets() {
        return this.mInsets;
    }

    /**
     * Does nothing in the base class.
     */
    public void copyRootViewBounds(View view) {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetsImpl)) {
            return false;
        }
        InsetsImpl insetsImpl = (InsetsImpl) obj;
        return isRound() == insetsImpl.isRound() && isConsumed() == insetsImpl.isConsumed() && Objects.equals(getSystemWindowInsets(), insetsImpl.getSystemWindowInsets()) && Objects.equals(getTappableElementInsets(), insetsImpl.getTappableElementInsets()) && Objects.equals(getDisplayCutout(), insetsImpl.getDisplayCutout());
    }

    public WindowInsetsWrapper getRootWindowInsets() {
        return this.mInsets;
    }

    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return this.mInsets;
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }

    /**
     * Every type mask gets empty bounds here.
     */
    public Bounds getInsets(int i) {
        return Bounds.EMPTY;
    }

    public Bounds getMandatorySystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Bounds getSystemGestureInsets() {
        return getSystemWindowInsets();
    }

    public Bounds getSystemWindowInsets() {
        return Bounds.EMPTY;
    }

    public Bounds getTappableElementInsets() {
        return Bounds.EMPTY;
    }

    public Bounds getWaterfallInsets() {
        return getSystemWindowInsets();
    }

    @Override
    public int hashCode() {
        return Objects.hash(isRound(), isConsumed(), getSystemWindowInsets(), getTappableElementInsets(), getDisplayCutout());
    }

    /**
     * The four amounts are ignored, and the shared CONSUMED instance is returned.
     */
    public WindowInsetsWrapper inset(int i, int i2, int i3, int i4) {
        return CONSUMED;
    }

    public boolean isConsumed() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    /**
     * Does nothing in the base class, like the two setters below.
     */
    public void setOverriddenInsets(Bounds[] boundsArr) {
    }

    public void setRootWindowInsets(WindowInsetsWrapper windowInsetsWrapper) {
    }

    public void setVisibilityFlags(int i) {
    }

    static {
        CONSUMED = Build.VERSION.SDK_INT >= 34 ? new InsetsBuilderApi34().build().impl.getWindowInsets().impl.getRootWindowInsets().impl.consumeSystemWindowInsets() : Build.VERSION.SDK_INT >= 30 ? new InsetsBuilderApi30().build().impl.getWindowInsets().impl.getRootWindowInsets().impl.consumeSystemWindowInsets() : new InsetsBuilderBase().build().impl.getWindowInsets().impl.getRootWindowInsets().impl.consumeSystemWindowInsets();
    }

    public Bounds getImeInsets(int i) {
        // A mask with bit value 8 set is passed to throwIllegalArgument with the IME message. Any
        // other mask gets empty bounds.
        if ((i & 8) != 0) {
            MultiHandler.throwIllegalArgument("Unable to query the maximum insets for IME");
            return null;
        }
        return Bounds.EMPTY;
    }
}
