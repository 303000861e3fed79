/*
 * Fragment that shows a centred indeterminate progress spinner and keeps it visible for at least
 * 750 ms. onViewCreated must run before showProgress or hideProgress, because both use the
 * indicator it creates. Hiding is scheduled through a handler.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public class LoadingFragment extends HelperFragmentBase {

    public FrameLayout container;

    public CircularProgressIndicator progressIndicator;

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler();

    public long startTime = 0;

    @Override
    public final void hideProgress() {
        Runnable runnable = new RunnableTask((byte) 14, this);

        long currentTime = System.currentTimeMillis();
        // Example: a spinner shown 200 ms ago gives a 550 ms delay. One shown 1000 ms ago gives
        // -250, which is clamped to 0, so the task runs at once.
        long delay = 750 - (currentTime - startTime);

        handler.postDelayed(runnable, Math.max(delay, 0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The indicator takes the theme from HelperActivity's config, not the fragment's own
        // context.
        Context wrappedContext = new ContextThemeWrapper(getContext(), HelperActivity.getConfig().themeId);

        progressIndicator = new CircularProgressIndicator(wrappedContext, null);
        progressIndicator.setIndeterminate(true);
        progressIndicator.setVisibility(View.GONE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;

        container = (FrameLayout) view.findViewById(R.id.loading_progress_wrapper);
        container.addView(progressIndicator, lp);
    }

    @Override
    public final void showProgress(int message) {
        if (progressIndicator.getVisibility() == View.VISIBLE) {
            // If the spinner is already visible, every pending callback is dropped, which cancels
            // a scheduled hide. The original start time is kept.
            handler.removeCallbacksAndMessages(null);
        }
        else {
            startTime = System.currentTimeMillis();
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }
}
