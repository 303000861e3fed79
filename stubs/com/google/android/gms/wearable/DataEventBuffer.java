// Stand-in for play-services-wearable's DataEventBuffer (not served): the data events the data layer
// delivers in one call, in order.
package com.google.android.gms.wearable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    public DataEventBuffer(DataEvent... events) {
        this.events = Arrays.asList(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
