package jp.co.evvetro.ppsdk.beacon.interfaces;



/**
 * Implemented by BeaconStateAccessor.
 */
public interface PP3BBeaconStateAccessorIF {
    boolean getBeaconState();
}
