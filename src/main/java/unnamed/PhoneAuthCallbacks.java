package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;

/**
 * Answers of the SMS check the send button starts (ClickActionHandler kind 5). A check finished
 * on the device signs in at once, as the code entry does (MultiRoleHolder2 kind 15 then returns
 * the number); a sent code turns the screen to code entry (authType 2, the verification id kept
 * in activity.phone, the field emptied and the resend row shown); a failure goes back to number
 * entry (authType 0) and shows the error.
 */
public final class PhoneAuthCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final PhoneAuthActivity activity;
    public final PhoneAuthBinding views;

    public PhoneAuthCallbacks(PhoneAuthActivity activity, PhoneAuthBinding views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(credential).addOnCompleteListener((OnCompleteListener) new MultiRoleHolder2((byte) 15, activity, auth, false));
    }

    @Override
    public final void onVerificationFailed(FirebaseException e) {
        AppHelper.logError("verifyPhoneNumber failure " + e);
        activity.authType = 0;
        ((TextView) views.titleText).setText(R.string.auth_phone_title);
        // A dialog cannot be shown on a finishing window.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(R.string.auth_error).setPositiveButton(R.string.base_ok, null).show();
        }
    }

    @Override
    public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
        activity.phone = verificationId;
        activity.authType = 2;
        ((EditText) views.phoneInput).setText("");
        ((TextView) views.noteText).setVisibility(View.GONE);
        ((LinearLayout) views.optionLayout).setVisibility(View.VISIBLE);
    }
}
