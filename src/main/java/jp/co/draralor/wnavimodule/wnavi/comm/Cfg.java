package jp.co.draralor.wnavimodule.wnavi.comm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * モジュールの設定値。
 * The server addresses are not part of this source: each URL_* value is read from the system
 * property "wnavi.URL_*" (empty when unset). loadTestUrls replaces them with the values of a
 * debug server section.
 */
public class Cfg {
    public static String URL_WRT = url("URL_WRT");
    public static String URL_MAPDATA = url("URL_MAPDATA");
    public static String URL_SUGGEST = url("URL_SUGGEST");
    public static String URL_POIDATA = url("URL_POIDATA");
    public static String URL_SEARCH_ADDR_NAME = url("URL_SEARCH_ADDR_NAME");
    public static String URL_SEARCH_ADDR_CODE = url("URL_SEARCH_ADDR_CODE");
    public static String URL_NORI_NEXT_API = url("URL_NORI_NEXT_API");
    public static String URL_NORI_NEXT_API_DEBUG = url("URL_NORI_NEXT_API_DEBUG");
    public static String URL_PINCH_MAP_API = url("URL_PINCH_MAP_API");
    public static String URL_SHORTEN_URL = url("URL_SHORTEN_URL");
    public static String URL_EXT_CONTENTS = url("URL_EXT_CONTENTS");
    public static String URL_FIND_ADDR_API = url("URL_FIND_ADDR_API");
    public static String URL_WEB_SEARCH = url("URL_WEB_SEARCH");
    public static String URL_LAUNCH_APP = url("URL_LAUNCH_APP");
    public static String URL_FAQ = url("URL_FAQ");
    public static String URL_ABOUT = url("URL_ABOUT");
    public static String URL_TERMS = url("URL_TERMS");

    /** サジェスト API のバージョン */
    public static final int APV_SUGGEST = 1;
    public static final String MAIL_SUPPORT = System.getProperty("wnavi.MAIL_SUPPORT", "");

    public static int MAX_FAV_POI = 50;
    public static int MAX_FAV_ROUTE = 50;
    public static final int MAX_HIST_POI = 30;
    public static final int MAX_HIST_ROUTE = 30;

    public static final boolean bSaveLogFile = false;
    public static final boolean bSaveGPSLogFile = false;
    public static final boolean bLogAppInfo = false;
    public static final boolean bLogGPS = false;
    public static final boolean bLogMapRender = false;
    public static final boolean bLogMapRecv = false;
    public static final boolean bLogMapCache = false;
    public static final boolean bLogNavi = false;
    public static final boolean bLogSearch = false;
    public static final boolean bLogSuggest = false;
    public static final boolean bLogTrt = false;
    /** Browser log settings: [0] on, [1] debug log, [2] detail log. */
    public static final boolean[] bLogWeb = {false, false, false};

    private static String url(String name) {
        return System.getProperty("wnavi." + name, "");
    }

    /**
     * デバッグ用サーバ接続先を読み込みます: every URL_* given as system property
     * "wnavi.&lt;section&gt;.URL_*" replaces the current value.
     *
     * @return 置き換えた値の一覧 ("NAME=value" の行)
     */
    public static String loadTestUrls(Context context, String sectName) {
        StringBuilder text = new StringBuilder();
        for (Field f : Cfg.class.getFields()) {
            String value = System.getProperty("wnavi." + sectName + "." + f.getName());
            if (value != null && f.getName().startsWith("URL_") && !Modifier.isFinal(f.getModifiers())) {
                try {
                    f.set(null, value);
                    text.append(f.getName()).append('=').append(value).append('\n');
                } catch (IllegalAccessException e) {
                    // public static fields: not reached
                }
            }
        }
        return text.toString();
    }
}
