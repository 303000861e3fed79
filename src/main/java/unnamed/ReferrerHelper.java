package unnamed;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import java.util.concurrent.CountDownLatch;

/**
 * Reads the install referrer (the "install_referrer" text the store hands the app on its first
 * start) through Play's install-referrer service. Called on a background thread: it waits for the
 * connection, and answers null when the service is unavailable or gave no referrer.
 */
public final class ReferrerHelper {
    public final Context context;

    public ReferrerHelper(Context context) {
        this.context = context;
    }

    /** The referrer text; null when the store gave none. */
    public final String getInstallReferrer() throws Exception {
        InstallReferrerClient client = InstallReferrerClient.newBuilder(this.context).build();
        CountDownLatch done = new CountDownLatch(1);
        int[] response = {InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED};
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                response[0] = responseCode;
                done.countDown();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                done.countDown();
            }
        });
        done.await();
        try {
            return response[0] == InstallReferrerClient.InstallReferrerResponse.OK
                    ? client.getInstallReferrer().getInstallReferrer() : null;
        } finally {
            client.endConnection();
        }
    }
}
