/*
 * Background task that refreshes the stored advertising ID at most once per configured interval.
 * doTask compares the last fetch time in shared preferences with the interval from remote config,
 * and then has PP3AAdidManager fetch fresh ad info. It copies the manager's static adid and
 * adTrackingLimit into the user data store, records the AD_ID permission on Android 12 and later,
 * and stamps the fetch time. Every path returns 1.
 */
package jp.co.evvetro.ppsdk.adid.l2;

import android.content.Context;
import android.os.Build;

import java.util.Date;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask;

public final class AdidTask extends PP3CBaseTask {

    /**
     * Supplies the preferences, remote config, user data store and fetch method that doTask uses.
     */
    public final PP3AAdidManager manager;

    public AdidTask(PP3AAdidManager adidManager) {
        super("PP3AAdidManager_GetAdidTask");
        this.manager = adidManager;
    }

    @Override
    public final int doTask(Context context) {
        if (!PP3AAdidManager.work) {
            return 1;
        }

        long currentTime = new Date().getTime();
        long elapsedTime = currentTime - this.manager.sharePreferenceAccessor.getLong("adid_last_get_time", 0);
        Integer defaultValue = 86400;
        Integer configValue = this.manager.remoteConfig.getValue("debug.adid_update_interval", Integer.TYPE, defaultValue);
        // The interval is in seconds, so the default 86400 is compared below against 86,400,000
        // elapsed milliseconds.
        long interval = configValue != null ? configValue.intValue() : 86400;
        // Refresh when the interval (seconds) has passed or the clock went backwards
        if (elapsedTime >= interval * 1000 || elapsedTime < 0) {
            this.manager.getGoogleAdInfo(context);
            // On a failed fetch the timestamp is not written, so the next run tries again at once.
            if (PP3AAdidManager.exceptionFlag) {
                return 1;
            }
            this.manager.userDataAccessor.setAdid(PP3AAdidManager.adid);
            this.manager.userDataAccessor.setAdTrackingLimit(PP3AAdidManager.adTrackingLimit);
            if (Build.VERSION.SDK_INT >= 31) {
                int permissionStatus = context.getApplicationContext().checkCallingOrSelfPermission("com.google.android.gms.permission.AD_ID");
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (permissionStatus == 0) {
                    this.manager.sharePreferenceAccessor.putBoolean("adid_AD_ID", true);
                } else {
                    this.manager.sharePreferenceAccessor.putBoolean("adid_AD_ID", false);
                }
            }

            this.manager.sharePreferenceAccessor.putLong("adid_last_get_time", currentTime);
            return 1;
        }
        return 1;
    }
}
