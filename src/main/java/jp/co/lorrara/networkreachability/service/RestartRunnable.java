/*
 * Posted by NetworkTestingService when it starts without a usable action. When run, it logs and
 * stops that service, so a start without a test request ends right away.
 */
package jp.co.lorrara.networkreachability.service;

import jp.co.lorrara.networkreachability.utils.Logger2;

public final class RestartRunnable implements Runnable {

    public final NetworkTestingService service;

    public RestartRunnable(NetworkTestingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        boolean enabled = NetworkTestingService.enabled;
        Logger2.logDebug("NetworkTestingService", "Service is being restarted after its process has gone away");
        service.stopSelf();
    }
}
