/*
 * Forms the public entry point for cloud favourites: it forwards point and route changes to
 * CloudFavoritePoints and CloudFavoriteRoutes, and starts synchronisation in init. init acts only
 * for valid paid users and queues one task on the shared worker. While the cloud-sync preference
 * is off, that task merges points then routes and sets the preference only when both report a
 * non-negative remaining count. Once the preference is on, it only refreshes local points and
 * routes from the cloud.
 */
package jp.co.draralor.wnavimodule.wnavi.cloudFavorites;

import jp.co.draralor.wnavimodule.libs.comm.FrToPointInfo;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class CloudFavoritesMgr {

    private static int logId;
    /**
     * Passes the log id to both sync classes, so it should be called before init for their
     * messages to use it.
     */
    public static void setLogId(int _logId) {
        logId = _logId;
        CloudFavoritePoints.setLogId(_logId);
        CloudFavoriteRoutes.setLogId(_logId);
    }

    protected static final boolean USE_DEBUG_JID = false;

    /**
     * Adding is a replace with no previous entry, so both paths go through
     * CloudFavoritePoints.replaceFavPoint.
     */
    public static void addFavPoint(FavoriteInfo favInfo) {
        replaceFavPoint(favInfo, null);
    }
    public static void removeFavPoint(FavoriteInfo favInfo) {
        CloudFavoritePoints.removeFavPoint(favInfo);
    }
    public static void replaceFavPoint(FavoriteInfo favInfoTo, FavoriteInfo favInfoFrom) {
        CloudFavoritePoints.replaceFavPoint(favInfoTo, favInfoFrom);
    }

    public static void addFavRoute(FrToPointInfo frtoPoi) {
        CloudFavoriteRoutes.addFavRoute(frtoPoi);
    }
    public static void removeFavRoute(FrToPointInfo frtoPoi) {
        CloudFavoriteRoutes.removeFavRoute(frtoPoi);
    }

    public static void init(final Runnable taskOnLimitOver) {
        if (!AccountPreferences.isValidPaidUser()) {
            LogEx.putLogF(logId, "CloudFavorite: disable (No paid user)");
            return;
        }

        CloudFavoriteUtils.addRequestTask(new Runnable() {
            @Override
            public void run() {
                if (!AppPrefFile.getCloudSync()) {
                    // 端末のポイントお気に入り一覧を取得し、Cloudとマージする
                    int cntResultPoint = CloudFavoritePoints.mergePoints();
                    // 端末のルートお気に入り一覧を取得し、Cloudとマージする
                    int cntResultRoute = CloudFavoriteRoutes.mergeRoutes();
                    // Both merges run before this check, so routes are merged even when points
                    // failed. On failure the preference stays off, and the next init retries the
                    // full merge; taskOnLimitOver may be null.
                    if (cntResultPoint < 0 || cntResultRoute < 0) {
                        if (taskOnLimitOver != null) {
                            taskOnLimitOver.run();
                        }
                        return; // Cloud共有は無効
                    }
                    // 成功
                    AppPrefFile.setCloudSync(true);
                } else {
                    // 通常の更新処理
                    CloudFavoritePoints.updateLocalPoints();
                    CloudFavoriteRoutes.updateLocalRoutes();
                }
            }
        });
    }

}
