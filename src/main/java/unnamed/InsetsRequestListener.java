/*
 * Once the view is attached to a window, it removes this listener and requests that insets be
 * applied, so the listener fires once per registration.
 */
package unnamed;

import android.view.View;

public final class InsetsRequestListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        v.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
    }
}
