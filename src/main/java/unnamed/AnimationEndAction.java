/*
 * Animator listener whose behaviour is fixed by the byte code. Code 0 calls the target's b() when
 * the animation starts and h() when it ends. Any other code keeps the adapter's start behaviour.
 * On end, it sets field c of the object from a() to Float.MAX_VALUE and passes that object back
 * through n().
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndAction extends AnimatorListenerAdapter {
    public final byte action;
    public final jb0 target;

    public AnimationEndAction(jb0 target, byte b) {
        this.action = b;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.action) {
            case 0:
                this.target.b();
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.action) {
            case 0:
                this.target.h();
                return;
            default:
                ib0 position = this.target.a();
                position.c = Float.MAX_VALUE;
                this.target.n(position);
                return;
        }
    }
}
