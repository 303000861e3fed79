package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jp.co.draralor.nrkj.StartApplication;

/**
 * Completion of the start-up remote-config fetch (kind 2): the values, fetched or default, are
 * applied whether or not the fetch succeeded.
 */
public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final FirebaseRemoteConfig remoteConfig;
    public final byte kind;

    public RemoteConfigFetchListener(FirebaseRemoteConfig remoteConfig, byte kind) {
        this.remoteConfig = remoteConfig;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        StartApplication.applyRemoteConfig(remoteConfig);
    }
}
