package unnamed;

import android.text.TextUtils;

import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

/**
 * The route search screen's once-only install referrer check (run on its background executor):
 * saves the referrer for analytics as "INSTALL_REFERRER" and marks the check done
 * (CHECKEDINSTALLREFERRER), also when reading fails.
 */
public final class HandlerTask implements Runnable {
    public final RouteSearchActivity activity;
    public final ReferrerHelper connection;

    public HandlerTask(RouteSearchActivity activity, ReferrerHelper connection) {
        this.activity = activity;
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            String referrerUrl = this.connection.getInstallReferrer();
            if (!TextUtils.isEmpty(referrerUrl)) {
                Analytics.saveValue("INSTALL_REFERRER", referrerUrl);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        AppSettings.saveBoolean("CHECKEDINSTALLREFERRER", true);
    }
}
