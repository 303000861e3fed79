/*
 * When a callback result arrives, stretches a toolbar to its parent's width if it was built with
 * matchParent; otherwise the result is ignored. The handler passed to the constructor is not kept.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarWidthUpdater implements ResultCallback3 {
    @Override
    public final void onResult(CallbackResult callbackResult) {
        if (this.matchParent) {
            View view = this.toolbar;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT; setting the params again makes the view
            // apply the change.
            layoutParams.width = -1;
            view.setLayoutParams(layoutParams);
        }
    }
    public ToolbarWidthUpdater(TaggedCallbackHandler taggedCallbackHandler, boolean matchParent, Toolbar toolbar) {
        this.matchParent = matchParent;
        this.toolbar = toolbar;
    }
    public final boolean matchParent;
    public final Toolbar toolbar;
}
