/*
 * Static store of location records shared by the GPS classes. Every record is appended to
 * locationList, which has no size limit, and the newest entries answer the "last" queries.
 * Non-fake records also feed a thinned position history. It accepts at most one point per 10000
 * ms, and only if it is at least 10 getDistance units from the previous point. It holds at most
 * 120 points, dropping the oldest. getPosHist(true) returns null when no point was accepted since
 * the previous call.
 */
package jp.co.draralor.wnavimodule.libs.gps;


import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

public class LocationDataMgr {

	private static final ArrayList<LocationInfo> locationList = new ArrayList<LocationInfo>();
	/**
	 * Set only through setLastGpsLocationInfo, independently of locationList.
	 */
	private static LocationInfo lastGpsLocation = null;

	private static final ArrayList<LatLon> posHist = new ArrayList<LatLon>();
	private static long posHistLastTime = 0;
	private static int posHistInterval = 10000;
	private static int posHistMax = 120;
	private static int getPosHistMinDist = 10;
	private static long posHistLastGetTime = 0;

	protected static void addLocationHistory(LocationInfo info) {
		locationList.add(info);
		if (!info.isFake()) {
			LatLon prevLatLon, newLatLon;
			long now = System.currentTimeMillis();
			// For example, after a point accepted at t, records before t+10 s are skipped. At t+12
			// s, a distance of 7 is rejected without moving posHistLastTime, so the next record is
			// tested at once.
			if (now >= posHistLastTime + posHistInterval) {
				newLatLon = info.getLatLng();
				prevLatLon = null;
				if (posHist.size() > 0) {
					prevLatLon = posHist.get(posHist.size() - 1);
					if ((int) MapUtil.getDistance(prevLatLon, newLatLon) < getPosHistMinDist) {
						newLatLon = null;
					}
				}
				if (newLatLon != null) {
					posHistLastTime = now;
					posHist.add(newLatLon);
					if (posHist.size() > posHistMax) {
						posHist.remove(0);
					}
				}
			}
		}
	}

	protected static LocationInfo getLastGpsLocationInfo() {
		return lastGpsLocation;
	}

	protected static LatLon getLastLatLng() {
		LocationInfo info = getLastLocationInfo();
		if (info != null) {
			return info.getLatLng();
		}
		return null;
	}

	protected static LocationInfo getLastLocationInfo() {
		LocationInfo info = null;
		if (locationList.size() > 0) {
			info = locationList.get(locationList.size() - 1);
		}
		return info;
	}

	protected static long getLastRecordTime() {
		LocationInfo info = getLastLocationInfo();
		if (info != null) {
			return info.getRecordTime();
		}
		return -1;
	}

	protected static LatLon[] getPosHist(boolean checkTime) {
		// When both times are still 0, before any point has been accepted, a checked call returns
		// null.
		if (checkTime && posHistLastGetTime == posHistLastTime) {
			return null;
		}
		posHistLastGetTime = posHistLastTime;
		return posHist.toArray(new LatLon[posHist.size()]);
	}

	protected static LocationInfo getSecondLastLocationInfo() {
		LocationInfo info = null;
		if (locationList.size() >= 2) {
			info = locationList.get(locationList.size() - 2);
		}
		return info;
	}

	protected static void init() {
		// The history timestamps are kept, so after init the next history point must still wait
		// out the interval counted from the last accepted one.
		locationList.clear();
		posHist.clear();
		lastGpsLocation = null;
	}

	protected static void setLastGpsLocationInfo(LocationInfo data) {
		lastGpsLocation = data;
	}
}
