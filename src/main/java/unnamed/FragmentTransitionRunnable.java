/*
 * Runs one fragment transition step: kind 0 starts the fragment's postponed enter transition, and
 * any other kind calls callStartTransitionListener(false).
 */
package unnamed;

public final class FragmentTransitionRunnable implements Runnable {
    public final byte kind;
    public final androidx.fragment.app.Fragment fragment;

    public FragmentTransitionRunnable(androidx.fragment.app.Fragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case (byte) 0:
                this.fragment.startPostponedEnterTransition();
                return;
            default:
                this.fragment.callStartTransitionListener(false);
                return;
        }
    }
}
