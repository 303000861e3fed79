/*
 * Receives the outcome of a Firebase sign-in task and forwards it to AnonymousSignInHandler as an
 * ErrorState, wrapping failures with forFailure and successes with forSuccess.
 */
package unnamed;

import com.firebase.ui.auth.data.model.User;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

public final class AnonymousSignInListener implements OnSuccessListener, OnFailureListener {
    public final AnonymousSignInHandler listener;

    public AnonymousSignInListener(AnonymousSignInHandler anonymousSignInHandler) {
        this.listener = anonymousSignInHandler;
    }

    @Override
    public void onFailure(Exception exception) {
        listener.setResult(ErrorState.forFailure(exception));
    }

    @Override
    public void onSuccess(Object authResult) {
        // The success result carries a User built from the string "anonymous" and nulls, plus
        // whether Firebase reports the account as new.
        boolean isNewUser = ((AuthResult) authResult).getAdditionalUserInfo().isNewUser();
        AdEventHandler response = new AdEventHandler(new User("anonymous", null, null, null, null));
        response.newUser = isNewUser;

        ErrorState result = ErrorState.forSuccess(response.build());
        listener.setResult(result);
    }
}
