/*
 * Sign-in screen for a user who already has a login ID and password. It reuses the registration
 * base for the text boxes and the result dialogs, and adds buttons for login, going back to new
 * registration, and asking for lost login details. When the task reports back, the result code
 * goes to the shared handler with the mail address already saved in settings.
 */
package jp.co.draralor.nrkj.user;

import unnamed.AppSettings;
import unnamed.SessionState;
import android.os.Bundle;
import android.widget.Button;

import jp.co.draralor.nrkj.R;

public class ReRegActivity extends RegBaseActivity {

    /**
     * 再登録要求コード
     */
    public static final int RE_REG_CODE = 0;

    @Override
    /**
     * 通信結果に応じて登録結果を処理する
     */
    public final void onTaskResult(Integer result) {
        // Sends the stored mail rather than a text box, since this screen reads no mail field; a
        // null alert text makes the handler fall back to the network error string.
        super.handleRegistrationResult(result, AppSettings.getString2("mail"), getString(R.string.userloginok),
                SessionState.getAlertTextOrNull());
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.re_reg_activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews looks views up with findViewById, so it has to follow super.onCreate, after
        // which the content view is expected to exist.
        super.setupViews();
        // ログインボタン
        Button login = ((Button) findViewById(R.id.login));
        login.setOnClickListener(new LoginClickListener(this));
        // 新規登録ボタン
        Button back = ((Button) findViewById(R.id.backto_registration));
        back.setOnClickListener(new BackToRegistrationClickListener(this));
        // ログイン情報を忘れた方
        Button lostUserInformation = ((Button) findViewById(R.id.request_jid_password));
        lostUserInformation.setOnClickListener(new RequestPasswordClickListener(this));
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
