/*
 * Turns a FIDO2 PublicKeyCredential into a registration response, keeping its JSON both as a field
 * and in a bundle under the registration response key. A failure while converting becomes a
 * CreateCredentialException.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;

public abstract class PublicKeyCredentialConverter extends CredentialExceptionTypes {
    public static final int stable = 0;

    public static RegistrationResponse fromCredential(final PublicKeyCredential publicKeyCredential) {
        try {
            final String json = publicKeyCredential.toJson();
            final Bundle bundle = new Bundle();
            bundle.putString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON", json);
            return new RegistrationResponse(json, bundle);
        } catch (Throwable ex) {
            throw sneakyThrow(new CreateCredentialException("The PublicKeyCredential response json had an unexpected exception when parsing: " + ex.getMessage(), (byte) 5));
        }
    }

    // Throws the given exception without declaring it, even when it is checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
