/*
 * Single-method contract for anything that can report a set of keys.
 */
package unnamed;

import java.util.Set;

public interface KeySupplier {
    Set keys();
}
