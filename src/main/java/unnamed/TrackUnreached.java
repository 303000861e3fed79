package unnamed;

// Kinds/members of Track that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface: no file implements or uses it; TrackFormat is in no file.)
interface TrackUnreached {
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
