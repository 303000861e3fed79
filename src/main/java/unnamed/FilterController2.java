package unnamed;

/**
 * The route search screen's own controls that follow its life cycle: search arguments from a
 * link or shortcut, the shake sensor, and the location tracking for "from here" searches.
 */
public interface FilterController2 {
    /** Applies search arguments such as f=, t=, k1= to k4=, d=, tm= and dateType=. */
    void applySearchParams(String[] args);

    void registerSensors();

    void releaseSensor();

    /** Starts tracking the location for a search from the current position. */
    void startLocationTracking();

    /** Stops the location tracking and anything waiting for it. */
    void cancelPendingTask();
}
