/*
 * Wraps one Firebase Provider in a field set at construction.
 */
package unnamed;

import com.google.firebase.inject.Provider;

public final class ProviderHolder {
    public final Provider provider;

    public ProviderHolder(Provider provider) {
        this.provider = provider;
    }
}
