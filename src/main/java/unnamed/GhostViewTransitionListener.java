/*
 * Transition listener with two behaviours picked by which constructor ran. Mode 0 (no-argument
 * constructor) treats owner as a GhostView and view as the View it stands in for: it hides and
 * shows the ghost and, when the transition ends, releases one reference to the ghost and clears
 * the transform tags. Mode 1 holds a scene listener and an IndexedList, and on end removes the
 * transition from the list stored under that scene's root. Both modes unregister themselves on
 * end.
 */
package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.R;

public final class GhostViewTransitionListener extends BaseTransitionListener {
    public final byte mode;
    public Object owner;
    public Object view;

    public GhostViewTransitionListener(SceneTransitionListener sceneListener, IndexedList runningTransitions) {
        this.mode = (byte) 1;
        this.owner = sceneListener;
        this.view = runningTransitions;
    }

    /**
     * owner and view stay null here, so they must be assigned before any callback runs or the mode
     * 0 casts fail.
     */
    public GhostViewTransitionListener() {
        this.mode = (byte) 0;
    }

    @Override
    public void hideGhost() {
        switch (this.mode) {
            case 0:
                ((GhostView) this.owner).setVisibility(4);
                return;
            default:
                return;
        }
    }

    @Override
    public void showGhost() {
        switch (this.mode) {
            case 0:
                ((GhostView) this.owner).setVisibility(0);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (this.mode) {
            case 0:
                transition.removeListener(this);
                View view = (View) this.view;
                GhostView ghostView = (GhostView) view.getTag(R.id.ghost_view);
                // Each end lowers refCount by one and the ghost leaves its holder only at zero,
                // e.g. a count of 2 survives the first end and is removed at the second.
                if (ghostView != null && --ghostView.refCount <= 0) {
                    ((GhostViewHolder) ghostView.getParent()).removeView(ghostView);
                }
                view.setTag(R.id.transition_transform, null);
                view.setTag(R.id.parent_matrix, null);
                return;
            default:
                ((ArrayList) ((IndexedList) this.view).get(((SceneTransitionListener) this.owner).sceneRoot)).remove(transition);
                transition.removeListener(this);
                return;
        }
    }
}
