package unnamed;

/**
 * Told by the account screens when the login screen closes (AccountService.sessionHelper).
 */
public interface SessionListener {
    void onSessionClosed();
}
