/*
 * Turns a LogEvent into an EventSnapshot and hands it to a background task for sending. dispatch
 * scopes the transport query to the event's source. It fills a MetadataBuilder with two clock
 * readings, the key name and the transformed payload. It then submits a DispatchTask to the
 * scheduler's executor, which receives the callback. dispatchDefault does the same with a fixed
 * callback object.
 */
package unnamed;

import java.util.HashMap;

public final class EventUploader implements EventSender {

    public final EventQuery transport;
    public final String key;
    public final KeyProvider keyProvider;
    public final ViewInsetsHandler transformer;
    public final TransportRuntime timeWindow;

    public EventUploader(EventQuery eventStore, String str, KeyProvider keyProvider, ViewInsetsHandler viewInsetsHandler, TransportRuntime transportRuntime) {
        this.transport = eventStore;
        this.key = str;
        this.keyProvider = keyProvider;
        this.transformer = viewInsetsHandler;
        this.timeWindow = transportRuntime;
    }

    public final void dispatch(Event event, EventCallback callback) {
        // A null event or transformer is reported through ThrowHelper.throwNullPointer. The return
        // stops the rest of the method from running with null if that call does not throw.
        if (event == null) {
            ThrowHelper.throwNullPointer("Null event");
            return;
        }
        ViewInsetsHandler handler = this.transformer;
        if (handler == null) {
            ThrowHelper.throwNullPointer("Null transformer");
            return;
        }
        TransportRuntime runtime = this.timeWindow;
        TaskScheduler scheduler = runtime.scheduler;
        // Any Event that is not a LogEvent fails this cast with ClassCastException before anything
        // is scheduled.
        LogEvent logEvent = (LogEvent) event;
        LogSource logSource = logEvent.source;
        EventQuery currentQuery = this.transport;
        EventQuery scoped = currentQuery.withSource(logSource);
        MetadataBuilder builder = new MetadataBuilder();
        builder.properties = new HashMap();
        // startTime is read from the uptime clock and endTime from the wall clock, both at
        // dispatch time.
        builder.startTime = runtime.uptimeClock.getTime();
        builder.endTime = runtime.wallClock.getTime();
        builder.name = this.key;
        byte[] payload = logEvent.payload;
        // The raw payload goes through the transformer first, and its result is wrapped together
        // with the key provider.
        builder.payload = new PayloadEncoder(this.keyProvider, (byte[]) handler.apply(payload));
        builder.code = null;
        EventExtras extras = logEvent.extras;
        // extraCode is set only when the event carries extras; code is always left null.
        if (extras != null) {
            builder.extraCode = extras.code;
        }
        EventSnapshot built = builder.build();
        scheduler.executor.execute(new DispatchTask(scheduler, scoped, callback, built, (byte) 4));
    }

    public final void dispatchDefault(Event event) {
        // Sends with a BillingCallbackHub built with tag 21 as the callback.
        BillingCallbackHub emptyCallback = new BillingCallbackHub((byte) 21);
        dispatch(event, emptyCallback);
    }
}
