package jp.co.draralor.wnavimodule.libs.comm;

import g9.b_2;

/**
 * Holds one point record that createFromJson turns into a PointInfo.
 */
public class PointJsonObject {
    String name;
    Double distance;

    @b_2("spotrank")
    Integer spotRank;

    /**
     * Single-letter node kinds map to PointInfo types in convertToPointType; a null value makes
     * createFromJson throw.
     */
    @b_2("nodetype")
    String nodeType;
    @b_2("poiid")
    String poiId;
    Location location;

    @b_2("genres")
    Genre genre;

    @b_2("postcode")
    String postalCode;
    @b_2("addr")
    String address;

    Area area;

    String kana;
    @b_2("tel")
    String[] phoneNumbers;
    @b_2("img")
    String[] imageUrls;
    @b_2("url")
    String[] urls;
    @b_2("catch")
    String catchPhrase;
    @b_2("descript")
    String description;

    @b_2("gate")
    Exit[] exits;

    @b_2("reservation_url")
    String reservationUrl;

    Provider provider;

    @Override
    public String toString() {
        return name + " ("  + nodeType + ") - " + poiId;
    }

    /**
     * Both values go to the LatLon constructor unchanged, in the same integer form.
     */
    static class Location {
        int lat;
        int lon;
    }
    static class Genre {
        String small;
        @b_2("smallid")
        int smallId;

        String middle;
        @b_2("middleid")
        int middleId;

    }
    static class Area {
        @b_2("pref")
        String prefecture;
        @b_2("prefcode")
        int prefectureCode;
        String city;
        @b_2("citycode")
        int cityCode;

        String[] region;
    }
    static class Exit {
        Location location;
        String label;
    }

    static class Provider {
        String label;
        @b_2("identity")
        String source;
        @b_2("logo")
        String logoUrl;
    }
}
