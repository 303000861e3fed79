/*
 * Two-state flag that tells idle from streaming; IDLE has ordinal 0 and STREAMING has ordinal 1.
 */
package unnamed;

public enum StreamingState {
    IDLE,
    STREAMING
}
