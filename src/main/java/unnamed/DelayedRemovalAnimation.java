/*
 * Runs a single animation as a set and holds off ending the parent's view transition for the child
 * until the animation has stopped and drawing has gone quiet. Each drawn frame sets pending. run,
 * first posted by the constructor, reposts itself while frames keep arriving. It calls
 * endViewTransition once the animation has ended, or once a whole post cycle has passed without a
 * frame.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class DelayedRemovalAnimation extends AnimationSet implements Runnable {
    public boolean ended;
    public boolean finished;
    public boolean pending = true;
    public final ViewGroup parent;
    public final View view;

    public DelayedRemovalAnimation(Animation animation, ViewGroup viewGroup, View view2) {
        super(false);
        this.parent = viewGroup;
        this.view = view2;
        addAnimation(animation);
        viewGroup.post(this);
    }

    @Override
    public final boolean getTransformation(long j, Transformation transformation) {
        this.pending = true;
        if (this.ended) {
            if (!this.finished) {
                return true;
            }
            return false;
        } else if (super.getTransformation(j, transformation)) {
            return true;
        } else {
            // After the inner animation ends, this keeps returning true until run has finished the
            // transition, so the view is still drawn in the meantime.
            this.ended = true;
            ViewGroupHelper.scheduleEnd(this.parent, this);
            return true;
        }
    }

    @Override
    public final void run() {
        if (this.ended || !this.pending) {
            this.parent.endViewTransition(this.view);
            this.finished = true;
            return;
        }
        this.pending = false;
        this.parent.post(this);
    }

    @Override
    public final boolean getTransformation(long j, Transformation transformation, float f) {
        this.pending = true;
        if (this.ended) {
            return !this.finished;
        }
        if (!super.getTransformation(j, transformation, f)) {
            this.ended = true;
            ViewGroupHelper.scheduleEnd(this.parent, this);
        }
        return true;
    }
}
