// Copies kotlin-reflect internals (kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags); no app code calls them.
package unnamed;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags;

/**
 * Members of CommonUtils that only copy kotlin-reflect's metadata flag reading, moved here unchanged.
 */
public final class CommonUtilsLibraryCopies {
    public static boolean getBooleanFlag(Flags.BooleanFlagField booleanFlagField, int i) {
        Object obj = booleanFlagField.get(i);
        return ((Boolean) obj).booleanValue();
    }
}
