/*
 * Shows a phone number entry screen that works with FirebaseAuth, or returns at once when a number
 * is already pending. When the static pendingPhone is non-empty, onCreate sends it back as the
 * PHONE extra with RESULT_OK and finishes without building any views. Otherwise it inflates the
 * layout and looks up its eleven child views one by one into a PhoneAuthBinding. The terms, resend
 * and send listeners all receive that binding, and the send listener also receives the
 * FirebaseAuth instance. The optional SERVICE and TYPE extras change the service label and whether
 * a help link appears.
 */
package jp.co.draralor.nrkj.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ActionClickListener4;
import unnamed.AppConfig;
import unnamed.PhoneAuthBinding;
import unnamed.ClickActionHandler;
import unnamed.LanguageUtils;
import unnamed.PhoneAuthClickListener;
import unnamed.ThrowHelper;

public class PhoneAuthActivity extends BaseAppCompatActivity {
    public PhoneAuthOptions authOptions;
    public PhoneAuthActivity activity;
    public String phone = "";
    public byte authType = 0;
    /**
     * Static, so a value set by any instance carries over to later launches in the same process;
     * any non-empty value makes onCreate return it instead of showing the screen.
     */
    public static String pendingPhone = "";
    /**
     * Copied from the TYPE extra only when that extra is non-empty; otherwise it stays empty, and
     * the azumino check below fails.
     */
    public String serviceType = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A phone number that is already verified is handed back right away
        if (!TextUtils.isEmpty(pendingPhone)) {
            Intent intent = new Intent();
            intent.putExtra("PHONE", pendingPhone);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        this.activity = this;
        View inflate = getLayoutInflater().inflate(R.layout.activity_firebase_auth_by_phone, null, false);
        // missingId is advanced just before each lookup, so when a lookup returns null it names
        // that view; the nested checks stop at the first missing view and fall through to the
        // throw at the end.
        int missingId = R.id.txvSend;
        TextView txvSend = (TextView) LanguageUtils.findChildViewById(R.id.txvSend, inflate);
        if (txvSend != null) {
            missingId = R.id.edtPhoneNumber;
            EditText edtPhoneNumber = (EditText) LanguageUtils.findChildViewById(R.id.edtPhoneNumber, inflate);
            if (edtPhoneNumber != null) {
                missingId = R.id.txvTitle;
                TextView txvTitle = (TextView) LanguageUtils.findChildViewById(R.id.txvTitle, inflate);
                if (txvTitle != null) {
                    missingId = R.id.txvHelp;
                    TextView txvHelp = (TextView) LanguageUtils.findChildViewById(R.id.txvHelp, inflate);
                    if (txvHelp != null) {
                        missingId = R.id.txvTerm;
                        TextView txvTerm = (TextView) LanguageUtils.findChildViewById(R.id.txvTerm, inflate);
                        if (txvTerm != null) {
                            missingId = R.id.swtTiming;
                            SwitchCompat swtTiming = (SwitchCompat) LanguageUtils.findChildViewById(R.id.swtTiming, inflate);
                            if (swtTiming != null) {
                                missingId = R.id.txvNotice;
                                TextView txvNotice = (TextView) LanguageUtils.findChildViewById(R.id.txvNotice, inflate);
                                if (txvNotice != null) {
                                    missingId = R.id.txvExplain;
                                    TextView txvExplain = (TextView) LanguageUtils.findChildViewById(R.id.txvExplain, inflate);
                                    if (txvExplain != null) {
                                        missingId = R.id.txvResend;
                                        TextView txvResend = (TextView) LanguageUtils.findChildViewById(R.id.txvResend, inflate);
                                        if (txvResend != null) {
                                            missingId = R.id.layOption;
                                            LinearLayout layOption = (LinearLayout) LanguageUtils.findChildViewById(R.id.layOption, inflate);
                                            if (layOption != null) {
                                                missingId = R.id.txvService;
                                                TextView txvService = (TextView) LanguageUtils.findChildViewById(R.id.txvService, inflate);
                                                if (txvService != null) {
                                                    LinearLayout root = (LinearLayout) inflate;
                                                    // Reached only when all eleven views were found, so
                                                    // the binding holds no nulls when the root becomes
                                                    // the content view.
                                                    PhoneAuthBinding binding = new PhoneAuthBinding(root, txvSend, edtPhoneNumber, txvTitle, txvHelp, txvTerm, swtTiming, txvNotice, txvExplain, txvResend, layOption, txvService);
                                                    setContentView(root);
                                                    Bundle extras = getIntent().getExtras();
                                                    // A missing or empty SERVICE extra leaves the
                                                    // layout's own text in place.
                                                    if (!(extras == null || !extras.containsKey("SERVICE") || TextUtils.isEmpty(extras.getString("SERVICE")))) {
                                                        txvService.setText(extras.getString("SERVICE"));
                                                    }
                                                    if (!(extras == null || !extras.containsKey("TYPE") || TextUtils.isEmpty(extras.getString("TYPE")))) {
                                                        this.serviceType = extras.getString("TYPE");
                                                    }
                                                    // The timing switch is hidden on every launch.
                                                    swtTiming.setVisibility(View.GONE);
                                                    // 8 is Paint.UNDERLINE_TEXT_FLAG; OR-ing it keeps
                                                    // the existing flags and underlines the resend and
                                                    // terms texts.
                                                    txvResend.setPaintFlags(txvResend.getPaintFlags() | 8);
                                                    TextView textView = txvTerm;
                                                    textView.setPaintFlags(textView.getPaintFlags() | 8);
                                                    txvSend.setBackground(AppConfig.getButtonBackground(false));
                                                    // Only the azumino type shows the underlined help
                                                    // text with its click action; for any other type
                                                    // txvHelp keeps the visibility set in the layout.
                                                    if (this.serviceType.equals("azumino")) {
                                                        textView = txvHelp;
                                                        textView.setPaintFlags(8 | textView.getPaintFlags());
                                                        textView.setOnClickListener(new ActionClickListener4((byte) 12, this));
                                                        textView.setVisibility(View.VISIBLE);
                                                    }
                                                    FirebaseAuth instance = FirebaseAuth.getInstance();
                                                    // Sets the language Firebase uses for the
                                                    // verification messages it sends, so they follow the
                                                    // app language rather than the device default.
                                                    instance.setLanguageCode(LanguageUtils.getLanguageCode());
                                                    txvTerm.setOnClickListener(new PhoneAuthClickListener(this, binding, (byte) 0));
                                                    txvResend.setOnClickListener(new PhoneAuthClickListener(this, binding, (byte) 1));
                                                    // The language code is set before this handler is
                                                    // attached, so the first send already uses it.
                                                    txvSend.setOnClickListener(new ClickActionHandler(this, binding, instance, (byte) 5));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message carries the full resource name of
        // missingId, for example one ending in :id/txvTerm when txvTerm is absent.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void loadData() {
    }
}
