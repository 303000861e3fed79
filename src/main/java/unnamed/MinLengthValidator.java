/*
 * Text validator that accepts input only when its length is at least minLength. minLength starts
 * at 0, so every input, including empty text, passes until it is set.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class MinLengthValidator extends TextValidator {
    public int minLength;

    @Override
    public final boolean isValid(CharSequence charSequence) {
        return charSequence.length() >= this.minLength;
    }

    public MinLengthValidator(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }
}
