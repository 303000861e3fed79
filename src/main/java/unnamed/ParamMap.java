/*
 * A raw-typed HashMap subclass that adds no members, so it behaves exactly as HashMap does.
 */
package unnamed;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
