/*
 * Builds a config with defaults from a context. It holds four context factories tagged 1 to 4, a
 * looper, preset config and policy values, a time window and a default value.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientConfig {
    /**
     * The constructor does not set this, so it starts false.
     */
    public boolean consumed;
    public final Context context;
    public final ContextFactory firstFactory;
    public ObjectFactory secondFactory;
    public final ContextFactory thirdFactory;
    public final ContextFactory fourthFactory;
    public final Looper looper;
    public final ConfigPreset configPreset;
    public final PolicyPreset policyPreset;
    public final TimeWindow timeWindow;
    public final int defaultValue;

    public ClientConfig(Context context) {
        ContextFactory first = new ContextFactory(context, (byte) 1);
        ContextFactory second = new ContextFactory(context, (byte) 2);
        ContextFactory third = new ContextFactory(context, (byte) 3);
        ContextFactory fourth = new ContextFactory(context, (byte) 4);
        // Throws NullPointerException on a null context before any field is set.
        context.getClass();
        this.context = context;
        this.firstFactory = first;
        this.secondFactory = second;
        this.thirdFactory = third;
        this.fourthFactory = fourth;
        String str = BinarySearch.info;
        Looper looperMyLooper = Looper.myLooper();
        // Uses the calling thread's looper if it has one, else the main looper.
        this.looper = looperMyLooper == null ? Looper.getMainLooper() : looperMyLooper;
        AudioOptions audioOptions = AudioOptions.DEFAULT;
        this.configPreset = ConfigPreset.DEFAULT;
        this.policyPreset = PolicyPreset.DEFAULT;
        // Both bounds go through the same conversion: 20 for the lower bound and 500 for the
        // upper.
        this.timeWindow = new TimeWindow(BinarySearch.convertDuration(20L), BinarySearch.convertDuration(500L));
        this.defaultValue = ClientDefaults.VALUE;
        // constructed and discarded
        new TaggedValue((byte) 15);
    }
}
