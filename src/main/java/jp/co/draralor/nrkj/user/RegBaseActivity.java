/*
 * Shared base for the registration screens. It keeps the typed login ID and password in fields
 * that are updated on every keystroke. It turns a task's integer result into saved or cleared
 * settings plus a dialog, and counts plain failures across calls. Subclasses set the layout in
 * initViews, call setupViews after onCreate, and override onTaskResult to pass their own mail and
 * messages to handleRegistrationResult; handleResult only casts the task result and forwards it.
 */
package jp.co.draralor.nrkj.user;

import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.BaseTabDialogListener;
import unnamed.CommonUtils;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import dialog.DialogContextHelper;
import dialog.DialogUtils;

public class RegBaseActivity extends BaseTabActivity {

    /**
     * Mirrors the login ID box through its text watcher, and is saved to settings on the result 0
     * and result 11 paths.
     */
    protected String jid = "";

    protected String passwd = "";

    /**
     * Counts the results that reach the last branch of handleRegistrationResult during this
     * activity's life. It is never reset here, so from the second such result on, each one shows
     * the help dialog.
     */
    protected int failCount = 0;

    /**
     * Overwritten with the message argument on each handleRegistrationResult call and saved under
     * "mail" on the 0 and 11 paths.
     */
    String mail = "";

    protected EditText jidEdit;

    protected EditText passwdEdit;

    /**
     * Set from the REG_PAGE extra in onCreate; stays empty when the intent has no extras, and
     * becomes null when extras exist without that key.
     */
    protected String regPage = "";

    /**
     * テキストボックスなどを初期化する
     */
    protected void setupViews() {

        // ヘルプボタンの設定

        Button help = (Button) findViewById(R.id.help);
        // Opens the FAQ screen with the user FAQ text; REORDER_TO_FRONT brings an existing
        // instance forward instead of stacking a new one.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FaqSettingActivity.class);
                intent.putExtra("FaqSetting", getString(R.string.userfaq));
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });

        // テキストボックスの変化を取得する

        jidEdit = (EditText) findViewById(R.id.EditTextJid);
        passwdEdit = (EditText) findViewById(R.id.EditTextPasswd);

        jidEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * テキストに変化があった際に呼び出されるコールバックメソッド
             *
             * @param s        変化後のテキスト
             * @param start    変化のあったテキストの位置
             * @param before   変化前の文字長
             * @param count    変化後の文字長
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole text on each change, so jid always matches the box without any
                // submit step.
                jid = s.toString();
            }
        });

        passwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwd = s.toString();
            }
        });
    }

    /**
     * メールアドレスの入力を正規化する
     *
     * @param value 入力されたメールアドレス文字列
     * @return 正規化されたメールアドレス文字列
     */
    protected final String normalizeMail(String value) {
        // Each pass replaces the first match of the atmark resource string with "@" and deletes
        // the first match of the space resource string and the first ASCII space. The loop repeats
        // while any of the three changed something, so every match ends up handled, at up to three
        // edits per pass.
        StringBuffer mailAddress = new StringBuffer(value);
        boolean b = true;
        while (b) {
            int i = mailAddress.indexOf(getString(R.string.atmark));
            if (i >= 0) {
                mailAddress.replace(i, i + 1, "@");
                b = false;
            }
            int j = mailAddress.indexOf(getString(R.string.space));
            if (j >= 0) {
                mailAddress.replace(j, j + 1, "");
                b = false;
            }
            int k = mailAddress.indexOf(" ");
            if (k >= 0) {
                mailAddress.replace(k, k + 1, "");
                b = false;
            }
            // Inverts the flag: still true means no replacement happened, so the loop stops; false
            // means something changed and another pass is needed.
            if (b)
                b = false;
            else
                b = true;
        }
        return mailAddress.toString();
    }

    /**
     * 会員登録が行われた後の動作
     *
     * @param result      登録結果
     * @param message     メールアドレス
     * @param okMessage 登録成功時のメッセージ
     * @param zoomMsg エラー時に表示するメッセージ
     */
    protected final void handleRegistrationResult(int result, String message,
                                                  String okMessage, String zoomMsg) {
        // Each dialog button in the branches below that goes on to route search gets this same
        // intent.
        Intent intent = new Intent(context, RouteSearchActivity.class);
        String ALERT_TITLE = DialogContextHelper.getTitle(this);
        mail = message;
        if (result == 0) {
            // 登録成功時
            Calendar cal = AppState.getValidUntil();
            String dateStr = "";
            if (cal != null) {
                // Formats "year/month/day weekday". Calendar.MONTH counts from 0, and the month
                // goes through CommonUtils.getCalendarFieldOffset with 1. A null end date leaves
                // the date part empty.
                dateStr = String.format(Locale.JAPAN, "%d/%d/%d %s", cal.get(Calendar.YEAR),
                        CommonUtils.getCalendarFieldOffset(cal, Calendar.MONTH, 1),
                        cal.get(Calendar.DAY_OF_MONTH), AppHelper.getWeekdayName(cal));
            }
            
            AppSettings.saveString("jid", jid);
            AppSettings.saveString("passwd", passwd);
            AppSettings.saveString("mail", mail);
            AppSettings.saveBoolean("valid", true);

            // Dialogs appear only while the activity is not finishing, since showing one for a
            // finishing activity can fail with a bad window token error.
            if (isFinishing() == false) {
                new AlertDialog.Builder(this)//

                        .setIcon(R.drawable.ic_dialog_info)//
                        .setTitle(ALERT_TITLE)//
                        .setMessage(new StringBuilder().append(okMessage)//
                                .append(dateStr).append(getString(R.string.userregok2))//
                                .toString())//
                        .setPositiveButton(android.R.string.ok,//
                                new RegistrationOkListener(this, intent))//
                        .create()//
                        .show();

            }

        } else if (result == 100) {
            // Result 100 leaves the saved settings untouched. The dialog offers the subscription
            // action (listener code 6) or OK, which goes on to route search; a null zoomMsg falls
            // back to the network error text.
            if (isFinishing() == false) {
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setIcon(R.drawable.ic_dialog_info);
                ad.setTitle(ALERT_TITLE);
                ad.setMessage(zoomMsg != null ? zoomMsg : getString(R.string.error_network));
                ad.setPositiveButton(getString(R.string.alert_subscription),
                        new BaseTabDialogListener(this, 6));
                ad.setNegativeButton(android.R.string.ok,
                        new RouteSearchListener(this, intent));
                ad.create();
                ad.show();
            }
        } else if (result == 11) {
            
            // Result 11 saves the entered credentials but marks them not valid; the dialog offers
            // subscription or cancel, and cancel goes on to route search.
            AppSettings.saveString("jid", jid);
            AppSettings.saveString("passwd", passwd);
            AppSettings.saveString("mail", mail);
            AppSettings.saveBoolean("valid", false);

            if (isFinishing() == false) {
                new AlertDialog.Builder(this)//
                        .setIcon(R.drawable.ic_dialog_info)//
                        .setTitle(ALERT_TITLE)//
                        .setMessage(zoomMsg != null ? zoomMsg : getString(R.string.error_network))//
                        .setPositiveButton(R.string.alert_subscription,//
                                new BaseTabDialogListener(this, 6))//
                        .setNegativeButton(android.R.string.cancel,//
                                new RouteSearchCancelListener(this, intent))//
                        .create().show();
            }
        } else if (result == 13) {
            // Result 13 removes all four saved entries, then offers help or OK (listener code 1).
            AppSettings.removePref("jid");
            AppSettings.removePref("passwd");
            AppSettings.removePref("mail");
            AppSettings.removePref("valid");

            if (isFinishing() == false) {
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setIcon(R.drawable.ic_dialog_info);
                ad.setTitle(ALERT_TITLE);
                ad.setMessage(zoomMsg != null ? zoomMsg : getString(R.string.error_network));
                ad.setPositiveButton(getString(R.string.alert_help), new HelpListener(this));
                ad.setNegativeButton(android.R.string.ok, new BaseTabDialogListener(this, 1));
                ad.create();
                ad.show();
            }
        } else {
            // それ以外の場合
            AppSettings.removePref("jid");
            AppSettings.removePref("passwd");
            AppSettings.removePref("mail");
            AppSettings.removePref("valid");
            // Any other result clears the saved login data and counts as a failure. Going from
            // failCount 0 to 1 gives only a plain message. Going from 1 to 2, and on every later
            // failure, gives a dialog with help and OK.
            failCount++;
            if (failCount >= 2) {
                if (isFinishing() == false) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setIcon(R.drawable.ic_dialog_info);
                    ad.setTitle(ALERT_TITLE);
                    ad.setMessage(zoomMsg != null ? zoomMsg : getString(R.string.error_network));
                    ad.setPositiveButton(getString(R.string.alert_help), new HelpRetryListener(this));
                    ad.setNegativeButton(android.R.string.ok, new BaseTabDialogListener(this, 1));
                    ad.create();
                    ad.show();
                }
            } else {
                String errorText = zoomMsg != null ? zoomMsg : getString(R.string.error_network);
                DialogUtils.showMessage(this, DialogContextHelper.getTitle(this), errorText);
            }
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read from the launching intent before the base onCreate runs.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            regPage = b.getString("REG_PAGE");
        }
        // The header TextView is looked up only after super.onCreate, because findViewById finds
        // nothing before the content view is set.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.TextViewTabHeader)).setText(R.string.reguser);
    }

    /** The registration task's result (TicketTask hands it to handleResult). */
    public void onTaskResult(Integer result) {
    }

    @Override
    public final void handleResult(Object result) {
        // The cast needs the task to deliver an Integer; any other type throws ClassCastException.
        onTaskResult((Integer) result);
    }

    @Override
    public final void loadData() {
    }

    /**
     * onCreateOptionsMenuメソッド
     *
     * @param menu the menu
     * @return 選択項目
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds one item, whose ID and order are both Menu.FIRST + 1 (that is 2), after whatever
        // the base menu added.
        menu.add(Menu.NONE, Menu.FIRST + 1, Menu.FIRST + 1, R.string.menu_about)//
                .setIcon(android.R.drawable.ic_menu_info_details);
        return true;
    }
}
