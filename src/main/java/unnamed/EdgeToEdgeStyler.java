/*
 * Makes the window draw edge to edge: the decor no longer fits system windows and both bars become
 * transparent. It then builds an insets controller that matches the running SDK level and hands it
 * inverted visibility flags.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class EdgeToEdgeStyler extends EdgeToEdgeBase {
    @Override
    public void applyWindowStyle(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarVisible, boolean navigationBarVisible) {
        DeviceHelper.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        // Contrast enforcement is turned off for the status bar but kept on for the navigation
        // bar.
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(true);
        DecorViewWrapper decorViewWrapper = new DecorViewWrapper(view);
        int i = Build.VERSION.SDK_INT;
        // SDK 35 and up, SDK 30 to 34, and anything older each get their own controller class.
        InsetsControllerBase insetsControllerImpl = i >= 35 ? new InsetsControllerApi35(window, decorViewWrapper) : i >= 30 ? new InsetsControllerImpl(window, decorViewWrapper) : new InsetsControllerLegacy(window, decorViewWrapper);
        insetsControllerImpl.setEnabled(!statusBarVisible);
        insetsControllerImpl.setVisible(!navigationBarVisible);
    }
}
