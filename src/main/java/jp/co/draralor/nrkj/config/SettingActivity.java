/*
 * Builds the query strings the app sends to its route-search server, and keeps the in-memory list
 * of companies a search should consider. buildSearchParams combines stored preferences, the
 * optional VoiceParams overrides and its own arguments into one "&key=value" string, then lets
 * befParam replace or add single keys; as a side effect it sets usePersonalSpeed, personalHeight
 * and personalWeight for the search it just prepared. buildUrl and getQueryParams pass login data
 * into buildRequestUrl, which adds device, identity and location parameters. loadCorpList must
 * fill the static corpList before addCorp or updateCorp use it, and saveCorpList writes it back to
 * private storage.
 */
package jp.co.draralor.nrkj.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import unnamed.TransitUtils;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.CorpList;
import unnamed.StringUtils;
import unnamed.AppHelper;
import unnamed.MetadataHelper;
import unnamed.ListUtils;
import unnamed.LanguageUtils;
import unnamed.RouteItem2;
import unnamed.VoiceParams;
import unnamed.CommonUtils;
import unnamed.StringBuilderUtils;
import unnamed.MediaUtils;
import unnamed.EventUtil;

public class SettingActivity {
    /**
     * Null until loadCorpList runs; after that it holds a non-null items list, either loaded from
     * the file or empty.
     */
    public static CorpList corpList = null;

    /**
     * 考慮する会社への追加
     */
    public static void addCorp(RouteItem2 corpinfo){
        int i = 0;
        int corpsize = corpList.items.size();
        // Entries with an empty code are skipped, and a code already in the list leaves the list
        // unchanged, so codes stay unique; corpList must already be loaded.
        if (!corpinfo.code.equals("")) {//企業コードがない場合は対象外
            for (i = 0; i < corpsize; i++) {
                if (corpinfo.code.equals(((RouteItem2) corpList.items.get(i)).code)) return;  //既にある場合は追加しない
            }
            corpList.items.add(corpinfo);
        }
    }

    public static boolean isPremiumUser() {
        // True only when the stored flag is on and the language is Japanese, so the flag alone has
        // no effect in other languages.
        return AppSettings.getBoolPrefByRes(R.string.text_130d03, R.string.text_130d02) && LanguageUtils.isJapanese();
    }


    /**
     * 検索乗換案内サーバー送信用のデバイス情報パラメータ
     */
    public static String getDeviceInfoParams() {
        // Produces "&mnm=<model>&osv=Android OS_<release>&swv=<app title>", each value URL-encoded
        // as UTF-8; buildRequestUrl appends it and getReleaseParams returns it unchanged.
        return CommonUtils.concat3("&mnm=" + MediaUtils.encodeUrlComponent(Build.MODEL, "UTF-8", false),
            "&osv=" + MediaUtils.encodeUrlComponent("Android OS_", "UTF-8", false)
                    + MediaUtils.encodeUrlComponent(Build.VERSION.RELEASE, "UTF-8", false),
            "&swv=" + MediaUtils.encodeUrlComponent(AboutActivity.buildTitle(true, false, true), "UTF-8", false));
    }

    /**
     * アプリのバージョン名を取得する
     */
    public static String getAppVersionName() {
        PackageManager pm = AppSettings.packageManager();
        String verName = "";
        try {
            verName = pm.getPackageInfo(AppSettings.getPackageName2(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Empty when the package manager cannot find this package, because the exception is
        // swallowed.
        return verName;
    }

    /**
     * 検索条件指定用のパラメータを作ります。
     */
    public static String buildSearchParams(boolean isPickerDeparture, boolean isOb, boolean isResetArea, String carArea, boolean isAll, boolean isFreeBus, String RailModeString, String befParam)
    {
        int rrFlag;

        int utkFlag = 0;
        int tkyFlag = 0;
        // ut starts as the stored preference; a VoiceParams value replaces it only when it parses
        // to 0–4, and a picker departure then forces "4" anyway. For example, a VoiceParams.ut of
        // "7" is ignored.
        String utString = AppSettings.getStringPrefOrDefault(R.string.text_130c15, R.string.text_130c13);

        // パラメータ指定があった場合は上書き
        if (!MetadataHelper.isEmptyOrNull(VoiceParams.ut) && MetadataHelper.isInteger(VoiceParams.ut)){
            if (Integer.parseInt(VoiceParams.ut) >= 0 && Integer.parseInt(VoiceParams.ut) < 5) {
                utString = VoiceParams.ut;
            }
        }

        if(isPickerDeparture) {
            //条件指定有りに設定
            utString = "4";
        }

        String stp = getStpParam();

        String ttString =  AppSettings.getStringPrefOrDefault(R.string.text_130c89, R.string.text_130c86);
        String usString = AppSettings.getStringRes(R.string.text_130d12);

        String rmString = AppSettings.getStringRes(R.string.text_130cf5);

        // With valid status, rm and us come from preferences; otherwise they keep their resource
        // defaults, except that Japanese users get us "5".
        if(TransitUtils.checkValidStatus()){
            rmString = AppSettings.getStringPrefOrDefault(R.string.text_130cf6, R.string.text_130cf5);

            if (LanguageUtils.isJapanese()){
                usString = AppSettings.getStringPrefOrDefault(R.string.text_130d14, R.string.text_130d12);
                // 設定値をサーバー送信用の値に変換
                switch (usString) {
                    case "0":
                        usString = "5";
                        break;
                    case "1":
                        usString = "0";
                        break;
                    case "2":
                        usString = "1";
                        break;
                    case "3":
                        usString = "2";
                        break;
                }
            }else{
                usString = AppSettings.getStringPrefOrDefault(R.string.text_130d16, R.string.text_130d12);
            }
        }else{
            if (LanguageUtils.isJapanese()) usString = "5";
        }

        // A ut of "3" forces us to "1", whatever was chosen above.
        if (utString.equals("3")) usString = "1";

        String nzmString;

        boolean pfNzmFlag = AppSettings.getBoolPrefByRes(R.string.text_130c56, R.string.text_130c55);

        // When pfNzmFlag is on, a fixed resource value replaces the stored choice; a VoiceParams
        // override is then accepted only for 0–3.
        if (pfNzmFlag) {
            nzmString = AppSettings.getStringRes(R.string.text_130c59);
        } else {
            nzmString = AppSettings.getStringPrefOrDefault(R.string.text_130cbb, R.string.text_130cb9);
        }

        // パラメータ指定があった場合は上書き
        if (!MetadataHelper.isEmptyOrNull(VoiceParams.nzm) && MetadataHelper.isInteger(VoiceParams.nzm)){
            if (Integer.parseInt(VoiceParams.nzm) >= 0 && Integer.parseInt(VoiceParams.nzm) < 4) {
                nzmString = VoiceParams.nzm;
            }
        }

        // up is 0 when the flag is on and 2 otherwise; VoiceParams.up may replace it only with
        // exactly 0 or 2.
        if (AppSettings.getBoolPrefByRes(R.string.text_130ca4, R.string.text_130ca3)) {
            rrFlag = 0;
        } else {
            rrFlag = 2;
        }

        // パラメータ指定があった場合は上書き
        if (!MetadataHelper.isEmptyOrNull(VoiceParams.up) && MetadataHelper.isInteger(VoiceParams.up)){
            if (Integer.parseInt(VoiceParams.up) == 0 || Integer.parseInt(VoiceParams.up) == 2) {
                rrFlag = Integer.parseInt(VoiceParams.up);
            }
        }

        boolean isCOBU = false;
        // utk and tky are set only for an ordinary search: no picker departure, no carArea and no
        // free-bus search. isCOBU records the utk case because the commuter-pass data below is
        // sent only then.
        if(AppSettings.getBoolPrefByRes(R.string.text_130b47, R.string.text_130b45) && isPickerDeparture == false && TextUtils.isEmpty(carArea) && !isFreeBus){
            utkFlag = 1;
            isCOBU = true;
        }
        if (AppSettings.getBoolPrefByRes(R.string.text_130b4f, R.string.text_130b4d) && isPickerDeparture == false && TextUtils.isEmpty(carArea) && !isFreeBus){
            tkyFlag = 1;
        }

        // 定期
        String stringShared = AppSettings.getStringOrDefault("PF_COMMUTATION_DATA","");
        // 定期指定がない場合は空欄
        if(!isCOBU) {
            stringShared = "";
        }

        // Both parts are empty when there is no pass data, so nothing is added; otherwise the
        // result is "&teiki=" followed by the URL-encoded stored data.
        String teikiString = ListUtils.concatTwo(TextUtils.isEmpty(stringShared) ? "" : "&teiki=",
                TextUtils.isEmpty(stringShared) ? "" : MediaUtils.urlEncode(stringShared));

        // OB
        String obString = isOb ? "&ob=0" : "";

        // hreg
        String hreg = SettingActivity.getRegistrationParam();

        String ut2Param;
        // Sends "&ut=<value>" when the stored flag is on (true when unset) or for a picker
        // departure; otherwise it sends "&ut2=1" and drops the chosen ut.
        if (AppSettings.getBoolPrefOrDefault(R.string.text_130c18, true) || isPickerDeparture ){
            ut2Param = "&ut=" + utString;
        } else {
            ut2Param = "&ut2=1";
        }

        boolean pfCarFreeOn = AppSettings.getBoolPrefByRes(R.string.text_130cbe, R.string.text_130cbd);
        String allSetParam;
        // A carArea or free-bus search always sends "&nzm=0"; an ordinary search sends the
        // computed nzm only when the car-free or nzm flag is on, and omits it otherwise.
        if(TextUtils.isEmpty(carArea) && !isFreeBus){
            if (!pfCarFreeOn && !pfNzmFlag){
                allSetParam = "";
            }else {
                allSetParam = ListUtils.concatTwo("&nzm=", nzmString);
            }
        }else{
            allSetParam = "&nzm=0";
        }

        String skn_off;   String bus_off; String hbus_off; String lbus_off;  String ferry_off;
        // Each *_off value is the inverse of its preference, so an enabled mode sends "0" and a
        // disabled one sends "1"; skn_off reuses pfCarFreeOn.
        if (pfCarFreeOn) {
            skn_off = "0";
        }else{
            skn_off = "1";
        }
        if (AppSettings.getBoolPrefByRes(R.string.text_130cfb, R.string.text_130cfa)) {
            bus_off = "0";
        }else{
            bus_off = "1";
        }

        if (AppSettings.getBoolPrefByRes(R.string.text_130cf2, R.string.text_130cf1)) {
            hbus_off = "0";
        }else{
            hbus_off = "1";
        }
        if (AppSettings.getBoolPrefByRes(R.string.text_130cf4, R.string.text_130cf3)) {
            lbus_off = "0";
        }else{
            lbus_off = "1";
        }

        if (AppSettings.getBoolPrefByRes(R.string.text_130cf0, R.string.text_130cef)) {
            ferry_off = "0";
        }else{
            ferry_off = "1";
        }

        StringBuilder othOffBuilder = ListUtils.concatFive("&skn_off=", skn_off, "&bus_off=", bus_off, "&hbus_off=");
        StringUtils.appendAll(othOffBuilder, hbus_off, "&lbus_off=", lbus_off, "&ferry_off=");
        String oth_off = othOffBuilder.append(ferry_off).toString();

        // The result starts with ut/ut2 and nzm; up, stp, us, hreg, RailMode and the *_off values
        // are appended in that order further below.
        StringBuilder url = StringBuilderUtils.startBuilder(
            ut2Param, allSetParam);

        String railModeParam;
        // A caller-supplied RailMode string is sent as given, neither URL-encoded nor followed by
        // a free-pass name; otherwise a comma-separated list is built and encoded.
        if (!TextUtils.isEmpty(RailModeString)){
            railModeParam = ListUtils.concatTwo("&RailMode=", RailModeString);
        }else {

            StringBuilder railmode = new StringBuilder();

            // &RailMode 地域設定
            String strZipCode;
            if (!TextUtils.isEmpty(carArea)) {
                strZipCode = ListUtils.concatTwo("ZIPANG=", carArea);
            } else{
                strZipCode = "";
            }

            // 地域リスト
            int iPosition;
            if(TransitUtils.checkValidStatus()){
                // The stored value is an index into the area array, so it must parse as an integer
                // within that array's bounds.
                iPosition = Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130cb4, R.string.text_130cb1));
            }else {
                iPosition = Integer.parseInt(AppSettings.getStringRes(R.string.text_130cb1));
            }
            String areaValue = AppSettings.getStringArray2(R.array.list_030050)[iPosition];

            // Never empty, because of its fixed prefix, so railmode always holds at least this
            // entry before the later optional ones; this is why the EventMode entry can prepend
            // its comma unconditionally.
            String userAreaParam = ListUtils.concatTwo("UserArea=", areaValue);
            String clearAreaString;
            if(isResetArea){
                clearAreaString = "Area=Clear";
            } else {
                clearAreaString = "";
            }
            //  同一区間再接続モード
            String isReConnect;
            if(TransitUtils.checkValidStatus() && (AppSettings.getBoolPrefByRes(R.string.text_130bff, R.string.text_130bfd))){
                isReConnect = "jtg_reconnect_departure=on";
            } else {
                isReConnect = "";
            }

            // 計算タイプ
            String strCalctype;
            if(TransitUtils.checkValidStatus() && TextUtils.isEmpty(carArea) && !isFreeBus && (AppSettings.getBoolPrefByRes(R.string.text_130c0b, R.string.text_130c0a))){
                strCalctype = "jtg_calc_type=1";
            } else {
                strCalctype = "";
            }

            String freepassName = "";

            // A free-bus search uses the stored pass code and name; an error while reading them is
            // logged, and the search continues without a pass.
            if(isFreeBus) {
                try{
                    String frpass = AppSettings.getStringPrefOrDefault(R.string.text_130c2a, R.string.text_130c29);
                    freepassName = AppSettings.getStringPrefOrDefault(R.string.text_130c2d, R.string.text_130c2c);
                    if (!TextUtils.isEmpty(frpass)) {
                        if (!TextUtils.isEmpty(railmode)) railmode.append(",");
                        railmode.append("RailPass=");
                        railmode.append(frpass);
                    }
                } catch(Exception e) {
                    AppHelper.logException(e);
                }
            }else if (!LanguageUtils.isJapanese() && (AppSettings.getBoolPrefOrDefault(R.string.text_130c41, false)
                    || AppSettings.getBoolPrefOrDefault(R.string.text_130d3e, false))) {
                String passCode = "";

                if (AppSettings.getBoolPrefOrDefault(R.string.text_130d3e, false)) {
                    freepassName = AppSettings.getStringRes(R.string.text_130d3f);
                    passCode = "TST";
                }

                if (AppSettings.getBoolPrefOrDefault(R.string.text_130c41, false)) {
                    String passCodeName = "JRP";
                    passCode += (!TextUtils.isEmpty(passCode) ? "/" : "") + passCodeName;

                    StringBuilder jrPassNamePropertyValue = StringBuilderUtils.newStringBuilder(freepassName);
                    String suffixTestName;
                    if (!TextUtils.isEmpty(freepassName)) {
                        StringBuilder prefixSeparator = new StringBuilder();
                        prefixSeparator.append("・");
                        suffixTestName = CommonUtils.appendIntAndGet(R.string.text_130c44, prefixSeparator);
                    } else {
                        suffixTestName = AppSettings.getStringRes(R.string.text_130c44);
                    }
                    jrPassNamePropertyValue.append(suffixTestName);
                    freepassName = jrPassNamePropertyValue.toString();
                }

                if (!TextUtils.isEmpty(railmode)) {
                    railmode.append(",");
                }

                boolean pfReplaceNozomi = AppSettings.getBoolPrefOrDefault(R.string.text_130c42, false);

                railmode.append("RailPass=");
                railmode.append(passCode);
                railmode.append(",RailPassPlus=off,");
                railmode.append(pfReplaceNozomi ? "nozomi=nozomi,mizuho=mizuho," : "nozomi=off,mizuho=off,");
                railmode.append("hayabusa=on,Kuukou=off,Kousoku=off,FerryModule=off,AddKuuro=off,Bus=Off");
            }else{
                // Japanese users who are not searching by free bus send no pass name.
                freepassName = "";
            }
            if (!userAreaParam.isEmpty()) {
                if (railmode.length() > 0) railmode.append(",");
                railmode.append(userAreaParam);
            }
            if (!clearAreaString.isEmpty()) {
                if (railmode.length() > 0) railmode.append(",");
                railmode.append(clearAreaString);
            }
            if (!TextUtils.isEmpty(strZipCode)) {
                if (!TextUtils.isEmpty(railmode)){
                    railmode.append(",");
                }
                railmode.append(strZipCode);
            }
            if (!TextUtils.isEmpty(isReConnect)) {
                if (!TextUtils.isEmpty(railmode)){
                    railmode.append(",");
                }
                railmode.append(isReConnect);
            }
            if (!TextUtils.isEmpty(strCalctype)) {
                if (!TextUtils.isEmpty(railmode)) railmode.append(",");
                railmode.append(strCalctype);
            }

            // イベントモード
            if (EventUtil.isAinoriEventActive()) {
                railmode.append(",").append("EventMode=").append(AppSettings.getStringOrDefault("event_mode", ""));
            }

            // The whole list is URL-encoded as a single value, so its commas and equals signs
            // reach the server encoded.
            railModeParam = ListUtils.concatTwo("&RailMode=", MediaUtils.urlEncode(railmode.toString()));

            // フリーパス表示
            if (!TextUtils.isEmpty(freepassName)) {
                // bFreePassName follows RailMode with the name encoded, and only when a pass name
                // was set above.
                railModeParam = CommonUtils.appendEncoded(freepassName, StringBuilderUtils.startBuilder(railModeParam, "&bFreePassName="));
            }
        }

        // For example: "&ut=0&up=2&stp=…&us=5&hreg=0&RailMode=…&skn_off=1&bus_off=0…", with hreg
        // empty when its conditions fail.
        String retString = url.append("&up=" + rrFlag + stp + "&us=" + usString + hreg + railModeParam + oth_off).toString();

        String ttParams;
        // With valid status this adds "&tt=" (Japanese only), then utk, tky, teiki, ob and "&rm=";
        // otherwise it adds only "&tt=0" and ob, so utk, tky, teiki and rm are not sent.
        if(TransitUtils.checkValidStatus()){
            String ttParam = LanguageUtils.isJapanese() ? ListUtils.concatTwo("&tt=", ttString) : "";
            ttParams = ttParam.concat(StringUtils.concatInts(utkFlag, "&utk=", "&tky=", tkyFlag, teikiString))
                    .concat(new StringBuilder(obString).append("&rm=").append(rmString).toString());
        }else{
            ttParams = "&tt=0".concat(obString);
        }
        retString = retString.concat(ttParams);

        final String kkId = AppSettings.getStringPrefOrDefault(R.string.text_130c22, R.string.text_130c21);
        int minVersion = -1;
        try {
            // "61" always parses to 61, which is at least 38, so "&ic=" with the stored id is
            // always appended.
            minVersion = Integer.parseInt("61");
        } catch( Exception e ) {
            // Do nothing
        }

        if(38 <= minVersion){
            retString = retString.concat("&ic=" + kkId);
        }

        // ofk is sent, as "1" or "0", only with valid status and never for picker-departure or
        // free-bus searches.
        if(TransitUtils.checkValidStatus() && !isPickerDeparture && !isFreeBus) {
            retString = StringBuilderUtils.startBuilder(retString, "&ofk=").append(AppSettings.getBoolPrefByRes(R.string.text_130c9b, R.string.text_130c99) ? "1" : "0").toString();
        }
        // The car and bike-share flags are sent only for an ordinary search that is also not
        // isAll.
        if(AppSettings.getBoolPrefByRes(R.string.text_130d24, R.string.text_130d23) && !isPickerDeparture && TextUtils.isEmpty(carArea) && !isAll && !isFreeBus) retString = retString.concat("&car=1");
        if(AppSettings.getBoolPrefByRes(R.string.text_130b28, R.string.text_130b27) && !isPickerDeparture && TextUtils.isEmpty(carArea) && !isAll && !isFreeBus) retString = retString.concat("&bikeshare=2&hellocycling=1&luup=1");

        // Added only when the remote config string for this image is non-empty.
        if (!TextUtils.isEmpty(MetadataHelper.getRemoteString("ekinet_image"))) {
            retString = retString.concat("&ekinet=1");
        }

        // 八丈島デマンド
        retString = retString.concat("&hachijo_dtaxi=1");
        // 浪江デマンド
        retString = retString.concat("&namie_demand=1");
        // Like the two demand flags just above, this is always sent whatever the settings.
        retString = retString.concat("&seat_infos=1");

        // 個人モード
        usePersonalSpeed = false;
        int pavg = AppSettings.getInt(0, "AVG_SPEED");
        if (isPersonalSpeedOn()) {
            // The speed term is 4000 divided by the stored average, with mode "1" at 4000 or more
            // and "3" below that; 5000 gives "*0.8c@1" and 2000 gives "*2.0c@3". isPersonalSpeedOn
            // requires a positive average, so the division never sees zero.
            retString += "&jtg_trtmmode2=*" + 4000.0 / pavg + "c@" + ((pavg >= 4000) ? "1" : "3");
            usePersonalSpeed = true;
        }

        // 個人身長・体重
        personalHeight = 0;
        // Height and weight are reset to 0 and loaded only under the same block and status
        // conditions as personal speed; callers read the fields after this call.
        if (TransitUtils.isNotBlocked() && (TransitUtils.checkValidStatus() || MetadataHelper.getRemoteBoolean("walking_speed_personalized"))) {
            personalHeight = AppSettings.getInt(0, "PERSONAL_HEIGHT");
        }

        personalWeight = 0;
        if (TransitUtils.isNotBlocked() && (TransitUtils.checkValidStatus() || MetadataHelper.getRemoteBoolean("walking_speed_personalized"))) {
            personalWeight = AppSettings.getInt(0, "PERSONAL_WEIGHT");
        }

        // ////////////////////////////////
        // オーバーライド指定がある場合 //
        // ////////////////////////////////
        if (!TextUtils.isEmpty(befParam)) {
            if (!TextUtils.isEmpty(retString) && !TextUtils.isEmpty(befParam)) {
                List arrR = StringsKt.split(retString, new String[]{"&"}, false, 0);

                ArrayList arrR1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrR, 10));

                Iterator iterator = arrR.iterator();

                while(iterator.hasNext()) {
                    arrR1.add(StringsKt.split((String) iterator.next(), new String[]{"="}, false, 0).get(0));
                }

                List arrP = StringsKt.split(befParam, new String[]{"&"}, false, 0);

                ArrayList arrP1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrP, 10));
                iterator = arrP.iterator();

                while(iterator.hasNext()) {
                    arrP1.add(StringsKt.split((String) iterator.next(), new String[]{"="}, false, 0).get(0));
                }

                int n = arrP.size();
                String newString = retString;
                for( int q = 0; q < n; q++ ) {
                    String p1  = (String)arrP1.get(q);
                    if( !TextUtils.isEmpty(p1) ) {
                        if( arrR1.contains(p1)) {
                            newString = StringsKt.replace(newString, "&" + arrR.get(arrR1.indexOf(p1)), "&" + arrP.get(q), false);
                        } else {
                            newString = newString + "&" + arrP.get(q);
                        }
                    }
                }

                // デバッグ用
                if(!retString.equals(newString)){
                    AppHelper.logMessage("newParam=" + befParam);
                    AppHelper.logMessage("orgUrl=" + retString);
                    AppHelper.logMessage("newUrl=" + newString);
                }
                retString = newString;
            }
        }
        // All whitespace is removed, and "&fc=255" is appended after the overrides have been
        // applied.
        return StringBuilderUtils.concat(retString.replaceAll("\\s+", ""), "&fc=255");
    }

    /**
     * 共通パラメータの生成
     */
    public static String getQueryParams() {
        // The common parameters use an "&" prefix and include login data, but no password and no
        // uuid.
        return buildUrl("&", true, false, false);
    }

    /**
     * リクエスト時の導通URLを生成
     */
    public static String buildRequestUrl(String befParam, String prmJidChain, String pass, boolean forceToGetUuid) {

        String orgDeviceId = AppConfig.getDeviceId(false);
        String optionalParamDid = "";

        // did takes befParam as its prefix, giving for example "?did=…" or "&did=…".
        StringBuilder optionalParamDidBuilder = StringBuilderUtils.startBuilder(befParam, "did=");
        optionalParamDidBuilder.append(MediaUtils.urlEncode(AppConfig.getDeviceId(false)));
        optionalParamDid = optionalParamDidBuilder.toString();

        String optionalParamDeviceInfo = SettingActivity.getDeviceInfoParams();

        // An empty device id returns an empty string, so no parameters are sent at all.
        if (TextUtils.isEmpty(orgDeviceId)) return "";

        String optionalParamUuid = "";
        String optionalParamCipher="";

        // When a uuid is forced, the encrypted device id and an encrypted fixed marker replace
        // did, and did is cleared so the id is not also sent as a plain value.
        if (forceToGetUuid) {
            optionalParamUuid = CommonUtils.appendEncoded(new String(AppConfig.encrypt(orgDeviceId.getBytes())),
                    new StringBuilder("&uuid="));

            optionalParamCipher = CommonUtils.appendEncoded(new String(AppConfig.encrypt("nrkj".getBytes())),
                    new StringBuilder("&cipher="));

            optionalParamDid = "";
        }

        String optionalParamPass = "";
        if (pass!=null && !pass.isEmpty()) optionalParamPass = "&pass="+pass;


        // ------------------------------------------------------------
        // adid
        //
        String optionalParamAdid = "";
        if (TransitUtils.isNotNoDisplayFlagB()){
            String adid;
            // Opt-out defaults to true when unset; an opted-out user still sends "&adid=", with an
            // empty value.
            if (AppSettings.getBoolean2("PF_ADIDOPTOUT", true)) {
                adid = "";
            } else {
                adid = AppSettings.getStringOrDefault("PF_ADID", "");
            }
            optionalParamAdid = "&adid=" + adid;
        }

        String optionalParamLocation = "";

        // Location is sent only when both coordinates are positive and sending is enabled;
        // accuracy is added only when it is positive.
        if (TransitUtils.lastLatitude > 0
                && TransitUtils.lastLongitude > 0
                && AppSettings.getBoolean2("PF_LOCATION_SEND", false)) {
            optionalParamLocation = new StringBuilder("&applat=").append(TransitUtils.lastLatitude)
                    .append("&applon=").append(TransitUtils.lastLongitude)
                    .append(TransitUtils.lastAccuracy > 0 ? "&accuracy=" + TransitUtils.lastAccuracy : "").toString();
        }

        String optionalParamInboundUserSurvey = "";
        // -1 means unset; the parameter is sent only for non-Japanese users whose stored value is
        // 0 or more.
        int i = AppSettings.getInt(-1, "INBOUND_USER_SURVEY");
        if( !LanguageUtils.isJapanese() && i >=0 ) {
            String inbound = StringBuilderUtils.withPrefix(i, "&inbound=");
            optionalParamInboundUserSurvey = inbound;
        }

        // When did was cleared and befParam is "?", the device-info block's leading "&" becomes
        // "?" so the query still starts with "?".
        StringBuilder builder = ListUtils.concatFive(optionalParamDid, (TextUtils.isEmpty(optionalParamDid) && befParam.equals("?") && optionalParamDeviceInfo.startsWith("&")) ? "?" + optionalParamDeviceInfo.substring(1) : optionalParamDeviceInfo,
                prmJidChain, optionalParamPass, optionalParamUuid);
        StringUtils.appendAll(builder, optionalParamCipher, optionalParamAdid, optionalParamLocation,
                optionalParamInboundUserSurvey);
        return builder.append("").toString();
    }

    public static String buildUrl(String befParam, boolean isLogin, boolean realPass, boolean isUuid) {
        // avoid "unused variable" warnings
        @SuppressWarnings("unused")
        String passwd = AppSettings.getString2("passwd");
        String jidChain = "";

        jidChain = isLogin ? getLoginParam() : "";
        String strgChainTmp = AppSettings.getStorageId();

        String pass = "";
        // The password is sent only when realPass and isLogin are both set and there is no storage
        // id; a storage id takes precedence, as in getLoginParam.
        if (realPass && isLogin && strgChainTmp.length() <= 0) {
            pass = MediaUtils.urlEncode(AppSettings.getStringOrDefault("passwd", ""));
        }

        return buildRequestUrl(befParam, jidChain, pass, isUuid);
    }

    /***
     * hregパラメータ
     */
    public static String getRegistrationParam() {
        String hreg = "";
        if (TransitUtils.isNotBlocked() && (TransitUtils.checkValidStatus() || AppSettings.isInvalidUser())){
            boolean suspendTwitterFlag = AppSettings.getBoolPrefByRes(R.string.text_130cd0, R.string.text_130ccf);
            int hreg_new = suspendTwitterFlag ? 1:0;
            // Gives "&hreg=1" when the flag is on and "&hreg=0" when it is off; the result is
            // empty when blocked or when both status checks fail. Locale.JAPAN keeps the digit
            // format fixed.
            hreg = String.format(Locale.JAPAN, "&hreg=%d", hreg_new);
        }
        return hreg;
    }

    public static String getStpParam() {
        // Gives "&stp=" followed by the stored value, or by its resource default.
        return ListUtils.concatTwo("&stp=", AppSettings.getStringPrefOrDefault(R.string.text_130c4b, R.string.text_130c49));
    }


    public static String getLoginParam() {
        String jidChain;
        String userId = AppSettings.getStringOrDefault("jid", "");
        String strgChainTmp = AppSettings.getStorageId();

        // A storage id takes precedence over the user id, and jid is URL-encoded; with neither,
        // the result is empty.
        if (!strgChainTmp.isEmpty()) {
            jidChain = "&strg=" + strgChainTmp;
        } else if (!userId.isEmpty()) {
            jidChain = CommonUtils.appendEncoded(userId, new StringBuilder("&jid="));
        } else {
            jidChain = "";
        }

        return jidChain;
    }

    /**
     * Whether a free user sees the plus mode's try view (the custom screen's TRY_VIEW switch, on
     * when unset); the search then asks for plusmode=0.
     */
    public static boolean isPlusModeOn() {
        return AppPrefs.getBooleanWithDefault(StartApplication.getAppContext(), "TRY_VIEW", true);
    }

    /**
     * The parameters that go with a released registration (RELEASE_REGDATA) after the login
     * parameters: the device information, so the server knows which device let it go.
     */
    public static String getReleaseParams() {
        return getDeviceInfoParams();
    }

    /**
     * Whether the route drawings show station icons instead of plain circles (LineColorView).
     * Guessed: no file names the setting, so it is the STATION_ICON preference, off when unset.
     */
    public static boolean isStationIconOn(Context context) {
        return AppPrefs.getBooleanWithDefault(context, "STATION_ICON", false);
    }

    public static boolean isOptionOff() {
        // The stored value must parse as an integer; the method returns true only for 0.
        if (Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130cec, R.string.text_130c13)) == 0) {
            return true;
        }

        return false;
    }


    /**
     * Set by buildSearchParams; true only when that call added the personal-speed parameter.
     */
    public static boolean usePersonalSpeed = false;

    /***
     * 個人スピードで検索を実行しているかを返す
     *
     * @return true.個人スピード 　 false.個人 スピード以外
     */
    public static boolean isPersonalSpeedOn() {
        // All four conditions must hold: a positive stored average speed, PERSONAL_ON, not
        // blocked, and either valid status or the remote flag.
        return AppSettings.getInt(0, "AVG_SPEED") > 0
                && AppSettings.getBoolean2("PERSONAL_ON", false)
                && TransitUtils.isNotBlocked()
                && (TransitUtils.checkValidStatus() || MetadataHelper.getRemoteBoolean("walking_speed_personalized"));
    }

    /**
     * 個人身長
     */
    public static int personalHeight = 0;

    /**
     * 個人体重
     */
    public static int personalWeight = 0;

    /**
     * ログイン用パラメータ
     */
    public static String getLoginQuery() {
        String levelString;

        String stringShared = AppSettings.getStringOrDefault("jid", "");
        AppSettings.getString2("passwd");
        String strgChainTmp = AppSettings.getStorageId();

        // Sends edata from the storage id, or else jid with the URL-encoded password, or else
        // nothing; unlike getLoginParam, the key is edata and the password is included.
        if (!strgChainTmp.isEmpty()) {
            levelString = "&edata=" + strgChainTmp;
        } else if (!stringShared.isEmpty()) {
            levelString = CommonUtils.appendEncoded(stringShared, new StringBuilder("&jid="));
            levelString += "&pass=" + MediaUtils.urlEncode(AppSettings.getStringOrDefault("passwd", ""));
        } else {
            levelString = "";
        }

        return levelString;
    }

    /**
     * 考慮する会社一覧をあらかじめ読み込んでおく
     */
    public static void loadCorpList() {

        // The file is read only once; later calls keep the in-memory list even if the file has
        // changed.
        if (corpList == null) {
            FileInputStream fi = null;
            try {
                fi = StartApplication.getAppContext().openFileInput("corplist_dictionary");
                ObjectInputStream si = new ObjectInputStream(fi);

                // Reads the serialized CorpList; any failure, such as a missing file or bad data,
                // leaves an empty list instead.
                corpList = (CorpList) si.readObject();

                // 空企業対策
                int size = 0, i = 0;
                size = corpList.items.size();
                // Removes only the first entry with an empty code and then stops, so the loop
                // never continues over a list that has just shrunk.
                for (i = 0; i < size; i++) {
                    if ("".equals(((RouteItem2) corpList.items.get(i)).code)) {
                        if ((i >= 0)
                                && (i <= corpList.items.size())) {
                            corpList.items.remove(i);
                        }
                        break;
                    }
                }
                si.close();
            } catch (Exception e) {
                corpList = new CorpList();

                corpList.items = new ArrayList<RouteItem2>();
            } finally {
                // Closing fi here also covers failures that happen before si.close() is reached.
                if (fi != null) {
                    try {
                        fi.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * 考慮する会社の編集を行う
     */
    public static void updateCorp(RouteItem2 corpinfo) {
        int i = 0;
        int size = corpList.items.size();
        // Replaces the first entry with a matching code and does nothing when the code is absent,
        // so this method never adds entries.
        for (i = 0; i < size; i++) {
            if (corpinfo.code.equals(((RouteItem2) corpList.items.get(i)).code)) {
                corpList.items.set(i, corpinfo);
                return;
            }
        }
    }

    /**
     * 考慮する会社一覧を保存
     */
    public static void saveCorpList() {
        // Overwrites the private file with the whole list; write errors are logged, not thrown,
        // and nothing is written if the list was never loaded.
        if (corpList != null) {
            try {FileOutputStream stream = StartApplication.getAppContext().openFileOutput("corplist_dictionary", Context.MODE_PRIVATE);
                ObjectOutputStream ostream = new ObjectOutputStream(stream);
                ostream.writeObject(corpList);
                ostream.close();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }
}
