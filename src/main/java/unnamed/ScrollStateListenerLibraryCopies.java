package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * The kind of ScrollStateListener that copies androidx.appcompat's ListPopupWindow scroll listener
 * (on a touch scroll the popup's pending resize runs at once), moved unchanged out of the class
 * and left out of the build: the served library holds its own code and no app code makes it.
 */
public final class ScrollStateListenerLibraryCopies implements AbsListView.OnScrollListener {
    public final byte kind;
    public final Object target;

    public ScrollStateListenerLibraryCopies(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        Object obj = this.target;
        {
            ListPopupWindow listPopupWindow = (ListPopupWindow) obj;
            PopupResizeRunnable resizeRunnable = listPopupWindow.r;
            PopupWindow popupWindow = listPopupWindow.z;
            // Skipped when the popup's input method mode is INPUT_METHOD_NOT_NEEDED or it has no
            // content view. Otherwise the queued runnable is removed and run at once, so it runs
            // now rather than later.
            if (i == 1 && popupWindow.getInputMethodMode() != 2 && popupWindow.getContentView() != null) {
                listPopupWindow.v.removeCallbacks(resizeRunnable);
                resizeRunnable.run();
                return;
            }
            return;
        }
    }
}
