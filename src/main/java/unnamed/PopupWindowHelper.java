/*
 * Static pass-through to PopupWindow.getMaxAvailableHeight with the anchor view, the y offset and
 * the ignore-bottom-decorations flag.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static int getMaxAvailableHeight(PopupWindow popupWindow, View view, int i, boolean z) {
        return popupWindow.getMaxAvailableHeight(view, i, z);
    }
}
