/*
 * Picks the platform insets animation on API 30 and above and a compat version below it, both for
 * the animation object and for attaching a callback.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import com.google.android.gms.auth.api.R;

public final class WindowInsetsAnimationCompat {
    public InsetsAnimationImpl impl;

    public WindowInsetsAnimationCompat(int typeMask, Interpolator interpolator, long durationMillis) {
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new InsetsAnimationApi30(WindowInsetsHelper.createInsetsAnimation(typeMask, interpolator, durationMillis));
        } else {
            impl = new CompatInsetsAnimation(typeMask, interpolator, durationMillis);
        }
    }

    public static void setCallback(View view, final InsetsAnimationCallback callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            view.setWindowInsetsAnimationCallback(new InsetsAnimationCallbackWrapper(callback));
            return;
        }

        // Below API 30 the listener is stored in a view tag first, so the view keeps it even when
        // it is not installed as the insets listener.
        InsetsApplyListener impl = new InsetsApplyListener(view, callback);
        view.setTag(R.id.tag_window_insets_animation_callback, impl);
        // If a compat dispatch tag or an apply-insets listener tag is already on the view, the
        // view's own listener is left in place rather than replaced.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null || view.getTag(R.id.tag_on_apply_window_listener) != null) {
            return;
        }

        view.setOnApplyWindowInsetsListener(impl);
    }
}
