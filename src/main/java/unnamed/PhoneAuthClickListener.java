/*
 * Click handler for a phone sign-in screen whose behavior is chosen by action. Action 0 resets the
 * screen to phone-number entry, clearing stored numbers and restoring the texts and visibility.
 * Any other value shows a sending message, sets authType to 1 and starts phone number verification
 * with the activity's authOptions.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;

public final class PhoneAuthClickListener implements View.OnClickListener {
    public final PhoneAuthActivity activity;
    public final byte action;
    public final PhoneAuthBinding views;

    public PhoneAuthClickListener(PhoneAuthActivity phoneAuthActivity, PhoneAuthBinding g, byte b) {
        this.action = b;
        this.activity = phoneAuthActivity;
        this.views = g;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        PhoneAuthBinding views = this.views;
        PhoneAuthActivity activity = this.activity;
        switch (action) {
            case 0:
                String pendingPhone = PhoneAuthActivity.pendingPhone;
                // authType 0 marks number-entry mode, while the other branch sets 1 before
                // verification starts.
                activity.authType = 0;
                // Both the static pendingPhone and the instance phone are cleared, so neither
                // keeps the previous number after a reset.
                PhoneAuthActivity.pendingPhone = "";
                activity.phone = "";
                TextView phoneInput = (EditText) views.phoneInput;
                phoneInput.setText("");
                // Emptying the text lets this hint show in the input again.
                phoneInput.setHint(R.string.auth_input_phone_number);
                ((TextView) views.titleText).setText(R.string.auth_phone_title);
                ((TextView) views.subText1).setText(R.string.auth_phone_sub1);
                ((TextView) views.subText2).setText(R.string.auth_phone_sub2);
                ((TextView) views.noteText).setVisibility(View.VISIBLE);
                ((LinearLayout) views.optionLayout).setVisibility(View.GONE);
                ((TextView) views.extraText).setVisibility(View.GONE);
                return;
            default:
                String pendingPhone2 = PhoneAuthActivity.pendingPhone;
                ((TextView) views.titleText).setText(R.string.auth_phone_sending);
                // The title switches to the sending text first; only the reset branch sets it back
                // to the phone title.
                activity.authType = 1;
                // Verification uses whatever authOptions the activity already holds, because this
                // listener does not build them from the input field.
                PhoneAuthProvider.verifyPhoneNumber(activity.authOptions);
                return;
        }
    }
}
