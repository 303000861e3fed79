/*
 * Switches light-style system bars on or off through both the window's WindowInsetsController and
 * the legacy decor-view system-UI flags, keeping the two in step. setVisible drives the navigation
 * bar and setEnabled the status bar. isActive reports the controller's light-status-bar
 * appearance.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsControllerImpl extends UrlEncoder {
    public final WindowInsetsController insetsController;
    public final Window window;

    public InsetsControllerImpl(Window window, DecorViewWrapper decorViewWrapper) {
        super((byte) 20);
        insetsController = window.getInsetsController();
        this.window = window;
    }

    @Override
    public final void setVisible(boolean visible) {
        if (visible) {
            if (window != null) {
                View decorView = window.getDecorView();
                // 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. The -17 below is its complement,
                // so it clears only that bit.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            }
            InsetsAppearanceHelper.setLightNavigationBars(insetsController);
        } else {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -17);
            }
            InsetsAppearanceHelper.clearLightNavigationBars(insetsController);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (enabled) {
            if (window != null) {
                View decorView = window.getDecorView();
                // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The -8193 below clears only that
                // bit, for example turning 8208 into 16.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            }
            InsetsAppearanceHelper.setLightStatusBars(insetsController);
        } else {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
            }
            InsetsAppearanceHelper.clearLightStatusBars(insetsController);
        }
    }

    @Override
    public boolean isActive() {
        InsetsAppearanceHelper.refreshAppearance(insetsController);
        // Bit 8 of the appearance is APPEARANCE_LIGHT_STATUS_BARS, read after the helper refreshes
        // the controller.
        return (insetsController.getSystemBarsAppearance() & 8) != 0;
    }
}
