package unnamed;

/**
 * The request TimerDialog hands to EventTask kind 24 to run off the main thread: the dialog and
 * the key of the lookup (the route search address of the timer).
 */
public final class TimerLookupTask {
    public final Object dialog;
    public final String key;

    public TimerLookupTask(Object dialog, String key) {
        this.dialog = dialog;
        this.key = key;
    }
}
