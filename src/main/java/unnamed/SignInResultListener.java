/*
 * Forwards a Firebase sign-in outcome to a LinkHandler, together with the identity-provider
 * response it was created with. It can serve as either a success listener or a completion
 * listener.
 */
package unnamed;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public final class SignInResultListener implements OnSuccessListener<AuthResult>, OnCompleteListener<AuthResult> {
    public final LinkHandler handler;
    public final IdpResponse response;

    public SignInResultListener(LinkHandler handler, IdpResponse response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public void onSuccess(AuthResult authResult) {
        handler.handleSuccess(response, authResult);
    }

    @Override
    public void onComplete(Task task) {
        LinkHandler syncHandler = handler;
        // On success the task's AuthResult is passed on just as onSuccess does. On failure the
        // task's exception is converted into an ErrorState and set as the handler's result.
        if (task.isSuccessful()) {
            final AuthResult res = (AuthResult) task.getResult();
            syncHandler.handleSuccess(response, res);
        } else
            syncHandler.setResult(ErrorState.fromThrowable(task.getException()));
    }
}
