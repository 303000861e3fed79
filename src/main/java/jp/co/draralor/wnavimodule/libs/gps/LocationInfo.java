/*
 * One location record: coordinates, an INFO_* kind, a packed gpsLevel and a record time taken at
 * construction. The top byte of gpsLevel holds a PROVIDER_* code, and the LEVEL_* constants are
 * those codes already shifted. GpsSaveHelper writes the three lower bytes as satellite counts.
 * isFake and isFloorMapAvailable test the top byte; a floor-map record counts only while it is
 * younger than 60000 ms.
 */
package jp.co.draralor.wnavimodule.libs.gps;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;

public class LocationInfo {
	public static final int LEVEL_FAKE		= LocationInfo.PROVIDER_FAKE << 24;
	public static final int LEVEL_GOOGLE	= LocationInfo.PROVIDER_GOOGLE << 24;
	public static final int LEVEL_FMAP		= LocationInfo.PROVIDER_FMAP << 24;

	public static final int PROVIDER_UNKNOWN	= 0;
	public static final int PROVIDER_GPS		= 1;
	public static final int PROVIDER_NW			= 2;
	public static final int PROVIDER_GOOGLE		= 3;
	public static final int PROVIDER_FAKE		= 4;
	public static final int PROVIDER_FMAP		= 5;

	public static final int INFO_LOCATION		= 1;
	public static final int INFO_PROJECTION		= 2;

	private long recordTime;
	private LatLon latlon;
	private int locType;
	private int gpsLevel;
	/**
	 * Stays null until setSatelliteStats is called.
	 */
	private String sateStats;

	public LocationInfo(LatLon ll, int type, int gpsLv) {
		latlon = ll;
		locType = type;
		gpsLevel = gpsLv;
		recordTime = System.currentTimeMillis();
	}

	public int getGpsLevel() {
		return gpsLevel;
	}

	public int getInfo() {
		return locType;
	}

	public LatLon getLatLng() {
		return latlon;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public String getSatelliteStats() {
		return sateStats;
	}

	public boolean isFake() {
		return (gpsLevel>>24) == PROVIDER_FAKE;
	}

	public boolean isFloorMapAvailable() {
		// For example, a floor-map record made 61 s ago returns false.
		return (gpsLevel>>24) == PROVIDER_FMAP && (System.currentTimeMillis() - recordTime) < 60000;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setSatelliteStats(String str) {
		sateStats = str;
	}
}
