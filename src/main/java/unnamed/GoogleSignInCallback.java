/*
 * Handles both ends of a Google sign-in into Firebase for FirebaseAuthActivity. As an activity
 * result callback it reads the Google account from the returned intent, turns its ID token into a
 * Firebase credential and starts signInWithCredential. A new instance is registered as that task's
 * failure listener, so onFailure shows the login failure alert and logs the exception. Completion
 * goes to a MultiCallback2 bound to the activity.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;

public final class GoogleSignInCallback implements OnFailureListener, ActivityResultCallback<ActivityResult> {
    public final FirebaseAuthActivity activity;

    public GoogleSignInCallback(FirebaseAuthActivity firebaseAuthActivity) {
        this.activity = firebaseAuthActivity;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        int i = FirebaseAuthActivity.DEFAULT_CODE;
        FirebaseAuthActivity firebaseAuthActivity = this.activity;
        TaggedAdapter.showAlert(firebaseAuthActivity.self, firebaseAuthActivity.getString(R.string.login_failure));
        AppHelper.logError("signInWithCredential:failure " + exc);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult obj) {
        FirebaseAuthActivity firebaseAuthActivity = this.activity;
        ActivityResult activityResult = obj;
        int i = FirebaseAuthActivity.DEFAULT_CODE;
        Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
        try {
            // getResult throws ApiException when the intent carries a sign-in error, and the catch
            // below turns that into a log line and possibly an alert.
            GoogleSignInAccount result = signedInAccountFromIntent.getResult(ApiException.class);
            result.getId();
            result.getDisplayName();
            result.getEmail();
            result.getIdToken();
            // Only the ID token is passed; the access token argument is null.
            AuthCredential credential = GoogleAuthProvider.getCredential(result.getIdToken(), null);
            // The complete listener is scoped to the activity, so it is removed when the activity
            // stops.
            firebaseAuthActivity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(firebaseAuthActivity, new MultiCallback2((byte) 4, firebaseAuthActivity)).addOnFailureListener(new GoogleSignInCallback(firebaseAuthActivity));
        } catch (ApiException e) {
            AppHelper.logError("signInResult:failed " + e.getStatus());
            // 12501: the user cancelled the sign-in
            if (e.getStatus().getStatusCode() != 12501) {
                TaggedAdapter.showAlert(firebaseAuthActivity.self, firebaseAuthActivity.getString(R.string.login_failure));
            }
        }
    }
}
