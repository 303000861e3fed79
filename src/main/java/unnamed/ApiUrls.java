/*
 * Endpoint URLs are built once in the static initializer by joining fixed bases with paths.
 * Helpers add the https scheme and build command links whose query part comes from
 * SettingActivity.
 */
package unnamed;

import jp.co.draralor.nrkj.config.SettingActivity;

public abstract class ApiUrls {
    public static final String searchJsonUrl;
    public static final String webApiUrl;
    public static final String taxiSearchUrl;
    public static final String weatherUrl;
    public static final String diagramUrl;
    public static final String haruInfoUrl;
    public static final String setting2wo;
    public static final String setting2ct;
    public static final String lineNorikaeAppUrl;
    public static final String consumptionTaxInfoUrl;
    public static final String covid19InfoUrl;
    public static final String phoneSearchUrl;

    /**
     * Passes the link URL, the cmd key, the command, a fixed svc part and the caller's params to
     * concat5 in that order. Params are inserted as given and are not encoded here; an empty
     * params string still leaves the trailing separator.
     */
    public static String buildCommandUrl(String command, String params) {
        return CommonUtils.concat5(getLinkUrl(), "&cmd=", command, "&svc=and&", params);
    }

    /**
     * Rebuilt on each call rather than cached, so any change in what SettingActivity.buildUrl
     * returns shows up in the next link.
     */
    public static String getLinkUrl() {
        return "https://mb.railguide.example/cmn/link2.cgi".concat(SettingActivity.buildUrl("?", true, false, false));
    }

    /**
     * Only prefixes the scheme, so a trailing slash in host carries straight into the result.
     */
    public static String httpsUrl(String host) {
        return "https://".concat(host);
    }

    static {
        String apiBase = "https://mbapi.railguide.example/";
        // Some results below are computed and discarded.
        "https://mbapi.railguide.example/".concat("iph/snapl.cgi");
        // apiBase, wwwBase and wwwHost are locals, so only the assigned static fields outlive
        // class initialization.
        searchJsonUrl = apiBase.concat("iph/snjson.cgi");
        String wwwBase = "https://www.railguide.example/";
        webApiUrl = wwwBase.concat("jt/cgi/tbc/webApi.cgi");
        httpsUrl("mb.railguide.example/");
        taxiSearchUrl = apiBase.concat("iph/search_taxi.cgi");
        weatherUrl = "https://next.railguide.example/".concat("weather/index.php");
        diagramUrl = wwwBase.concat("diagram/");
        String wwwHost = "www.railguide.example/";
        httpsUrl(wwwHost);
        haruInfoUrl = wwwBase.concat("info/haru/");
        setting2wo = "https://mb.railguide.example/".concat("os/wo/");
        setting2ct = "https://mb.railguide.example/".concat("os/ct/");
        lineNorikaeAppUrl = "https://norikae.railguide.example/".concat("line/norikaeApp/");
        consumptionTaxInfoUrl = wwwBase.concat("info/shouhizei2019/");
        covid19InfoUrl = wwwBase.concat("info/covid19/");
        httpsUrl(wwwHost);
        // The one field set from a full literal rather than from a shared base.
        phoneSearchUrl = "https://api.jp.sparelabs.com/v1/riders";
    }
}
