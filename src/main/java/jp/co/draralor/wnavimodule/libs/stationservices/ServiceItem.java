/*
 * Holds one facility entry from the station facility API response. The constructor sets the id,
 * name, location text and area code. StationServicesAPILib.createServiceItems fills the
 * package-private fields directly after construction. detailsList records, as JSON key strings,
 * which of the optional fields that method filled in.
 */
package jp.co.draralor.wnavimodule.libs.stationservices;

import java.util.ArrayList;

/**
 * 駅施設情報の個々の施設を管理するクラス
 */
public class ServiceItem {
    private String serviceId;
    String name, location;
    /**
     * Holds StationService.OUTSIDE_PAID_AREA or StationService.INSIDE_PAID_AREA, as chosen by the
     * parser from the entry's location value.
     */
    int area;

    String floor;
    String openHours, closeHours, timeNotes;
    String toiletDetails;

    /**
     * toiletCount holds eight ints: male small/Japanese/Western/multi-function at 0-3, female
     * Japanese/Western/multi-function at 4-6, and the multi-function toilet count at 7.
     * lockerCount pairs count and charge for extra large, large, medium and small at 0-1, 2-3, 4-5
     * and 6-7. Each is set only for toilet or locker items respectively.
     */
    int[] toiletCount, lockerCount;
    int charge;

    String access;
    String lastUpdated;

    ArrayList<String> detailsList;

    public ServiceItem(String serviceId, String name, String location, int area) {
        this.serviceId = serviceId;
        this.name = name;
        this.location = location;
        this.area = area;
    }

    public String getAccess() {
        return access;
    }

    /**
     * Always returns a new three-element array of open, close and note; an element is null when
     * the parser did not set it.
     */
    public String[] getBusinessHours() {
        return new String[]{openHours, closeHours, timeNotes};
    }

    public int getCharge() {
        return charge;
    }

    public ArrayList<String> getDetailsList() {
        return detailsList;
    }

    public String getFloor() {
        return floor;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getLocation() {
        return location;
    }

    public int[] getLockerCount() {
        return lockerCount;
    }

    public String getName() {
        return name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int[] getToiletCount() {
        return toiletCount;
    }

    public String getToiletDetails() {
        // toiletDetails is set only for toilet items; every comma becomes a line break, so "a,b"
        // yields "a" and "b" on separate lines.
        return toiletDetails.replaceAll(",", "\n");
    }
}
