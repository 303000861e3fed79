package jp.co.draralor.wnavimodule.libs.buslocation;

import java.util.ArrayList;

/**
 * One stop of the route and the buses that have last passed it (on their way to the next stop),
 * in the order of the route's stops.
 */
public class BusLocationBlock {
    public final StopData stop;
    public final ArrayList<Bus> buses = new ArrayList<>();

    private BusLocationBlock(StopData stop) {
        this.stop = stop;
    }

    public static class Builder {
        private ArrayList<StopData> stops = new ArrayList<>();
        private ArrayList<Bus> buses = new ArrayList<>();

        public Builder setStops(ArrayList<StopData> stops) {
            this.stops = stops;
            return this;
        }

        public Builder setBuses(ArrayList<Bus> buses) {
            this.buses = buses;
            return this;
        }

        /** A bus goes to the block of the stop named as its current stop; others are left out. */
        public ArrayList<BusLocationBlock> build() {
            ArrayList<BusLocationBlock> blocks = new ArrayList<>();
            for (StopData stop : stops) {
                BusLocationBlock block = new BusLocationBlock(stop);
                for (Bus bus : buses) {
                    if (bus.currentStop != null && stop.getName() != null && stop.getName().equals(bus.currentStop.getName())) {
                        block.buses.add(bus);
                    }
                }
                blocks.add(block);
            }
            return blocks;
        }
    }
}
