/*
 * Gives every RecyclerView item a fixed 10-pixel inset on all four sides. The getClass calls throw
 * on null arguments before the offsets are set.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PaddingItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.getClass();
        view.getClass();
        state.getClass();
        outRect.set(10, 10, 10, 10);
    }
}
