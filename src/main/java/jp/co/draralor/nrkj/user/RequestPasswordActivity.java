/*
 * Screen where a user asks for login details to be sent again to a mail address. A watcher on the
 * mail box feeds the mail field. confirmRequest validates that address and checks
 * PasswordRequester availability before showing a confirmation whose OK uses
 * ConfirmRequestListener, and startRequest builds the request URL and runs a TicketTask.
 * handleResult lets the requester record the response, updates a per-day request counter in
 * preferences, and shows the requester's message with options to close or ask again.
 */
package jp.co.draralor.nrkj.user;

import unnamed.AppSettings;
import unnamed.BaseTabDialogListener;
import unnamed.TicketTask;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import dialog.DialogContextHelper;
import dialog.DialogUtils;
import unnamed.AppHelper;

import ze.PasswordRequester;

public class RequestPasswordActivity extends BaseTabActivity {
    /**
     * ログイン情報再発行依頼ボタン
     */
    private Button requestButton;
    /**
     * ヘルプボタン
     */
    private Button helpButton;
    /**
     * メールアドレステキストボックス
     */
    private EditText mailField;
    /**
     * メールアドレス
     */
    String mail = "";

    /**
     * ログイン情報再発行依頼Class
     */
    private PasswordRequester requester;

    /**
     * ログイン情報再発行依頼を送信する
     *
     * @param activity requestPasswordActivity
     */
    static void startRequest(RequestPasswordActivity activity) {
        String mailAddress = activity.mail;
        String url = "";
        String rparam = "";
        final String service = "plus-android";
        // Fixed query parts for carrier, service, encoding and sendmail; they follow the mail
        // parameter in the final URL.
        rparam = String.format("%s%s%s%s%s%s%s%s", "&carrier=", "adr",
                "&service=", service, "&enc=", "u", "&sendmail=",
                "1");
        String encodedMail = "";
        try {
            // If encoding throws, the mail parameter is left as an empty string; UTF-8 is a
            // standard charset, so the encoding name itself is always accepted.
            encodedMail = URLEncoder.encode(mailAddress, "utf-8");
        } catch (Exception e) {
        }
        try {
            // The URL is the base address, then mail=, the encoded address, the fixed parameters,
            // and the parameters from SettingActivity.buildUrl joined with "&".
            url = String.format("%s%s%s%s%s", //
                    "https://ssl.service.example/nrs/jidref.cgi", //
                    "?mail=", encodedMail, rparam, //
                    SettingActivity.buildUrl("&", false, false, true));
        } catch (Exception e) {
            // If formatting throws, url stays an empty string and the task below still runs with
            // it.
            AppHelper.logException(e);
        }

        // The task is kept in the inherited httpTask field and started with the activity, the URL
        // and code 21.
        activity.httpTask = new TicketTask(activity);
        activity.httpTask.execute(activity, url, 21);
    }

    /**
     * ログイン情報再発行依頼確認
     *
     * @param activity requestPasswordActivity
     */
    static void confirmRequest(RequestPasswordActivity activity) {
        // メールアドレスが不正かチェック
        String mailAddress = activity.mail;
        // (1)メールアドレスが入力されていなければダイアログ表示
        String message = "";
        // The checks run in order, and the first one that fails sets message: empty input,
        // disallowed characters, the number and position of '@', then length.
        if (mailAddress.equals("")) {
            message = activity.getString(R.string.err_input_mail);
        } else {
            // (2)入力されていれば使用可能な文字のみか検証
            String tmp = "^[0-9a-zA-Z@+\\-_./?]+";
            Pattern p = Pattern.compile(tmp);
            Matcher m = p.matcher(mailAddress);
            boolean isOnlyAlphanumber = m.matches();

            if (isOnlyAlphanumber == false) {// (2)だめな場合はダイアログ表示
                message = activity.getString(R.string.err_illegal_mail);
            } else {
                // (3)メールアドレスの　'@'が１つだけかチェック
                boolean isOk = true;
                // Accepts exactly one '@' that is neither first nor last. "a@b" passes; "@b" fails
                // on index 0; "a@" fails because the index after '@' equals the length; "a@b@c"
                // fails on the second '@'; no '@' gives -1 and fails.
                int index = mailAddress.indexOf('@');
                if (index > 0) {
                    index++;
                    if (index < mailAddress.length()) {
                        String endOfStr = mailAddress.substring(index);
                        index = endOfStr.indexOf('@');
                        if (index >= 0) {
                            isOk = false;
                        } else {
                            isOk = true;
                        }
                    } else {
                        isOk = false;
                    }
                } else {
                    isOk = false;
                }
                if (isOk == false) {
                    message = activity.getString(R.string.err_illegal_mail2);
                } else {
                    // (4)メールアドレスの文字数チェック
                    if (mailAddress.length() > Integer.parseInt(activity
                            .getString(R.string.max_l_mailaddress))) {
                        // The maximum length comes from a string resource parsed with
                        // Integer.parseInt; a non-numeric value there would throw
                        // NumberFormatException.
                        message = activity.getString(R.string.err_length_max_mailaddress);
                    }
                }
            }
        }

        if (message.length() <= 0) {
            message = "";
        }
        // Availability is checked after validation but takes priority: when it is unavailable, the
        // capacity message is shown even for invalid input.
        boolean canUseRequestPassword = PasswordRequester.isAvailable(activity.context);
        if (!canUseRequestPassword) {
            String alertStr = activity.context.getString(R.string.alert_requestPassword_overCapacity);
            DialogUtils.showMessage(activity.context, DialogContextHelper.getTitle(activity.context), alertStr);
        } else {
            if (message.length() > 0) {
                // エラーメッセージを表示する
                DialogUtils.showMessage(activity, DialogContextHelper.getTitle(activity), message);
            } else {
                //　確認ダイアログを表示する
                AlertDialog.Builder ad = new AlertDialog.Builder(activity);
                ad.setIcon(R.drawable.ic_dialog_info);
                ad.setTitle(activity.getString(R.string.alert_requestPassword_title));
                ad.setMessage(activity.getString(R.string.alert_requestPassword_check));
                ad.setPositiveButton(android.R.string.ok, //
                        new ConfirmRequestListener(activity));
                // Cancel only closes the dialog through BaseTabDialogListener with code 0.
                ad.setNegativeButton(android.R.string.cancel, new BaseTabDialogListener(activity, 0));
                ad.create();
                if (activity.isFinishing() == false) ad.show();

            }
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        // record runs first, so requester.result and requester.message describe this response when
        // they are read below.
        requester.record(this);
        // ログイン情報再発行依頼が完了したとき
        if (requester.result != -9999) {
            // 日付と回数を記録する
            int last_try_date = PreferenceUtil.getInt(this, "last_requestpassword_date", 0);
            int try_count = PreferenceUtil.getInt(this, "requestpassword_count", 0);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);// 0から
            int day = today.get(Calendar.DAY_OF_MONTH);
            month *= 100;
            year *= 10000;
            day += (month + year);
            if (day > last_try_date) {
                PreferenceUtil.putInt(this, "last_requestpassword_date", day);
                PreferenceUtil.putInt(this, "requestpassword_count", 1);
            } else {
                try_count++;
                PreferenceUtil.putInt(this, "requestpassword_count", try_count);
            }
        }
        // アラートを出す
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.ic_dialog_info);
        ad.setTitle(getString(R.string.alert_requestPassword_title));
        ad.setMessage(requester.message);
        // OK closes through listener code 1; the second button starts another request via
        // RequestAgainListener.
        ad.setPositiveButton(android.R.string.ok, new BaseTabDialogListener(this, 1));
        ad.setNegativeButton(getString(R.string.request_password_title), new RequestAgainListener(this));
        ad.create();
        ad.show();
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.request_password;
        resumeSaved = true;
        // handleResult dereferences requester, so initViews has to run before any task result
        // arrives.
        requester = new PasswordRequester();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate; the mail box is pre-filled only when the
        // RequestPasswordMailaddress key is present.
        Bundle b = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.TextViewTabHeader))
                .setText(R.string.request_password_title);

        helpButton = (Button) findViewById(R.id.help);
        mailField = (EditText) findViewById(R.id.EditTextMail);
        requestButton = (Button) findViewById(R.id.request_password);

        if ( b != null && b.containsKey("RequestPasswordMailaddress") ) {
            String requestMailaddress = b.getString("RequestPasswordMailaddress");
            mailField.setText(requestMailaddress);
        }

        mailField.addTextChangedListener(new MailTextWatcher(this));

        // The FAQ intent is built once here and handed to the help button's listener.
        Intent intent = new Intent(this, FaqSettingActivity.class);
        intent.putExtra("FaqSetting", getString(R.string.userfaq));
        helpButton.setOnClickListener(new HelpClickListener(this, intent));

        requestButton.setOnClickListener(new RequestClickListener(this));
    }
}
