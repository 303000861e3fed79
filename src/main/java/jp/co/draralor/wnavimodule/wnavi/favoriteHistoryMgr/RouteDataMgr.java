/*
 * Keeps a persisted, newest-first list of saved routes (departure and destination pairs), some of
 * them marked as favorites, with each route result kept in its own file and a tab-separated index
 * file naming those files. init sets the caps and directory, loads the index (rewriting it when
 * old-format lines are found) and deletes route files no entry names. addData and addDataForce go
 * through findRouteFileInfo, which reuses a matching entry or inserts a new one at the head under
 * separate caps for favorites and history. Every change rewrites the whole index through
 * writeIndex. All state is static, so init must run before the other calls.
 */
package jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.FileUtils;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.TextUtils;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.wnavi.cloudFavorites.CloudFavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.StateMgr;

public class RouteDataMgr
{
    /**
     * Newest-first order: found and new entries go to index 0, history eviction takes from the
     * end, and writeIndex saves this order. Favorites and history share this single list and
     * differ only by favFlag.
     */
    private static CopyOnWriteArrayList<RouteDataFileInfo> fileList = new CopyOnWriteArrayList<RouteDataFileInfo>();

    /**
     * Written as the first field of every index line; parseIndexFrom reads the ten-field layout
     * only when a line carries exactly this value.
     */
    private static int DATA_VER = 3;
    private static final String DATA_EXT = ".dat";
    private static final String INDEX_NAME = "index.dat";
    private static final String TRT_PREFIX = "trt_";
    private static final String WRT_PREFIX = "wrt_";
    /**
     * Tab separates index fields; the fields of one point inside an index field use commas instead
     * (see poiToStr).
     */
    private static String VAL_SEP = "\t";
    /**
     * Defaults for the non-favorite and favorite caps; init overwrites both.
     */
    private static int MAX_HIST_COUNT = 10;
    private static int MAX_FAV_COUNT = 10;
    private static String dataDir;
    /**
     * Set by parseIndexFrom on any old-format line, so loadIndex knows to rewrite the index in the
     * current layout.
     */
    private static boolean indexUpdated = false;

    /*************************************************************************************************
     * 経路情報を追加する
     * @param frPoi   出発地
     * @param toPoi   目的地
     * @param resTransRoute トレインルート結果文字列
     * @param resTransVersion トレインルート結果のバージョン(-1のときは設定しない)
     * @param resWalkRoute 徒歩ルート結果文字列, nullのときは書き出さない
     * @param searchParameters 検索パラメーター
     * @return 出発地と目的地が指定されていればtrue
     */
    public static boolean addData(final PointInfo frPoi, final PointInfo toPoi, final String resTransRoute, final int resTransVersion, final String resWalkRoute, final String searchParameters)
    {
        boolean ret = false;

        // frPoiとtoPoiは必須
        if (frPoi == null || toPoi == null) return ret;

        // コピーを渡す
        final PointInfo fromPoint = PointInfo.copy(frPoi);
        // When no entry matches, findRouteFileInfo stores these copies in the new entry, so the
        // names set on the thread below reach the saved record.
        final PointInfo toPoint = PointInfo.copy(toPoi);

        // 同じ出発地と目的地のエントリを探す。無ければ新規に作成する。
        final RouteDataFileInfo ri = findRouteFileInfo(fromPoint, toPoint, false, false);

        // 現在地の名称取得とファイル書き出しは別スレッドで行う
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
        // 出発点が現在地だったら地点名を取得して名称と住所に設定する。目的地も同様。
        if (fromPoint.isUserLoc())
        {
            // A user location gets the POI name found at its coordinates as both name and address,
            // plus type 6; only the address is copied to the caller's point, which is then saved
            // through StateMgr. setFavFlag(PointInfo...) relies on this when it compares by
            // address.
            String locName = PoiLib.findPoiName(fromPoint.getLatLon());
            fromPoint.setTypeAndName(6, locName);
            fromPoint.setAddress(locName);
            frPoi.setAddress(locName);
            StateMgr.saveSearchFrom(frPoi);
        }

        if (toPoint.isUserLoc())
        {
            String locName = PoiLib.findPoiName(toPoint.getLatLon());
            toPoint.setTypeAndName(6, locName);
            toPoint.setAddress(locName);
            toPoi.setAddress(locName);
            StateMgr.saveSearchTo(toPoi);
        }
        
        if (resTransRoute != null)
        {
            // トレインルートは書き出し
            final String trtPathTmp = FileUtils.getDateTimeFileName(dataDir, RouteDataMgr.TRT_PREFIX, RouteDataMgr.DATA_EXT);
            final File trtFileTmp = new File(trtPathTmp);

            byte[] trtData = TextUtils.stringToBytes(resTransRoute, "UTF-8");

            FileUtils.writeData(trtPathTmp, trtData);

            ri.fnTrt = trtFileTmp.getName(); // ファイル名のみ保持
            // -1 leaves the version already on the entry unchanged.
            if (resTransVersion != -1) ri.fvTrt = resTransVersion;    // ファイル仕樣バージョン
            ri.searchParameters = searchParameters;

            // 検索日時
            ri.searchedDatetime = parseTextSearchedDatetime(resTransRoute);
        }

        // The walk result is written like the train result, but only its file name is recorded.
        if (resWalkRoute != null)
        {
            // 徒歩ルートは書き出し
            final String wrtPathTmp = FileUtils.getDateTimeFileName(dataDir, RouteDataMgr.WRT_PREFIX, RouteDataMgr.DATA_EXT);
            final File wrtFileTmp = new File(wrtPathTmp);

            byte[] trtData = TextUtils.stringToBytes(resWalkRoute, "UTF-8");

            FileUtils.writeData(wrtPathTmp, trtData);

            ri.fnWrt = wrtFileTmp.getName(); // ファイル名のみ保持
        }
        
        // 書き出し実行
        writeIndex();
                
            }   // of run
        }).start();
        
        // 成功として戻る
        ret = true;

        // True only means the entry was placed; file writing and name lookup may still be running
        // on the background thread.
        return ret;
    }

    /*************************************************************************************************
     * 強制的に経路情報(インデックス)を追加する
     * @param frPoi   出発地
     * @param toPoi   目的地
     * @param favFlag お気に入りフラグ
     * @param cloudId クラウドID
     * @return 座標の無い地点があり、地点情報の更新を開始したときtrue
     */
    public static boolean addDataForce(final PointInfo frPoi, final PointInfo toPoi, final boolean favFlag, final int cloudId)
    {
        boolean ret = false;

        // frPoiとtoPoiは必須
        if (frPoi == null || toPoi == null) return ret;

        // 同じ出発地と目的地のエントリを探す。無ければ新規に作成する。
        final RouteDataFileInfo ri = findRouteFileInfo(PointInfo.copy(frPoi), PointInfo.copy(toPoi), favFlag, true);

        // Set whether the entry was found or new; unlike setFavFlag there is no cap check and no
        // CloudFavoritesMgr call.
        ri.favFlag = favFlag;
        ri.setCloudId(cloudId);

        // 書き出し実行
        writeIndex();

        // A missing coordinate on either end starts the update thread; with both coordinates
        // present the method returns false after the single write.
        if (ri.frPoi.getLatLon() == null || ri.toPoi.getLatLon() == null)
        {
            ret = true;
        }

        if (ret)
        {
            // 座標の無い地点は別スレッドで地点情報を更新する
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Both points are replaced with AppCmm.updatePointInfo results, even one that
                    // had coordinates, and the index is then written a second time.
                    ri.frPoi = AppCmm.updatePointInfo(ri.frPoi);
                    ri.toPoi = AppCmm.updatePointInfo(ri.toPoi);

                    // 書き出し実行
                    writeIndex();

                }   // end of run()
            }).start();
        }

        return ret;
    }

    /// <summary>検索結果そのままから検索日時を取り出す</summary>
    private static String parseTextSearchedDatetime(final String resTransRoute)
    {
        String ret = "";

        // Reads fields 6, 7 and 8 of the comma-split third line; fewer lines or fields throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        final String line3 = resTransRoute.split("\n")[2];
        final String[] tmp3Array = line3.split(",");
        String searchMonth = tmp3Array[6];
        String searchHour = tmp3Array[7];
        final String restOfLine3 = tmp3Array[8];
        // Field 6 is read as eight characters, ABCDEFGH becoming ABCD-EF-GH, and field 7 as HHMM
        // becoming HH:MM; shorter fields throw StringIndexOutOfBoundsException.
        searchMonth = String.format("%s-%s-%s", searchMonth.substring(0, 4), searchMonth.substring(4, 6), searchMonth.substring(6));
        searchHour = String.format("%s:%s", searchHour.substring(0, 2), searchHour.substring(2));

        // Result is date, space, time, comma, then field 8 alone; later comma fields are dropped.
        ret = String.format("%s %s,%s", searchMonth, searchHour, restOfLine3);

        return ret;
    }

    /// <summary>ファイル名からファイルに書き出されたテキストから検索日時を取り出す</summary>
    private static String parseFileSearchedDatetime(final String fnTrt)
    {
        String ret = "";

        // Old index lines without a train file give an empty date instead of a read attempt.
        if (fnTrt.equals("")) return ret;

        // ファイル名が入っていたらファイルを開いて読み出し
        byte[] bdata = FileUtils.readData(dataDir + File.separator + fnTrt);
        // 読めなかったら空文字
        if (bdata == null) return ret;

        // テキストを引いて…
        ret = parseTextSearchedDatetime(TextUtils.bytesToString(bdata));

        return ret;
    }

    /*************************************************************************************************
     * 保存された経路情報インデックス1行から、経路情報ファイルインフォを作成して戻す。
     */
    private static RouteDataFileInfo parseIndexFrom(final String readtsv)
    {
        RouteDataFileInfo ri;
        // A first field below zero, including the -1 fallback, rejects the line.
        final Argv argv = new Argv(readtsv, VAL_SEP, "");
        final int version = argv.getInt(0, -1);
        if (version < 0) return null;

        PointInfo frPoi = null;    // 出発地
        PointInfo toPoi = null;    // 目的地
        String fnTrt = "";    // trt
        String fnWrt = "";    // wrt
        // Train file version assumed for version-1 lines, whose layout has no such field.
        int fvTrt = 53;
        String searchParameters = "";
        String searchedDatetime = "";
        boolean favFlag = false;
        int routeNo = 1;

        // 旧データ対応(バージョン1以下)
        if (version <= 1 && argv.getCount() >= 7)
        {
            fnTrt = argv.get(1);
            fnWrt = argv.get(2);
            frPoi = strToPoi(argv.get(3));
            toPoi = strToPoi(argv.get(4));
            favFlag = argv.get(5).equals("Y");
            routeNo = argv.getInt(6, 1);

            // Any line in an older layout marks the index for rewriting.
            indexUpdated = true;
        }

        // 旧データ対応(バージョン2以下)
        if (version <= 2 && argv.getCount() >= 9)
        {
            fnTrt = argv.get(1);
            fvTrt = argv.getInt(2);
            fnWrt = argv.get(3);
            frPoi = strToPoi(argv.get(4));
            toPoi = strToPoi(argv.get(5));
            searchParameters = argv.get(6);
            searchedDatetime = parseFileSearchedDatetime(fnTrt);
            favFlag = argv.get(7).equals("Y");
            routeNo = argv.getInt(8, 1);

            indexUpdated = true;
        }


        // 最新のデータ
        if (version == DATA_VER && argv.getCount() >= 10)
        {
            fnTrt = argv.get(1);
            fvTrt = argv.getInt(2);
            fnWrt = argv.get(3);
            frPoi = strToPoi(argv.get(4));
            toPoi = strToPoi(argv.get(5));
            searchParameters = argv.get(6);
            searchedDatetime = argv.get(7);
            favFlag = argv.get(8).equals("Y");
            routeNo = argv.getInt(9, 1);
        }

        // 壊れてると思われるので無視
        if (frPoi == null || toPoi == null) return null;

        ri = new RouteDataFileInfo(frPoi, toPoi);
        ri.fnTrt = fnTrt;
        ri.fvTrt = fvTrt;
        ri.fnWrt = fnWrt;
        ri.searchParameters = searchParameters;
        ri.searchedDatetime = searchedDatetime;
        ri.favFlag = favFlag;
        ri.routeNo = routeNo;

        return ri;
    }

    /*************************************************************************************************
     * インデックス書き出し
     */
    private static synchronized void writeIndex()
    {
        // synchronized serializes whole-file writes from the background threads and other callers;
        // the loop reads a CopyOnWriteArrayList snapshot.
        String index = "";

        // 全件書き出し。fileListに格納されている順が格納順。
        for (RouteDataFileInfo ri : fileList)
        {
            // Each line holds version, trt, trt version, wrt, from, to, search parameters, search
            // date, Y/N favorite and routeNo, tab-separated, in the order the version-3 branch of
            // parseIndexFrom reads.
            index += "" + DATA_VER + VAL_SEP;
            index += ri.fnTrt + VAL_SEP;
            index += "" + ri.fvTrt + VAL_SEP;
            index += ri.fnWrt + VAL_SEP;
            index += poiToStr(ri.frPoi) + VAL_SEP;
            index += poiToStr(ri.toPoi) + VAL_SEP;
            index += ri.searchParameters + VAL_SEP;
            index += ri.searchedDatetime + VAL_SEP;
            index += (ri.favFlag ? "Y" : "N") + VAL_SEP;
            index += ri.routeNo + "\n";
        }

        byte[] data = TextUtils.stringToBytes(index, "UTF-8");

        // The whole file is replaced on every change.
        FileUtils.writeData(dataDir + INDEX_NAME, data);
    }


    private static String poiToStr(final PointInfo poi)
    {
        String str = "";

        // Commas in the code and original name become underscores so strToPoi's comma split keeps
        // six fields; getNameOrg is written, not getName.
        str = poi.getPoiCode().replaceAll(",", "_") + "," + poi.getPoiCategoryCode() + "," + poi.getType() + "," + poi.getNameOrg().replaceAll(",", "_");
        if (poi.getLatLon() != null)
        {
            str += "," + poi.getLatLon().mslat() + "," + poi.getLatLon().mslon();
        }
        else
        {
            // Missing coordinates are stored as 0,0, so after a reload the point has a LatLon of
            // 0,0 rather than null.
            str += ",0,0";
        }

        return str;
    }

    private static PointInfo strToPoi(final String str)
    {
        PointInfo poi = new PointInfo();

        // Limit -1 keeps trailing empty strings, so empty fields stay in position.
        final String[] ptmp = str.split(",", -1);

        try
        {
            poi.setPoiCode(ptmp[0]);
            // A missing field or non-integer number throws, and the catch turns the point into
            // null, which makes parseIndexFrom drop the line.
            poi.setPoiCategoryCode(Integer.parseInt(ptmp[1]));
            poi.setTypeAndName(Integer.parseInt(ptmp[2]), ptmp[3]);
            poi.setLatLon(new LatLon(Integer.parseInt(ptmp[4]), Integer.parseInt(ptmp[5])));

            // 種別7は種別6に置き換える
            if (poi.getType() == 7)
            {
                // Type 7 is read back as 6, the type addData gives named user locations.
                poi.setType(6);
            }

        }
        catch (Exception e)
        {
            poi = null;
        }
        return poi;
    }


    /*************************************************************************************************
     * 保存経路を全件削除する
     */
    public static void removeAll()
    {
        // Only the list and index are cleared; route files stay until deleteUnusedFiles runs in
        // init.
        fileList.clear();
        writeIndex();
    }


    /*************************************************************************************************
     * 履歷だけを削除する
     */
    public static void clearRouteHistory()
    {
        // Builds a favorites-only list in the same order and swaps the static reference; files of
        // dropped entries are left for deleteUnusedFiles.
        final CopyOnWriteArrayList<RouteDataFileInfo> tmpList = new CopyOnWriteArrayList<RouteDataFileInfo>();

        for (RouteDataFileInfo r : fileList)
        {
            if (r.favFlag)
            {
                tmpList.add(r);
            }
        }

        fileList = tmpList;
        writeIndex();
    }


    /// <summary>保存経路データのお気に入りフラグを設定する</summary>
    public static void setFavFlag(RouteDataFileInfo ri, boolean favFlag)
    {
        if (favFlag)
        {
            // Turning a favorite on is silently ignored at the cap; turning it off is always
            // applied.
            if (isFavFull()) return;
        }
        ri.favFlag = favFlag;
        writeIndex();

        if (ri.favFlag)
        {
            // Cloud sync follows the local index write, adding or removing according to the new
            // flag.
            CloudFavoritesMgr.addFavRoute(ri);
        }
        else
        {
            CloudFavoritesMgr.removeFavRoute(ri);
        }
    }

    /// <summary>保存経路データのお気に入りフラグを設定する</summary>
    public static boolean setFavFlag(PointInfo frPoint, PointInfo toPoint, boolean favFlag, int routeNo)
    {
        if (favFlag)
        {
            // Returns false before searching when the favorites cap is reached.
            if (isFavFull()) return false;
        }

        // 現在地で住所があれば住所、それ以外は名称で比較する
        String frPoiName = (frPoint.isUserLoc() && !frPoint.getAddress().equals("")) ? frPoint.getAddress() : frPoint.getName();
        String toPoiName = (toPoint.isUserLoc() && !toPoint.getAddress().equals("")) ? toPoint.getAddress() : toPoint.getName();

        for (final RouteDataFileInfo r : fileList)
        {
            // 出発地と目的地の名称が一致
            if (r.frPoi.getName().equals(frPoiName))
            {
                if (r.toPoi.getName().equals(toPoiName))
                {
                    // Stored before setFavFlag writes the index, so routeNo and the flag are saved
                    // in one write.
                    r.routeNo = routeNo;
                    setFavFlag(r, favFlag);
                    return true;
                }
            }
        }

        return false;
    }

    /// <summary>お気に入りリストが満杯であればtrueを返す</summary>
    public static boolean isFavFull()
    {
        // 残数が正数ならfalse
        return (getRemainingFavCount() > 0) ? false : true;
    }

    /// <summary>お気に入りリストの残数を返す</summary>
    public static int getRemainingFavCount()
    {
        return MAX_FAV_COUNT - getFavCount();
    }

    /// <summary>お気に入りの件數を戻す</summary>
    public static int getFavCount()
    {
        int count = 0;

        for (RouteDataFileInfo ri : fileList)
        {
            if (ri.favFlag) count++;
        }

        return count;
    }

    /*************************************************************************************************
     * 経路情報のトレインルート情報を取得する。
     */
    public static String getTransRouteData(RouteDataFileInfo ri)
    {
        String ret = "";

        // The path is rebuilt from dataDir and the stored name; null means the file could not be
        // read.
        byte[] trtData = FileUtils.readData(dataDir + File.separator + ri.fnTrt);
        if (trtData == null) return null;

        ret = TextUtils.bytesToString(trtData, "UTF-8");

        return ret;
    }

    /*************************************************************************************************
     * 経路情報の徒歩ルート情報を取得する。
     */
    public static String getWalkRouteData(RouteDataFileInfo ri)
    {
        String ret = "";

        // Same as getTransRouteData, using the walk file name fnWrt.
        byte[] trtData = FileUtils.readData(dataDir + File.separator + ri.fnWrt);
        if (trtData == null) return null;

        ret = TextUtils.bytesToString(trtData, "UTF-8");

        return ret;
    }

    /*************************************************************************************************
     * 経路情報をリストの先頭へ移動する。
     */
    public static void moveToHead(RouteDataFileInfo ri)
    {
        // Removes by equals and reinserts at index 0; writeIndex then saves the new order.
        fileList.remove(ri);
        fileList.add(0, ri);

        writeIndex();
    }

    /*************************************************************************************************
     * 出発地と目的地が一致する経路情報を探し、見つかれば先頭へ移動して戻す。
     * 見つからなければ件数制限を確認して新規に作成し、先頭に追加して戻す。追加できなければnull。
     */
    private static RouteDataFileInfo findRouteFileInfo(final PointInfo frPoi, final PointInfo toPoi, final boolean isFav, final boolean isForcedFavOn)
    {
        final String frPoiStr = frPoi.toNodeString();
        final String toPoiStr = toPoi.toNodeString();

        // ノード文字列または座標が一致するものを探す
        for (final RouteDataFileInfo r : fileList)
        {
            boolean frMatch = false;
            boolean toMatch = false;

            // A side matches when node strings agree or, if the stored point has coordinates, when
            // the coordinates are equal.
            frMatch = r.frPoi.toNodeString().equals(frPoiStr);
            if (!frMatch && r.frPoi.getLatLon() != null)
            {
                frMatch = r.frPoi.getLatLon().equals(frPoi.getLatLon());
            }

            toMatch = r.toPoi.toNodeString().equals(toPoiStr);
            if (!toMatch && r.toPoi.getLatLon() != null)
            {
                toMatch = r.toPoi.getLatLon().equals(toPoi.getLatLon());
            }

            if (frMatch && toMatch)
            {
                // A match moves to the head without any cap check, so reusing a route evicts
                // nothing.
                fileList.remove(r);
                fileList.add(0, r);
                return r;
            }
        }

        // 一致無し。件数制限を確認する。
        int limitCount = isFav ? MAX_FAV_COUNT : MAX_HIST_COUNT;

        int targetCount = 0;
        if (isFav)
        {
            targetCount = getFavCount();
        }
        else
        {
            targetCount = fileList.size() - getFavCount();
        }
        // 残り件数
        int remainigCount = limitCount - targetCount;

        // 履歴が上限に達している場合は末尾からお気に入り以外を削除する
        if (!isFav && remainigCount <= 0 && !isForcedFavOn)
        {
            // Evicts non-favorites from the tail, oldest first, until one slot is free. Example:
            // cap 10 with 10 non-favorites gives remainder 0; the last non-favorite is removed,
            // remainder becomes 1 and the loop stops.
            for (int i = fileList.size() - 1; i >= 0; i--)
            {
                if (!fileList.get(i).favFlag)
                {
                    fileList.remove(i);
                    remainigCount++;
                }
                if (remainigCount > 0) break;
            }
        }

        // ファイルリストから消しても足りない場合中止
        if (remainigCount <= 0 && !isForcedFavOn) return null;

        final RouteDataFileInfo ri = new RouteDataFileInfo(frPoi, toPoi);
        fileList.add(0, ri);

        return ri;
    }

    /*************************************************************************************************
     * 保存経路データを配列で取得する
     */
    public static RouteDataFileInfo[] getRouteDataArray(boolean favFlag)
    {
        RouteDataFileInfo[] riArray;

        // Sized from the count first, then filled in list order; the all-entries array includes
        // favorites.
        if (favFlag)
        {
            // お気に入りの件數
            riArray = new RouteDataFileInfo[getFavCount()];
        }
        else
        {
            // 全件
            riArray = new RouteDataFileInfo[fileList.size()];
        }

        int n = 0;

        for (RouteDataFileInfo r : fileList)
        {
            if (favFlag && !r.favFlag) continue;
            riArray[n++] = r;
        }

        return riArray;
    }

    /***
     * @param wnaviDir 経路データを保存するディレクトリ
     * @param maxHistCount 保存する履歴経路数
     * @param maxFavCount 保存する「お気に入り」経路数
     */
    public static void init(final String wnaviDir, int maxHistCount, int maxFavCount)
    {
        // dataDir is used by every file path, so this must run before the other calls.
        MAX_HIST_COUNT = maxHistCount;
        MAX_FAV_COUNT = maxFavCount;

        dataDir = wnaviDir;

        FileUtils.makeDirs(dataDir);
        // The index loads first because deleteUnusedFiles keeps only the route files named by the
        // loaded entries.
        loadIndex();
        deleteUnusedFiles();
    }


    /*************************************************************************************************
     * インデックス読み込み
     */
    private static void loadIndex()
    {
        // インデックスファイルを読み出す
        byte[] fileData = FileUtils.readData(dataDir + INDEX_NAME);
        // A missing or unreadable index leaves fileList as it is.
        if (fileData == null) return;

        fileList.clear();

        String[] lines = TextUtils.bytesToString(fileData, "UTF-8").split("\n");

        // 各行を解析
        for (String l : lines)
        {
            RouteDataFileInfo ri = parseIndexFrom(l);
            if (ri != null)
            {
                fileList.add(ri);
            }
        }

        // Rewrites once after all lines are parsed, then clears the flag for the next load.
        if (indexUpdated)
        {
            // インデックス更新フラグが立っていたらインデックスを再生成する。
            writeIndex();
            indexUpdated = false;
        }
    }

    /***************
     * 余剰ファイルを削除
     */
    private static void deleteUnusedFiles()
    {
        // インデックスから参照されていない経路データファイルを削除する

        File file = new File(dataDir);
        // listFiles returns null when dataDir is not a readable directory; then nothing is
        // deleted.
        File[] fileArray = file.listFiles();
        if (fileArray != null)
        {
            for (File file1 : fileArray)
            {
                String fname = file1.getName();
                // Only trt_ and wrt_ files are checked; the index and other files stay.
                if (fname.startsWith(TRT_PREFIX) || fname.startsWith(WRT_PREFIX))
                {
                    boolean isFound = false;

                    for (RouteDataFileInfo ri : fileList)
                    {
                        if ((ri.fnTrt != null && ri.fnTrt.equals(fname)) || (ri.fnWrt != null && ri.fnWrt.equals(fname)))
                        {
                            isFound = true;
                            break;
                        }
                    }

                    if (!isFound)
                    {
                        file1.delete();
                    }
                }
            }
        }
    }

    private static void backupIndex()
    {
        // Copies the index to the same path with .bk appended.
        String inPath = dataDir + INDEX_NAME;
        String outPath = inPath + ".bk";

        byte[] data = FileUtils.readData(inPath);
        FileUtils.writeData(outPath, data);
    }

    public static void restoreIndex()
    {
        String basePath = dataDir + INDEX_NAME;
        String bkPath = basePath + ".bk";
        // Overwrites the index file from the backup; fileList is not reloaded, so the restored
        // entries take effect at the next loadIndex, which init calls.
        byte[] data = FileUtils.readData(bkPath);
        FileUtils.writeData(basePath, data);
    }
}
