package jp.co.evvetro.ppsdk.core.interfaces;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;

/**
 * Implemented by PPSdkStateAccessor.
 */
public interface PP3CPPSdkStateAccessorIF {
    PP3CPPSdkState getPPSdkState();
}
