/*
 * Supplies shared plumbing for cloud favourites: a single background worker that runs queued
 * requests in order, a parser turning cloud node keys into PointInfo objects, and the HTTP call
 * that adds the storage id. Tasks from addRequestTask run one after another on that worker, so
 * their network calls never overlap and each task sees the effects of those queued before it.
 */
package jp.co.draralor.wnavimodule.wnavi.cloudFavorites;

import java.util.LinkedList;

import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.routesearch.Search;

public class CloudFavoriteUtils {

    /**
     * Created by the first addRequestTask call; while it is null no worker thread exists, so its
     * creation is also what starts the thread. It is accessed only under the class lock.
     */
    private static LinkedList<Runnable> taskQueue;

    public static void addRequestTask(Runnable task) {
        boolean needStart;
        synchronized (CloudFavoriteUtils.class) {
            needStart = (taskQueue == null);
            if(needStart) {
                taskQueue = new LinkedList<>();
            }
            taskQueue.offer(task);
        }
        if(needStart) {
            // スレッドを起動する
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // タスクの実行
                    while(true) {
                        // The worker never exits. It polls under the class lock, runs the task
                        // outside the lock so other threads can keep queuing, and sleeps 500 ms
                        // after every poll, so at most about two tasks start per second.
                        Runnable task;
                        synchronized (CloudFavoriteUtils.class) {
                            task = taskQueue.poll();
                        }
                        if (task != null) {
                            task.run();
                        }
                        try { Thread.sleep(500); }catch(Exception e) {}
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * The key form sets the point type. X- keys (type 1) carry a name and a position, S- keys
     * (type 5) a spot code and a name, keys with '-' as second character (type 4) keep the whole
     * key as poi code, and anything else (type 2) is a name only. A malformed X- or S- key returns
     * null.
     */
    public static PointInfo getPointInfoByNodeKey(String nodeKey) {
        String poiCode = null;
        int pointType = 1;
        LatLon latlon = null;
        if(nodeKey.startsWith("X-")) {
            // X-<表示名文字列>@POS<緯度><経度>
            int pos = nodeKey.indexOf("@POS", 2);
            if(pos < 0) {
                return null;
            }
            try {
                String pnt = nodeKey.substring(pos + 4);
                // The text after @POS holds two fixed-width 9-character integers, latitude then
                // longitude. Text that is too short or not numeric throws here and returns null.
                // For example, 'X-Home@POS' followed by 18 digits gives the name 'Home'.
                int latVal = Integer.parseInt(pnt.substring(0, 9));
                int lonVal = Integer.parseInt(pnt.substring(9, 18));
                latlon = new LatLon(latVal, lonVal);
                poiCode = PointInfo.getPoiCodeX(latlon);
            } catch (Exception e) {
                LogEx.putAppErrorLogF("getPointInfoByNodeKey: %s %s", nodeKey, e.toString());
                return null;
            }
            nodeKey = nodeKey.substring(2, pos);
        } else if(nodeKey.startsWith("S-")) {
            // S-<スポット コード>-<表示名文字列>
            int pos = nodeKey.indexOf('-', 2);
            if(pos < 0) {
                return null;
            }
            // For 'S-123-Foo', for example, the code is '123' and the name 'Foo'.
            poiCode = nodeKey.substring(2, pos);
            nodeKey = nodeKey.substring(pos + 1);
            pointType = 5;
        } else if(nodeKey.length() >= 3 && nodeKey.substring(1, 2).equals("-")) {
            // <コード>-<表示名文字列>
            poiCode = nodeKey;
            // For '1-Name', for example, the poi code stays '1-Name' and the name becomes 'Name'.
            nodeKey = nodeKey.substring(2);
            pointType = 4;
        } else {
            // <表示名文字列>
            pointType = 2;
        }

        PointInfo dst = new PointInfo(nodeKey, pointType, latlon, 0);
        dst.setPoiCode(poiCode);
        return dst;
    }

    /**
     * Every request string gets the account's storage id appended before the URL is built. Callers
     * treat a non-zero statusCode as a network failure and read stringResult only when it is 0.
     */
    public static HttpReceiver.ResultText requestToCloud(String request) {
        request += "&strg=" + AccountPreferences.getStorageId();
        String myUrlStr = Search.getMyPointsMyRoutesUrl(false, request);
        return HttpReceiver.getText(myUrlStr, "", "Shift-JIS", 5*1000);
    }

}
