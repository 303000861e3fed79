/*
 * Holds one point record from a JSON response, filled by Gson, which maps JSON keys to fields
 * through @SerializedName and nested objects to the static inner classes. PointInfo.createFromJson
 * reads it; distance, spotRank, exits, the middle genre and the area codes are not read there.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import com.google.gson.annotations.SerializedName;

public class PointJsonObject {
    String name;
    /**
     * Boxed types stay null when the key is absent, unlike the primitive ints in the inner
     * classes, which default to 0.
     */
    Double distance;

    @SerializedName("spotrank")
    Integer spotRank;

    @SerializedName("nodetype")
    String nodeType;
    @SerializedName("poiid")
    String poiId;
    Location location;

    @SerializedName("genres")
    Genre genre;

    @SerializedName("postcode")
    String postalCode;
    @SerializedName("addr")
    String address;

    Area area;

    String kana;
    @SerializedName("tel")
    String[] phoneNumbers;
    @SerializedName("img")
    String[] imageUrls;
    @SerializedName("url")
    String[] urls;
    @SerializedName("catch")
    String catchPhrase;
    @SerializedName("descript")
    String description;

    @SerializedName("gate")
    Exit[] exits;

    @SerializedName("reservation_url")
    String reservationUrl;

    Provider provider;

    @Override
    public String toString() {
        return name + " ("  + nodeType + ") - " + poiId;
    }

    static class Location {
        /**
         * Integer coordinates passed unchanged to the LatLon(lat, lon) constructor by
         * createFromJson.
         */
        int lat;
        int lon;
    }
    static class Genre {
        String small;
        @SerializedName("smallid")
        int smallId;

        String middle;
        @SerializedName("middleid")
        int middleId;

    }
    static class Area {
        @SerializedName("pref")
        String prefecture;
        @SerializedName("prefcode")
        int prefectureCode;
        String city;
        @SerializedName("citycode")
        int cityCode;

        String[] region;
    }
    static class Exit {
        Location location;
        String label;
    }

    static class Provider {
        String label;
        @SerializedName("identity")
        String source;
        @SerializedName("logo")
        String logoUrl;
    }
}
