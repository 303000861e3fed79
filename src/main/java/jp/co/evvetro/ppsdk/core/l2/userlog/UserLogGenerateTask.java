/*
 * Runs as a task of its collector and asks it to generate a user log once the configured interval
 * has passed since the stored timestamp. The interval comes from remote config in seconds,
 * defaulting to 86400, and the timestamp from the "user_log_create_interval" preference in
 * milliseconds.
 */
package jp.co.evvetro.ppsdk.core.l2.userlog;

import android.content.Context;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;
import jp.co.evvetro.ppsdk.core.storage.RemoteConfigStore;
import jp.co.evvetro.ppsdk.core.storage.SharedPreferencesAccessor;

public final class UserLogGenerateTask extends PP3CBaseTask {
   public final UserLogCollector owner;

   public UserLogGenerateTask(UserLogCollector owner) {
      super("PP3CUserLogGenerator_UserLogGenerateTask");
      owner.getClass();
      this.owner = owner;
   }

   @Override
   public final int doTask(Context context) {
      context.getClass();
      // Returns 1 on both paths; an unready collector just skips the time check.
      if (!this.owner.ready) {
         return 1;
      } else {
         long nowTime = new Date().getTime();
         SharedPreferencesAccessor prefs = this.owner.core.sharePreferenceAccessor;
         prefs.getClass();
         // Defaults to 0 when never stored, so the first run always generates a log.
         long load = prefs.context.getSharedPreferences(prefs.resolvePrefsName("user_log_create_interval"), 0).getLong("user_log_create_interval", 0L);
         RemoteConfigStore remoteConfig = this.owner.core.remoteConfigAccessor;
         Integer defaultInterval = 86400;
         Integer configured = remoteConfig.getValue("debug.userlog_create_interval", int.class, defaultInterval);
         // A null config value falls back to the same 86400 seconds.
         int interval = configured != null ? configured.intValue() : 86400;
         // Example: interval 86400 gives 86,400,000 ms; a timestamp 90,000,000 ms old triggers
         // generation, one 3,600,000 ms old does not. Multiplying by 1000L keeps the product in
         // long arithmetic.
         long diff = nowTime - load;
         // interval is in seconds; a negative diff means the clock went back
         if (diff >= interval * 1000L || diff < 0L) {
            this.owner.generateUserLog();
         }

         return 1;
      }
   }
}
