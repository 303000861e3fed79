/*
 * Facebook callback whose success, cancel and error handlers do nothing, so every result is
 * dropped.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public final class FacebookAuthCallback implements FacebookCallback {

    @Override
    public void onError(FacebookException error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
