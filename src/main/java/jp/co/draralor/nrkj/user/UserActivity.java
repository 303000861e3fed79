/*
 * Entry screen for the user section. When settings hold both a login ID and a password, or a
 * strageID, it starts a TicketTask at once with code 18 and sets no layout. Otherwise it shows
 * buttons for new registration, lost login details and help. On result 0 handleResult opens
 * UserInfoActivity and finishes. Any other result shows the inherited alertMessage, with a
 * subscription/cancel pair only for pending codes 11, 100 and 13 when button text is set.
 */
package jp.co.draralor.nrkj.user;

import unnamed.TicketTask;
import unnamed.AppSettings;
import unnamed.BaseTabDialogListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;

public class UserActivity extends BaseTabActivity {
    /**
     * アプリケーションコンテキスト
     */
    Context appContext;

    /**
     * 初期化処理(オーバーライド)
     */
    @Override
    public final void initViews() {
    }

    /**
     * UserActivity onCreate()メソッド
     *
     * @param savedInstanceState the saved instance
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        String jid = AppSettings.getString2("jid");
        String passwd = AppSettings.getString2("passwd");
        String userId = AppSettings.getString2("strageID");
        // Either the ID and password pair or a non-empty strageID is enough to skip the button
        // screen.
        if ((jid.equals("") == false && passwd.equals("") == false) || userId.equals("") == false) {
            // 登録済みの情報で通信する
            httpTask = new TicketTask(this);
            httpTask.execute(this, "", 18);
        } else {
            // The layout is set only in this branch; the task branch shows nothing until
            // handleResult runs.
            contentLayoutId = R.layout.user_activity;
            setContentView(contentLayoutId);
            ((TextView) findViewById(R.id.TextViewTabHeader)).setText(//
                    getString(R.string.app_fullname));
            // 新規登録
            Intent intent = new Intent(appContext, UserRegActivity.class);
            Intent intentHelp = new Intent(appContext, FaqSettingActivity.class);
            // 新規登録ボタン
            Button newReg = ((Button) findViewById(R.id.new_registration));
            newReg.setOnClickListener(new NewRegistrationListener(this, intent));

            // ログイン情報をお忘れの方
            Button lostUser = ((Button) findViewById(R.id.request_jid_password));
            lostUser.setOnClickListener(new RequestPasswordListener(this));

            // ヘルプボタン
            Button help = ((Button) findViewById(R.id.help));
            help.setOnClickListener(new UserHelpListener(this, intentHelp));
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        // The cast needs an Integer result; any other type throws ClassCastException.
        if ((Integer) result == 0) {
            // 成功時
            // userInfoActivityへ
            Intent intent = new Intent(appContext, UserInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            // finish removes this screen, so going back from the user info screen does not return
            // here.
            finish();
        } else {
            // Nothing is shown when alertMessage is empty.
            if (alertMessage.length() <= 0)
                return;
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(R.string.app_name);
            ad.setMessage(alertMessage);
            // Not cancelable, so the dialog closes only through one of its buttons.
            ad.setCancelable(false);
            boolean rereg = false;
            if (alertButtonText.length() > 0) {
                // The two-button form needs both a non-empty alertButtonText and pendingCode 11,
                // 100 or 13; any other case falls back to a single OK with listener code 1.
                if (pendingCode == 11 || pendingCode == 100 || pendingCode == 13) {
                    ad.setPositiveButton(alertButtonText, new BaseTabDialogListener(this, 6));
                    ad.setNegativeButton(android.R.string.cancel, new BaseTabDialogListener(this, 0));
                    rereg = true;
                }
            }
            if (!rereg) {
                ad.setPositiveButton(android.R.string.ok, new BaseTabDialogListener(this, 1));
            }
            ad.create();
            if (isFinishing() == false) ad.show();
        }
    }

    /**
     * オプションメニュー
     *
     * @param menu the menu
     * @return 選択項目
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST + 1, R.string.menu_about)//
                .setIcon(android.R.drawable.ic_menu_info_details);
        return true;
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
