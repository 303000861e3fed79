/*
 * New-registration screen built on the registration base. It adds a mail box with its own watcher
 * and a button leading to re-registration. On a task result it passes the mail box's current text
 * and the new-user success message to the shared handler.
 */
package jp.co.draralor.nrkj.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import jp.co.draralor.nrkj.R;
import unnamed.SessionState;

public class UserRegActivity extends RegBaseActivity {

    /**
     * 会員登録要求コード
     */
    public static final int USER_REG_CODE = 0;

    /**
     * メールアドレス用EditText
     */
    private EditText mailField;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onTaskResult(Integer result) {
        // The mail text is read when the result arrives, not when the request was sent, and that
        // text is what gets saved on success.
        super.handleRegistrationResult(result, mailField.getText().toString(),
                getString(R.string.userregok), SessionState.getAlertTextOrNull());
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.user_reg_activity;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews looks views up, so it runs only after super.onCreate has set the content
        // view.
        super.setupViews();

        // テキストボックス

        mailField = (EditText) findViewById(R.id.EditTextMail);
        mailField.addTextChangedListener(new MailWatcher(this));

        // 再登録ボタン

        Button reg = ((Button) findViewById(R.id.re_registration));
        // The re-registration button gets its own listener, built with this activity.
        reg.setOnClickListener(new ReRegistrationListener(this));

    }

    @Override
    protected final void onStart() {
        super.onStart();
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
