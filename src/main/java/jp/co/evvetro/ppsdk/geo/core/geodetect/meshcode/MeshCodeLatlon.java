/*
 * Holds one integer latitude cell value and one integer longitude cell value for a mesh cell. It
 * has a static copy that builds a separate instance, plus equality, hashing and text form based on
 * both fields.
 */
package jp.co.evvetro.ppsdk.geo.core.geodetect.meshcode;

/**
 * メッシュセルの緯度・経度セル値
 *
 * @property [lat] 算出した緯度セル値 / [lon] 算出した経度セル値
 */
public final class MeshCodeLatlon {

    /** 算出した緯度セル値 */
    public int lat;
    /** 算出した経度セル値 */
    public int lon;

    /** コンストラクタ */
    public MeshCodeLatlon(int argLat, int argLon) {
        this.lat = argLat;
        this.lon = argLon;
    }

    /** コピーを生成して返す */
    public static MeshCodeLatlon copy(MeshCodeLatlon source) {
        // Reads both ints into a new instance, so changing the copy leaves the source as it was; a
        // null source throws NullPointerException.
        int copyLat = source.lat;
        int copyLon = source.lon;
        return new MeshCodeLatlon(copyLat, copyLon);
    }

    /** 保持内容の比較 */
    @Override public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeshCodeLatlon)) {
            return false;
        }
        MeshCodeLatlon other = (MeshCodeLatlon) obj;
        if (this.lat != other.lat) {
            return false;
        }
        return this.lon == other.lon;
    }

    /** ハッシュ生成 */
    @Override public final int hashCode() {
        // Integer.hashCode returns the int itself, so lat 3 and lon 5 give 3 * 31 + 5 = 98.
        int result = Integer.hashCode(this.lat);
        return result * 31 + Integer.hashCode(this.lon);
    }

    /** 文字列変換 */
    @Override public final String toString() {
        return "PP3GMeshCodeLatlon(lat=" + lat + ", lon=" + lon + ')';
    }
}
