/*
 * Starts the FirebaseUI phone sign-in screen and turns its result into a success or failure state.
 * startPhoneSignIn launches PhoneActivity with request code 107, and onActivityResult reacts only
 * to that code.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.AuthUI$IdpConfig;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.firebase.ui.auth.ui.phone.PhoneActivity;
import com.google.firebase.auth.FirebaseAuth;

public class PhoneSignInViewModel extends ProviderSignInBase {
    public PhoneSignInViewModel(Application application) {
        super(application);
    }

    @Override // unnamed.ProviderSignInBase
    public final void onActivityResult(int i, int i2, Intent intent) {
        if (i != 107) {
            return;
        }
        IdpResponse response = IdpResponse.fromResultIntent(intent);
        if (response == null) {
            // A result intent without a response becomes a failure with AuthUiException code 0.
            setResult(ErrorState.forFailure(new AuthUiException(0)));
        } else {
            setResult(ErrorState.forSuccess(response));
        }
    }

    @Override // unnamed.ProviderSignInBase
    public final void startPhoneSignIn(FirebaseAuth firebaseAuth, HelperActivityBase helperActivityBase, String str) {
        FlowParameters flowParameters = helperActivityBase.getFlowParams();
        // providerConfig must be an AuthUI$IdpConfig; its params go to PhoneActivity under
        // extra_params.
        Bundle params = ((AuthUI$IdpConfig) this.providerConfig).getParams();
        int i = PhoneActivity.e;
        Intent intent = HelperActivityBase.createBaseIntent(helperActivityBase, PhoneActivity.class, flowParameters);
        helperActivityBase.startActivityForResult(intent.putExtra("extra_params", params), 107);
    }
}
