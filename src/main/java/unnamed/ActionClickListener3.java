package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.user.RegistrationWebActivity;

/**
 * The sign-up buttons of the plus registration page, by kind: 0 the buy button starts the
 * purchase check (WebViewActivity.startDidCheck action 3), 1 the register button the
 * registration check (action 1), 2 the free trial button the trial check (action 2, which
 * creates the user). The page value and LP text go with each check.
 */
public final class ActionClickListener3 implements View.OnClickListener {
    public final RegistrationWebActivity activity;
    public final String pageValue;
    public final String lpText;
    public final byte kind;

    public ActionClickListener3(RegistrationWebActivity activity, String pageValue, String lpText, byte kind) {
        this.activity = activity;
        this.pageValue = pageValue;
        this.lpText = lpText;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int action = this.kind == 0 ? 3 : this.kind == 1 ? 1 : 2;
        this.activity.startDidCheck(action, this.pageValue, this.lpText);
    }
}
