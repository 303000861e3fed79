/*
 * Holds a forward map and a reverse map; passing null for either throws NullPointerException
 * during construction.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class BiMapHolder implements CredentialStep {
    public final Map forward;
    public final Map reverse;

    public BiMapHolder(Map forward, Map reverse) {
        Objects.requireNonNull(forward);
        Objects.requireNonNull(reverse);
        this.forward = forward;
        this.reverse = reverse;
    }
}
