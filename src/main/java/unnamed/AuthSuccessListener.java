/*
 * One success callback serving two sign-in steps, chosen by action. Action 0 passes the AuthResult
 * with the IdpResponse to handleSuccess. Any other value treats the result as a list of strings
 * and continues with the first entry, or sets a failure result when the list is empty.
 */
package unnamed;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import java.util.List;

public final class AuthSuccessListener implements OnSuccessListener {
    public final byte action;
    public final SignInHandler flow;
    public final IdpResponse response;

    public AuthSuccessListener(SignInHandler signInHandler, IdpResponse idpResponse, byte b) {
        this.action = b;
        this.flow = signInHandler;
        this.response = idpResponse;
    }

    @Override
    public final void onSuccess(Object obj) {
        byte b = this.action;
        IdpResponse idpResponse = this.response;
        SignInHandler signInHandler = this.flow;
        switch (b) {
            case 0:
                signInHandler.handleSuccess(idpResponse, (AuthResult) obj);
                return;
            default:
                List<String> list = (List) obj;
                // Throws NullPointerException here if the handler is null, before the list is
                // used.
                signInHandler.getClass();
                if (list.isEmpty()) {
                    signInHandler.setResult(ErrorState.forFailure(new ActivityEvent(3, "No supported providers.")));
                    return;
                } else {
                    // Only the first entry is used; any later ones are ignored.
                    signInHandler.handleProvider(list.get(0), idpResponse);
                    return;
                }
        }
    }
}
