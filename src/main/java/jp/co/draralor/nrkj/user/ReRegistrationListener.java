package jp.co.draralor.nrkj.user;

import android.view.View;

import unnamed.AccountService;
import unnamed.JidError;
import unnamed.RequestCallback;

/**
 * The registration form's register button: creates the account of the typed mail address and
 * password through the account service; the answer goes to the screen's registration result (0,
 * or the service's error code).
 */
public final class ReRegistrationListener implements View.OnClickListener, RequestCallback {

    private final UserRegActivity activity;

    public ReRegistrationListener(UserRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AccountService.getOrCreate(activity.getApplication())
                .createUser(activity.normalizeMail(activity.mail), activity.passwd, this);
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
