// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): a full-screen spinner; back-press closes through the listener.
package dg;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingView extends FrameLayout {
    public final LoadingViewListener listener;

    public LoadingView(Context context, LoadingViewListener listener) {
        super(context);
        this.listener = listener;
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
