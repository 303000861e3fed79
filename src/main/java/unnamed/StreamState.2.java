package unnamed;

/**
 * Only two states exist. Their ordinals are IDLE 0 and STREAMING 1.
 */
public enum StreamState {
    IDLE,
    STREAMING
}
