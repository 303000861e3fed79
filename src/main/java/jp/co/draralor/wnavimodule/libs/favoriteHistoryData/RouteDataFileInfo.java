/*
 * Route record whose start and end points come from the constructor, alongside search settings and
 * flags that start empty or false, with routeNo at 1.
 */
package jp.co.draralor.wnavimodule.libs.favoriteHistoryData;

import jp.co.draralor.wnavimodule.libs.comm.FrToPointInfo;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;

public class RouteDataFileInfo extends FrToPointInfo {
	public String searchParameters;
	public boolean favFlag;
	public int routeNo;

	public String fnWrt;
	public int fvTrt;
	public String fnTrt;
	public String searchedDatetime;

	public RouteDataFileInfo(PointInfo fr, PointInfo to) {
		frPoi = fr;
		toPoi = to;

		fnWrt = "";
		fvTrt = 53;
		fnTrt = "";

		searchParameters = "";
		searchedDatetime = "";
		favFlag = false;
		routeNo = 1;
	}
}
