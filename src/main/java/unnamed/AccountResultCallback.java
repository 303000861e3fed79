/*
 * Reports the end of an account request to AccountActivity and the open WalkNaviDialogFragment,
 * with a mode byte picking the behaviour. On success, progress is hidden and the fragment is
 * dismissed in every mode, and modes 0 and 1 also show the same fixed completion message. On
 * failure every mode behaves alike: progress is hidden, then the error text is shown, or code
 * 10031 is routed to session-expiry handling.
 */
package unnamed;

import jp.co.draralor.jid.ui.AccountActivity;

public final class AccountResultCallback implements RequestCallback {
    public final AccountActivity activity;
    public final WalkNaviDialogFragment fragment;
    public final byte mode;

    public AccountResultCallback(AccountActivity accountActivity, WalkNaviDialogFragment walkNaviDialogFragment, byte mode) {
        this.mode = mode;
        this.activity = accountActivity;
        this.fragment = walkNaviDialogFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        // Modes 0 and 1 run identical steps; any other mode only hides progress and dismisses,
        // with no message.
        switch (this.mode) {
            case 0:
                this.activity.hideProgress();
                this.activity.showMessage("\u66f4\u65b0\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002");
                this.fragment.dismiss();
                break;
            case 1:
                this.activity.hideProgress();
                this.activity.showMessage("\u66f4\u65b0\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002");
                this.fragment.dismiss();
                break;
            default:
                this.activity.hideProgress();
                this.fragment.dismiss();
                break;
        }
    }

    @Override
    public final void onFailure(JidError jidError) {
        // All three cases are identical, and none dismisses the fragment, so it stays open after a
        // failure is reported.
        switch (this.mode) {
            case 0:
                this.activity.hideProgress();
                // error 10031 is not shown as a message
                if (jidError.code == 10031) {
                    // Code 10031 calls onSessionExpired only while the account reports itself
                    // signed in; when signed out, nothing is shown at all.
                    if (this.activity.getAccount().isSignedIn()) {
                        this.activity.onSessionExpired();
                    }
                } else {
                    this.activity.showMessage(jidError.message);
                }
                return;
            case 1:
                this.activity.hideProgress();
                if (jidError.code == 10031) {
                    if (this.activity.getAccount().isSignedIn()) {
                        this.activity.onSessionExpired();
                    }
                } else {
                    this.activity.showMessage(jidError.message);
                }
                return;
            default:
                this.activity.hideProgress();
                if (jidError.code == 10031) {
                    if (this.activity.getAccount().isSignedIn()) {
                        this.activity.onSessionExpired();
                    }
                } else {
                    this.activity.showMessage(jidError.message);
                }
                return;
        }
    }
}
