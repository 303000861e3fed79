package unnamed;

public interface Track {
    long getTrackPosition();

    TrackFormat getFormat();

    void setTrackFormat(TrackFormat format);

    /**
     * Implementations that don't override this always report not ready.
     */
    default boolean isReady()
    {
        return false;
    }
}
