/*
 * Immutable holder for one SessionInfo, set once at construction.
 */
package unnamed;

public final class SessionHolder {
    public final SessionInfo info;

    public SessionHolder(SessionInfo sessionInfo) {
        info = sessionInfo;
    }
}
