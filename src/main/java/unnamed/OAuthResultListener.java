/*
 * Receives the outcome of a Firebase OAuth sign-in task and reports it to an AuthHandler. On
 * success it passes the provider id, user, OAuth credential and new-user flag to onAuthSuccess,
 * and both kind values take the same path. A failure becomes an ErrorState. A user-collision error
 * becomes an AccountCollisionError carrying the email and updated credential. An error code that
 * parses to 36 becomes UnknownAuthError(0). Anything else is passed through unchanged.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;

public final class OAuthResultListener implements OnSuccessListener, OnFailureListener {
   public final byte kind;
   public final OAuthProvider provider;
   public final AuthHandler authHandler;


   public OAuthResultListener(AuthHandler authHandler, OAuthProvider provider, byte kind) {
      this.kind = kind;
      this.authHandler = authHandler;
      this.provider = provider;
   }

   @Override
   public void onFailure(Exception e) {
      if (e instanceof FirebaseAuthException) {
         FirebaseAuthException authException = (FirebaseAuthException) e;
         // 37 is kept when parseErrorCode rejects the string, and 37 matches none of the special
         // cases below.
         int errorCode = 37;
         try {
            errorCode = StringBuilderUtils.parseErrorCode(authException.getErrorCode());
         } catch (IllegalArgumentException ignored) {
            // unknown codes keep the default
         }

         // The collision check comes before the code check, so a collision error is reported as a
         // collision whatever its code.
         if (e instanceof FirebaseAuthUserCollisionException) {
            FirebaseAuthUserCollisionException collision = (FirebaseAuthUserCollisionException) e;
            this.authHandler.onError(ErrorState.of(new AccountCollisionError(this.provider.getProviderId(), collision.getEmail(), collision.getUpdatedCredential())));
            return;
         }

         if (errorCode == 36) {
            this.authHandler.onError(ErrorState.of(new UnknownAuthError(0)));
            return;
         }

         this.authHandler.onError(ErrorState.of(e));
      } else {
         this.authHandler.onError(ErrorState.of(e));
      }

   }

   @Override
   public void onSuccess(Object data) {
      // The cast and the getAdditionalUserInfo() call assume the task result is an AuthResult
      // carrying additional user info.
      AuthResult result = (AuthResult) data;
      switch (kind) {
         case 0:
            authHandler.onAuthSuccess(provider.getProviderId(), result.getUser(), (OAuthCredential) result.getCredential(), result.getAdditionalUserInfo().isNewUser());
            break;
         default:
            authHandler.onAuthSuccess(provider.getProviderId(), result.getUser(), (OAuthCredential) result.getCredential(), result.getAdditionalUserInfo().isNewUser());
            break;
      }
   }
}
