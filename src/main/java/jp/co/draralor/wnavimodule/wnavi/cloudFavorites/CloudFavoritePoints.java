/*
 * Keeps the local favorites held by FavoritesMgr in step with a cloud copy, using text commands
 * sent through CloudFavoriteUtils.requestToCloud. A fetch parses the cloud's line-based reply into
 * CloudFavPoi records and adds them locally. mergePoints then uploads local favorites that have no
 * cloud id, while updateLocalPoints instead deletes local entries that are missing from the cloud.
 * Single removals and replacements run as tasks queued with addRequestTask, and they do nothing
 * until a fetch has set INIT_DONE. All state is held in static fields shared by every call.
 */
package jp.co.draralor.wnavimodule.wnavi.cloudFavorites;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;

public class CloudFavoritePoints {
    /**
     * Log channel passed to every LogEx call; set through setLogId.
     */
    private static int logId;
    /**
     * Written by each fetch that gets past the network check without an exception: true when the
     * reply's first-line code is non-negative. It gates removeFavPoint and replaceFavPoint.
     */
    private static boolean INIT_DONE;
    /**
     * Cleared at the start of each fetch and set true only when the whole reply parsed with a
     * non-negative code.
     */
    private static boolean FETCH_OK;

    /**
     * One cloud entry. The cloud id is copied into the local favorite; order, use count and last
     * access are kept only for the log line.
     */
    private static class CloudFavPoi {
        int cloudId;
        int orderNo;
        int usedCount;
        String lastAccess;
        String nodeKey;

        int poiType;
        LatLon latLon;
        String name;
        String poiAddr;
        String poiCode;

        /**
         * Expects at least seven comma fields: cloud id, order, use count, last access, node key,
         * then two coordinate integers. Returns null when there are fewer fields or the node key
         * resolves to no point, and the caller then drops that row.
         */
        static CloudFavPoi createObj(Argv argv) {
            if (argv.getCount() < 7)
                return null;

            final CloudFavPoi obj = new CloudFavPoi();

            obj.cloudId = argv.getInt(0);
            obj.orderNo = argv.getInt(1);
            obj.usedCount = argv.getInt(2);
            obj.lastAccess = argv.get(3);
            obj.nodeKey = argv.get(4);
            obj.latLon = new LatLon(argv.getInt(5), argv.getInt(6));

            obj.poiAddr = "";
            PointInfo point = CloudFavoriteUtils.getPointInfoByNodeKey(obj.nodeKey);
            if (point == null)
                return null;

            obj.name = point.getNameOrg();
            obj.poiType = point.getType();
            obj.poiCode = point.getPoiCode();
            // The key is replaced by the point's own node string with its first character
            // upper-cased, and findCloudFavPoi compares local keys against this form.
            obj.nodeKey = point.toNodeString();
            // upper-case the first character of the node key
            obj.nodeKey = new StringBuilder()
                    .append(obj.nodeKey.substring(0, 1).toUpperCase())
                    .append(obj.nodeKey.substring(1))
                    .toString();

            // The home and office prefixes are the same strings getNodeKeyForCloud writes.
            // Example: a name made of the home key followed by "ABC" becomes type 8, address
            // "ABC", and the home display name.
            String home = AppCmm.getString(R.string.cfav_key_home);
            String office = AppCmm.getString(R.string.cfav_key_office);
            if (obj.name.startsWith(home)) {
                obj.poiType = 8;
                obj.poiAddr = obj.name.substring(home.length());
                obj.name = AppCmm.getString(R.string.cmn_name_home);

            } else if (obj.name.startsWith(office)) {
                obj.poiType = 9;
                obj.poiAddr = obj.name.substring(office.length());
                obj.name = AppCmm.getString(R.string.cmn_name_office);
            }

            LogEx.putLogF(logId, "cloudFav: cloudId=%d order=%d used=%d last=%s title=%s code=%s type=%d addr=%s",
                    obj.cloudId, obj.orderNo, obj.usedCount, obj.lastAccess,
                    obj.name, obj.nodeKey, obj.poiType, obj.poiAddr);
            return obj;
        }

        /**
         * Carries cloudId over, so the local entry is not uploaded again by addFavPointsToCloud.
         */
        FavoriteInfo getFavInfo() {
            FavoriteInfo favInfo = new FavoriteInfo(poiType, latLon, name, poiAddr, poiCode);
            favInfo.cloudId = cloudId;
            return favInfo;
        }
    }

    /**
     * Types 8 and 9 get a synthesized key; every other type sends its stored nodeKey. Example:
     * type 8, poiAddr "A", mslat 12345, mslon 678 gives "X-", the home key, then
     * "A@POS000012345000000678".
     */
    private static String getNodeKeyForCloud(FavoriteInfo fav) {
        String key = null;

        switch (fav.poiType) {
        case 8:
            key = AppCmm.getString(R.string.cfav_key_home);
            break;

        case 9:
            key = AppCmm.getString(R.string.cfav_key_office);
            break;
        }

        return (key == null) ? fav.nodeKey :
                String.format(Locale.JAPAN, "X-%s%s@POS%09d%09d", key, fav.poiAddr,
                        fav.poiLatLon.mslat(), fav.poiLatLon.mslon());
    }

    /**
     * Returns -1 on a transport failure and -2 when the reply has fewer than three lines, its
     * first field is not 1, or the id on the third line is not positive; 0 means fav.cloudId now
     * holds the new id.
     */
    private static int requestAddNode(FavoriteInfo fav) {
        String cmd = "&c=110&p=100&e=" + Uri.encode(getNodeKeyForCloud(fav));
        HttpReceiver.ResultText res = CloudFavoriteUtils.requestToCloud(cmd);
        if (res.statusCode != 0)
            return -1;

        String[] lines = res.stringResult.split("\n");
        int errCode = 0;
        // Reset first so a short reply leaves -1 rather than an earlier id.
        fav.cloudId = -1;
        if (lines.length >= 3) {
            errCode = new Argv(lines[0], ",", "").getInt(0);
            fav.cloudId = new Argv(lines[2], ",", "").getInt(0);
        }
        if (errCode != 1 || fav.cloudId <= 0)
            return -2;

        return 0;
    }

    /**
     * Sends a single command with one e parameter per key: registered points 0 and 1 when present,
     * then each list entry. Reply lines from the third onward hold a cloud id in field 0 and a
     * node key in field 2; the first list entry with an equal nodeKey takes that id, and unmatched
     * lines are ignored. On a transport failure, no ids change.
     */
    private static void addFavPoiListToCloud(List<FavoriteInfo> favList) {
        int[] auth_keys = new int[] {0, 1};
        String cmd = "&c=110&p=100";
        for (int s = 0; s < auth_keys.length; s++) {
            int auth_key = auth_keys[s];
            FavoriteInfo fav = FavoritesMgr.getRegPoint(auth_key);
            if (fav != null)
                cmd += "&e=" + Uri.encode(CloudFavoritePoints.getNodeKeyForCloud(fav));
        }
        for (FavoriteInfo fav : favList) {
            cmd += "&e=" + Uri.encode(CloudFavoritePoints.getNodeKeyForCloud(fav));
        }

        HttpReceiver.ResultText res = CloudFavoriteUtils.requestToCloud(cmd);
        if (res.statusCode != 0) {
            LogEx.putAppErrorLogF("addFavPoiListToCloud: NW error");
            return;
        }

        String[] lines = res.stringResult.split("\n");
        for (int i = 2; i < lines.length; i++) {
            String line = lines[i];
            Argv argv = new Argv(line, ",", "");

            final String nodeKey = argv.get(2);
            for (FavoriteInfo fav : favList) {
                if (fav.nodeKey.equals(nodeKey)) {
                    fav.cloudId = argv.getInt(0);
                    break;
                }
            }
        }
    }

    /**
     * Returns how many favorites lacked a positive cloud id and were submitted, not how many
     * received one.
     */
    private static int addFavPointsToCloud() {
        ArrayList<FavoriteInfo> favList = new ArrayList<>();
        for (int i = 0; i < FavoritesMgr.getCount(); i++) {
            FavoriteInfo fav = FavoritesMgr.getFavoriteInfo(i);
            if (fav.cloudId > 0)
                continue;
            favList.add(fav);
        }
        if (favList.size() > 0)
            addFavPoiListToCloud(favList);

        return favList.size();
    }

    /**
     * Only the transport status is checked, so any reply body counts as success.
     */
    private static int requestRemoveNode(int cloud_id) {
        String cmd = "&c=110&p=120&upid=" + cloud_id;
        HttpReceiver.ResultText res = CloudFavoriteUtils.requestToCloud(cmd);
        if (res.statusCode != 0)
            return -1;
        return 0;
    }

    /**
     * Returns an empty list on a transport failure, an error code or an exception, so callers must
     * check FETCH_OK to tell an empty cloud from a failed fetch.
     */
    private static List<CloudFavPoi> getCloudFavPoints() {
        ArrayList<CloudFavPoi> favList = new ArrayList<>();
        FETCH_OK = false;
        HttpReceiver.ResultText res = CloudFavoriteUtils.requestToCloud("&c=90&withcoord=1&sort=0");
        if (res.statusCode != 0)
            return favList;
        String[] lines = res.stringResult.split("\n");
        favList.clear();
        try {
            int errCode = 0;
            int line_num = 0;
            while (true) {
                line_num++;
                if (line_num > lines.length)
                    break;
                String line = lines[line_num - 1];
                Argv argv = new Argv(line, ",", "");
                if (line_num == 1) {
                    errCode = argv.getInt(0);
                    if (errCode < 0) {
                        LogEx.putErrorLogF(logId, "getCloudFavPoints: %s", res.stringResult);
                        break;
                    }
                } else {
                    if (line_num < 3)
                        continue;
                    CloudFavPoi favPoi = CloudFavPoi.createObj(argv);
                    if (favPoi != null)
                        favList.add(favPoi);
                }
            }
            // Reached only when the loop ends without an exception, including the early break on a
            // negative code.
            INIT_DONE = (errCode >= 0);
            FETCH_OK = INIT_DONE;
        } catch (Exception e) {
            LogEx.putAppErrorLogF("getCloudFavPoints: %s", e.toString());
            favList.clear();
        }
        return favList;
    }

    private static boolean findCloudFavPoi(List<CloudFavPoi> cloud_list, String node) {
        for (CloudFavPoi cfav : cloud_list) {
            if (cfav.nodeKey.equals(node))
                return true;
        }
        return false;
    }

    /**
     * Counts only the adds that FavoritesMgr reports as true.
     */
    private static int addFavPoiToLocal(List<CloudFavPoi> cloud_list) {
        int cnt = 0;
        for (CloudFavPoi favPoi : cloud_list) {
            if (FavoritesMgr.addFavoriteInfoWithoutSyncCloud(favPoi.getFavInfo()))
                cnt++;
        }
        return cnt;
    }

    private static int removeFavPoiFromLocal(List<CloudFavPoi> cloud_list) {
        int cnt = 0;

        // Walks from the end so that removing index i does not shift the entries still to be
        // visited.
        for (int i = FavoritesMgr.getCount() - 1; i >= 0; i--) {
            FavoriteInfo fav = FavoritesMgr.getFavoriteInfo(i);
            String node = fav.nodeKey;
            if (!findCloudFavPoi(cloud_list, node)) {
                LogEx.putLogF(logId, "cloud: del_local code=%s", node);
                FavoritesMgr.removeFavoriteInfoWithoutSyncCloud(i);
                cnt++;
            }
        }
        return cnt;
    }

    protected static void setLogId(int id) {
        logId = id;
    }

    /**
     * Never deletes anything locally. Capacity is read after the cloud entries have been added;
     * when it is negative the upload is skipped and logged as -1. Returns that capacity to the
     * caller.
     */
    protected static int mergePoints() {
        List<CloudFavPoi> cloud_list = getCloudFavPoints();
        int cnt_add_local = addFavPoiToLocal(cloud_list);
        int nCapacity = FavoritesMgr.getRemainingCount();
        int cnt_add;
        if (nCapacity >= 0)
            cnt_add = addFavPointsToCloud();
        else
            cnt_add = -1;

        LogEx.putLogF(logId, "mergePoints: cnt_cloud=%d add_local=%d add_cloud=%d",
                cloud_list.size(), cnt_add_local, cnt_add);
        return nCapacity;
    }

    /**
     * Makes local mirror the cloud, with adds before deletes, and uploads nothing. Deletes are
     * skipped when the cloud fetch did not complete.
     */
    protected static void updateLocalPoints() {
        List<CloudFavPoi> cloud_list = getCloudFavPoints();
        int cnt_add = addFavPoiToLocal(cloud_list);
        // After a failed fetch the list is empty, so every local favorite would be missing from it
        // and would be deleted.
        int cnt_del = FETCH_OK ? removeFavPoiFromLocal(cloud_list) : 0;

        LogEx.putLogF(logId, "cloud_updPoints: cnt_cloud=%d add=%d del=%d",
                cloud_list.size(), cnt_add, cnt_del);
    }

    /**
     * The favorite is captured by the task, so its cloudId is read when the task runs, not when
     * this is called.
     */
    protected static void removeFavPoint(FavoriteInfo fav) {
        if (!INIT_DONE)
            return;
        CloudFavoriteUtils.addRequestTask(new Runnable() {
            @Override
            public void run() {
                int res = requestRemoveNode(fav.cloudId);
                if (res == -1) {
                    LogEx.putAppErrorLogF("requestRemoveNode: NW error");
                } else {
                    if (res == 0) {
                        LogEx.putLogF(logId, "cloud fav : del cloudId=%d", fav.cloudId);
                    }
                }
            }
        });
    }

    /**
     * When deleteFav has a positive id it is removed first; fav is then added whatever the removal
     * returned, and a success writes the new id into fav.cloudId.
     */
    protected static void replaceFavPoint(FavoriteInfo fav, FavoriteInfo deleteFav) {
        if (!INIT_DONE)
            return;
        CloudFavoriteUtils.addRequestTask(new Runnable() {
            @Override
            public void run() {
                if((deleteFav != null) && (deleteFav.cloudId > 0)) {
                    int resRemove = requestRemoveNode(deleteFav.cloudId);
                    if (resRemove == -1) {
                        LogEx.putAppErrorLogF("requestRemoveNode: NW error");
                    } else {
                        if (resRemove == 0) {
                            LogEx.putLogF(logId, "cloud fav : del cloudId=%d", deleteFav.cloudId);
                        }
                    }
                }
                int resAdd = requestAddNode(fav);
                if (resAdd == -1) {
                    LogEx.putAppErrorLogF("requestAddNode: NW error");
                } else if (resAdd == -2) {
                    LogEx.putAppErrorLogF("requestAddNode : res error");
                } else {
                    if (resAdd == 0) {
                        LogEx.putLogF(logId, "cloud fav : add cloudId=%d", fav.cloudId);
                    }
                }
            }
        });
    }

}
