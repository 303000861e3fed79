/*
 * Manages the user's saved places in static state: two fixed slots for home and office, plus a
 * list of other favourites, all kept in one preference record array. init resets the state, sets
 * the list limit and reads that array, sorting each record into a slot or the list by its category
 * code. Each successful add, replace or removal ends in saveToAppPref, which rewrites the whole
 * array with the slots first and the list after them. Most edits also forward the change to
 * CloudFavoritesMgr; the WithoutSyncCloud variants skip that for list changes.
 */
package jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.Argv;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.wnavi.cloudFavorites.CloudFavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

/***
 * 登録地点の管理を行う
 * インスタンスを生成しない
 * スタティックメソッドによってのみ使用すること
 */
public class FavoritesMgr {
    // 登録地点の指定可能個数
    private static int MAX_FAV_COUNT = 10;

    // 登録地点のリスト
    private static List<FavoriteInfo> favoriteList = new ArrayList<>();

    // 自宅・会社
    public static final int REG_POI_HOME = 0;                          // 自宅
    public static final int REG_POI_OFFICE = 1;                           // 会社
    private static final int REG_CNT = 2;                                 // 固定POI数
    /**
     * Indexed by REG_POI_HOME and REG_POI_OFFICE. A null slot means that place is not set, and it
     * is left out when saving.
     */
    private static FavoriteInfo regPoi[] = new FavoriteInfo[REG_CNT];

    /**
     * 初期化処理
     * アプリ起動時に1度だけ呼んでください
     *
     * @param max 登録地点の最大数
     */
    public static void init(final int max) {
        // The limit applies to the favourites list only, and the total passed in includes the two
        // fixed slots. For example, max 12 leaves room for 10 list entries.
        MAX_FAV_COUNT = max - REG_CNT;
        clear();

        //データをAppPrefFileから読込
        String[] recStrArray = AppPrefFile.getFavoriteInfos();
        // Each record is the comma-separated form written by saveToAppPref: code, category, name,
        // type, latitude, longitude and address. A record that throws while parsing is skipped and
        // the rest still load.
        for (int ix = 0; ix < recStrArray.length; ++ix) {
            try {
                Argv args = new Argv(recStrArray[ix], ",", "");
                String nodeKey = args.get(0);
                int categoryCode = args.getInt(1);
                String name = args.get(2);
                int tp = args.getInt(3);
                int lat = args.getInt(4);
                int lon = args.getInt(5);
                LatLon latLon = new LatLon(lat, lon);
                String addr = args.get(6);
                FavoriteInfo favPoint = new FavoriteInfo(tp, latLon, name, addr, nodeKey);
                favPoint.poiCategoryCode = categoryCode;

                // Negative category codes mark the fixed slots: -1 decodes to 0 (home) and -2 to 1
                // (office), and other negative values are dropped. Records with a code of 0 or
                // more join the list in stored order, but only when their poiCode is non-empty.
                if (categoryCode < 0) {
                    // 自宅,会社
                    int code = -categoryCode - 1;
                    if (code >= 0 && code < REG_CNT) {
                        regPoi[code] = favPoint;
                    }
                } else if (!favPoint.poiCode.equals("")) {
                    // お気に入り
                    favoriteList.add(favPoint);
                }
            } catch (Exception e) {
            }
        }
    }

    private static void clear() {
        favoriteList.clear();
        for (int ix = 0; ix < regPoi.length; ++ix) {
            regPoi[ix] = null;
        }
    }

    /**
     * 新規地点を登録
     *
     * @param newFav 登録地点
     */
    public static void addFavoriteInfo(FavoriteInfo newFav) {
        // A new favourite goes to the front of the list, and only while the list is below the
        // limit. When the list is full the call does nothing and reports nothing.
        if (favoriteList.size() < MAX_FAV_COUNT) {
            // 未登録の場合
            favoriteList.add(0, newFav);
            CloudFavoritesMgr.addFavPoint(newFav);
            saveToAppPref();
        }
    }

    public static boolean addFavoriteInfoWithoutSyncCloud(FavoriteInfo newFav) {
        boolean result = false;

        // poiType 8:自宅 9:会社
        if (newFav.poiType == 8 || newFav.poiType == 9) {
            // Types 8 and 9 are the home and office slots. The slot is replaced only when it is
            // empty or holds a different location; otherwise only the cloudId is copied onto the
            // existing entry. A replacement goes through setRegPoint, which itself calls
            // CloudFavoritesMgr.replaceFavPoint.
            int fav_no = newFav.poiType == 8 ? REG_POI_HOME : REG_POI_OFFICE;
            FavoriteInfo regFav = getRegPoint(fav_no);
            if (regFav == null || !regFav.poiLatLon.isSameLocation(newFav.poiLatLon)) {
                // 未登録の場合
                result = true;
            }
            if (result) {
                setRegPoint(fav_no, newFav);
            } else {
                if (regFav != null) {
                    // 取得したcloudIdを保持する
                    regFav.cloudId = newFav.cloudId;
                }
            }
        } else {
            // Other places are matched by nodeKey. A new one is refreshed through
            // AppCmm.updatePointInfo and appended at the end of the list, while a known one only
            // takes the new cloudId. Returns true only when something was added or replaced.
            FavoriteInfo favoriteInfo = findFavoriteInfoByNodeKey(newFav.nodeKey);
            if (favoriteInfo == null) {
                // 未登録の場合
                result = true;
            }
            if (result) {
                // 未登録の場合のみ地点情報を更新して追加
                PointInfo pointInfo = AppCmm.updatePointInfo(newFav.getPointInfo());
                favoriteList.add(new FavoriteInfo(pointInfo));
                saveToAppPref();
            } else {
                // 既登録の場合
                favoriteInfo.cloudId = newFav.cloudId;
            }
        }
        return result;
    }

    /***
     * 自宅/会社の地点情報を設定する
     *
     * @param code 地点種別 REG_POI_HOME/REG_POI_OFFICE
     * @param favoriteInfo 地点情報
     */
    public static void setRegPoint(int code, FavoriteInfo favoriteInfo){
        // Codes other than 0 and 1 are ignored, and nothing is saved.
        if (code < 0 || code >= REG_CNT) {
            return;
        }

        if (favoriteInfo != null) {
            // An empty address, or the placeholder address text, is replaced by the place's name
            // before that name is overwritten with the home or office label, so the original name
            // survives as the address.
            if (favoriteInfo.poiAddr == null
             || favoriteInfo.poiAddr.equals("")
             || favoriteInfo.poiAddr.equals(AppCmm.getString(R.string.cmn_addr_empty))) {
                favoriteInfo.poiAddr = favoriteInfo.poiName;
            }
            // This changes the caller's object: its type becomes 8 or 9 and both name fields
            // become the fixed label.
            switch (code) {
                case FavoritesMgr.REG_POI_HOME:
                    favoriteInfo.poiType = 8;
                    favoriteInfo.poiName = favoriteInfo.poiNameOrg = AppCmm.getString(R.string.cmn_name_home);
                    break;

                case FavoritesMgr.REG_POI_OFFICE:
                    favoriteInfo.poiType = 9;
                    favoriteInfo.poiName = favoriteInfo.poiNameOrg = AppCmm.getString(R.string.cmn_name_office);
                    break;
            }
            // The slot then holds a fresh FavoriteInfo built from the point info and tagged with
            // category -(code + 1), that is -1 for home and -2 for office, which is how init
            // decodes it.
            PointInfo pointInfo = favoriteInfo.getPointInfo();
            favoriteInfo = new FavoriteInfo(pointInfo);
            favoriteInfo.poiCategoryCode = -(code + 1);
        }
        // The old entry is kept so the cloud side can replace it. Passing null clears the slot and
        // removes the old entry from the cloud if there was one.
        FavoriteInfo orgFav = regPoi[code];
        regPoi[code] = favoriteInfo;
        if(favoriteInfo != null) {
            CloudFavoritesMgr.replaceFavPoint(favoriteInfo, orgFav);
        }else if(orgFav != null){
            CloudFavoritesMgr.removeFavPoint(orgFav);
        }

        saveToAppPref();
    }

    /***
     * 自宅/会社の地点情報を取得する
     *
     * @param code 地点種別 REG_POI_HOME/REG_POI_OFFICE
     * @return 地点情報
     */
    public static FavoriteInfo getRegPoint(int code) {
        if(code != REG_POI_HOME && code != REG_POI_OFFICE){
            return null;
        }
        return regPoi[code];
    }

    /***
     * 自宅/会社の地点情報を取得する(戻り値PointInfo版)
     *
     * @param code 地点種別 REG_POI_HOME/REG_POI_OFFICE
     * @param always 未登録の場合も空の地点情報を返すか
     * @return 地点情報
     */
    public static PointInfo getRegPointPointInfo(int code, boolean always) {
        FavoriteInfo favoriteInfo = null;
        // When always is true, an unset slot gives a placeholder point of type 8 or 9 with the
        // fixed label, the empty-address text and no location. An unknown code gives null in both
        // cases.
        switch(code) {
            case REG_POI_HOME:
                favoriteInfo = regPoi[code];
                if (always && favoriteInfo == null) {
                    favoriteInfo = new FavoriteInfo(
                            8,
                            null,
                            AppCmm.getString(R.string.cmn_name_home),
                            AppCmm.getString(R.string.cmn_addr_empty),
                            null);
                }
                break;

            case REG_POI_OFFICE:
                favoriteInfo = regPoi[code];
                if (always && favoriteInfo == null) {
                    favoriteInfo = new FavoriteInfo(
                            9,
                            null,
                            AppCmm.getString(R.string.cmn_name_office),
                            AppCmm.getString(R.string.cmn_addr_empty),
                            null);
                }
                break;
        }
        return favoriteInfo != null ? favoriteInfo.getPointInfo() : null;
    }

    /**
     * IDを使用してお気に入りを検索
     *
     * @param poiCode 検索するID
     * @return お気に入り、未登録ならnull
     */
    public static FavoriteInfo findFavoriteInfo(String poiCode) {
        FavoriteInfo result = null;

        // The loop does not stop at a hit, so if several entries share a code the last one is
        // returned.
        for (FavoriteInfo fav : favoriteList) {
            if (fav.poiCode.equals(poiCode)) {
                result = fav;
            }
        }

        return result;
    }

    /**
     * NodeKeyを使用してお気に入りを検索
     *
     * @param nodeKey 検索するNodeKey
     * @return お気に入り、未登録ならnull
     */
    public static FavoriteInfo findFavoriteInfoByNodeKey(String nodeKey) {
        FavoriteInfo result = null;

        // Same full scan by nodeKey; again the last match wins.
        for (FavoriteInfo fav : favoriteList) {
            if (fav.nodeKey.equals(nodeKey)) {
                result = fav;
            }
        }

        return result;
    }

    /**
     * 登録地点の登録数を取得
     *
     * @return 登録数
     */
    public static int getCount() {
        return favoriteList.size();
    }

    /**
     * 登録地点を取得
     *
     * @param idx 取得する登録地点のIndex
     * @return 登録地点、範囲外の場合null
     */
    public static FavoriteInfo getFavoriteInfo(int idx) {
        return (idx >= 0 && idx < favoriteList.size()) ? favoriteList.get(idx) : null;
    }

    /**
     * 地点情報リストを取得
     *
     * @return 地点情報リスト
     */
    public static PointInfo[] getPointInfoArray() {
        PointInfo[] pointInfoArray;
        int ix;

        // 参照設定
        pointInfoArray = new PointInfo[getCount()];
        // If building any element throws, the result becomes an empty array rather than a partial
        // one.
        try {
            for (ix = 0; ix < pointInfoArray.length; ++ix) {
                pointInfoArray[ix] = getFavoriteInfo(ix).getPointInfo();
            }
        } catch (Exception e) {
            pointInfoArray = new PointInfo[0];
        }

        return pointInfoArray;
    }

    /**
     * 最大登録数と現在の登録数の差分を取得
     *
     * @return 最大登録数と現在の登録数の差分
     */
    /**
     * True when no more favourites can be added.
     */
    public static boolean isFull() {
        // True once the list holds MAX_FAV_COUNT or more entries; home and office never count
        // toward it.
        return getRemainingCount() <= 0;
    }

    public static int getRemainingCount() {
        return (MAX_FAV_COUNT - favoriteList.size());
    }

    /**
     * 指定位置のアイテムを消す
     *
     * @param idx 削除対象のIndex
     */
    public static void removeFavoriteInfo(int idx) {
        if (idx >= 0 && idx < favoriteList.size()) {
            // The cloud removal is sent with the same object before the entry leaves the list.
            // Out-of-range indexes do nothing.
            CloudFavoritesMgr.removeFavPoint(favoriteList.get(idx));
            favoriteList.remove(idx);
            saveToAppPref();
        }
    }

    /**
     * 指定位置のアイテムを消す(クラウド同期なし)
     *
     * @param idx 削除対象のIndex
     */
    public static void removeFavoriteInfoWithoutSyncCloud(int idx) {
        if (idx >= 0 && idx < favoriteList.size()) {
            favoriteList.remove(idx);
            saveToAppPref();
        }
    }

    /**
     * 全てを消す
     */
    public static void removeAll() {
        clear();
        saveToAppPref();
    }

    /**
     * データをAppPrefFileに保存
     */
    private static void saveToAppPref() {
        // Slots come first, then the list in order, and null slots are skipped. For example, home
        // set, office empty and 3 favourites gives recCount 5 but n 4, so the array is trimmed to
        // 4 before saving.
        int recCount = REG_CNT + favoriteList.size();

        String[] recStringArray = new String[recCount];
        FavoriteInfo oneRecord;
        int n = 0;
        for (int ix = 0; ix < recCount; ++ix) {
            if (ix < REG_CNT) {
                oneRecord = regPoi[ix];
            } else {
                oneRecord = favoriteList.get(ix - REG_CNT);
            }
            if (oneRecord == null) {
                continue;
            }

            StringBuilder oneRecordStr = new StringBuilder();
            // The field order here must match the positions init reads. A category code of 0 or
            // more reloads into the list, while -1 and -2 reload into the slots.
            oneRecordStr.append(oneRecord.poiCode)
                        .append(",").append(oneRecord.poiCategoryCode)
                        .append(",").append(oneRecord.poiNameOrg)
                        .append(",").append(oneRecord.poiType)
                        .append(",").append(oneRecord.poiLatLon.mslat())
                        .append(",").append(oneRecord.poiLatLon.mslon())
                        .append(",").append(oneRecord.poiAddr);
            recStringArray[n++] = oneRecordStr.toString();
        }
        if (n < recCount) {
            recStringArray = Arrays.copyOf(recStringArray, n);
        }

        AppPrefFile.setFavoriteInfos(recStringArray);
        // Every saving path, including removeAll, ends with this saveSettings call after the
        // records are handed over.
        AppPrefFile.saveSettings();
    }

    /**
     * 引数のIDと一致する登録地点を削除
     *
     * @param poiCode 削除対象のpoiCode
     */
    public static void removeFavoriteInfo(String poiCode) {
        // Null or empty codes are ignored. Only the first list entry with the code is removed, and
        // the removal goes through the index version so the cloud is told too.
        if ((poiCode == null) || poiCode.equals("")) return;

        for (int ix = 0; ix < favoriteList.size(); ++ix) {
            if (favoriteList.get(ix).poiCode.equals(poiCode)) {
                removeFavoriteInfo(ix);
                return;
            }
        }
    }

}
