package unnamed;

import android.os.Bundle;

/**
 * A bundle tagged with a type, which must not be empty.
 */
public class TypedBundle extends AbstractSubscriber {

    public TypedBundle(String type, Bundle initialData) {
        super(type, initialData);
        // Checked only after the superclass constructor has run, so it receives the type even when
        // empty.
        if (type.length() <= 0) {
            Errors.veryNaughtyThrow("type should not be empty");
            throw null;
        }
    }
}
