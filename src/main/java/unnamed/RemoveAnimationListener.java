/*
 * Listens to a ViewPropertyAnimator that translates a RecyclerView item view, and reports the
 * holder back to ListItemAnimator. On cancel it snaps the translation back to zero on each axis
 * that had a non-zero delta. On end it detaches itself, then updates the animator's bookkeeping in
 * a fixed order.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class RemoveAnimationListener extends AnimatorListenerAdapter {
    public final ListItemAnimator adapter;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator animator;

    public RemoveAnimationListener(ListItemAnimator adapter, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int deltaX, View view, int deltaY, ViewPropertyAnimator viewPropertyAnimator) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.deltaX = deltaX;
        this.itemView = view;
        this.deltaY = deltaY;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        int deltaX = this.deltaX;
        View view = this.itemView;
        if(deltaX != 0) {
            view.setTranslationX(0f);
        }
        if(this.deltaY != 0) {
            view.setTranslationY(0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A view's ViewPropertyAnimator keeps its listener for later animations, so clearing it
        // stops this listener from firing for a different run.
        this.animator.setListener(null);
        ListItemAnimator adapter = this.adapter;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = this.holder;
        adapter.onAnimationDone(holder);
        // The holder leaves activeAnimations before checkFinished runs, so the finished check no
        // longer counts it.
        adapter.activeAnimations.remove(holder);
        adapter.checkFinished();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.adapter.getClass();
    }
}
