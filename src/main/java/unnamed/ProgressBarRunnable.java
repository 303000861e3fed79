/*
 * Applies a visibility change to a ContentLoadingProgressBar when run: action 0 hides it, and
 * every other action shows it.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final byte action;
    public final ContentLoadingProgressBar progressBar;

    public ProgressBarRunnable(ContentLoadingProgressBar progressBar, byte action) {
        this.action = action;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        ContentLoadingProgressBar PB;
        switch (action) {
            case 0:
                PB = progressBar;
                int classValue = ContentLoadingProgressBar.c;
                // 8 is View.GONE, so the bar takes no layout space.
                PB.setVisibility(8);
                return;
            default:
                PB = progressBar;
                classValue = ContentLoadingProgressBar.c;
                System.currentTimeMillis();
                // 0 is View.VISIBLE.
                PB.setVisibility(0);
        }
    }
}
