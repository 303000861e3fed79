package unnamed;

/**
 * Install referrer service state change listener.
 *
 */
public interface InstallReferrerStateListener {
  /**
   * Notifies listener that setup is finished.
   *
   * @param responseCode Response code of the setup process.
   */
  void onInstallReferrerSetupFinished(int responseCode);

  /**
   * Notifies listener that service was disconnected.
   */
  void onInstallReferrerServiceDisconnected();
}
