/*
 * A spot near the user, given by UUID, a non-localized title, latitude and longitude, distance and
 * an icon asset; the numeric values are boxed Doubles.
 */
package jp.co.dalratix.omotenashiguidelib.contents;

public interface INearSpot {


    /**
     * Spot Uuid
     */
    String getUuid();



    /**
     * localizableではないタイトル
     */
    String getTitle();

    /**
     * 緯度
     */
    Double getGeoLatitude();

    /**
     * 経度
     */
    Double getGeoLongitude();

    /**
     *  距離（m）Beaconは-1
     */
    Double getDistance();

    IAsset getIcon();

}
