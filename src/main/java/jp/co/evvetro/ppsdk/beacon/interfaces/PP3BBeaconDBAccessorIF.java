package jp.co.evvetro.ppsdk.beacon.interfaces;

import java.util.ArrayList;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconS3FilePathDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateDBEntity;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagDataDBEntity;

/**
 * Implemented by BeaconDBAccessor.
 */
public interface PP3BBeaconDBAccessorIF {
    boolean registerBeaconDBData( String beaconData, String beaconMesh, String lastUpdateTime);
    boolean registerOrUpdateBeaconS3FilePath(PP3BBeaconS3FilePathDBEntity pP3BeaconS3FilePathDBEntity);
    int registerBeaconStateData(PP3BBeaconStateDBEntity beaconStateData);
    Object getDBDataList(String tableName);
    ArrayList getBeaconDataListByBeaconIDList( ArrayList beaconIDList );
    ArrayList getBeaconStateDataListByBeaconIDList(ArrayList beaconIDList);
    ArrayList getBeaconTagDataAndNoticeDataListByBeaconTagId( int beaconTagId );
    PP3BBeaconTagDataDBEntity getBeaconTagDataByBeaconTagId(int beaconTagId);
    ArrayList getBeaconIdListByMeshAndState( ArrayList meshList, String state );
    ArrayList getBeaconStateDataListByBeaconTagID(int beaconTagId);
    ArrayList getBeaconS3FilePathDataList( String beaconMesh, int limit);
    ArrayList getS3FilePathListByMeshList(ArrayList meshIdList, boolean downloadFlag);
    boolean deleteBeaconDBDataByBeaconS3FilePath(String beaconS3FilePath);
    ArrayList getBeaconDataListByMeshList( ArrayList beaconMeshList );
}
