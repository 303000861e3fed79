/*
 * Implements the OpenWrap SDK initialization listener, receiving success and failure callbacks
 * without acting on them.
 */
package unnamed;

import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.POBError;

public final class SdkInitListener implements OpenWrapSDKInitializer.Listener {

    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onFailure(final POBError pobError) {

    }
}
