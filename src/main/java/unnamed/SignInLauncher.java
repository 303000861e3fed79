/*
 * Contract to launch sign-in from an activity and to register a listener for its result.
 */
package unnamed;

import android.app.Activity;

public interface SignInLauncher {
    void launchSignIn(Activity activity, CallbackExecutor callbackExecutor, SignInCallback signInCallback);

    void onSignInResult(SignInResultListener signInResultListener);
}
