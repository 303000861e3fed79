package jp.co.draralor.wnavimodule.libs.comm;

/**
 * 出発地と目的地の組。cloudId is the id the cloud favourites server gave the pair (0: none).
 */
public class FrToPointInfo {
    public PointInfo frPoi;
    public PointInfo toPoi;
    private int cloudId = 0;

    public FrToPointInfo() {
    }

    public FrToPointInfo(PointInfo fr, PointInfo to) {
        frPoi = fr;
        toPoi = to;
    }

    public final int getCloudId() {
        return cloudId;
    }

    public final void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }
}
