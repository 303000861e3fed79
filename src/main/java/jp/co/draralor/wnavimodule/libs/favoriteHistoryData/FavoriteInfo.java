/*
 * Stores a point's fields as public values for favourites, converting from and back to PointInfo.
 * setPointInfo copies each field and derives nodeKey. getPointInfo builds a new PointInfo from
 * poiNameOrg; poiName and nodeKey are not passed back.
 */
package jp.co.draralor.wnavimodule.libs.favoriteHistoryData;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class FavoriteInfo {
	public int poiType;
	public LatLon poiLatLon;
	public String poiName;
	public String poiNameOrg;
	public String poiAddr;
	public String poiCode;
	public int poiCategoryCode;
	public int cloudId;
	public String nodeKey;

	public FavoriteInfo(PointInfo poi) {
		setPointInfo(poi);
	}

	public PointInfo getPointInfo() {
		PointInfo poi = new PointInfo();
		poi.setTypeAndName(poiType, poiNameOrg);
		poi.setLatLon(poiLatLon);
		poi.setAddress(poiAddr);
		poi.setPoiCode(poiCode);
		poi.setPoiCategoryCode(poiCategoryCode);
		poi.setCloudId(cloudId);
		return poi;
	}

	public void setPointInfo(PointInfo poi) {
		// A null point leaves every field unchanged.
		if (poi == null) return;
		poiType = poi.getType();
		poiLatLon = poi.getLatLon();
		poiName = poi.getName();
		poiNameOrg = poi.getNameOrg();
		poiAddr = poi.getAddress();
		poiCode = poi.getPoiCode();
		poiCategoryCode = poi.getPoiCategoryCode();
		cloudId = poi.getCloudId();
		try {
			String key = poi.toNodeString();
			// The first character is upper-cased, for example "station" becomes "Station".
			nodeKey = key.substring(0, 1).toUpperCase() + key.substring(1);
		} catch (Exception e) {
			LogEx.putAppErrorLogF("setPointInfo: title=%s error=%s", poi.getName(), e); 
			// If building the key throws, the error is logged and the key falls back to "X-"
			// followed by the name.
			nodeKey = "X-" + poiName;
		}
	}

	public FavoriteInfo(int _poiType, LatLon _poiLatLon, String _poiName, String _poiNameOrg, String _poiAddr) {
		PointInfo poi = new PointInfo(_poiName, _poiType, _poiLatLon, _poiNameOrg, _poiAddr, 0, 0, 0);
		setPointInfo(poi);
	}
}
