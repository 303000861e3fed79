/*
 * Decides the SDK state from stored settings and remote config, checking in order: STOP when the
 * start flag is off, LOADING when the app settings' remote config update time differs from the
 * stored "remoteconfig_update_last_time", REMOTE_STOP when the remote config "stop" value is true,
 * otherwise WORK.
 */
package jp.co.evvetro.ppsdk.core.storage;

import android.content.Context;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkStateAccessorIF;

public final class PPSdkStateAccessor implements PP3CPPSdkStateAccessorIF {
   public final SharedPreferencesAccessor settings;
   public final AppSettingAccessor accessor;
   public final RemoteConfigStore configStore;

   public PPSdkStateAccessor(SharedPreferencesAccessor settings, AppSettingAccessor accessor, RemoteConfigStore configStore) {
      settings.getClass();
      accessor.getClass();
      configStore.getClass();
      this.settings = settings;
      this.accessor = accessor;
      this.configStore = configStore;
   }

   @Override
   public final PP3CPPSdkState getPPSdkState() {
      Context context = this.settings.context;
      String prefsName = this.settings.resolvePrefsName("remoteconfig_update_last_time");
      boolean stopDefault = false;
      // Both times default to -1, so with neither saved they match and LOADING is skipped; 5000
      // against -1 would give LOADING.
      long lastUpdateTime = context.getSharedPreferences(prefsName, 0).getLong("remoteconfig_update_last_time", -1L);
      if (!this.accessor.ppsdkStart) {
         return PP3CPPSdkState.STOP;
      } else if (this.accessor.remoteconfigUpdateTime != lastUpdateTime) {
         return PP3CPPSdkState.LOADING;
      } else {
         // A null result counts as false, giving WORK.
         Boolean stop = this.configStore.getValue("stop", boolean.class, Boolean.FALSE);
         return !(stop != null ? stop.booleanValue() : stopDefault) ? PP3CPPSdkState.WORK : PP3CPPSdkState.REMOTE_STOP;
      }
   }
}
