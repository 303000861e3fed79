package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 9 (the debug log screens' content): the content view's padding follows the system-bar
 * insets. The library callbacks once merged into this class stand in
 * WindowInsetsPaddingListenerLibraryCopies.
 */
public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {

    public final byte kind;

    public WindowInsetsPaddingListener(byte kind) {
        this.kind = kind;
    }

    /**
     * Replaces any earlier padding with the insets for mask 519 (system bars, display cutout and
     * system overlays). The same insets object is returned, so children still receive it.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bounds = insets.getInsets(519);
        view.setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
        return insets;
    }
}
