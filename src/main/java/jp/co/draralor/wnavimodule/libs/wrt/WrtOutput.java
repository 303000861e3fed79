/*
 * Keeps the current route's start and goal points, route info and a history of user location
 * samples in static fields shared by every caller, and renders that state as text. init stores the
 * route and clears the history, and addUserLocInfo then appends samples stamped with the current
 * time. The three text builders read the shared state, catch any exception, log it under the id
 * given to setLogId, and return an error string instead of throwing.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

public class WrtOutput {
	/**
	 * Used only to tag error log entries; init does not reset it.
	 */
	private static int logId;
	private static String url;
	private static PointInfo fromPoint;
	private static PointInfo toPoint;
	private static WrtRouteInfo routeInfo;
	/**
	 * Stays null from init until the first addUserLocInfo call, so a non-null list always holds at
	 * least one sample.
	 */
	private static List<UserLocInfo> locHist;
	
	public static PointInfo getFromPoint() {
		return fromPoint;
	}
	public static WrtRouteInfo getRouteInfo() {
		return routeInfo;
	}
	public static PointInfo getToPoint() {
		return toPoint;
	}
	public static void setLogId(int logId) {
		WrtOutput.logId = logId;
	}
	/**
	 * Clears the history so samples from an earlier route never mix into the new one; until the
	 * next sample, getElapsedTimeFromLastUserLocInfo and getLastNode return -1.
	 */
	protected static void init(String url, PointInfo fromPoint, PointInfo toPoint, WrtRouteInfo routeInfo) {
		WrtOutput.url = url;
		WrtOutput.fromPoint = fromPoint;
		WrtOutput.toPoint = toPoint;
		WrtOutput.routeInfo = routeInfo;
		locHist = null;
	}
	protected static String getUrl() {
		return url;
	}

	/**
	 * Needs init to have set routeInfo; if it is null the first getOrgLocS call throws, which the
	 * catch turns into the error text. Missing point names print as empty strings.
	 */
	protected static String getNaviText() {
		String text = null;
		try {
			WrtRouteInfo r = routeInfo;
			final String startName = (fromPoint != null) ? (fromPoint.getName() != null ? fromPoint.getName() : "") : "";
			final String goalName = (toPoint != null) ? (toPoint.getName() != null ? toPoint.getName() : "") : "";

			// The endpoints go through MapUtil.tokyo2itrf before printing.
			LatLon start = MapUtil.tokyo2itrf(r.getOrgLocS());
			LatLon goal = MapUtil.tokyo2itrf(r.getOrgLocG());

			text = "";
			text += String.format("出発地: %s ( %s )\n", startName, start.toSpacedDegreeString());
			text += String.format("目的地: %s ( %s )\n", goalName, goal.toSpacedDegreeString());
			
			int totalDistance = WrtDataMgr.getTotalDistance();
			int estTime = WrtDataMgr.calcEstimateTime(totalDistance);
			// The %,d pattern groups thousands, so a rounded distance of 12345 prints as 12,345m.
			text += String.format("目的地まで %,dm, %d分", WrtDataMgr.roundDistance(totalDistance), estTime);
			text += "\n";

			List<WrtLinkInfo> llist = r.getLinkList();
			text += "\n＜ルート案内＞\n";
			for (int i = 0; i < llist.size(); i++) {
				text += String.format("%d: %s\n", i + 1, llist.get(i).getGuideText(true));
			}
		} catch(Exception e) {
			text = "（エラーが発生しました）";
			LogEx.putErrorLogF(logId, "navi text err: %s", e.toString());
		}
		return text;
	}
	/**
	 * Prints the endpoints unconverted, in millisecond form. Each exit line appears only when its
	 * exit value is zero or more, and it repeats the matching endpoint's location.
	 */
	protected static String getNaviTextForDebug() {
		String ret = null;
		try {
			WrtRouteInfo r = routeInfo;
			final String startName = (fromPoint != null) ? (fromPoint.getName() != null ? fromPoint.getName() : "") : "";
			final String goalName = (toPoint != null) ? (toPoint.getName() != null ? toPoint.getName() : "") : "";

			ret = "";
			ret += String.format("START: %s %s\n", r.getOrgLocS().toSpacedMillisecondString(), startName);
			ret += String.format("GOAL : %s %s\n", r.getOrgLocG().toSpacedMillisecondString(), goalName);

			if (r.getExit0() >= 0) {
				ret += String.format("START_EXIT_PT: %s\n", r.getOrgLocS().toSpacedMillisecondString());
			}
			if (r.getExit1() >= 0) {
				ret += String.format("GOAL_EXIT_PT : %s\n", r.getOrgLocG().toSpacedMillisecondString());
			}
			List<WrtLinkInfo> llist = r.getLinkList();
			ret += "\n＜案内＞\n";
			for (int i = 0; i < llist.size(); i++) {
				ret += String.format("%3d : %s\n", i + 1, llist.get(i).getGuideText(true));
			}

			// A second pass lists each link's raw voice text in the same order and numbering as
			// the guide list above.
			ret += "\n＜補助音声案内＞\n";
			for (int i = 0; i < llist.size(); i++) {
				ret += String.format("%3d : %s\n", i + 1, llist.get(i).getRawVoiceGuideText());
			}
		} catch(Exception e) {
			ret = "(ERROR)" + e.toString();
			LogEx.putErrorLogF(logId, "navi text err: %s", e.toString());
		}
		return ret;
	}
	/**
	 * Skips samples with no position. Distance and speed are measured against the previous printed
	 * sample, so the first one shows 0 for both.
	 */
	protected static String getUserLocHistText() {
		String ret = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.JAPAN);
			ret = "";
			if (locHist != null) {
				UserLocInfo prv = null;
				for (int i = 0; i < locHist.size(); i++) {
					UserLocInfo p = locHist.get(i);
					if (p.latlon != null) {
						String s = sdf.format(new Date(p.time));
						double dist = 0;
						double speed = 0;
						if (prv != null && prv.latlon != null) {
							dist = MapUtil.getDistance(prv.latlon, p.latlon);
							// Integer division drops the remainder: 30 m over 15000 ms gives t=15
							// and speed=2.00, and 1500 ms gives t=1.
							long t = (p.time - prv.time) / 1000l;
							// at least one second, so samples within the same second don't divide by zero
							if (t < 1) {
								t = 1;
							}
							speed = dist / t;
						}
						String sf = String.format(" link=%d node=%d %d %d dist=%.0f speed=%.2f gps=%d\n",
								p.rtLink, p.rtNode, p.latlon.mslat(), p.latlon.mslon(), dist, speed, p.gpsStat);
						s = s + sf;
						ret += s;
						prv = p;
					}
				}
			}
		} catch(Exception e) {
			ret = "(ERROR)" + e.toString();
			LogEx.putErrorLogF(logId, "loc hist err: %s", e.toString());
		}
		return ret;
	}
	
	/**
	 * time is taken at construction, so it records when the sample was added rather than when the
	 * position was measured.
	 */
	private static class UserLocInfo {
		LatLon latlon;
		long time;
		int gpsStat;
		int rtLink;
		int rtNode;
		
		UserLocInfo(LatLon p, int gpsStat, int rtNode, int rtLink) {
			latlon = p;
			time = System.currentTimeMillis();
			this.gpsStat = gpsStat;
			this.rtNode = rtNode;
			this.rtLink = rtLink;
		}
	}
	
	protected static void addUserLocInfo(LatLon p, int gpsStat, int rtNode, int rtLink) {
		if (locHist == null) {
			locHist = new ArrayList<UserLocInfo>();
		}
		UserLocInfo userLoc = new UserLocInfo(p, gpsStat, rtNode, rtLink);
		locHist.add(userLoc);
	}
	
	/**
	 * Returns whole seconds since the newest sample was added.
	 */
	protected static int getElapsedTimeFromLastUserLocInfo() {
		int t = -1;
		if (locHist != null) {
			t = (int)(System.currentTimeMillis() - locHist.get(locHist.size() - 1).time) / 1000; 
		}
		return t;
	}

	/**
	 * Returns the node of the newest sample, or -1 when no sample has been added since init.
	 */
	protected static int getLastNode() {
		int ret = -1;
		if (locHist != null) {
			ret = locHist.get(locHist.size() - 1).rtNode;
		}
		return ret;
	}
}
