/*
 * Callback that receives a Bundle together with a string key.
 */
package unnamed;

import android.os.Bundle;

public interface ConsentListener {
    void onBundleReady(Bundle bundle, String key);
}
