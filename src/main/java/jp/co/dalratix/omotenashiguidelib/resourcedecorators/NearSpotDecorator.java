/*
 * Holds one nearby spot whose constructor parameters are bound to JSON properties by Jackson
 * annotations: title, asset UUID, coordinates and distance, all fixed at construction. Only the
 * icon needs work. getIcon looks the asset up locally and, if it is absent, calls OmotenashiGuide
 * to sync spot data for that UUID directly on the calling thread, then looks the asset up again.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.Serializable;

import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.contents.IAsset;
import jp.co.dalratix.omotenashiguidelib.contents.INearSpot;
import jp.co.dalratix.omotenashiguidelib.exceptions.NetworkUnreachableException;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceListFetchFailedException;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NearSpotDecorator extends ResourceDecorator implements INearSpot, Serializable {

    private final String title;

    private final String assetUuid;

    private final Double latitude;

    private final Double longitude;

    private final Double distance;

    /**
     * Boxed Double parameters allow the coordinates or the distance to be null.
     */
    public NearSpotDecorator(@JsonProperty("uuid") String uuid,
                             @JsonProperty("title") String title,
                             @JsonProperty("asset") String assetUuid,
                             @JsonProperty("latitude") Double latitude,
                             @JsonProperty("longitude") Double longitude,
                             @JsonProperty("distance") Double distance) {
        // The uuid goes to ResourceDecorator's string constructor, since no stored resource backs
        // this object.
        super(uuid);
        this.title = title;
        this.assetUuid = assetUuid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getGeoLatitude() {
        return latitude;
    }

    public Double getGeoLongitude() {
        return longitude;
    }

    public IAsset getIcon() {
        if (assetUuid == null) {
            return null;
        }

        // get the asset.
        AssetDecorator asset = AssetDecorator.findByUuid(assetUuid);
        if (asset != null) {
            return asset;
        }

        // if the asset is absent, try to fetch it synchronously.
        try {
            // Failures of this blocking sync are only logged, so the second lookup below may still
            // return null.
            OmotenashiGuide.getInstance().syncSpotData(assetUuid);
        } catch (NetworkUnreachableException | ResourceListFetchFailedException | ResourceFetchFailedException e) {
            Logger.error(e);
        }

        // This second lookup sees whatever the sync stored.
        return AssetDecorator.findByUuid(assetUuid);
    }

    public String getTitle() {
        return title;
    }
}
