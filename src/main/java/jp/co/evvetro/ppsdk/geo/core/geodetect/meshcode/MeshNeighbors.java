/*
 * Builds the mesh code strings, at one resolution level, for the cell that holds a coordinate and
 * for the eight cells around it. A MeshCode for the point gives the first entry. A second MeshCode
 * is then loaded with copies of that cell's values and stepped around the ring, adding one code
 * after each step, so the list ends with nine entries.
 */
package jp.co.evvetro.ppsdk.geo.core.geodetect.meshcode;

import java.util.ArrayList;

/**
 * 緯度・経度座標から算出したメッシュコードの近傍セルを算出
 */
public abstract class MeshNeighbors {

    /** 自セルと周囲8方向のセルのコードを算出してリストに乗せて、そのリストを返す */
    public static ArrayList neighborCodes(double latitude, double longitude, int resolutionLevel) {
        ArrayList result = new ArrayList();
        /* 自セル */
        MeshCode origin = new MeshCode(latitude, longitude);
        result.add(origin.toCodeString(resolutionLevel));
        { /* 周囲8方向の隣接セル */
            MeshCode ret = new MeshCode(latitude, longitude);
            {
                /* 自セルの内容を複製 */
                ret.cells = new ArrayList<>();
                // get(2) needs origin to hold at least three cells; the copies keep the steps
                // taken by ret from changing origin's cell values.
                ret.cells.add(MeshCodeLatlon.copy(origin.cells.get(0)));
                ret.cells.add(MeshCodeLatlon.copy(origin.cells.get(1)));
                ret.cells.add(MeshCodeLatlon.copy(origin.cells.get(2)));
                ret.south = origin.south;
                ret.west = origin.west;
            }
            /* 北 */
            ret = ret.stepTo(resolutionLevel, Direction.NORTH);
            result.add(ret.toCodeString(resolutionLevel));
            /* 東 */
            ret.stepTo(resolutionLevel, Direction.EAST);
            result.add(ret.toCodeString(resolutionLevel));
            /* 南 */
            ret.stepTo(resolutionLevel, Direction.SOUTH);
            result.add(ret.toCodeString(resolutionLevel));
            /* 南　*/
            ret.stepTo(resolutionLevel, Direction.SOUTH);
            result.add(ret.toCodeString(resolutionLevel));
            /* 西 */
            ret.stepTo(resolutionLevel, Direction.WEST);
            result.add(ret.toCodeString(resolutionLevel));
            /* 西　*/
            ret.stepTo(resolutionLevel, Direction.WEST);
            result.add(ret.toCodeString(resolutionLevel));
            /* 北 */
            ret.stepTo(resolutionLevel, Direction.NORTH);
            result.add(ret.toCodeString(resolutionLevel));
            /* 北　*/
            ret.stepTo(resolutionLevel, Direction.NORTH);
            result.add(ret.toCodeString(resolutionLevel));
        }

        result.toString();
        return result;
    }
}
