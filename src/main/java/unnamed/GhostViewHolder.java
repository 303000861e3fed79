/*
 * A FrameLayout kept in a host's overlay that refuses children while detached and takes itself out
 * of the overlay once its last child is removed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.R;

public final class GhostViewHolder extends FrameLayout {
    public ViewGroup host;

    public boolean attached;

    public static final int ZERO = 0;

    /**
     * Recurses up while the parent is a ViewGroup before adding, so ancestors come first: for a
     * chain A > B > C, calling with C leaves A, B, C in the list.
     */
    public static void collectViewHierarchy(View child, ArrayList views) {
        ViewParent parent = child.getParent();
        if (parent instanceof ViewGroup) {
            collectViewHierarchy((View) parent, views);
        }
        views.add(child);
    }

    public GhostViewHolder(Context context) {
        super(context);
    }

    @Override
    public final void onViewAdded(View child) {
        if (attached) {
            super.onViewAdded(child);
        } else {
            MultiHandler.throwIllegalState("This GhostViewHolder is detached!");
        }
    }

    @Override
    public final void onViewRemoved(View child) {
        // host is read before the removal and must be non-null when the last child goes.
        ViewGroup prevHost = host;
        super.onViewRemoved(child);
        // Remove ourselves from the host overlay as soon as the content is gone
        if ((getChildCount() == 1 && getChildAt(0) == child) || getChildCount() == ZERO) {
            prevHost.setTag(R.id.ghost_view_holder, null);
            prevHost.getOverlay().remove(this);
            attached = false;
        }
    }
}
