/*
 * Keeps the single-line mapping of SingleLineTransformationMethod, then upper-cases the result
 * with the configured locale.
 */
package unnamed;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod extends SingleLineTransformationMethod {
    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        CharSequence transformation = super.getTransformation(charSequence, view);
        if (transformation != null) {
            // toString() turns the result into a plain String, so any spans in the source text are
            // lost.
            return transformation.toString().toUpperCase(this.locale);
        }
        return null;
    }
}
