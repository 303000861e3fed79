/*
 * A final BaseRequest subtype that passes its six constructor arguments unchanged to the
 * superclass.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

public final class BundleRequest extends BaseRequest {
    public BundleRequest(String str, Bundle bundle, Bundle bundle2, boolean z, Set set, int i) {
        super(str, bundle, bundle2, z, set, i);
    }
}
