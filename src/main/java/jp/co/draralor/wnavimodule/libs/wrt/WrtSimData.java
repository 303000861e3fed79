/*
 * Turns a route's node list into evenly spaced points for a walking simulation, interpolating each
 * segment linearly in integer mslat/mslon coordinates. Every point is tagged with the index of the
 * node its segment starts from.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

/**
 * シミュレーション用のデータ
 */
public class WrtSimData {
    /** シミュレーション時の点の間隔 (m) */
    protected static final int SIMULATION_WALKING_DISTANCE = 10;

    /** ナビ用座標 */
    public static LatLon[] getSimulateNaviPoint(final List<WrtNodeInfo> node, final float density, final int interpolationMeter) {
        ArrayList<int[]> planPointList = new ArrayList<>();
        int endNodeNo = node.size() - 1;
        for (int nodeNo = 0; nodeNo < endNodeNo; nodeNo++) {
            LatLon locF = node.get(nodeNo).getLatLng();
            LatLon locT = node.get(nodeNo + 1).getLatLng();
            double routeDistance = MapUtil.getDistance(locF, locT);
            int divide;
            // The first segment is always cut into 10 pieces whatever its length; later segments
            // get one piece per 10 m, at least one, so a 35 m segment yields points at 0, 1/3 and
            // 2/3 of the way.
            if (nodeNo == 0){
                divide = SIMULATION_WALKING_DISTANCE;
            }
            else { /** 第１出発点以外 */
                if ((divide = (int) (routeDistance / SIMULATION_WALKING_DISTANCE)) < 1) {
                    divide = 1;
                }
            }
            double routeDelta = (double) (locT.mslon() - locF.mslon()) / (double) divide;
            double routeDeltaY = (double) (locT.mslat() - locF.mslat()) / (double) divide;
            // subPoint stays below divide, so a segment's end appears only as the next segment's
            // start; the final node is added once after the loop.
            for (int subPoint = 0; subPoint < divide; subPoint++) {
                planPointList.add(new int[] {locF.mslat() + (int) ((double) subPoint * routeDeltaY),
                        locF.mslon() + (int) ((double) subPoint * routeDelta), nodeNo});
            }
        }
        LatLon locLast = node.get(endNodeNo).getLatLng();
        planPointList.add(new int[] {locLast.mslat(), locLast.mslon(), endNodeNo});

        LatLon simulateNaviPoints[] = new LatLon[planPointList.size()];
        /** LatLon 配列に変換 */
        for (int i = 0; i < planPointList.size(); i++) {
            simulateNaviPoints[i] = new LatLon(planPointList.get(i)[0], planPointList.get(i)[1], planPointList.get(i)[2]);
        }

        planPointList.clear();
        return simulateNaviPoints;
    }
}
