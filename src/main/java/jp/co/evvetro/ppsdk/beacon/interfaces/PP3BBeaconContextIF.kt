package jp.co.evvetro.ppsdk.beacon.interfaces

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDBAccessorIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDetectManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconLogGeneratorIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconResourceManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateAccessorIF

/**
 * Implemented by BeaconContext.
 */
interface PP3BBeaconContextIF : jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryContextIF {
    fun getBeaconLogGenerator(): PP3BBeaconLogGeneratorIF
    fun getBeaconResourceManager(): PP3BBeaconResourceManagerIF
    fun getBeaconDBAccessor(): PP3BBeaconDBAccessorIF
    fun getBeaconDetectManager(): PP3BBeaconDetectManagerIF
    fun getBeaconStateAccessor(): PP3BBeaconStateAccessorIF
    fun setupComponent()
    fun setupCallback()
}
