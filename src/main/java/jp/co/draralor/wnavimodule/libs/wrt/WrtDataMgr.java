/*
 * Wraps one shared WrtData in static methods so the rest of the navigation code can set start and
 * goal points, install a route, track the walker along it and produce spoken guidance. Setting a
 * point copies it and resolves its exit list by point type, and setRouteData installs the route.
 * setCurrentInfo or setCurrentNode then move the current node and derive its link, which the
 * distance, progress and guidance queries read. initWrtData stores the Android context that
 * initOnNaviStarting later hands to the speech and vibrator setup, so it has to run before
 * navigation starts. Many route queries fall back to -1, 0, null, an empty list or an empty string
 * when isEmptyRouteInfo reports no usable route.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.TextSpeech;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.libs.poisearch.ExitInfo;
import jp.co.draralor.wnavimodule.libs.vmap.VMapJNILib;

public class WrtDataMgr {
	/**
	 * The only WrtData instance; the reference is final, but every setter here changes its fields,
	 * so all callers share one session.
	 */
	private static final WrtData wrtData = new WrtData();
	private static Context mContext = null;
	/**
	 * Log channel passed to LogEx by the logging calls here; set through setLogId.
	 */
	private static int logId;

	public static int calcEstimateTime(int remainDistanceOfLink) {
		// Distance times 60 divided by WALK_SPEED, rounded half up and held at no less than 1;
		// e.g. 400 gives 6.0 + 0.5, so 6, while 10 gives 0.65, which truncates to 0 and is raised
		// to 1.
		int value = (int) (remainDistanceOfLink * 60.0 / WrtConf.WALK_SPEED + 0.5);
		if (value < 1)
			value = 1;

		return value;
	}

	public static void clearFromExits() {
		wrtData.fromExits = null;
	}

	public static void clearRouteSearchInfo() {
		wrtData.clearRouteInfo();
	}

	public static void clearToExits() {
		wrtData.toExits = null;
	}

	public static void exchangeFromTo() {
		// Only the two points trade places; fromExits and toExits are left as they are.
		PointInfo tempPoint = wrtData.fromPoint;
		wrtData.fromPoint = wrtData.toPoint;
		wrtData.toPoint = tempPoint;
	}

	private static ExitInfo[] exitStringToExitInfoArray(String exitStr) {
		if (exitStr == null)
			return null;

		// The first character of the string is dropped before the remainder is split on '+' into
		// one piece per exit.
		String trunkExitStr = exitStr.substring(1);

		String[] exitArrayStr = trunkExitStr.split("\\+");
		ExitInfo[] exits = new ExitInfo[exitArrayStr.length];
		for (int i = 0; i < exitArrayStr.length; i++) {
			// Each piece is comma-separated as latitude, longitude, direction, name and distance,
			// in that order.
			Argv arg = new Argv(exitArrayStr[i], ",", "");
			ExitInfo exit = new ExitInfo();
			exit.msecLat = arg.getInt(0);
			exit.msecLon = arg.getInt(1);
			exit.exitDir = arg.getInt(2);
			exit.exitName = arg.get(3);
			exit.exitDistance = arg.getInt(4);

			exits[i] = exit;
			LogEx.putLog(logId, exit.toString());
		}

		return exits;
	}

	public static int findNearestNode(LatLon gpsLoc) {
		// If no segment is close enough, the current node is returned unchanged, so the position
		// never jumps to a far segment.
		int minNodeIndex = wrtData.currentNode;
		int startNodeIndex = minNodeIndex;
		double realMinDist = 99999;
		double threshold = WrtConf.NEAR_ROUTE_DIST;
		// A negative current node means the walker has not yet joined the route: the search then
		// starts at node 0 and uses the wider START_OF_ROUTE_DIST limit.
		if (wrtData.currentNode < 0) {
			threshold = WrtConf.START_OF_ROUTE_DIST;
			startNodeIndex = 0;
		}
		// only segments closer than the threshold are accepted
		double minDist = threshold;

		List<WrtNodeInfo> nodeList = getNodeList();
		// Segment i runs from node i to node i + 1, so the returned index is the start node of the
		// nearest accepted segment; the search never looks behind the start index.
		for (int i = startNodeIndex; i < nodeList.size() - 1; i++) {
			double dist = MapUtil.getDistanceOfPtToSegline(gpsLoc, nodeList
					.get(i).getLatLng(), nodeList.get(i + 1).getLatLng());
			if (minDist > dist) {
				minDist = dist;
				minNodeIndex = i;
			}
			// realMinDist keeps the true nearest distance, even above the threshold, and only
			// feeds the log line.
			if (realMinDist > dist) {
				realMinDist = dist;
			}
		}
		LogEx.putLogF(logId, "navi: findNearestNode minDist=%f/%f curNode=%d",
				minDist, realMinDist, wrtData.currentNode);

		return minNodeIndex;
	}

	public static boolean forwardLink(int nextLinkIndex) {
		if (isEmptyRouteInfo()) {
			return false;
		}

		// A next link inside the route moves the position to that link's start node.
		if (nextLinkIndex < wrtData.routeInfo.getLinkCount()) {
			int nextFidrNodeIndex = wrtData.routeInfo.getLinkInfo(
					nextLinkIndex).getStartNodeIndex();
			LatLon nextProjLoc = getLatLonOfNode(nextFidrNodeIndex);
			setCurrentInfo(nextProjLoc, nextFidrNodeIndex);
			return true;
		} else if (nextLinkIndex == wrtData.routeInfo.getLinkCount()) {
			int arrivalFidrNodeIndex = wrtData.routeInfo.getLinkInfo(
					nextLinkIndex - 1).getLastNodeIndex();
			LatLon arrivalProjLoc = getLatLonOfNode(arrivalFidrNodeIndex);
			setCurrentInfo(arrivalProjLoc, arrivalFidrNodeIndex);
			return true;
		} else {
			return false;
		}
	}

	public static String getArrivalGuideText() {
		return isEmptyRouteInfo() ? "" : wrtData.routeInfo.getLastLinkInfo()
				.getArrivalGuideText();
	}

	public static int getCourseOfLink(int linkIndex) {
		if (isEmptyRouteInfo())
			return -1;
		WrtLinkInfo link = wrtData.routeInfo.getLinkInfo(linkIndex);
		if (link != null)
			return link.getCourse();

		return -1;
	}

	public static int getCurrentLink() {
		return wrtData.currentLink;
	}

	public static float getCurrentLinkAngle() {
		if (isEmptyRouteInfo())
			return -1;
		int currentLink = wrtData.currentLink;
		// The angle is taken from the link's first node straight to its last node, so bends inside
		// the link are ignored.
		WrtNodeInfo nodeS = wrtData.routeInfo.getStartNodeInfoOfLink(currentLink);
		WrtNodeInfo nodeG = wrtData.routeInfo.getLastNodeInfoOfLink(currentLink);
		if (nodeS == null || nodeG == null)
			return -1;
		LatLon startLatLng = nodeS.getLatLng();
		LatLon endLatLng = nodeG.getLatLng();
		return VMapJNILib.getAngleByLL(startLatLng.mslat(),
				startLatLng.mslon(), endLatLng.mslat(), endLatLng.mslon());
	}

	public static int getCurrentNode() {
		return wrtData.currentNode;
	}

	public static int getDistanceOfLink(int linkIndex) {
		int distance = -1;
		if (!isEmptyRouteInfo()) {
			WrtLinkInfo link = wrtData.routeInfo.getLinkInfo(linkIndex);
			if (link != null)
				distance = link.getDistance();
		}
		LogEx.putLogF(logId, "getDistance: link=%d dist=%d", linkIndex, distance);
		return distance;
	}

	private static ExitInfo[] getExitList(PointInfo pointInfo) {
		if (pointInfo == null)
			return null;

		ExitInfo[] exits;
		try {
			// Type 2 looks up station exits by the POI code read as an int, and type 3 yields one
			// exit rebuilt from the point itself. Any other type parses the point's exit string.
			switch (pointInfo.getType()) {
			case 2:
				exits = PoiLib.getStaExitInfoList(Integer
						.parseInt(pointInfo.getPoiCode()));
				break;
			case 3:
				exits = new ExitInfo[1];
				exits[0] = PoiLib.renewExitInfo(pointInfo);
				break;
			default:
				exits = exitStringToExitInfoArray(pointInfo.getExitValues());
				break;
			}
		} catch (Exception e) {
			return null;
		}

		int exitlist = 0;
		if (exits != null)
			exitlist = exits.length;
		LogEx.putLogF(logId, "exitlist=%d", exitlist);

		return exits;
	}

	public static String getExtraGuideMsg(LatLon gplLoc) {
		if (isEmptyRouteInfo()) {
			return null;
		}
		int linkIndex = wrtData.currentLink;
		WrtRouteInfo routeInfo = wrtData.routeInfo;

		WrtLinkInfo link = routeInfo.getLinkInfo(linkIndex);
		if (link == null) {
			return null;
		}

		String msg = null;
		// When the current link has not been voiced yet, the previous link's text is repeated
		// first, with zero distance and time, unless that link's spoken state is 2.
		if (linkIndex > 0 && link.getGuideSpoken() == 0) {
			WrtLinkInfo prevLink = routeInfo.getLinkInfo(linkIndex - 1);
			if (prevLink.getGuideSpoken() != 2) {
				msg = prevLink.getVoiceGuideText(0, 0);
			}
		}

		if (msg == null) {
			LatLon projLoc = wrtData.currentProjLoc;
			if (projLoc != null) {
				int dist = 0, tval = 0;
				// On the first link, still unspoken, the message carries the rounded distance left
				// on the whole route and its time estimate; e.g. 1000 total minus 120 walked gives
				// 880 before rounding.
				if (linkIndex == 0 && link.getGuideSpoken() == 0) {
					int remainDist = getTotalDistance() - getPassedDistance();
					dist = WrtDataMgr.roundDistance(remainDist);
					tval = calcEstimateTime(dist);
				} else {
					// On later links only the distance left within the link is given, and the time
					// stays 0.
					dist = routeInfo.getRemainDistanceOfLink(linkIndex,
							projLoc);
				}
				// With no projected position msg stays null, and speakExtraGuide then says
				// nothing.
				msg = link.getVoiceGuideText(dist, tval);
			}
		}

		return msg;
	}

	public static int getFirstNodeOfLink(int linkIndex) {
		return isEmptyRouteInfo() ? -1
				: wrtData.routeInfo.getLinkInfo(linkIndex)
						.getStartNodeIndex();
	}

	public static ExitInfo[] getFromExits() {
		return wrtData.fromExits;
	}

	public static LatLon getFromLatLng() {
		return (wrtData.fromPoint != null) ? wrtData.fromPoint.getLatLon()
				: null;
	}

	public static PointInfo getFromPoint() {
		return wrtData.fromPoint;
	}

	public static String getLang() {
		return wrtData.lang;
	}

	public static int getLastNodeOfLink(int linkInfo) {
		return isEmptyRouteInfo() ? 0 : wrtData.routeInfo
				.getLastNodeOfLink(linkInfo);
	}

	public static LatLon getLatLonOfNode(int nodeInfo) {
		if (!isEmptyRouteInfo()) {
			WrtNodeInfo nodeInfoWrt = wrtData.routeInfo
					.getNodeInfo(nodeInfo);
			if (nodeInfoWrt != null)
				return nodeInfoWrt.getLatLng();
		}

		return null;
	}

	public static int[] getLinkAttrIntArray() {
		// Same array as the indexed overload, built for the stored current link.
		return getLinkAttrIntArray(getCurrentLink());
	}

	public static List<WrtLinkInfo> getLinkList() {
		return !isEmptyRouteInfo() ? wrtData.routeInfo.getLinkList()
				: new ArrayList<WrtLinkInfo>();
	}

	public static int getLinkOfNode(int nodeIndex) {
		return isEmptyRouteInfo() ? 0 : wrtData.routeInfo
				.getLinkOfNode(nodeIndex);
	}

	public static List<WrtSymbolInfo> getMapSymbolList() {
		return !isEmptyRouteInfo() ? wrtData.routeInfo.getMapSymbolList()
				: new ArrayList<WrtSymbolInfo>();
	}

	public static int getNaviCurrentLink(LatLon perfectScnaOnMap) {
		int currentLink = wrtData.currentLink;
		if (!isEmptyRouteInfo()) {
			WrtNodeInfo nodeGoal = wrtData.routeInfo.getLastNodeInfoOfLink(currentLink);
			if (nodeGoal != null && perfectScnaOnMap != null) {
				// The distance is truncated to an int, so with GUIDE_NEXT_LINK_DIST at 0 the next
				// link is reported only when the position is less than one unit from the link's
				// end; the stored link is not changed.
				int distToLinkEnd = (int) MapUtil.getDistance(perfectScnaOnMap, nodeGoal.getLatLng());
				if (distToLinkEnd <= WrtConf.GUIDE_NEXT_LINK_DIST)
					return ++currentLink;
			}
		}
		return currentLink;
	}

	public static WrtNodeInfo getNodeInfo(int nodeIndex) {
		return isEmptyRouteInfo() ? null : wrtData.routeInfo
				.getNodeInfo(nodeIndex);
	}

	public static int[] getNodeIntArray() {
		List<WrtNodeInfo> linkList = getNodeList();
		// The array is flat with two entries per node, latitude then longitude in milliseconds;
		// e.g. 3 nodes give 6 ints.
		int[] SavedPositions = new int[linkList.size() * 2];
		for (int index = 0; index < linkList.size(); index++) {
			SavedPositions[index * 2] = linkList.get(index)
					.getLatMsec();
			SavedPositions[index * 2 + 1] = linkList.get(index)
					.getLonMsec();
		}

		return SavedPositions;
	}

	public static List<WrtNodeInfo> getNodeList() {
		return !isEmptyRouteInfo() ? wrtData.routeInfo.getNodeList()
				: new ArrayList<WrtNodeInfo>();
	}

	public static int getPassedDistance() {
		// Without a goal point no distance counts as walked, matching getTotalDistance, which also
		// returns 0 then.
		return wrtData.toPoint != null ? wrtData.getPassedDistance() : 0;
	}

	public static int getProgress() {
		return wrtData.getProgress();
	}

	public static int getProgressOfNode(int nodeIndex) {
		return wrtData.getProgressOfNode(nodeIndex);
	}

	public static int getRemainDistanceOfLink(int linkIndex) {
		if (isEmptyRouteInfo()) {
			return 0;
		}

		// The remaining distance is measured from the stored projected position whatever link
		// index is asked for.
		LatLon projLoc = wrtData.currentProjLoc;
		int linkIdx = linkIndex;
		return wrtData.routeInfo.getRemainDistanceOfLink(linkIdx,
				projLoc);
	}

	public static String getRemainingDistanceText(int speakDist, int speakTime) {
		String msg = WrtGuideText.getRemainingDistanceText(speakDist, speakTime);
		// The text is built first and then converted for the session's language.
		return WrtGuideText.translateRemainingDistanceText(getLang(), msg);
	}

	public static ExitInfo[] getToExits() {
		return wrtData.toExits;
	}

	public static LatLon getToLatLng() {
		return (wrtData.toPoint != null) ? wrtData.toPoint.getLatLon() : null;
	}

	public static PointInfo getToPoint() {
		return wrtData.toPoint;
	}

	public static int getTotalDistance() {
		return (wrtData.routeInfo != null && wrtData.toPoint != null) ? wrtData.routeInfo
				.getDistance() : 0;
	}

	public static LatLon getWrtFromLatLon() {
		return wrtData.routeInfo != null ? wrtData.routeInfo.getOrgLocS() : null;
	}

	public static LatLon getWrtToLatLon() {
		return wrtData.routeInfo != null ? wrtData.routeInfo.getOrgLocG() : null;
	}

	public static boolean hasArrived() {
		if (!isEmptyRouteInfo()) {
			// Arrival means the current node is the route's last node; nodes part way along the
			// final link do not count.
			if (wrtData.currentNode == wrtData.routeInfo.getNodeCount() - 1) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasExits(PointInfo pointInfo, ExitInfo[] exits) {
		// Type 3 points never count as having exits, even though getExitList builds a one-entry
		// list for them.
		return (pointInfo != null && pointInfo.getType() != 3 && exits != null && exits.length > 0);
	}

	public static boolean hasFromExits() {
		return hasExits(wrtData.fromPoint, wrtData.fromExits);
	}

	public static boolean hasToExits() {
		return hasExits(wrtData.toPoint, wrtData.toExits);
	}

	public static void initOnNaviStarting(boolean hasVibrator) {
		// Position and spoken state are reset before each run, then speech takes the session
		// language. A vibration pattern is used only when the device has a vibrator; otherwise
		// null is passed.
		WrtDataMgr.wrtData.clearCurrentInfo();
		TextSpeech.setTTSLanguage(mContext, getLang());
		long[] pattern = (hasVibrator) ? WrtLib.VIBRATOR_PATTERN : null;
		TextSpeech.initVibrator(mContext, pattern, -1);
	}

	public static void initWrtData(Context contextset, String langset) {
		// Points, exits' owner points and route are cleared before the new context is stored and
		// speech is started in the given language.
		WrtDataMgr.wrtData.clear();
		mContext = contextset;
		TextSpeech.initTTS(contextset, langset);
	}

	public static boolean isEmptyRouteInfo() {
		// A missing route and a route that reports itself empty are treated the same.
		return wrtData.routeInfo != null ? wrtData.routeInfo.isEmpty()
				: true;
	}

	public static int roundDistance(int dist) {
		return WrtGuideText.roundDistance(dist);
	}

	public static void setCurrentInfo(LatLon gpsLoc, int nodeIndex) {
		// The link is always derived from the node, so the two stay consistent; the position is
		// stored as given.
		wrtData.currentProjLoc = gpsLoc;
		wrtData.currentNode = nodeIndex;
		wrtData.currentLink = getLinkOfNode(nodeIndex);
	}

	public static void setCurrentNode(int nodeIndex) {
		wrtData.currentNode = nodeIndex;
		wrtData.currentLink = getLinkOfNode(nodeIndex);
	}

	public static void setFromPoint(PointInfo pointInfo) {
		// The point is copied first, and its exits are resolved from that copy.
		wrtData.fromPoint = PointInfo.copy(pointInfo);
		wrtData.fromExits = getExitList(wrtData.fromPoint);
	}

	public static void setLang(String language) {
		wrtData.lang = language;
	}

	public static void setLogId(int logId) {
		WrtDataMgr.logId = logId;
	}

	public static void setRouteData(WrtRouteInfo routeData) {
		// Only the reference is replaced; current node, link and position keep their values until
		// clearCurrentInfo runs, as initOnNaviStarting does.
		wrtData.routeInfo = routeData;
	}

	public static void setToPoint(PointInfo pointInfo) {
		wrtData.toPoint = PointInfo.copy(pointInfo);
		wrtData.toExits = getExitList(wrtData.toPoint);
	}

	public static void speakExtraGuide(LatLon gpsLoc, int speakTime) {
		// Nothing is said without a route, with speech disabled, or while speech is already
		// playing, so messages never overlap.
		if (isEmptyRouteInfo()) {
			return;
		}
		if (!TextSpeech.enabled())
			return;
		if (TextSpeech.isSpeaking()) {
			return;
		}

		WrtLinkInfo link = wrtData.routeInfo.getLinkInfo(wrtData.currentLink);
		// Speech runs when the current link's guide has not been spoken yet, or when at least
		// speakTime has passed since the last speech. The message itself comes from the stored
		// projected position, not from gpsLoc.
		if ((link != null && link.getGuideSpoken() == 0)
				|| TextSpeech.getElapsedSpeaking() >= speakTime) {
			String guideText = getExtraGuideMsg(gpsLoc);
			if (guideText != null) {
				TextSpeech.ttsSpeak(guideText);
			}
		}
	}

	public static void stopSpeakGuide() {
		TextSpeech.ttsStop();
	}

	protected static void ttsShutdown() {
		TextSpeech.shutdown();
	}

	// [mode, first node of current link, last node of current link, last node of route]
	public static int[] getLinkAttrIntArray(int currentLinkSet) {
		int nodeSize = getNodeList().size();
		int[] WrtLinkAttr = new int[4];
		List<WrtLinkInfo> linkList = getLinkList();

		// A negative link (before the route) gives mode 0 and a 0..0 span. A link past the end
		// gives mode 9. Otherwise mode 1 spans the link's nodes; e.g. a link starting at node 4
		// with 3 nodes on a 10-node route gives [1, 4, 6, 9].
		if (currentLinkSet < 0) {
			WrtLinkAttr[0] = 0;
			WrtLinkAttr[2] = 0;
			WrtLinkAttr[1] = 0;
			WrtLinkAttr[3] = nodeSize - 1;
		} else if (currentLinkSet >= linkList.size()) {
			WrtLinkAttr[0] = 9;
			WrtLinkAttr[2] = 0;
			WrtLinkAttr[1] = 0;
			WrtLinkAttr[3] = nodeSize - 1;
		} else {
			int currentLink = currentLinkSet;
			WrtLinkAttr[0] = 1;
			WrtLinkAttr[1] = linkList.get(currentLink).getStartNodeIndex();
			WrtLinkAttr[2] = linkList.get(currentLink).getStartNodeIndex()
					+ linkList.get(currentLink).getNodeSize() - 1;
			WrtLinkAttr[3] = nodeSize - 1;
		}
		return WrtLinkAttr;
	}
}
