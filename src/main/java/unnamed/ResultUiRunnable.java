package unnamed;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.JagSignupWebviewActivity;

/**
 * Shows the end-date check's outcome on the signup screen's main thread (TaskRunner kind 0). Kind 0:
 * the answer was read; the message it left in alertMessage (with alertButtonText), if any, is shown.
 * Kind 1: no answer came; the connection-error text is shown.
 */
public final class ResultUiRunnable implements Runnable {
    public final TaskRunner runner;
    public final byte kind;

    public ResultUiRunnable(TaskRunner runner, byte kind) {
        this.runner = runner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        JagSignupWebviewActivity activity = (JagSignupWebviewActivity) this.runner.target;
        if (this.kind != 0) {
            activity.alertMessage = AppSettings.getStringRes(R.string.text_13043d);
        }
        activity.showAlertDialog(activity);
    }
}
