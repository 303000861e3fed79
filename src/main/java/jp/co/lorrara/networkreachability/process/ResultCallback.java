package jp.co.lorrara.networkreachability.process;

/**
 * Told when a NetworkTestingProcess has ended, with the process's session id.
 */
public interface ResultCallback {
    void onResult(int sessionId);
}
