// Kinds/members of CompatUtils that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

public final class CompatUtilsUnreached {

    public static Serializable getSerializableData(final Bundle bundle) {
        return bundle.getSerializable("data", ExtraData.class);
    }
}
