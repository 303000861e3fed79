/*
 * Holds one shared, insertion-ordered static set with untyped elements.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class SetRegistry {
    public static final LinkedHashSet REGISTRY = new LinkedHashSet();
}
