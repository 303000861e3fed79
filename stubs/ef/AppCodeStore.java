// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the app code, read from the application meta-data "jp.co.valvilio.reward.APP_CODE".
package ef;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AppCodeStore {
    private static final AppCodeStore INSTANCE = new AppCodeStore();
    private String appCode = "";

    public static AppCodeStore getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isValid(String appCode) {
        return appCode != null && !appCode.trim().isEmpty();
    }

    public void load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appCode = info.metaData == null ? "" : info.metaData.getString("jp.co.valvilio.reward.APP_CODE", "");
        } catch (PackageManager.NameNotFoundException e) {
            appCode = "";
        }
    }

    public String getAppCode() {
        return appCode;
    }
}
