/*
 * Sets the window's display-cutout layout mode to 3, the value of
 * WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public final class DisplayCutoutWindowHelper extends EdgeToEdgeStyler {
    @Override
    public void applyCutoutMode(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = 3;
    }
}
