/*
 * Holds the state of one walking-route session: the chosen start and goal points, their exit
 * lists, the loaded route, and the walker's current node, link and projected position. The
 * distance methods walk the route's link list in order. They add the full length of each link
 * already behind and a partial length for the link in progress, and the progress methods turn that
 * into a percentage of the route's total distance.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;
import jp.co.draralor.wnavimodule.libs.poisearch.ExitInfo;

public class WrtData {
	public PointInfo fromPoint;
	public PointInfo toPoint;
	public ExitInfo[] fromExits;
	public ExitInfo[] toExits;
	public WrtRouteInfo routeInfo;
	public String lang;

	public int currentNode;
	public int currentLink;
	public LatLon currentProjLoc;

	public WrtData() {
		fromPoint = null;
		toPoint = null;
		fromExits = null;
		toExits = null;
		routeInfo = null;
		// "jp" is the default language; clearRouteInfo restores it whenever a route is dropped.
		lang = "jp";

		currentNode = 0;
		currentLink = 0;
		currentProjLoc = null;
	}

	public void clear() {
		fromPoint = null;
		toPoint = null;
		clearRouteInfo();
	}

	public void clearCurrentInfo() {
		// Resets the route's per-link spoken state through clearSpoenStatus so guidance can be
		// voiced again, then rewinds the position to link 0, node 0.
		if (routeInfo != null)
			routeInfo.clearSpoenStatus();
		this.currentLink = 0;
		this.currentNode = 0;
	}

	public void clearRouteInfo() {
		if (routeInfo != null) {
			// The route's lists are released before the reference is dropped, so the old route is
			// emptied as well as detached.
			routeInfo.releaseLists();
			routeInfo = null;
		}
		lang = "jp";

		clearCurrentInfo();
	}

	public int getDistanceToCurrentNode(int nodeIndex) {
		if (this.routeInfo == null)
			return 0;
		List<WrtNodeInfo> nodeList = this.routeInfo.getNodeList();
		List<WrtLinkInfo> linkList = this.routeInfo.getLinkList();
		int startNodeIndex;
		double totalDistance = 0;
		for (int i = 0; i < linkList.size(); i++) {
			startNodeIndex = linkList.get(i).getStartNodeIndex();
			// A node at or past this link's last node (start + size - 1) means the whole link lies
			// behind it; e.g. start 0, size 4 gives last node 3, so nodeIndex 5 adds the full link
			// length.
			if (nodeIndex >= linkList.get(i).getNodeSize() + startNodeIndex
					- 1) {
				totalDistance += linkList.get(i).getDistance();
			} else {
				// Otherwise the node is inside this link: segment lengths are summed from the
				// link's start node up to nodeIndex, and later links are not counted.
				for (int j = startNodeIndex; j < nodeIndex; j++) {
					totalDistance += MapUtil.getDistance(
							nodeList.get(j).getLatLng(), nodeList.get(j + 1)
									.getLatLng());
				}
				break;
			}
		}

		return (int) totalDistance;
	}

	public int getPassedDistance() {
		if (this.routeInfo == null)
			return 0;
		List<WrtNodeInfo> nodeList = this.routeInfo.getNodeList();
		List<WrtLinkInfo> linkList = this.routeInfo.getLinkList();
		int startNodeIndex, nodeSize;
		double totalDistance = 0;
		for (int i = 0; i < linkList.size(); i++) {
			startNodeIndex = linkList.get(i).getStartNodeIndex();
			nodeSize = linkList.get(i).getNodeSize();
			// Links before currentLink count in full; the first link not before it is the current
			// one, where only the part already walked is added.
			if (i < this.currentLink) {
				totalDistance += linkList.get(i).getDistance();
			} else {
				int length = linkList.get(i).getDistance();
				// The walked part is the link length minus what remains from currentProjLoc to the
				// link's end; e.g. 200 - 70 adds 130.
				int remainLength = this.routeInfo
						.getRemainDistanceOfLink(this.currentLink, this.currentProjLoc);
				totalDistance += length - remainLength;
				break;
			}
		}

		return (int) totalDistance;
	}

	public int getProgress() {
		// Percentage of the route's total distance, truncated; e.g. 250 walked of 1000 gives 25.
		return (int) ((double) getPassedDistance() / routeInfo.getDistance() * 100);
	}

	public int getProgressOfNode(int nodeIndex) {
		return (int) ((double) getDistanceToCurrentNode(nodeIndex) / routeInfo.getDistance() * 100);
	}
}
