package jp.co.draralor.nrkj.user;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the registration form's mail address as it is typed. */
public final class MailWatcher implements TextWatcher {

    private final UserRegActivity activity;

    public MailWatcher(UserRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.mail = s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
