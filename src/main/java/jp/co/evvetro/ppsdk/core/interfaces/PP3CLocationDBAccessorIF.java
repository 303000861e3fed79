package jp.co.evvetro.ppsdk.core.interfaces;

import java.util.ArrayList;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;

/**
 * Implemented by LocationDBAccessor.
 */
public interface PP3CLocationDBAccessorIF {
    Integer countLocationData();
    boolean deleteLocationListByIDList(ArrayList<Long> ids);
    PP3CLocationDBEntity getLocation(long locationId);
    ArrayList<PP3CLocationDBEntity> getLocationList(int limit);
    long registerLocation(PP3CLocationDBEntity locationIF);
    long updateLocation(long locationId, PP3CLocationDBEntity locationIF);
}
