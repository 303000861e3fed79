/*
 * Adapts one of three targets to BundleProvider: the type byte chosen at construction decides
 * which cast and bundle call toBundle makes, so target must be of the matching class.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public final class BundleSource2 implements BundleProvider {
    public final byte type;
    public final Object target;

    public BundleSource2(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Bundle toBundle() {
        switch (this.type) {
            case 0:
                return ComponentActivity.t((ComponentActivity) this.target);
            case 1:
                return ((androidx.fragment.app.t) this.target).V();
            // Any type other than 0 or 1 takes this branch.
            default:
                return g94.a((g94) this.target);
        }
    }
}
