/*
 * Activity lifecycle callbacks that pause WebView timers when any activity pauses and resume them
 * when one resumes. Each such call creates a temporary WebView on the activity only to call
 * pauseTimers or resumeTimers, which act on all WebViews in the process, and then destroys it. Any
 * exception is logged through AppHelper.logException and does not propagate. The other callbacks
 * only call Objects.toString on the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Objects;

public final class WebViewTimerLifecycleCallbacks
implements Application.ActivityLifecycleCallbacks {
    public WebViewTimerLifecycleCallbacks() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Objects.toString(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Objects.toString(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Objects.toString(activity);
        try {
            // A temporary WebView is needed because the timer calls are instance methods; destroy
            // releases it at once.
            WebView webView = new WebView(activity);
            webView.pauseTimers();
            webView.destroy();
            return;
        }
        catch (Exception exception) {
            AppHelper.logException(exception);
            return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Objects.toString(activity);
        try {
            WebView webView = new WebView(activity);
            webView.resumeTimers();
            webView.destroy();
            return;
        }
        catch (Exception exception) {
            AppHelper.logException(exception);
            return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Objects.toString(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Objects.toString(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Objects.toString(activity);
    }
}
