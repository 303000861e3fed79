/*
 * Groups the ServiceItems of one facility category under its id and name. The area queries filter
 * items against OUTSIDE_PAID_AREA or INSIDE_PAID_AREA. A null item list, which the parser produces
 * for an empty category, is treated as empty.
 */
package jp.co.draralor.wnavimodule.libs.stationservices;

import java.util.ArrayList;

/**
 * 駅施設情報を管理するクラス
 */
public class StationService  {
    private String serviceId, serviceName;

    private ArrayList<ServiceItem> items;

    public static final int FACILITY_EQUIPMENT = 1, STORES_OTHERS = 2;

    public static final int OUTSIDE_PAID_AREA = 0, INSIDE_PAID_AREA = 1;

    public StationService(String serviceId, String serviceName, ArrayList<ServiceItem> items) {
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.items = items;
    }

    /**
     * Linear scan over the items; returns 0 when items is null or no item has the given area.
     */
    public int getCountByArea(int area) {
        int count = 0;
        if(items != null) {
            for (ServiceItem item : items) {
                if (item.area == area) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Builds a fresh list of the items whose area matches, in original order.
     */
    public ArrayList<ServiceItem> getItemsByArea(int area) {
        ArrayList<ServiceItem> list = new ArrayList<>();

        if(items != null) {
            for (ServiceItem item : items) {
                if (item.area == area) {
                    list.add(item);
                }
            }
        }

        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null; otherwise the size equals getCountByArea(area).
        if (list.size() > 0) {
            return list;
        }

        return null;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
