/*
 * Reports the Feature array given at construction as its optional features, returning that same
 * array object rather than a copy.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class OptionalFeaturesHolder implements OptionalModuleApi {
    public final Feature[] features;

    public OptionalFeaturesHolder(Feature[] features) {
        this.features = features;
    }

    @Override
    public final Feature[] getOptionalFeatures() {
        Feature[] moduleFeatures = ModuleFeatures.ALL;
        return this.features;
    }
}
