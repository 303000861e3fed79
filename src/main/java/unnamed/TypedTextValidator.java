/*
 * Validator for a TextInputLayout whose type picks the rule: type 0 must match the platform email
 * pattern, type 1 accepts anything, and any other type needs non-null, non-empty text.
 */
package unnamed;

import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;

public final class TypedTextValidator extends TextValidator {
    public final byte type;

    public TypedTextValidator(TextInputLayout textInputLayout) {
        super(textInputLayout);
        this.type = 0;
        // Only the one-argument constructor sets the error and helper messages from resources; the
        // typed constructor leaves them as the base class has them.
        errorMessage = textInputLayout.getResources().getString(2131952889);
        helperMessage = textInputLayout.getResources().getString(2131952891);
    }

    public TypedTextValidator(TextInputLayout textInputLayout, byte type) {
        super(textInputLayout);
        this.type = type;
    }

    @Override
    public final boolean isValid(CharSequence charSequence) {
        switch (type) {
            case 0:
                // The pattern's matcher throws NullPointerException on null input, and an empty
                // string fails the match.
                return Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
            case 1:
                return true;
            default:
                return charSequence != null && charSequence.length() > 0;
        }
    }
}
