package jp.co.evvetro.ppsdk.geo.interfaces

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity

/**
 * Implemented by GeoDBAccessor.
 */
interface PP3GGeoDBAccessorIF {
    fun countGeoDBData(geoDBTableName: String): Int?
    fun deleteGeoDBDataByGeoS3FilePath(geoS3FilePath: String): Boolean
    fun deleteGeoStateDataBeforeTime(tableName: String): Boolean
    fun deleteGeoStateDataByGeoIDList(geoIDList: ArrayList<Int>): Boolean
    fun deleteGeoStateDataUnnecessaryOutState(tableName: String): Boolean
    fun getGeoDataList(limit: Int, geoDBTableName: String): Any?
    fun getGeoDataListByGeoIDList(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoDataDBEntity>?
    fun getGeoDataListByInsidePushId(geoTagID: Int): ArrayList<*>?
    fun getGeoDataListByMeshList(geoMeshList: ArrayList<String>, limit: Int?, offset: Int?) : ArrayList<PP3GGeoDataDBEntity>?
    fun getGeoS3FilePathDataList(geoS3FilePath: String?, limit: Int) : ArrayList<*>?
    fun getGeoStateDataListByGeoIDList(geoTagID: ArrayList<Int>): ArrayList<PP3GGeoStateDBEntity>?
    fun getGeoStateListByGeoTagId(geoTagID: Int): ArrayList<*>?
    fun getGeoTagDataAndNoticeDataListByGeoTagId(geoTagID: Int): ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>?
    fun getGeoTagDataListByGeoTagId(geoTagID: Int): PP3GGeoTagDataDBEntity?
    fun getS3FilePathListByMeshList(geoDataMeshList: ArrayList<Int>, processS3FileObjectList: Boolean): ArrayList<*>?
    fun registerGeoDBData(lastUpdateTime: String, reqToken: String, result: String): Boolean
    fun registerGeoStateData(geoStateData: PP3GGeoStateDBEntity): Int
    fun registerOrUpdateGeoS3FilePath(geoS3FilePathData: PP3GGeoS3FilePathDBEntity): Boolean
}
