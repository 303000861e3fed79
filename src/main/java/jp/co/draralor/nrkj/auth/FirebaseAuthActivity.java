/*
 * Runs the sign-in screen: onCreate wires the social, phone and register buttons to listeners
 * tagged 0 to 4, and handleResult reacts to the numeric results that come back. handleResult
 * branches first on the inherited sequence value (129, 101 or 102) and then on the result code.
 * Each branch builds a dialog whose buttons call back into this activity through shared listener
 * classes, told apart by byte tags. The LOGINAFTER extra is kept in loginAfterAction, and
 * openPersonalInput acts only on the personal-input value.
 */
package jp.co.draralor.nrkj.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.firebase.auth.FirebaseUser;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

import unnamed.SessionState;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogParams;
import unnamed.AccountService;
import unnamed.AppSettings;
import unnamed.AuthCancelListener;
import unnamed.CheckedChangeListener;
import unnamed.DialogClickListener7;
import unnamed.FeedbackMailClickListener;
import unnamed.GoogleSignInCallback;
import unnamed.ImageLoader;
import unnamed.LanguageUtils;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.PositiveClickListener;
import unnamed.SocialLoginClickListener;
import unnamed.StringUtils;
import unnamed.TaggedAdapter;
import unnamed.StringBuilderUtils;

public class FirebaseAuthActivity extends BaseTabActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Empty until onCreate copies the LOGINAFTER extra; openPersonalInput opens the personal input
     * screen only for LOGINAFTER_PERSONAL, so any other value, empty included, does nothing.
     */
    public String loginAfterAction = "";
    /**
     * Registered while the field is initialized because registerForActivityResult must be called
     * before the activity reaches STARTED; GoogleSignInCallback receives the returned activity
     * result.
     */
    public final ActivityResultLauncher googleSignInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleSignInCallback(this));

    @Override
    public final void initViews() {
        // Only records which layout the screen uses; nothing is inflated or looked up here.
        contentLayoutId = R.layout.activity_firebase_login;
    }

    public final void openPersonalInput(String action) {
        if ("LOGINAFTER_PERSONAL".equals(action)) {
            startActivity(new Intent(this, PersonalInputActivity.class));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i2 = 0;
        // When this check is true the screen is not built at all: an error dialog is shown and
        // onCreate returns before any view is wired.
        if (AppSettings.hasStorageId()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.err_storage_id_not_initialized);
            builder.setPositiveButton(R.string.dialog_general_button_ok, new DialogClickListener7(this, (byte) 0));
            builder.setOnCancelListener(new AuthCancelListener(this, (byte) 3));
            // A dialog cannot be shown on a finishing or destroyed activity because its window is
            // going away, so the same message goes to a toast and the activity closes.
            if (isFinishing() || isDestroyed()) {
                Toast.makeText(self, R.string.err_storage_id_not_initialized, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            builder.show();
            return;
        }
        AccountService.getOrCreate(getApplication());
        previousActivity = this;
        Bundle extras = getIntent().getExtras();
        // The relogin notice appears only when LOGOUTLOGIN is present and true; a false value is
        // treated like its absence.
        if (extras != null && extras.containsKey("LOGOUTLOGIN") && extras.getBoolean("LOGOUTLOGIN")) {
            TaggedAdapter.showAlert(self, getString(R.string.alart_logout_after_relogin));
        }
        if (extras != null && extras.containsKey("LP")) {
            extras.getString("LP");
        }
        if (extras != null && extras.containsKey("LOGINAFTER")) {
            this.loginAfterAction = extras.getString("LOGINAFTER");
        }
        // The two description texts stay visible only for Japanese.
        if (!LanguageUtils.isJapanese()) {
            findViewById(R.id.txvDescription).setVisibility(View.GONE);
            findViewById(R.id.txvDescriptionNote).setVisibility(View.GONE);
        }
        // The background image URL is built from the image base URL, the region path, the code for
        // the current language index and the .webp suffix.
        StringBuilder urlBuilder = new StringBuilder(ImageLoader.getImageBaseUrl(false)).append(getString(R.string.url_background_tabbar_region));
        ImageLoader.loadUrlInto((ImageView) findViewById(R.id.imvBackgroundImage), StringUtils.appendAndBuild(LanguageUtils.languageCodes[LanguageUtils.getLanguageIndex()], ".webp", urlBuilder));
        ((AppCompatCheckBox) findViewById(R.id.chkLoginState)).setOnCheckedChangeListener(new CheckedChangeListener((byte) 1, this));
        // The Yandex, LINE and Google buttons start disabled even though their click listeners are
        // attached right after.
        findViewById(R.id.btnLoginYandex).setEnabled(false);
        findViewById(R.id.btnLoginYandex).setOnClickListener(new SocialLoginClickListener(this, (byte) 0));
        findViewById(R.id.btnLoginLineID).setEnabled(false);
        findViewById(R.id.btnLoginLineID).setOnClickListener(new SocialLoginClickListener(this, (byte) 1));
        findViewById(R.id.btnLoginGoogle).setEnabled(false);
        findViewById(R.id.btnLoginGoogle).setOnClickListener(new SocialLoginClickListener(this, (byte) 2));
        // The Google button is removed from the layout when Play Services is not available.
        findViewById(R.id.btnLoginGoogle).setVisibility(AppSettings.isPlayServicesAvailable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnPhoneAuth).setOnClickListener(new SocialLoginClickListener(this, (byte) 3));
        findViewById(R.id.btnRegister).setOnClickListener(new SocialLoginClickListener(this, (byte) 4));
        View findViewById = findViewById(R.id.btnLoginYandex);
        // 8 is View.GONE, so the Yandex button is hidden when EID_EXPIRED is set and stays VISIBLE
        // (0) otherwise.
        if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
            i2 = 8;
        }
        findViewById.setVisibility(i2);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        int intValue = ((Integer) result).intValue();
        if (this.sequence == (short) 129) {
            // Codes 0, 11 and 100 take the mail-check branch below; every other code under
            // sequence 129 signs the user out and shows an error dialog.
            if (!(intValue == 0 || intValue == 11 || intValue == 100)) {
                AppSettings.removeMconvRegMail("PF_MAAS_REGMAIL");
                // The email line is captured before logoutAndSignOut runs, because signing out may
                // clear the current user; with no user the line is empty.
                FirebaseUser currentUser = this.firebaseAuth.getCurrentUser();
                String userLine;
                if (currentUser != null) {
                    Locale.getDefault();
                    userLine = StringBuilderUtils.concat(getString(R.string.adid_title_for_user, currentUser.getEmail()), "\n");
                } else {
                    userLine = "";
                }
                logoutAndSignOut(this.self, previousActivity, true, true, StringUtils.prefixed(intValue, "result_code="));
                String message = SessionState.getAlertTextOrNull();
                // Falls back to the generic login error when the session has no alert text, either
                // null or empty.
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.err_login_general);
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(this.self);
                AlertDialogParams params = builder.params;
                params.message = message;
                builder.setPositiveButton(R.string.dialog_general_button_ok, new PositiveClickListener((byte) 4, this));
                // Only codes 5, 6, 7 and 13 get the neutral feedback button; its listener receives
                // the code, the email line and the mail text, so the mail can identify the case.
                if (intValue == 5 || intValue == 6 || intValue == 7 || intValue == 13) {
                    Locale.getDefault();
                    String mailText = "" + getString(R.string.dialog_login_easy_register_start_mail_send, message);
                    FeedbackMailClickListener feedbackMailClickListener = new FeedbackMailClickListener(this, intValue, userLine, mailText);
                    params.neutralButtonText = params.context.getText(R.string.dialog_faq_button_send_feedback);
                    params.neutralButtonListener = feedbackMailClickListener;
                }
                builder.create();
                // If the activity is finishing, the dialog is created but never shown.
                if (!isFinishing()) {
                    builder.show();
                    return;
                }
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(this.self);
                AlertDialogParams params = builder.params;
                // For Japanese with the no-mail preference set, the dialog offers a redirect to
                // web sign-in plus a close button; otherwise it only asks the user to check mail.
                // Each path uses its own listener tags so the shared handlers can tell them apart.
                if (LanguageUtils.isJapanese() && AppSettings.getBoolPrefByRes(R.string.mail_auth_activity_key_no_mail, R.string.text_130cc9)) {
                    builder.setMessage(R.string.dialog_web_auth_redirect);
                    builder.setPositiveButton(R.string.go_to_signin, new DialogClickListener7(this, (byte) 2));
                    builder.setNegativeButton(R.string.dialog_general_button_close, new DialogClickListener7(this, (byte) 3));
                    params.cancelListener = new AuthCancelListener(this, (byte) 0);
                } else {
                    builder.setMessage(R.string.dialog_login_check_mail);
                    builder.setNegativeButton(R.string.dialog_general_button_ok, new DialogClickListener7(this, (byte) 4));
                    params.cancelListener = new AuthCancelListener(this, (byte) 1);
                }
                builder.create();
                if (!isFinishing()) {
                    builder.show();
                    return;
                }
            }
        } else if (this.sequence == (short) 101) {
            String errorMessage = SessionState.getAlertTextOrNull();
            // Code 163 skips the dialog: history is saved and the sequence is moved to 102 before
            // the second ranking fetch, so a result handled after the fetch falls into the 102
            // branch.
            if (intValue == 163) {
                saveHistoryRecords();
                this.sequence = 102;
                fetchSecondRankingList();
                return;
            }
            String string;
            // A null or empty alert text falls back to the not-alive error.
            if (TextUtils.isEmpty(errorMessage)) {
                string = getString(R.string.err_ad_not_alive);
            } else {
                string = errorMessage;
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(this.self);
            AlertDialogParams params = builder.params;
            params.message = string;
            builder.setPositiveButton(R.string.dialog_general_button_ok, new DialogClickListener7(this, (byte) 5));
            params.cancelListener = new AuthCancelListener(this, (byte) 2);
            builder.create();
            if (!isFinishing()) {
                builder.show();
                return;
            }
        } else if (this.sequence == (short) 102) {
            String str = SessionState.getAlertTextOrNull();
            // Code 164 saves the multi-route history and replaces any server message with the
            // fixed check message.
            if (intValue == 164) {
                saveMultiHistoryRecords();
                str = getString(R.string.dialog_multi_history_login_check);
            } else if (TextUtils.isEmpty(str)) {
                str = getString(R.string.err_ad_not_alive);
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(this.self);
            AlertDialogParams params = builder.params;
            params.message = str;
            // Tags 5 and 6 on the OK buttons, and 2 and 4 on the cancel listeners, keep the
            // sequence 101 and 102 dialogs distinguishable inside the shared listener classes.
            builder.setPositiveButton(R.string.dialog_general_button_ok, new DialogClickListener7(this, (byte) 6));
            params.cancelListener = new AuthCancelListener(this, (byte) 4);
            builder.create();
            if (!isFinishing()) {
                builder.show();
            }
        }
    }
}
