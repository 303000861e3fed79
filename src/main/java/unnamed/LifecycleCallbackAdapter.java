/*
 * Dispatches lifecycle events to one of three behaviours chosen by kind, casting target to the
 * type that behaviour needs, so a mismatched target throws ClassCastException. Kind 0 cancels
 * pending input events on the activity's decor view at ON_STOP. Kind 1 forwards every event to
 * ComponentActivity.s. Any other kind sets ActivityStatus.started to true at ON_START and to false
 * at ON_STOP.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;

public final class LifecycleCallbackAdapter implements LifecycleEventObserver {
    public final byte kind;
    public final Object target;

    public LifecycleCallbackAdapter(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {
        switch (this.kind) {
            case 0: {
                Activity activity = (ComponentActivity) this.target;
                if (event == LifecycleEvent.ON_STOP) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null instead of creating a decor view when none
                        // exists yet.
                        View view = window.peekDecorView();
                        if (view != null) {
                            view.cancelPendingInputEvents();
                        }
                    }
                }
                break;
            }
            case 1:
                ComponentActivity.s((ComponentActivity) this.target, owner, event);
                break;
            default: {
                ActivityStatus status = (ActivityStatus) this.target;
                if (event == LifecycleEvent.ON_START) {
                    status.started = true;
                } else if (event == LifecycleEvent.ON_STOP) {
                    status.started = false;
                }
                break;
            }
        }
    }
}
