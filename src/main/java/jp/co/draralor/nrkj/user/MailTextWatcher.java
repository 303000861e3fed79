package jp.co.draralor.nrkj.user;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the password request's mail address as it is typed. */
public final class MailTextWatcher implements TextWatcher {

    private final RequestPasswordActivity activity;

    public MailTextWatcher(RequestPasswordActivity activity) {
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
