package jp.co.evvetro.ppsdk.geo.interfaces;



/**
 * Implemented by GeoStateAccessorImpl.
 */
public interface PP3GGeoStateAccessorIF {
    boolean getGeoState();
}
