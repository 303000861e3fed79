/*
 * Holds the outcome of one traffic-list reply: either an error message with status -1, or buses
 * and stops with status RESPONSE_OK, plus an optional server timestamp. The block view is built
 * from buses and stops the first time it is asked for, then cached.
 */
package jp.co.draralor.wnavimodule.libs.buslocation;

import java.util.ArrayList;
import java.util.Calendar;

public class ListTrafficsResult {

    public static final int RESPONSE_OK                  = 0;

    /**
     * Stays -1 for error results; only the data constructor sets RESPONSE_OK.
     */
    private int status = -1;
    private Calendar timestamp;
    private String errorMessage;
    private ArrayList<Bus> buses;
    private ArrayList<StopData> stops;
    private ArrayList<BusLocationBlock> blocks;

    ListTrafficsResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    ListTrafficsResult(ArrayList<Bus> buses, ArrayList<StopData> stops) {
        this.status = RESPONSE_OK;
        this.buses = buses;
        this.stops = stops;
    }

    /**
     * Keeps the buses whose isApproachingFromStop is true, in list order. It needs a data result,
     * because buses is null on error results.
     */
    public ArrayList<Bus> getArrivingBuses() {
        ArrayList<Bus> arrivingBuses = new ArrayList<>();
        for (Bus bus : buses) {
            if (bus.isApproachingFromStop()) {
                arrivingBuses.add(bus);
            }
        }
        return arrivingBuses;
    }

    /**
     * Built once through BusLocationBlock.Builder and then returned from the cache. Throws
     * IllegalStateException on error results, which carry no buses or stops.
     */
    public ArrayList<BusLocationBlock> getBlocks() {
        if (blocks == null) {
            if (buses == null || stops == null) {
                throw new IllegalStateException("Buses and Stops data not initialized");
            }
            blocks = new BusLocationBlock.Builder()
                    .setStops(stops)
                    .setBuses(buses)
                    .build();
        }
        return blocks;
    }

    public ArrayList<Bus> getBuses() {
        return buses;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<StopData> getStops() {
        return stops;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }
}
