/*
 * Keeps a most-recent-first list of places, capped at a configured size, and mirrors it to
 * preference strings. init sets the cap from Cfg and then loads the stored list. addPoi and
 * clearHistory change the list and write it back at once through setToAppPrefFile, while
 * loadHistoryInfos replaces the list from storage.
 */
package jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

/***
 *  履歴地点の管理
 */
public class PoiHistoryMgr {

    // 履歴地点のリスト
    private static List<PointInfo> poiList = new ArrayList<>();

    // 履歴地点の最大数
    private static int MAX_HIST_COUNT = 10;

    /***
     * 初期化処理
     * アプリ起動時に1度だけ呼んでください
     */
    public static void init(){
        MAX_HIST_COUNT = Cfg.MAX_HIST_POI;
        loadHistoryInfos();
    }

    /***
     * 登録されている履歴地点を取得
     *
     * @return 履歴地点
     */
    public static PointInfo[] getHistory(){
        PointInfo[] poiArray;
        int num = poiList==null ? 0 : poiList.size();
        poiArray = new PointInfo[num];
        for(int i= 0; i< poiArray.length; i++){
            poiArray[i] = poiList.get(i);
        }

        return poiArray;
    }

    /**
     * 入力された地点情報を履歴に保存する
     *
     * @param poi 保存する地点情報
     */
    public static void addPoi(PointInfo poi){
        // User-location points are never recorded.
        if(poi.isUserLoc()){
            return;
        }// ユーザ現在地は対象外

        // The new point is inserted first. The loop then removes one older entry with the same
        // coordinates or the same name, so adding a place again moves it to the top instead of
        // duplicating it.
        poiList.add(0, poi);
        for(int i =1; i< poiList.size(); i++){
            PointInfo poiInfo = poiList.get(i);
            if ((poiInfo.getLatLon().mslat() == poi.getLatLon().mslat()
                    && poiInfo.getLatLon().mslon() == poi.getLatLon().mslon())
                || (poiInfo.getName().equals(poi.getName()))) {
                poiList.remove(i);
                break;
            }
        }

        // Trimming runs after the duplicate removal, so only a new place evicts the oldest one.
        // For example, with a cap of 10, an eleventh distinct place drops the last entry.
        if(poiList.size()>MAX_HIST_COUNT){
            poiList.remove(poiList.size()-1);
        }

        setToAppPrefFile();
    }

    /***
     * 履歴地点の情報をクリア
     */
    public static void clearHistory(){
        poiList.clear();
        setToAppPrefFile();
    }

    /***
     * AppPrefFileから履歴情報をReadしpoiListへ設定する
     */
    public static void loadHistoryInfos(){
        poiList.clear();

        String[] infoStr = AppPrefFile.getHistoryInfos();
        // Stored strings that fail to decode are skipped, so the list can end up shorter than the
        // stored array.
        for (String info : infoStr) {
            PointInfo poi = PointInfo.createFromPreferenceString(info);
            if (poi != null) {
                poiList.add(poi);
            }
        }
    }

    /***
     *  poiListをAppPrefFileへSaveする
     */
    public static void setToAppPrefFile(){
        String[] infoStr = new String[poiList.size()];
        for (int i =0; i< infoStr.length; i++) {
            infoStr[i] = poiList.get(i).toPreferenceString();
        }
        AppPrefFile.saveHistoryInfos(infoStr);
    }
}
