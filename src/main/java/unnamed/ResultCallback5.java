package unnamed;

/**
 * Told when an interstitial ad shown before a search result has gone (dismissed or failed to
 * show), with the flow's value, so the screen can continue.
 */
public interface ResultCallback5 {
    void onAdFinished(int result);
}
