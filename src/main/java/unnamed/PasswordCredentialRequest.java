/*
 * Builds a password credential request. Its first bundle holds the user name and password under
 * the androidx credential id and password keys, and its id holder is keyed by the user name.
 */
package unnamed;

import android.os.Bundle;

public final class PasswordCredentialRequest extends CredentialRequest {
    public final String userName;
    public final String password;

    public PasswordCredentialRequest(final String userName, final String password) {
        super(createBundle(userName, password), new Bundle(), new CredentialIdHolder(userName));
        this.userName = userName;
        this.password = password;
        // The bundles are already built by super before this check runs. An empty password is
        // reported through throwIllegalArgument, and a null password throws at length().
        if (password.length() <= 0) {
            ErrorUtils.throwIllegalArgument("password should not be empty");
        }
    }

    private static Bundle createBundle(final String s, final String s2) {
        final Bundle bundle = new Bundle();
        bundle.putString("androidx.credentials.BUNDLE_KEY_ID", s);
        bundle.putString("androidx.credentials.BUNDLE_KEY_PASSWORD", s2);
        return bundle;
    }
}
