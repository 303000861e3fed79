/*
 * Holds one route node parsed from a comma-separated record: node number, integer latitude and
 * longitude, and a one-letter type code. The integers are converted to degrees with
 * MapUtil.msec2deg and kept in a LatLon that also carries the node number. The msec getters
 * convert back from those degrees.
 */
package jp.co.draralor.wnavimodule.libs.wrt;

import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.maputil.MapUtil;

public class WrtNodeInfo {
    /** ノード種別は不明 */
    static public final int TYPE_DEF = -1;
    /** 駅出口・改札口 */
    static public final int TYPE_STATION_EXIT = 1;
    /** 屋根リンクの次区画の端点 */
    static public final int TYPE_NEXT_ROOF = 2;
    /** 交差点 */
    static public final int TYPE_NEXT_CROSS = 3;
    /** その他のノード */
    static public final int TYPE_OTHER = 4;

    private int nodeNo =-1;             //ノード番号
    private int nodeType=TYPE_DEF;      //ノード種別
    private LatLon latlng = null;       //緯度経度

    public WrtNodeInfo(String mapData){
        nodeNo = -1;
        nodeType = TYPE_DEF;
        latlng = null;

        // Fewer than four fields, or a non-numeric number in the first three, throws.
        String params[] = mapData.split(",", -1);
        nodeNo = Integer.parseInt(params[0]);

        int latMsec = Integer.parseInt(params[1]);
        int lotMsec = Integer.parseInt(params[2]);
        double lat = MapUtil.msec2deg(latMsec);
        double lon = MapUtil.msec2deg(lotMsec);
        latlng = new LatLon(lat, lon, nodeNo);//LatLonにもノード番号を持たせる

        // '-' maps to TYPE_OTHER, and 'C', 'X' and 'R' map to their own types; any other code
        // leaves TYPE_DEF.
        switch(params[3]){
            case "-":nodeType = TYPE_OTHER;break;
            case "C":nodeType = TYPE_NEXT_CROSS;break;
            case "X":nodeType = TYPE_STATION_EXIT;break;
            case "R":nodeType = TYPE_NEXT_ROOF;break;
            default:break;
        }
    }

    /**
     * Sets nodeType to 0, which matches none of the TYPE_ constants, and drops the coordinate,
     * after which getLat and getLon return 0.
     */
    public void clear(){
        nodeNo =0;
        nodeType = 0;
        latlng = null;
    }

    public double getLat(){
        return (latlng != null)?latlng.lat():0;
    }

    public LatLon getLatLng(){return this.latlng;}

    /**
     * Converts back from the stored degrees, not from the parsed integer.
     */
    public int getLatMsec(){return MapUtil.deg2msec(getLat());}

    public double getLon(){
        return (latlng != null)?latlng.lon():0;
    }

    public int getLonMsec(){return MapUtil.deg2msec(getLon());}

    /** ノード種別 */
    public int getNodeType(){return nodeType;}

    /** ノード番号を取得する */
    public int getNo(){return this.nodeNo;}

    public void setCoordinate(final LatLon latlng){this.latlng = latlng;}

    /**
     * Changes only nodeNo, not the number held inside the LatLon.
     */
    public void setNo(final int nodeNo){this.nodeNo = nodeNo;}
    public void setNodeType(final int type){this.nodeType = type;}
}
