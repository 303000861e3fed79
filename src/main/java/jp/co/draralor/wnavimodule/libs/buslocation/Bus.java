package jp.co.draralor.wnavimodule.libs.buslocation;

import java.util.Calendar;

/**
 * A bus on its route as the bus location server reports it: its codes, the stops around it
 * (current, next, last of the route, the rider's from/to stops and a via stop; each may be null)
 * and whether it has not yet reached the rider's stop.
 */
public class Bus {
    /** A stop with the seconds the bus needs to reach it, counted from the moment it was read. */
    public static class Stop {
        private final String name;
        private final int lat;
        private final int lon;
        private final Calendar date;
        private final int second;
        private final int poleNo;
        private final String pole;

        public Stop(String name, int lat, int lon, Calendar date, int second, int poleNo, String pole) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.date = date;
            this.second = second;
            this.poleNo = poleNo;
            this.pole = pole;
        }

        public String getName() {
            return name;
        }

        /** Seconds from now until the bus reaches the stop (0 once due); -1 when not reported. */
        public int getTimeToArrival() {
            if (second < 0) {
                return -1;
            }
            long elapsed = (System.currentTimeMillis() - date.getTimeInMillis()) / 1000;
            return (int) Math.max(0, second - elapsed);
        }
    }

    private final String code;
    private final String office;
    private final int routeCode;
    private final int rPatternCode;
    private final boolean nonArrival;

    public Stop currentStop;
    public Stop nextStop;
    public Stop fromStop;
    public Stop toStop;
    public Stop viaStop;
    public Stop lastStop;

    public Bus(String code, String office, int routeCode, int rPatternCode, boolean nonArrival) {
        this.code = code;
        this.office = office;
        this.routeCode = routeCode;
        this.rPatternCode = rPatternCode;
        this.nonArrival = nonArrival;
    }

    public String getCode() {
        return code;
    }

    /** The bus is on its way to the rider's stop: it has one and has not reached it yet. */
    public boolean isApproachingFromStop() {
        return nonArrival && fromStop != null;
    }
}
