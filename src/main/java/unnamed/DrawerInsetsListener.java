/*
 * Applies window insets to a drawer layout. It stores the insets and whether a status-bar
 * background should be drawn, then requests a new layout and consumes the insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        final DrawerLayout layout = (DrawerLayout) view;
        final boolean drawStatusBarBackground = insets.getSystemWindowInsetTop() > 0;

        layout.v = insets;
        layout.w = drawStatusBarBackground;
        // Drawing stays enabled while there is a top inset or the layout has a background.
        layout.setWillNotDraw(!drawStatusBarBackground && layout.getBackground() == null);
        layout.requestLayout();
        return insets.consumeSystemWindowInsets();
    }
}
