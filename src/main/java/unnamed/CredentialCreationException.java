/*
 * Exception holding a credential-creation error type string and a message. The type comes from a
 * byte code, from an explicit non-empty string, or is given together with a CharSequence message.
 */
package unnamed;

public final class CredentialCreationException extends MessageException {
    public CredentialCreationException(String str, byte b) {
        super(typeOf(b), str);
    }

    /**
     * Byte 2 maps to TYPE_INTERRUPTED, 5 to TYPE_UNKNOWN, and every other value, including 0, to
     * TYPE_USER_CANCELED.
     */
    private static String typeOf(byte b) {
        if (b == (byte) 2) {
            return "android.credentials.CreateCredentialException.TYPE_INTERRUPTED";
        }
        if (b != (byte) 5) {
            return "android.credentials.CreateCredentialException.TYPE_USER_CANCELED";
        }
        return "android.credentials.CreateCredentialException.TYPE_UNKNOWN";
    }

    public CredentialCreationException(String str, String str2) {
        super(str, str2);
        // The check runs after the superclass constructor, so an empty type is rejected only after
        // the object has been partly built.
        if (str.length() <= 0) {
            ArgumentChecks.throwIllegalArgument("type must not be empty");
            throw null;
        }
    }

    public CredentialCreationException(String str, CharSequence charSequence) {
        super(str, charSequence);
    }
}
