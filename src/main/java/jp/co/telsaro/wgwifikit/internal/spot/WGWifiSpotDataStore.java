package jp.co.telsaro.wgwifikit.internal.spot;

import java.util.List;

import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

/**
 * Storage for the known spots (by SSID) and the connection histories (by id and SSID).
 */
public interface WGWifiSpotDataStore {

    void clearAllSpots();

    void clearAllHistories();

    Boolean deleteHistories(List<WGWifiSpotHistory> histories);

    Boolean deleteHistory(WGWifiSpotHistory history);

    Boolean deleteSpot(WGWifiSpot spot);

    List<WGWifiSpotHistory> findAllHistories(Integer offset, Integer limit);

    List<WGWifiSpot> findAllSpots();

    WGWifiSpotHistory findHistoryByKey(String id, String ssid);

    WGWifiSpot findSpotBySSID(String ssid);

    Boolean insertHistory(WGWifiSpotHistory history);

    Boolean insertSpot(WGWifiSpot spot);

    Boolean updateHistory(WGWifiSpotHistory history);

    Boolean updateSpot(WGWifiSpot spot);
}
