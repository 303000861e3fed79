/*
 * Synchronises route favourites, each a departure and arrival pair, between the device's
 * RouteDataMgr store and a cloud list reached through CloudFavoriteUtils. getCloudFavRoutes reads
 * and parses the cloud list into CloudFavRoute objects. mergeRoutes and updateLocalRoutes then
 * copy those into local storage: mergeRoutes also uploads local routes lacking a positive cloudId,
 * while updateLocalRoutes instead unflags local favourites the cloud no longer lists. The static
 * INIT_DONE flag, set by a successful read, gates addFavRoute and removeFavRoute, which queue
 * single add or delete requests on the shared worker thread. lastFetchOk describes only the latest
 * read and must be checked right after getCloudFavRoutes, since each call resets it.
 */
package jp.co.draralor.wnavimodule.wnavi.cloudFavorites;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.FrToPointInfo;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;

public class CloudFavoriteRoutes {

    /**
     * Log channel for every message in this class; it stays 0 until CloudFavoritesMgr.setLogId
     * passes a value in.
     */
    private static int logId;
    protected static void setLogId(int _logId) {
        logId = _logId;
    }
    /**
     * Becomes true once a cloud list read ends with a non-negative total, and until then
     * addFavRoute and removeFavRoute return without queuing anything. A later read whose first
     * line holds a negative total sets it back to false, while HTTP failures and parse exceptions
     * leave it unchanged.
     */
    private static boolean INIT_DONE = false;
    /** True when the most recent cloud list read completed with a non-negative total. */
    private static boolean lastFetchOk = false;

    /**
     * One parsed detail row of the cloud list, kept only when both node keys resolve to points.
     */
    private static class CloudFavRoute {

        int cloudId;    //＜URL ID=＞
        int orderNo;    //＜URL 並び順=＞
        String title;  //＜出発地&lt;矢印&gt;到着地 タイトル=＞タイトルが自動生成される仕様の場合も値が返される
        int usedCount;  //＜出発地&lt;矢印&gt;到着地 利用回数=＞
        String lastAccess; //＜出発地&lt;矢印&gt;到着地 最終アクセス日=＞
        String fr_nodeKey; //＜出発地ノードキー＞
        String to_nodeKey; //＜到着地ノードキー＞

        FrToPointInfo frtoPoi;

        /**
         * Reads nine leading comma fields in fixed order: cloudId, orderNo, title, usedCount,
         * lastAccess, one unused field, the node count, then the departure and arrival node keys.
         * Rows with fewer than nine fields, a node count other than 2, or a node key that
         * getPointInfoByNodeKey cannot resolve give null, which the caller logs and drops.
         */
        static CloudFavRoute createObj(Argv argv) {
            if(argv.getCount() < 9) {
                return null;
            }
            CloudFavRoute obj = new CloudFavRoute();
            int c = 0;
            obj.cloudId = argv.getInt(c++);
            obj.orderNo = argv.getInt(c++);
            obj.title = argv.get(c++);
            obj.usedCount = argv.getInt(c++);
            obj.lastAccess = argv.get(c++);
            ++c;    // c:5 は使用しない
            int nodeCnt = argv.getInt(c++);        //＜出発地&lt;矢印&gt;到着地の検索結果点数=＞
            obj.fr_nodeKey = argv.get(c++);
            obj.to_nodeKey = argv.get(c++);

            // Only a departure and an arrival fit into FrToPointInfo, so a row reporting a node
            // count of 3, for example, is logged as SKIP and dropped even though its first two
            // keys were read.
            if(nodeCnt != 2) {
                LogEx.putLogF(logId, "cloudFavRoute: SKIP: cloudId=%d nodeCnt=%d", obj.cloudId, nodeCnt);
                return null;
            }
            PointInfo frPoi = CloudFavoriteUtils.getPointInfoByNodeKey(obj.fr_nodeKey);
            PointInfo toPoi = CloudFavoriteUtils.getPointInfoByNodeKey(obj.to_nodeKey);
            if(frPoi == null || toPoi == null) {
                LogEx.putLogF(logId, "cloudFavRoute: ERROR: %s %s", obj.fr_nodeKey, obj.to_nodeKey);
                return null;
            }
            obj.frtoPoi = new FrToPointInfo(frPoi, toPoi);
            LogEx.putLogF(logId, "cloudFavRoute: cloudId=%d order=%d used=%d last=%s title=%s fr=%s to=%s",
                    obj.cloudId, obj.orderNo, obj.usedCount, obj.lastAccess, obj.title,
                    obj.frtoPoi.frPoi.toNodeString(), obj.frtoPoi.toPoi.toNodeString());
            return obj;
        }
    };

    /**
     * Cloud routes are added before the removal pass. That pass runs only after a successful read
     * and clears the favourite flag on local favourites whose positive cloudId is not in the list.
     */
    protected static void updateLocalRoutes() {
        List<CloudFavRoute> list = getCloudFavRoutes();
        int cntAdd = addFavRouteToLocal(list);
        // Removal is skipped after a failed read because getCloudFavRoutes then returns an empty
        // list, and removeFavRouteFromLocal would find no match for, and so unflag, every
        // cloud-linked favourite.
        int cntRemove = lastFetchOk ? removeFavRouteFromLocal(list) : 0;
        LogEx.putLogF(logId, "cloud_updRoutes: cnt_cloud=%d add=%d del=%d", list.size(), cntAdd, cntRemove);
    }

    // cloudに登録されて、現在端末に登録されてないデータを追加する
    // return:追加した件数
    private static int addFavRouteToLocal(List<CloudFavRoute> list) {
        // The count is only what RouteDataMgr.addDataForce reports as added for each cloud route,
        // passed with the flag true and its cloudId.
        int cntAdded = 0;
        for(CloudFavRoute favRoute : list) {
            FrToPointInfo option_frtoPoi = favRoute.frtoPoi;
            boolean bAdd = RouteDataMgr.addDataForce(option_frtoPoi.frPoi, option_frtoPoi.toPoi, true, favRoute.cloudId);
            if(bAdd) {
                ++cntAdded;
            }
        }
        return cntAdded;
    }

    // 端末に登録されているが、cloudに登録がないものをcloudに登録する
    // return:追加した件数
    private static int addFavRoutesToCloud() {
        int cntBackup = 0;
        // Routes with a positive cloudId are already linked and skipped. The rest are uploaded one
        // by one on the calling thread. cntBackup counts attempts, since requestAddRoute's result
        // is not checked here.
        RouteDataFileInfo[] routeInfos = RouteDataMgr.getRouteDataArray(true);
        for(FrToPointInfo option_frtoPoi: routeInfos) {
            if(option_frtoPoi.getCloudId() > 0) {
                continue;
            }
            requestAddRoute(option_frtoPoi);
            ++cntBackup;
        }
        return cntBackup;
    }

    // cloud Favoriteから出発地\到着地が登録されてるリストを取得する
    private static List<CloudFavRoute> getCloudFavRoutes() {
        List<CloudFavRoute> list = new ArrayList<>();
        lastFetchOk = false;
        HttpReceiver.ResultText result = CloudFavoriteUtils.requestToCloud("&c=80&sort=2");
        // A non-zero status returns the empty list without touching INIT_DONE.
        if(result.statusCode != 0) {
            return list;
        }
        String[] lines = result.stringResult.split("\n");
        list.clear();
        int totalNum = -1;
        try {
            int line_p = 1;
            for (; line_p <= lines.length; ++line_p) {
                String line = lines[line_p - 1];
                Argv argv = new Argv(line, ",", "");
                if (line_p == 1) {    // ＜全ルート数=＞,＜有効判断文字列=＞
                    totalNum = argv.getInt(0);
                    // A negative total marks an error body; the break leaves the list empty and
                    // the flags set after the loop both become false.
                    if (totalNum < 0) {
                        LogEx.putErrorLogF(logId, "getCloudFavRoutes: %s", result.stringResult);
                        break;
                    }
                } else if (line_p < 3) {   // ＜共通ヘッダ行=＞
                    // skip
                } else { //（以下明細部URL分開始）
                    CloudFavRoute obj = CloudFavRoute.createObj(argv);
                    if (obj != null) {
                        LogEx.putLogF(logId, "cloud: getCloudFavRoutes: fr=%s to=%s",
                                obj.frtoPoi.frPoi.toNodeString(), obj.frtoPoi.toPoi.toNodeString());
                        list.add(obj);
                    } else {
                        LogEx.putLogF(logId, "cloud: getCloudFavRoutes: IGNORE: %s", line);
                    }
                }
            }
            INIT_DONE = totalNum >= 0;
            lastFetchOk = INIT_DONE;
        } catch (Exception e) {
            LogEx.putAppErrorLogF("getCloudFavRoutes: %s", e.toString());
            // A parse exception discards rows already collected, so callers get either the full
            // list or an empty one, and lastFetchOk stays false.
            list.clear();
        }
        return list;
    }

    // cloudと端末のマージを行う
    // return:登録可能な残り件数
    protected static int mergeRoutes() {
        // Unlike updateLocalRoutes, merging never unflags local favourites. The remaining count is
        // read before any upload and returned as is; a negative value makes CloudFavoritesMgr.init
        // run its limit-over task and keep the sync preference off.
        List<CloudFavRoute> list = getCloudFavRoutes();

        // cloudに登録されて、現在端末に登録されてないデータを追加する
        int cntAdd = addFavRouteToLocal(list);

        // 端末に登録されているが、cloudに登録がないものをcloudに登録する
        int cntBackup = -1;
        // When the remaining count is negative, no uploads happen and cntBackup stays -1 in the
        // log.
        int maxFavNum = RouteDataMgr.getRemainingFavCount();
        if(maxFavNum >= 0) {
            cntBackup = addFavRoutesToCloud();
        }

        LogEx.putLogF(logId, "cloude_mergeRoutes: cnt_cloud=%d add_local=%d add_cloud=%d", list.size(), cntAdd, cntBackup);
        return maxFavNum;
    }

    // 端末に登録されているが、cloudに登録がないデータのお気に入りを解除する
    private static int removeFavRouteFromLocal(List<CloudFavRoute> list) {
        // Only local routes that are favourites and carry a positive cloudId are candidates. Each
        // is matched against the cloud list by cloudId with a linear scan, so cost grows with
        // local count times cloud count. Unmatched routes lose the favourite flag but are not
        // deleted.
        int cntDel = 0;
        RouteDataFileInfo[] infos = RouteDataMgr.getRouteDataArray(true);
        for(RouteDataFileInfo info: infos) {
            if(info.getCloudId() <= 0 || !info.favFlag) {
                continue;
            }
            boolean inCloud = false;
            for(CloudFavRoute favRoute : list) {
                if(favRoute.cloudId == info.getCloudId()) {
                    inCloud = true;
                    break;
                }
            }
            if(!inCloud) {
                RouteDataMgr.setFavFlag(info, false);
                ++cntDel;
            }
        }
        return cntDel;
    }

    // cloudにお気に入り情報を追加
    protected static void addFavRoute(final FrToPointInfo frtoPoi) {
        // The request runs later on the worker thread and writes the returned cloudId into the
        // caller's frtoPoi. On a response error that id becomes 0.
        if(!INIT_DONE) {
            return;
        }
        CloudFavoriteUtils.addRequestTask(new Runnable() {
            @Override
            public void run() {
                int result = requestAddRoute(frtoPoi);
                switch (result) {
                case 0:
                    LogEx.putLogF(logId, "cloud fav_rt : add cloudId=%d", frtoPoi.getCloudId());
                    return;
                case -1:
                    LogEx.putAppErrorLogF("requestAddRoute: NW error");
                    break;
                case -2:
                    LogEx.putAppErrorLogF("requestAddRoute : res error");
                    break;
                }
            }
        });
    }
    private static int requestAddRoute(FrToPointInfo frtoPoi) {
        String request = "&c=110&p=40&xpd=1&f=" + Uri.encode(frtoPoi.frPoi.toNodeString());
        request += "&t=" + Uri.encode(frtoPoi.toPoi.toNodeString());
        HttpReceiver.ResultText result = CloudFavoriteUtils.requestToCloud(request);
        if(result.statusCode != 0) {
            return -1;
        }
        String[] lines = result.stringResult.split("\n");
        int cloudId = 0;
        if(lines.length >= 3) {
            Argv argv = new Argv(lines[0], ",", "");
            cloudId = argv.getInt(0);
        }
        frtoPoi.setCloudId(cloudId);
        if(cloudId <= 0) {
            LogEx.putErrorLogF(logId, "cloud: requestAddRoute: %s", result.stringResult);
            return -2;
        }
        return 0;  // OK
    }
    // cloudからお気に入りを削除
    protected static void removeFavRoute(final FrToPointInfo frtoPoi) {
        // The cloudId is read inside run, not at queue time. Because the worker runs tasks in
        // queue order, an add queued earlier for the same object has already stored its id by
        // then. Case -2 adds no log here because requestRemoveRoute has already logged the body.
        if(!INIT_DONE) {
            return;
        }
        CloudFavoriteUtils.addRequestTask(new Runnable() {
            @Override
            public void run() {
                int result = requestRemoveRoute(frtoPoi.getCloudId());
                switch (result) {
                case 0:
                    LogEx.putLogF(logId, "cloud fav : del cloudId=%d", frtoPoi.getCloudId());
                    return;
                case -1:
                    LogEx.putAppErrorLogF("requestRemoveRoute: NW error");
                    break;
                case -2:
                    break;
                }
            }
        });
    }
    /**
     * Success means the first comma field of the whole body parses to 1. Any other value logs the
     * body and returns -2, and a non-zero HTTP status returns -1.
     */
    private static int requestRemoveRoute(int cloudId) {
        String request = "&c=110&p=60&bd=1&urid=" + cloudId;
        HttpReceiver.ResultText result = CloudFavoriteUtils.requestToCloud(request);
        if(result.statusCode != 0) {
            return -1;
        }
        Argv argv = new Argv(result.stringResult, ",", "");
        if(argv.getInt(0) != 1) {
            LogEx.putErrorLogF(logId, "cloud: requestRemoveRoute: %s", result.stringResult);
            return -2;
        }
        return 0;   // OK
    }

}
