/*
 * Keeps one process-wide list of spot categories and one list of map pin images, both built once
 * by init and then read, reordered and saved by the category dialog and the search code. init
 * builds the categories from PoiLib.CATEGORY_LIST, applies the visibility and order saved in
 * AppPrefFile, and looks up each icon by code; it also scans pin drawables numbered 1 to 998. A
 * pin number from getInfoPinNo is an index into the array from getInfoPinResourceIds: five fixed
 * slots first, then one slot per pin found. init must run before the other methods, because they
 * use the lists without a null check.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

/**
 * カテゴリーマネージャークラス
 */

public class CategoryMgr {
    /**
     * Indexes of the fixed pin slots at the front of the pin resource array; pins found by the
     * scan in init start at FIXED_CAT_CNT.
     */
    private static final int FIXED_CAT_DIST_BASE = 0;
    private static final int FIXED_CAT_GENERAL = 1;
    private static final int FIXED_CAT_STATION = 2;
    private static final int FIXED_CAT_BUSSTOP = 3;
    private static final int FIXED_CAT_UNDEF_SPOT = 4;

    private static final int FIXED_CAT_CNT = 5;

    /**
     * Categories in display order, null until init; init rebuilds only when null, so swaps made in
     * the dialog survive later init calls.
     */
    private static List<SpotCategory> categoryList = null;
    private static List<Pin> pinList = null;

    /**
     * Pairs a category code with the drawable id that init found for it.
     */
    static class Pin {
        int categoryCode;
        int pinResourceID;

        Pin(int categoryCode, int pinResourceID) {
            this.categoryCode = categoryCode;
            this.pinResourceID = pinResourceID;
        }
    }

    /**
     * Indexes the result by each category's position in PoiLib.CATEGORY_LIST (defaultIndex), not
     * by its display position, so saved visibility stays with its category after reordering; init
     * reads it back by the same index, and slots of categories dropped in init stay false.
     */
    protected static boolean[] categoryDispArray() {
        boolean[] categoryArray = new boolean[PoiLib.CATEGORY_LIST.length];
        for (SpotCategory cat : categoryList) {
            categoryArray[cat.defaultIndex] = cat.visible;
        }

        return categoryArray;
    }

    /**
     * Joins the codes in display order, e.g. codes 100, 200, 300 give "100,200,300", the format
     * init parses back; it expects at least one category, because the trailing comma is removed
     * via lastIndexOf.
     */
    protected static String categoryOrderToString() {
        StringBuilder sb = new StringBuilder();
        for (SpotCategory cat : categoryList) {
            sb.append(cat.categoryCode).append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();
    }

    /**
     * A position at or past the end gives null rather than an exception.
     */
    public static SpotCategory getCategoryByIndex(int position) {
        return (position < categoryList.size() ? categoryList.get(position) : null);
    }

    public static int getCategoryID(int position) {
        if (position < categoryList.size())
            return categoryList.get(position).getCategoryCode();
        else
            return -1;
    }

    /**
     * Starts from the generic spot icon, then takes an exact code match, then lets the hundreds
     * group override it: id 215 gives id2 200, and a category 200 wins over a category 215.
     */
    public static int getCategoryIcon(int id) {
        //アイコンの状態
        int iconDrawableId = R.drawable.sgr_style01_sgr_spot;
        for (SpotCategory cat : categoryList) {
            if (cat.categoryCode == id) {
                iconDrawableId = cat.categoryResId;
                break;
            }
        }

        int id2 = id / 100 * 100;
        for (SpotCategory cat : categoryList) {
            if (cat.categoryCode == id2) {
                iconDrawableId = cat.categoryResId;
                break;
            }
        }

        return iconDrawableId;
    }

    public static List<SpotCategory> getCategoryList() {
        return categoryList;
    }

    public static String getCategoryName(int position) {
        return (position < categoryList.size() ? categoryList.get(position).getCategoryName() : "");
    }

    public static int getDefaultInfoPinNo() {
        return 1;
    }

    /**
     * Codes 10, 2 and 3 go to fixed slots 0, 2 and 3; any other code searches pinList first
     * exactly and then by hundreds group, and the later match wins. Example: pin codes [101, 200]
     * and catId 205 give no exact match, the group 200 is found at i=1, and the result is 1+5=6.
     * With no match the result is the general slot 1.
     */
    public static int getInfoPinNo(int catId) {
        int pinIndex = FIXED_CAT_GENERAL;
        switch (catId) {
            case 10:
                pinIndex = FIXED_CAT_DIST_BASE;
                break;
            case 2:
                pinIndex = FIXED_CAT_STATION;
                break;
            case 3:
                pinIndex = FIXED_CAT_BUSSTOP;
                break;
            default:
                for (int i = 0, size = pinList.size(); i < size; i++) {
                    if (pinList.get(i).categoryCode == catId) {
                        pinIndex = i + FIXED_CAT_CNT;
                        break;
                    }
                }

                int id = catId / 100 * 100;
                for (int i = 0, size = pinList.size(); i < size; i++) {
                    if (pinList.get(i).categoryCode == id) {
                        pinIndex = i + FIXED_CAT_CNT;
                        break;
                    }
                }
                break;
        }

        return pinIndex;
    }

    /**
     * Length is 5 plus the number of scanned pins, so every index that getInfoPinNo returns is
     * valid here.
     */
    public static int[] getInfoPinResourceIds() {
        int size = pinList.size();
        int[] ids = new int[size + FIXED_CAT_CNT];
        ids[FIXED_CAT_DIST_BASE] = R.drawable.mappoint_style01_dist_base;
        ids[FIXED_CAT_GENERAL] = R.drawable.mappoint_style01_map_infopin_general;
        ids[FIXED_CAT_STATION] = R.drawable.mappoint_style01_map_infopin_sta;
        ids[FIXED_CAT_BUSSTOP] = R.drawable.mappoint_style01_map_infopin_bus;
        ids[FIXED_CAT_UNDEF_SPOT] = R.drawable.mappoint_style01_map_infopin_undef;
        for (int i = 0; i < size; i++) {
            ids[i + FIXED_CAT_CNT] = pinList.get(i).pinResourceID;
        }
        return ids;
    }

    //		カテゴリの数用意
    public static int getListCount() {
        return categoryList.size();
    }

    public static void init() {
        if (categoryList == null) {
            // カテゴリーリスト
            categoryList = new ArrayList<>();
            int catCount = PoiLib.CATEGORY_LIST.length;

            // Holds a category's default index, code and saved visibility while the array is
            // reordered.
            class CatVisInfo {
                int defidx;
                int code;
                boolean visible;

                CatVisInfo(int idx, int code, boolean visible) {
                    this.defidx = idx;
                    this.code = code;
                    this.visible = visible;
                }
            }
            CatVisInfo[] ary = new CatVisInfo[catCount];
//	        データ初期化
            boolean[] visibleAry = AppPrefFile.getCategoryDisp();
            for (int i = 0; i < PoiLib.CATEGORY_LIST.length; i++) {
                ary[i] = new CatVisInfo(i, PoiLib.CATEGORY_LIST[i], visibleAry[i]);//初期化
            }
            try {
//		        	順番入れ替え
                String[] olst = AppPrefFile.getCategoryOrder().split(",", -1);
                int oi = 0;
                for (String ostr : olst) {
                    int code = Integer.parseInt(ostr);
                    for (int j = oi; j < catCount; j++) {
                        if (ary[j].code == code) {
                            CatVisInfo tmp = ary[oi];
                            ary[oi] = ary[j];
                            ary[j] = tmp;
                            oi++;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // 順番を読み込めなくてもデフォルトのまま処理続行
            }
            // A failure in the inner block for one category is logged and that category is left
            // out, so categoryList can be shorter than CATEGORY_LIST.
            for (int i = 0; i < ary.length; i++) {
                try {
                    CatVisInfo cvi = ary[i];
                    try {
                        // Names use three-digit zero padding, e.g. code 5 gives
                        // sgr_style01_sgr_005, with _btn added for the off icon.
                        int icon = AppCmm.getDrawableResourceId(String.format("sgr_style01_sgr_%03d", cvi.code));
                        int iconOff = AppCmm.getDrawableResourceId(String.format("sgr_style01_sgr_%03d_btn", cvi.code));
                        String name = PoiLib.getCategoryMenuName(cvi.code);
                        categoryList.add(new SpotCategory(cvi.code, icon, iconOff, name, cvi.defidx, cvi.visible));
                    } catch (Exception ex) {
                        LogEx.putAppErrorLogF("CategoryMgr.init: %s", ex.toString());
                    }
                } catch (Exception ex) {
                    break;
                }
            }
        }

        if (pinList == null) {
            // スポットカテゴリーに対応するピン画像
            pinList = new ArrayList<>();
            // Probes mappoint_style01_map_infopin_001 to _998; an id of 0 counts as absent, so
            // pinList holds only the numbers that resolved, in ascending order.
            for (int i = 1; i < 999; i++) {
                int id = AppCmm.getDrawableResourceId(String.format("mappoint_style01_map_infopin_%03d", i));
                if (id != 0) {
                    pinList.add(new Pin(i, id));
                }
            }
        }
    }

    /**
     * Only pos1 is range-checked, so moving the top row up (pos1 -1) or the bottom row down (pos1
     * equal to the count) does nothing.
     */
    public static void switchCategory(int pos0, int pos1) {
        if ((pos1 >= 0) && (pos1 <= getListCount() - 1))
            Collections.swap(categoryList, pos0, pos1);
    }

}
