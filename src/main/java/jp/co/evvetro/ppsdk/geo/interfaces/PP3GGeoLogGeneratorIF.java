package jp.co.evvetro.ppsdk.geo.interfaces;

import android.os.HandlerThread;
import jp.co.evvetro.ppsdk.geo.PPGEOResult;
import org.json.JSONException;

/**
 * Implemented by GeoLogGenerator.
 */
public interface PP3GGeoLogGeneratorIF {
    void updateState(HandlerThread thread);
    void generateGeoLog(PPGEOResult geoResult, boolean isProcHandle) throws JSONException;
}
