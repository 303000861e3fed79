/*
 * Holds one process-wide, insertion-ordered raw LinkedHashMap in a static field.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class RecordCache {

    public static final LinkedHashMap cache = new LinkedHashMap<>();
}
