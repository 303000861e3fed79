package jp.co.draralor.nrkj.user;

import android.view.View;

import unnamed.AccountService;
import unnamed.JidError;
import unnamed.RequestCallback;

/**
 * The login screen's login button: logs in with the typed id and password through the account
 * service; the answer goes to the screen's registration result (0, or the service's error code).
 */
public final class LoginClickListener implements View.OnClickListener, RequestCallback {

    private final ReRegActivity activity;

    public LoginClickListener(ReRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountService.getOrCreate(activity.getApplication()).login(activity.jid, activity.passwd, this);
    }

    @Override
    public final void onResponse(Object result) {
        activity.onTaskResult(0);
    }

    @Override
    public final void onFailure(JidError error) {
        activity.onTaskResult(error.code);
    }
}
