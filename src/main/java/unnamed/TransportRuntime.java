/*
 * Holds the runtime's clocks, scheduler and event store, and gives lazy, process-wide access to it
 * through a volatile component. initialize must run before getInstance. It builds the component
 * once from the context, and getInstance then asks that component for the runtime.
 * createTransportEvent uses this runtime to build an encoder factory for a backend destination.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class TransportRuntime {

    /**
     * Volatile so other threads see a fully built component after the locked check in initialize.
     */
    public static volatile RuntimeComponent instance = null;
    public final TimeSource uptimeClock;
    public final TimeSource wallClock;
    public final WorkScheduler scheduler;
    public final CallbackState eventStore;

    /**
     * Construction also queues a SwitchTask for the initializer on that initializer's executor, so
     * the work does not run on the calling thread.
     */
    public TransportRuntime(TimeSource uptimeClock, TimeSource wallClock,
            WorkScheduler scheduler, CallbackState eventStore, ValidityChecker workInitializer) {
        this.uptimeClock = uptimeClock;
        this.wallClock = wallClock;
        this.scheduler = scheduler;
        this.eventStore = eventStore;
        ((Executor) workInitializer.executor).execute(new SwitchTask((byte) 11, workInitializer));
    }

    /**
     * Double-checked locking builds the component at most once, even if threads race; later calls
     * return without locking.
     */
    public static void initialize(Context applicationContext) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    ComponentBuilder builderFactory = new ComponentBuilder();
                    applicationContext.getClass();
                    builderFactory.context = applicationContext;
                    instance = builderFactory.build();
                }
            }
            return;
        }
    }

    /**
     * When initialize has not run, the "Not initialized!" message is passed to
     * MultiHandler.throwIllegalState.
     */
    public static TransportRuntime getInstance() {
        RuntimeComponent localInstance = instance;
        if (localInstance != null) {
            return (TransportRuntime) localInstance.runtimeProvider.get();
        }
        MultiHandler.throwIllegalState("Not initialized!");
        return null;
    }

    /**
     * A non-null event always passes the instanceof test, so it gets BackendDestination's
     * supported encodings. The extras are made by ListUtils.concat from "1$", the endpoint, a
     * backslash and the apiKey (empty when null), encoded as UTF-8.
     */
    public final EncoderFactory createTransportEvent(BackendDestination event) {
        Set transportContext = event instanceof BackendDestination ? Collections.unmodifiableSet(BackendDestination.SUPPORTED_ENCODINGS) : Collections.singleton(new PayloadEncoding("proto"));
        Callback2 eventBuilder = EventQuery.newBuilder();
        event.getClass();
        eventBuilder.backendName = "cct";
        String bare = event.endpoint;
        String extras = event.apiKey;
        byte[] payload;
        // Extras stay null only when both the endpoint and the apiKey are missing.
        if (extras == null && bare == null) {
            payload = null;
        } else {
            payload = ListUtils.concat("1$", bare, "\\", extras == null ? "" : extras).getBytes(Charset.forName("UTF-8"));
        }
        eventBuilder.extras = payload;
        EventQuery transportEvent = eventBuilder.build();
        return new EncoderFactory(transportContext, transportEvent, this);
    }
}
