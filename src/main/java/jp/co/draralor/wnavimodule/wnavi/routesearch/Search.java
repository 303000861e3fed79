/*
 * Holds the state of a transit and walking route search in static fields and runs each search,
 * reporting problems through StatusMsg. init must run first, because it creates the NextAPILib
 * that nearly every method calls. run() checks the network, the points and their distance, then
 * builds a RouteSearch on a worker thread and starts SearchNextApiTask. That task's onPostExecute
 * may go on to a walking search through preWalkRouteSearch, the exit dialog and
 * SearchWalkNaviRouteTask. Previous/next and adjusted searches push onto searchStack so that
 * setFirstSearch can restore the first result, and successful results are saved with
 * RouteDataMgr.addData.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.StatusMsg;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.libs.gps.GPSLib;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.norikae.AlightingDoor;
import jp.co.draralor.wnavimodule.libs.norikae.CommuterPassResult;
import jp.co.draralor.wnavimodule.libs.norikae.LineDetailsItem;
import jp.co.draralor.wnavimodule.libs.norikae.NextAPILib;
import jp.co.draralor.wnavimodule.libs.norikae.OperationDetails;
import jp.co.draralor.wnavimodule.libs.norikae.PreviousNextItem;
import jp.co.draralor.wnavimodule.libs.norikae.Route;
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch;
import jp.co.draralor.wnavimodule.libs.norikae.Timetable;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.libs.wrt.WrtOutput;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.StateMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class Search {
	/**
	 * The current search. Each new search replaces it and hands it to mNextAPILib through
	 * setRouteSearch; updateNodesToPoint and the walk-route helpers read its nodes and routes
	 * afterwards.
	 */
	private static RouteSearch mRouteSearch;
	private static NextAPILib mNextAPILib;
	private static PointInfo mFromPoint;
	private static PointInfo mToPoint;
	/**
	 * Null means no date-time has been chosen: the run() worker thread fills in the current time,
	 * and getDatetimeString returns an empty string.
	 */
	private static Calendar mDatetime;
	/**
	 * getDatetimeString compares this with the literal 0, so 0 prints the departure label and any
	 * other value prints the arrival label.
	 */
	private static int mDatetimeType;
	public static final int DEPART_TIME = 0;
	public static final int ARRIVE_TIME = 1;
	/**
	 * run(), run(RouteDataFileInfo), research() and setFirstSearch each clear the list and put the
	 * current search at index 0. The previous/next and adjustment searches append to it and
	 * increment searchStackIndex, so the index stays equal to size - 1. MAX_CONTINUOUS_SEARCH only
	 * sets the list's starting capacity; the list still grows past it.
	 */
	private static ArrayList<RouteSearch> searchStack;
	private static int searchStackIndex;
	/**
	 * checkAndAddWalkRoute drops the last route when the list already holds this many, before it
	 * inserts at the front. For example, 8 routes lose index 7, and the insert brings the list
	 * back to 8.
	 */
	private static final int ROUTE_RESULT_COUNT = 8;
	private static final int MAX_CONTINUOUS_SEARCH = 10;
	private static int logId;
	/**
	 * The route number given to RouteSearchResultLayout.setPosition when fresh results are shown.
	 * It defaults to 1 and is changed through setRouteNumber.
	 */
	private static int mPosition = 1;
	private static SearchNextApiTask mSearchNextApiTask;
	private static SearchWalkNaviRouteTask mSearchWalkNaviRouteTask;
	/**
	 * run() compares these with the integer distance from MapUtil.getDistance. A getNaviDist
	 * preference of 0 selects the short threshold and any other value selects the long one.
	 */
	private static final int WALKNAVI_SEARCH_DISTANCE_DEF = 1000;
	private static final int WALKNAVI_SEARCH_DISTANCE_LONG = 5000;

	/**
	 * Must be called before any other method here, since they dereference mNextAPILib. The later
	 * setSearchParams call reads mDatetime and the preferences at this moment.
	 */
	public static void init(String url, String user_agent) {
		mNextAPILib = new NextAPILib();
		String storage_id = AccountPreferences.getStorageId();
		mNextAPILib.setStorageId(storage_id);

		mNextAPILib.setURL(url, user_agent);

		setSearchParams();

		searchStackIndex = 0;
		searchStack = new ArrayList<RouteSearch>(MAX_CONTINUOUS_SEARCH);
	}

	public static String getLastErrorMessage() {
		return mNextAPILib.getLastErrorMessage();
	}

	public static void setStorageId(String str) {
		mNextAPILib.setStorageId(str);
	}

	public static void setLogId(int id) {
		logId = id;
		// Copies the id into TransitRouteFragment's static field too, so both classes hold the
		// same value.
		TransitRouteFragment.logId = id;
	}

	public static String getDatetimeString() {
		String str = "";

		if (mDatetime != null) {
			int year   = mDatetime.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so a month field of 0 prints as 01. A time of hour
			// 9, minute 5 prints as 09:05.
			int month  = mDatetime.get(Calendar.MONTH) + 1;
			int day    = mDatetime.get(Calendar.DATE);
			int hour   = mDatetime.get(Calendar.HOUR_OF_DAY);
			int min    = mDatetime.get(Calendar.MINUTE);
			String type_str = (mDatetimeType == 0 ? "出発" : "到着");
			str = String.format("%04d/%02d/%02d %02d:%02d %s", year, month, day, hour, min, type_str);
		}

		return str;
	}

	public static Calendar getDatetime() {
		return mDatetime;
	}

	public static void setDatetime(Calendar calendar) {
		mDatetime = calendar;
	}

	public static int getDatetimeType() {
		return mDatetimeType;
	}

	public static void setDatetimeType(int type) {
		mDatetimeType = type;
	}

	/**
	 * Resets the date-time to departure and drops the current search, but keeps the points and
	 * searchStack.
	 */
	public static void clear() {
		mDatetime = null;
		mDatetimeType = 0;
		mRouteSearch = null;
	}

	public static void clearDatetime() {
		mDatetime = null;
		mDatetimeType = 0;
	}

	public static void clearPoints() {
		mFromPoint = null;
		mToPoint   = null;
	}

	public static void setSearchParams(String d, String tm, String ft) {
		mNextAPILib.setSearchParams(d, tm, ft);
	}

	/**
	 * Builds the parameters from the current state. The elements are passed by position, so
	 * reordering the array changes what each slot holds.
	 */
	public static void setSearchParams() {
		Object[] params = {
				mDatetime,
				mDatetimeType,
				AppPrefFile.isTransitUseBusOnlyRoute(),
				AppPrefFile.isTransitUseExtraCharge(),
				AppPrefFile.isTransitUsePlane(),
				AppPrefFile.getTransitShinkansenPriority(),
				AppPrefFile.isTransitUseCommuterPass()
				};
		mNextAPILib.setSearchParams(params);
	}

	public static RouteSearch getRouteSearch() {
		return mRouteSearch;
	}

	public static PointInfo getFromPoint() {
		return mFromPoint;
	}

	public static PointInfo getToPoint() {
		return mToPoint;
	}

	public static LatLon getFromLatLon() {
		return (mFromPoint != null ? mFromPoint.getLatLon() : null);
	}

	public static LatLon getToLatLon() {
		return (mToPoint != null ? mToPoint.getLatLon() : null);
	}

	/**
	 * Also saves the point through StateMgr. The direct assignments elsewhere (switchPoints, the
	 * run() worker, run(RouteDataFileInfo), research) do not save it.
	 */
	public static void setFromPoint(PointInfo from) {
		mFromPoint = from;
		StateMgr.saveSearchFrom(mFromPoint);
	}

	public static void setToPoint(PointInfo to) {
		mToPoint = to;
		StateMgr.saveSearchTo(to);
	}

	public static void switchPoints() {
		PointInfo from = mFromPoint;
		mFromPoint = mToPoint;
		mToPoint = from;
	}

	public static void setRouteNumber(int position) {
		mPosition = position;
	}

	/**
	 * Each check returns early with a status message: busy comm interface, no network, no
	 * destination, no GPS fix for a missing origin, same point, and a type-4 endpoint while extra
	 * charge is off.
	 */
	public static void run() {
		if (CommModuleIF.getCommInterface().isBusy() == true) {
			return;
		}

		if (!AppCmm.isActiveNetwork()) {
			StatusMsg.putFlushMessage(R.string.cmn_msg_not_network);
			return;
		}

		if (mToPoint == null) {
			//target point not found
			StatusMsg.putFlushMessage(R.string.cmn_msg_not_set_dest);
			return;
		}

		if (mFromPoint == null) {
    		if (GPSLib.getLastLoc() == null) {
    			StatusMsg.putFlushMessage(R.string.cmn_msg_gps_has_no_location);
    			return;
    		}

    		// With no origin, the user's location stands in for it, marked with the user-location
    		// flag and saved through setFromPoint.
    		PointInfo last_loc = AppCmm.getUserLocPointInfo();
    		last_loc.setUserLocFlag();
    		setFromPoint(last_loc);
		}

		// The distance is cut to an int, so a distance of 0.7 becomes 0 and is rejected as the
		// same point. The value is final because the Runnable below captures it.
		final int distance = (int)MapUtil.getDistance(mFromPoint.getLatLon(), mToPoint.getLatLon());
		if (distance <= 0) {
			StatusMsg.putFlushMessage(R.string.cmn_msg_same_fr_to);
			return;
		}

		if (AppPrefFile.isTransitUseExtraCharge() == false && (mFromPoint.getType() == 4 || mToPoint.getType() == 4)) {
			StatusMsg.putFlushMessage(R.string.msg_extra_charge_mode_warning);
			return;
		}

		StatusMsg.putFlushMessage(R.string.msg_searching);

		(new Thread(new Runnable() {
			public void run() {
				// A type-5 point with no exit location that has not been exit-checked is replaced
				// by the point that PoiLib.getSpotDetails returns. This is done for both ends
				// before the RouteSearch is built from them.
				if (mToPoint.getType() == 5 &&
						mToPoint.getExitLatLon() == null && !mToPoint.exitChecked()) {
					mToPoint = PoiLib.getSpotDetails(mToPoint);
				}

				if (mFromPoint.getType() == 5 &&
						mFromPoint.getExitLatLon() == null && !mFromPoint.exitChecked()) {
					mFromPoint = PoiLib.getSpotDetails(mFromPoint);
				}

				mRouteSearch = new RouteSearch(mFromPoint, mToPoint);
				if (mDatetime == null) {
					mDatetime = Calendar.getInstance();
				}
				// A new search starts a new chain, so the stack is reset with this search at index
				// 0.
				searchStackIndex = 0;
				searchStack.clear();
				searchStack.add(mRouteSearch);

				mNextAPILib.setRouteSearch(mRouteSearch);

				int walk_dist;
				if (AppPrefFile.getNaviDist() == 0) {
					walk_dist = WALKNAVI_SEARCH_DISTANCE_DEF;
				} else {
					walk_dist = WALKNAVI_SEARCH_DISTANCE_LONG;
				}

				// For example, a distance of 3000 with getNaviDist 0 beats the short threshold and
				// gives search type 2, while the long setting gives type 1.
				// SearchNextApiTask.onPostExecute uses this type to decide on a walking search.
				if (distance > walk_dist) {
					mRouteSearch.setSearchType(2);
				} else {
					mRouteSearch.setSearchType(1);
				}

				mSearchNextApiTask = new SearchNextApiTask();
				mSearchNextApiTask.execute();
			}
		})).start();
	}

	/**
	 * Replays a saved history entry. Unlike run(), it makes its requests on the calling thread.
	 */
	public static void run(RouteDataFileInfo hal_item) {
		PointInfo fr = hal_item.frPoi;
		PointInfo to = hal_item.toPoi;
		boolean curloc = false;
		boolean curnear = false;

		if (fr.isUserLoc() || to.isUserLoc()) {
			curloc = true;
		}

		// curnear becomes true only when one end is the user location, a GPS fix exists, and the
		// distance from the fix to that end's stored location is from 0 to 10. A distance of 12
		// leaves it false. The origin is checked before the destination.
		int dist = -1;
		if (curloc) {
			LatLon last_gps_loc = GPSLib.getLastLoc();
			if (last_gps_loc == null) {
				curnear = false;
			} else {
				if (fr.isUserLoc()) {
					LatLon latlon = fr.getLatLon();
					dist = (int)MapUtil.getDistance(last_gps_loc, latlon);
				} else if (to.isUserLoc()) {
					LatLon latlon = to.getLatLon();
					dist = (int)MapUtil.getDistance(last_gps_loc, latlon);
				}

				if (dist < 0 || dist > 10) {
					curnear = false;
				} else {
					curnear = true;
				}
			}
		}

		mFromPoint = fr;
		mToPoint   = to;

		mRouteSearch = new RouteSearch(mFromPoint, mToPoint);

		// The addData calls in this class store transit text with 60 and walking text with -1.
		// With 60, the stored transit text is parsed back with addResults instead of sending a new
		// transit request, and a negative status aborts.
		if (hal_item.fvTrt == 60) {
			String rt = RouteDataMgr.getTransRouteData(hal_item);
			String wrt = RouteDataMgr.getWalkRouteData(hal_item);
			int status = mRouteSearch.addResults(rt);
			if (status < 0) {
				StatusMsg.putFlushMessage(R.string.msg_transit_search_failed);
				return;
			}

			updateNodesToPoint(mRouteSearch.getNodes());
			String ls = null;
			// When the stored user location is not near the current fix, the matching node is
			// renamed to the stored name. When it is near, the stored name is set as that node's
			// address instead.
			if (curloc) {
				if (curnear == false) {
					if (fr.isUserLoc()) {
						ls = fr.getName();
					} else if (to.isUserLoc()) {
						ls = to.getName();
					}
					changeCurrentLocationToAddress(mRouteSearch.getNodes(), ls);
				} else {
					if (fr.isUserLoc()) {
						ls = fr.getName();
					} else if (to.isUserLoc()) {
						ls = to.getName();
					}
					updateCurrentLocationAddress(mRouteSearch.getNodes(), ls);
				}
			}

			// With no stored walking data the search type is 2. Otherwise the stored walking data
			// is fed to WrtLib and the type is 1.
			if (wrt == null) {
				mRouteSearch.setSearchType(2);
			} else {
				WrtDataMgr.setFromPoint(hal_item.frPoi);
				WrtDataMgr.setToPoint(hal_item.toPoi);
				WrtLib.searchRoute(wrt);
				mRouteSearch.setSearchType(1);
			}

			mNextAPILib.setRouteSearch(mRouteSearch);
			// Hands the searched date-time from the restored results to mNextAPILib, and restores
			// the saved route number as the position.
			mNextAPILib.setSearchedDatetimeParams(mRouteSearch.getSearchedDatetime(), mRouteSearch.getSearchedDatetimeType());
			RouteSearchResultLayout.setPosition(hal_item.routeNo);
		}
		else {
			mNextAPILib.setRouteSearch(mRouteSearch);

			StatusMsg.putFlushMessage(R.string.msg_searching);

			int tran_route_status;
			// An empty searchParameters means d/tm/ft are taken from the stored transit text
			// through createSearchParametersFrom. Otherwise the stored parameters are replayed.
			if (hal_item.searchParameters.equals("")) {
				String tran_route_data = RouteDataMgr.getTransRouteData(hal_item);
				String params = createSearchParametersFrom(tran_route_data);
				tran_route_status = mNextAPILib.requestRouteSearchFromHistory(params);
			} else {
				tran_route_status = mNextAPILib.refreshRouteSearchWith(hal_item.searchParameters);
			}

			// -5 means no walking search was tried. Because it is not 0, only the transit status
			// decides whether the replay fails, and the search type is left unchanged.
			int walk_route_status = -5;
			if (!hal_item.fnWrt.equals("")) {
				WrtDataMgr.setFromPoint(hal_item.frPoi);
				WrtDataMgr.setToPoint(hal_item.toPoi);
				walk_route_status = searchRoute(AppCmm.getUserLatLon(), true, AccountPreferences.getUUID(), false);
				if (walk_route_status == 0) {
					mRouteSearch.setSearchType(1);
				} else {
					mRouteSearch.setSearchType(2);
				}
			}

			// Fails only when both fail. For example, transit 0 with walk -5 continues.
			if (tran_route_status != 0 && walk_route_status != 0) {
				StatusMsg.putFlushMessage(R.string.msg_transit_search_failed);
				return;
			}

			if (tran_route_status == 0) {
				RouteDataMgr.addData(mFromPoint, mToPoint, mNextAPILib.getRouteSearchTextResult(), 60, null, mNextAPILib.getLastSearchedURLParameters());
			}
			RouteSearchResultLayout.setPosition(1);
		}

		// Both branches reach this reset, but the early returns above skip it and postShowView, so
		// the previous stack stays in place.
		searchStackIndex = 0;
		searchStack.clear();
		searchStack.add(mRouteSearch);

		AppCmm.postShowView(6);
	}

	/**
	 * Runs on the calling thread and returns only the transit status. A missing origin becomes the
	 * user location without a GPS check and without StateMgr saving it.
	 */
	public static int research() {
		if (mFromPoint == null) {
			mFromPoint = AppCmm.getUserLocPointInfo();
		}

		mRouteSearch = new RouteSearch(mFromPoint, mToPoint);
		searchStackIndex = 0;
		searchStack.clear();
		searchStack.add(mRouteSearch);

		// Called after the stack reset, so the request uses the current mDatetime and preferences.
		setSearchParams();

		mNextAPILib.setRouteSearch(mRouteSearch);
		int status = mNextAPILib.requestRouteSearch();
		if (status == 0) {
			RouteDataMgr.addData(mFromPoint, mToPoint, mNextAPILib.getRouteSearchTextResult(), 60, null, mNextAPILib.getLastSearchedURLParameters());
			updateNodesToPoint(mRouteSearch.getNodes());
		}

		// Starts at 0, so the walk-only entry is removed only when a walking search was tried and
		// failed.
		int walk_route_status = 0;
		if (mRouteSearch.hasWalkOnlyRoute()) {
			WrtDataMgr.setFromPoint(mFromPoint);
			WrtDataMgr.setToPoint(mToPoint);
			walk_route_status = searchRoute(AppCmm.getUserLatLon(), true, AccountPreferences.getUUID(), false);
		}

		// drop the walk-only entry when the walking route could not be searched
		if (walk_route_status != 0 && mRouteSearch.getRoutes().get(0).isWalkOnlyRoute()) {
			mRouteSearch.getRoutes().remove(0);
		}

		return status;
	}

	/**
	 * The first line holds a count, optionally followed by ",x". For example, "3,x" parses to 3.
	 * When the count is positive, fields 6, 7 and 8 of the third line become d, tm and ft. A zero
	 * or non-numeric count keeps "&bg=1".
	 */
	private static String createSearchParametersFrom(String res_text) {
		String[] lines = res_text.split("\\n");
		String params = "&bg=1";

		try {
			int res_num = Integer.parseInt(lines[0].replace(",x", ""));
			if (res_num > 0) {
				String [] opts = lines[2].split(",");
				params = "&d="  + opts[6] +
						 "&tm=" + opts[7] +
						 "&ft=" + opts[8];
			}
		} catch (NumberFormatException e) {
		}

		return params;
	}

	/**
	 * Only the first node whose name equals the localized user-location label is changed: it gets
	 * type 6 and the given name.
	 */
	private static void changeCurrentLocationToAddress(ArrayList<PointInfo> list, String government) {
		for (PointInfo node_pos : list) {
			String pos_name = node_pos.getName();
			
			if (pos_name.equals(AppCmm.getString(R.string.cmn_user_location))) {
				node_pos.setTypeAndName(6, government);
				break;
			}
		}
	}

	/**
	 * Sets the address only on the first node flagged as the user location.
	 */
	private static void updateCurrentLocationAddress(ArrayList<PointInfo> list, String government) {
		for (PointInfo node_pos : list) {
			if (node_pos.isUserLoc()) {
				node_pos.setAddress(government);
				break;
			}
		}
	}

	/**
	 * Needs mFromPoint and mToPoint to be non-null. Type-2 nodes get the station POI code looked
	 * up by their original name, unless the lookup is empty. Type-5 nodes whose POI code matches
	 * an endpoint copy that endpoint's category, address and exits; the origin is tested first.
	 * Nodes of other types that carry the user-location label get the user-location flag.
	 */
	private static void updateNodesToPoint(ArrayList<PointInfo> list) {
		String from_poi_code = mFromPoint.getPoiCode();
		String to_poi_code   = mToPoint.getPoiCode();
		for (PointInfo item : list) {
			int position_type = item.getType();

			if (position_type == 2) {
				String station_poi_code = AppCmm.getStationPoiCode(item.getNameOrg());
				if (!station_poi_code.equals("")) {
					item.setPoiCode(station_poi_code);
				}
			} else if (position_type == 5) {
				if (item.getPoiCode().equals(from_poi_code)) {
					item.setPoiCategoryCode(mFromPoint.getPoiCategoryCode());
					item.setAddress(mFromPoint.getAddress());
					item.setExitValues(mFromPoint.getExitValues());
				} else if (item.getPoiCode().equals(to_poi_code)) {
					item.setPoiCategoryCode(mToPoint.getPoiCategoryCode());
					item.setAddress(mToPoint.getAddress());
					item.setExitValues(mToPoint.getExitValues());
				}
			} else {
				String pos_name = item.getName();
				if (pos_name.equals(AppCmm.getString(R.string.cmn_user_location))) {
					item.setUserLocFlag();
				}
			}
		}
	}

	public static boolean isFirstSearch() {
		if (searchStackIndex == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Goes back to index 0 and drops the later searches, then resets the result layout, shows the
	 * overview and selects route 1.
	 */
	public static void setFirstSearch() {
		mRouteSearch = searchStack.get(0);
		mNextAPILib.setRouteSearch(mRouteSearch);
		searchStack.clear();
		searchStack.add(mRouteSearch);
		searchStackIndex = 0;

		RouteSearchResultLayout.resetViews();
		RouteSearchResultLayout.setShowOverview(true);
		RouteSearchResultLayout.setPosition(1);
		RouteSearchResultLayout.initViews();
		RouteSearchResultLayout.hideProgress();
	}

	public static ArrayList<PreviousNextItem> getPreviousNextResults() {
		ArrayList<PreviousNextItem> nextResults = mNextAPILib.getPreviousNextResults();

		// Paid users and users with the feature active get the full list. Others lose one item
		// from each end until 3 remain, so 7 becomes 5 and then 3.
		if (AccountPreferences.isValidPaidUser()) {
			return nextResults;
		} else {
			if (AccountPreferences.isFeaturePreviousNextActive()) {
				return nextResults;
			} else {
				while (nextResults.size() != 3) {
					nextResults.remove(0);
					nextResults.remove(nextResults.size()-1);
				}
			}
		}

		return nextResults;
	}

	public static int getPreviousNextRoute(int position, boolean today) {
		// Builds a new search with the same endpoints and the plus params of the latest stacked
		// search. It is pushed before the request, so the stack grows even when the request fails.
		mRouteSearch = new RouteSearch(mRouteSearch.getFromPoint(), mRouteSearch.getToPoint());
		mRouteSearch.setPlusParams(searchStack.get(searchStackIndex).getPlusParams());

		setSearchParams();

		searchStack.add(mRouteSearch);
		searchStackIndex++;
		mNextAPILib.setRouteIndex(position);
		mNextAPILib.setRouteSearch(mRouteSearch);
		int status = mNextAPILib.getPreviousNextRoute(today);
		if (status == 0) {
			RouteDataMgr.addData(mFromPoint, mToPoint, mNextAPILib.getRouteSearchTextResult(), 60, null, mNextAPILib.getLastSearchedURLParameters());
			updateNodesToPoint(mRouteSearch.getNodes());
		}

		return status;
	}

	public static int runWithAdjustment(int adjustment, boolean next) {
		// Follows the same push-then-request pattern as getPreviousNextRoute. Only the request
		// differs: it passes the adjustment and direction instead of a route index.
		mRouteSearch = new RouteSearch(mRouteSearch.getFromPoint(), mRouteSearch.getToPoint());
		mRouteSearch.setPlusParams(searchStack.get(searchStackIndex).getPlusParams());

		setSearchParams();

		searchStack.add(mRouteSearch);
		searchStackIndex++;
		mNextAPILib.setRouteSearch(mRouteSearch);
		int status = mNextAPILib.getPreviousNextWithAdjustment(adjustment, next);
		if (status == 0) {
			RouteDataMgr.addData(mFromPoint, mToPoint, mNextAPILib.getRouteSearchTextResult(), 60, null, mNextAPILib.getLastSearchedURLParameters());
			updateNodesToPoint(mRouteSearch.getNodes());
		}

		return status;
	}

	public static int getUserCommuterPass() {
		return mNextAPILib.getUserCommuterPass();
	}

	public static CommuterPassResult getCommuterPassResult() {
		return mNextAPILib.getCommuterPassResult();
	}

	public static int getPreviousNextOverview(int route_index) {
		mNextAPILib.setRouteIndex(route_index);
		return mNextAPILib.getPreviousNextOverview();
	}

	public static int getPreviousNextPathOverview(int route_index, int path_index) {
		mNextAPILib.setRouteIndex(route_index);
		mNextAPILib.setPathIndex(path_index);
		return mNextAPILib.getPreviousNextPathOverview();
	}

	public static int requestRouteStops(String line_code) {
		return mNextAPILib.requestRouteStops(line_code);
	}

	public static ArrayList<String> getRouteStopsResult() {
		return mNextAPILib.getRouteStopsResult();
	}

	/**
	 * Keeps the current mRouteSearch that mNextAPILib already holds and only refreshes the
	 * date-time parameters. The stack is not touched.
	 */
	public static int rerun(Calendar datetime, int ft) {
		mDatetime = datetime;
		mDatetimeType = ft;
		setSearchParams();

		int status = mNextAPILib.requestRouteSearch();
		if ( status == 0 ) {
			RouteDataMgr.addData(mFromPoint, mToPoint, mNextAPILib.getRouteSearchTextResult(), 60, null, mNextAPILib.getLastSearchedURLParameters());
			updateNodesToPoint(mRouteSearch.getNodes());
		}

		return status;
	}

	public static int getOperationDetails(String url) {
		return mNextAPILib.requestOperationDetails(url);
	}

	public static int getOperationDetailsById(String station_from_id) {
		return mNextAPILib.requestOperationDetailsById(station_from_id);
	}

	public static OperationDetails getOperationDetailsResult() {
		return mNextAPILib.getOperationDetailsResult();
	}

	public static String getMyRoutesTextResult() {
		return mNextAPILib.getMyRoutesTextResult();
	}

	public static int getMyRoutes(boolean keep_pos, String url) {
		return mNextAPILib.requestMyRoutes(keep_pos, url);
	}

	public static String getMyPointsMyRoutesUrl(boolean add, String url) {
		return mNextAPILib.getMyPointsMyRoutesUrl(add, url);
	}

	public static int getMyPoints(boolean keep_pos, String url) {
		return mNextAPILib.requestMyPoints(keep_pos, url);
	}

	public static String getMyPointsTextResult() {
		return mNextAPILib.getMyPointsTextResult();
	}

	public static int getTrainInformation(Calendar from_date, PointInfo from_point, PointInfo to_point, String callback) {
		return mNextAPILib.requestTrainInformation(from_date, from_point, to_point, callback);
	}

	public static String getTrainInformationTextResult() {
		return mNextAPILib.getTrainInformationTextResult();
	}

	public static int getTimetable(PointInfo mPointInfo, PointInfo fr_point, String ler, String url, int num) {
		return mNextAPILib.requestTimetable(mPointInfo, fr_point, ler, url, num);
	}

	public static String getTimetableTextResult() {
		return mNextAPILib.getTimetableTextResult();
	}

	public static int getTimetableV2(PointInfo mPointInfo, String url) {
		return mNextAPILib.requestTimetableV2(mPointInfo, url);
	}

	public static Timetable getTimetableResult() {
		return mNextAPILib.getTimetableResult();
	}

	public static int getAlightingDoorDetails(int route_index, int path_index, int split_index) {
		mNextAPILib.setRouteIndex(route_index);
		mNextAPILib.setPathIndex(path_index);
		mNextAPILib.setSplitIndex(split_index);
		return mNextAPILib.requestAlightingDoorDetails();
	}

	public static AlightingDoor getAlightingDoorResult() {
		return mNextAPILib.getAlightingDoorResult();
	}

	public static int getLineDetails(String line_code, String updown_code, String submenu_code, String date) {
		return mNextAPILib.requestLineDetails(line_code, updown_code, submenu_code, date);
	}

	public static LineDetailsItem getLineDetailsResult() {
		return mNextAPILib.getLineDetailsResult();
	}

	public static int registerUserCommuterPass(int status_flag, RouteSearch route_search) {
		return mNextAPILib.registerUserCommuterPass(status_flag, route_search);
	}

	public static int unregisterUserCommuterPass() {
		return mNextAPILib.unregisterUserCommuterPass();
	}

	public static int searchCommuterPass(RouteSearch route_search, int route_index) {
		return mNextAPILib.searchCommuterPass(route_search, route_index);
	}

	/**
	 * Runs a walking search through WrtLib. On success with add set, it saves the walking text
	 * from WrtOutput with type -1 and no URL parameters.
	 */
	private static int searchRoute(LatLon center, boolean add, String uuid, boolean normal) {
		int status = WrtLib.searchRoute(center, uuid, normal);
		if (status == 0 && add) {
			RouteDataMgr.addData(WrtOutput.getFromPoint(), WrtOutput.getToPoint(), null, -1, WrtOutput.getRouteInfo().getResText(), null);
		}
		return status;
	}

	/**
	 * When either end has exits, exit preference 2 hands the choice to a dialog whose listener
	 * starts the search, and preference 1 clears the exits first. Without exits the preference is
	 * ignored.
	 */
	private static void preWalkRouteSearch() {
		WrtDataMgr.setFromPoint(mFromPoint);
		WrtDataMgr.setToPoint(mToPoint);
		boolean has_tns = WrtDataMgr.hasFromExits() || WrtDataMgr.hasToExits();
		int exit_pref = AppPrefFile.getNaviExit();
		if (has_tns && exit_pref == 2) {
			showExitPreferenceDialog();
			return;
		} else if (has_tns && exit_pref == 1) {
			WrtDataMgr.clearFromExits();
			WrtDataMgr.clearToExits();
		}

		startWalkRouteSearch();
	}

	/**
	 * Sets the busy flag only when the comm interface is not busy, and records that in
	 * mTookBusyFlag. onPostExecute then releases only a flag this task took itself, so a task that
	 * returned -1 leaves another holder's flag alone.
	 */
	private static class SearchNextApiTask extends AsyncTask<Void, Void, Integer> {
		private boolean mTookBusyFlag = false;

	    @Override
		protected Integer doInBackground(Void... _void) {
			if (CommModuleIF.getCommInterface().isBusy() == true) {
				return -1;
			}
			CommModuleIF.getCommInterface().setThreadBusyFlag(true);
			mTookBusyFlag = true;

			return mNextAPILib.requestRouteSearch();
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (mTookBusyFlag) {
				CommModuleIF.getCommInterface().setThreadBusyFlag(false);
			}

			// A failed transit search with search type 1 (a short distance) falls back to a
			// walking search, and any other failure shows the transit-failure message. After a
			// success, results are shown directly unless the type is 1 or a walk-only route
			// already exists; in those cases the walking search runs next.
			if (status != 0) {
				if (mRouteSearch.getSearchType() == 1) {
					preWalkRouteSearch();
				} else {
					StatusMsg.putFlushMessage(R.string.msg_transit_search_failed);
				}
			} else {
				RouteDataMgr.addData(mFromPoint, mToPoint, mNextAPILib.getRouteSearchTextResult(), 60, null, mNextAPILib.getLastSearchedURLParameters());
				updateNodesToPoint(mRouteSearch.getNodes());

				if (mRouteSearch.getSearchType() != 1 && !mRouteSearch.hasWalkOnlyRoute ()) {
					checkAndAddWalkRoute();
					RouteSearchResultLayout.setPosition(mPosition);
					AppCmm.postShowView(6);
				} else {
					preWalkRouteSearch();
				}
			}
		}
	}

	/**
	 * With no walk-only route and search type 1, a null entry is inserted at index 0. A full list
	 * loses its last route first, so the list never grows past ROUTE_RESULT_COUNT.
	 */
	private static void checkAndAddWalkRoute() {
	    if (!mRouteSearch.hasWalkOnlyRoute() && mRouteSearch.getSearchType() == 1) {
	        if (mRouteSearch.getRoutes().size() == ROUTE_RESULT_COUNT) {
	            mRouteSearch.getRoutes().remove(ROUTE_RESULT_COUNT-1);
	        }
	        mRouteSearch.getRoutes().add(0, null);
	    }
	}

	private static void startWalkRouteSearch() {
		mSearchWalkNaviRouteTask = new SearchWalkNaviRouteTask();
		mSearchWalkNaviRouteTask.execute();
	}

	private static class SearchWalkNaviRouteTask extends AsyncTask<Void, Void, Integer> {
		private boolean mTookBusyFlag = false;

	    @Override
		protected Integer doInBackground(Void... _void) {
			if (CommModuleIF.getCommInterface().isBusy() == true) {
				return -1;
			}
			CommModuleIF.getCommInterface().setThreadBusyFlag(true);
			mTookBusyFlag = true;

			// A getNaviRoute preference of 0 gives setSearchConfig(true), and any other value
			// gives false.
			int pref_route = AppPrefFile.getNaviRoute();
			if (pref_route == 0) {
				WrtLib.setSearchConfig(true);
			} else {
				WrtLib.setSearchConfig(false);
			}

			LatLon latlon = AppCmm.getUserLatLon();
			return Integer.valueOf(searchRoute(latlon, true, AccountPreferences.getUUID(), false));
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (mTookBusyFlag) {
				CommModuleIF.getCommInterface().setThreadBusyFlag(false);
			}

			// Status 0 shows the results at mPosition, -3 reports a network timeout, and every
			// other status (including -1 from a busy interface) reports that no route was found.
			switch (status.intValue()) {
			case 0:
				checkAndAddWalkRoute();
				RouteSearchResultLayout.setPosition(mPosition);
				AppCmm.postShowView(6);
				break;
			case -3:
				StatusMsg.putFlushMessage(R.string.cmn_msg_network_timeout);
				break;
			default:
				StatusMsg.putFlushMessage(R.string.navi_msg_route_not_found);
				break;
			}
		}
	}

	private static void showExitPreferenceDialog() {
		ExitPreferenceDialog exitpref_dialog = new ExitPreferenceDialog();
		exitpref_dialog.setListener( new ExitPreferenceDialog.Listener() {
			@Override
			public void onItemClicked(int item) {
				// Item 1 clears both ends' exits. Any item then starts the walking search.
				if (item == 1) {
					WrtDataMgr.clearFromExits();
					WrtDataMgr.clearToExits();
				}
				startWalkRouteSearch();
			}
		});
		exitpref_dialog.show(AppCmm.getActivity().getFragmentManager(), "ExitPreferenceDialog");
	}
}
