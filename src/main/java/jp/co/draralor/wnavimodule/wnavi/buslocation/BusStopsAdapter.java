/*
 * Adapter that lays out a route's stops with a slot for a bus between each pair of neighbours. It
 * also works out which rows are the departure, arrival and next-bus positions. updateData records
 * those positions, and getItemViewType and onBindViewHolder then use them to pick view holders and
 * route highlighting.
 */
package jp.co.draralor.wnavimodule.wnavi.buslocation;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.libs.buslocation.Bus;
import jp.co.draralor.wnavimodule.libs.buslocation.StopData;

class BusStopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: bus rows are picked out by odd position, and stop rows by whether they are the
     * departure or arrival stop.
     */
    private static final int STOP = 10;
    private static final int DEPART_ARRIVE = 11;
    private static final int BUS = 20;

    /**
     * These are adapter positions, not stop indexes; -1 means not found.
     */
    private int nextBusPosition = -1;
    private int departPosition = -1;
    private int arrivePosition = -1;

    private ArrayList<StopData> mData = new ArrayList<>();
    private ArrayList<Bus> mBuses = new ArrayList<>();
    private String mRoute;

    int getDepartPosition() {
        return departPosition;
    }

    @Override
    public int getItemCount() {
        // Stops sit at even positions and bus slots at odd ones, so n stops give 2n-1 rows; e.g. 3
        // stops give row 0 stop, 1 bus, 2 stop, 3 bus, 4 stop.
        return mData.isEmpty() ? 0 : mData.size() * 2 - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position % 2 != 0) {
            return BUS;
        } else if (position == departPosition || position == arrivePosition) {
            return DEPART_ARRIVE;
        } else {
            return STOP;
        }
    }

    int getNextBusPosition() {
        return nextBusPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position / 2 maps a stop and the bus slot after it to the same stop; e.g. rows 4 and 5
        // both use stop 2.
        StopData data = mData.get(position / 2);
        boolean isDepart = position == departPosition;
        boolean isArrive = position == arrivePosition;
        // Rows after the departure and before the arrival are highlighted; with no arrival stop,
        // every row after the departure is highlighted.
        boolean inRoute = departPosition < position && (position < arrivePosition || arrivePosition == -1);
        boolean isFirst = position == 0;
        boolean isLast = (position / 2) == (mData.size() - 1);

        switch (getItemViewType(position)) {
        case STOP:
            ((StopViewHolder) holder).bind(data, isFirst, isLast, inRoute);
            break;
        case DEPART_ARRIVE:
            ((DepartArriveViewHolder) holder).bind(data, isDepart, isArrive, inRoute, isFirst, isLast);
            break;
        case BUS:
            Bus bus = null;
            // A bus slot shows the bus whose code matches the code on the stop before it; with no
            // code or no match, bus stays null and the holder hides the row.
            if (data.getBusCode() != null) {
                String code = data.getBusCode();
                for (Bus aBus : mBuses) {
                    if (aBus.getCode().equals(code)) {
                        bus = aBus;
                        break;
                    }
                }
            }

            ((BusViewHolder) holder).bind(mRoute, bus, inRoute);
            break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();

        switch (viewType) {
        case STOP:
            holder = StopViewHolder.create(context, parent);
            break;
        case DEPART_ARRIVE:
            holder = DepartArriveViewHolder.create(context, parent);
            break;
        case BUS:
            holder = BusViewHolder.create(context, parent);
            break;
        }

        return holder;
    }

    void setRoute(String route) {
        mRoute = route;
    }

    void updateData(ArrayList<StopData> stops, ArrayList<Bus> buses) {
        // Clear all values
        nextBusPosition = -1;
        departPosition = -1;
        arrivePosition = -1;
        mData = stops;

        // Find the position of depart and arrive
        for (int i = 0; i < stops.size(); i++) {
            StopData data = stops.get(i);
            int position = i * 2;
            if (data.getFromFlag() == 1) {
                departPosition = position;
            }
            if (data.getToFlag() == 1) {
                arrivePosition = position;
            }
        }

        // Find next approaching bus
        mBuses = buses;
        if (mBuses.size() > 0) {
            int timeToArrival = 0;
            int index = 0;
            for (int i = 0; i < mBuses.size(); i++) {
                Bus bus = mBuses.get(i);
                int busTime = bus.fromStop.getTimeToArrival();
                // Picks the bus with the smallest known arrival time at its from-stop; times of -1
                // are skipped.
                if (busTime != -1 && (timeToArrival == 0 || timeToArrival > busTime)) {
                    timeToArrival = busTime;
                    index = i;
                }
            }

            // timeToArrival stays 0 when no bus reports a usable time, so nextBusPosition stays
            // -1.
            if (timeToArrival == 0) {
                return;
            }

            String name = mBuses.get(index).currentStop.getName();
            for (int i = 0; i < stops.size(); i++) {
                StopData stop = stops.get(i);
                if (stop.getName().equals(name)) {
                    // The next-bus row is the slot just after the stop where the bus is now; if
                    // several stops share that name, the last one wins.
                    nextBusPosition = i * 2 + 1;
                }
            }
        }
    }
}
