package unnamed;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jp.co.draralor.nrkj.StartApplication;

/**
 * Real-time remote-config updates: the new values are activated, then applied.
 */
public final class ConfigListener implements ConfigUpdateListener {
    public final FirebaseRemoteConfig remoteConfig;

    public ConfigListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onUpdate(ConfigUpdate configUpdate) {
        remoteConfig.activate().addOnCompleteListener(task -> StartApplication.applyRemoteConfig(remoteConfig));
    }

    @Override
    public final void onError(Exception error) {
        AppHelper.logException(error);
    }
}
