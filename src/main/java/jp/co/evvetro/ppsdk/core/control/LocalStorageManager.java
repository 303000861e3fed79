/*
 * Turns location JSON records into PP3CLocationDBEntity objects, rounding each measurement and
 * copying the connected Wi-Fi fields. At the same time it gathers every listed Wi-Fi scan entry
 * into wifiCache across calls. It also opens private SharedPreferences files and deletes single
 * files or directory trees, and the two deletion methods share this instance's lock.
 * deleteOldLogFile builds a path under external storage and passes it to deleteFileIn.
 */
package jp.co.evvetro.ppsdk.core.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.math.MathKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalStorageManager {

    public ArrayList<PP3CLocationDBEntity> crCache = new ArrayList<>();
    /**
     * wifi情報キャッシュ (bssid_time をキーとする)
     */
    public final HashMap<String, JSONObject> wifiCache = new HashMap<>();

    public final Context context;

    public static final List<String> knownFileNames = CollectionsKt.mutableListOf
        (
                "logger_debug.xml",
                "pp_app_config.xml",
                "pp_batch_pref.xml",
                "pp_common_data.xml",
                "pp_geo_data.xml",
                "pp_logs_data.xml",
                "pp_permission_data.xml",
                "pp_schedule.xml",
                "pp_settings_data.xml",
                "pp_user_segments.xml",
                "tccm.cfg.xml",
                "tccm_logs.cfg.xml"
        );

    public LocalStorageManager(Context context) {
        this.context = context;
    }

    /**
     * Missing keys default to 0. lat and lon are rounded to seven decimals, so 35.123456789
     * becomes 35.1234568; hor_ac, spd, alt and course are rounded to two. The time value is
     * multiplied by 1000, so 12 becomes 12000.
     */
    public final PP3CLocationDBEntity parseLocationEntity(JSONObject objRes) throws JSONException {
        PP3CLocationDBEntity objLog;
        objLog = new PP3CLocationDBEntity();
        objLog.setLat(MathKt.roundToLong(objRes.optDouble("lat", 0) * 10000000) / (double) 10000000);
        objLog.setLon(MathKt.roundToLong(objRes.optDouble("lon", 0) * 10000000) / (double) 10000000);
        // hor_ac, spd and course are narrowed to float before scaling, so they carry float
        // precision, while alt stays double.
        objLog.setHorAc(MathKt.roundToLong((float) objRes.optDouble("hor_ac", 0) * 100) / (float) 100);
        objLog.setSpd(MathKt.roundToLong((float) objRes.optDouble("spd", 0) * 100) / (float) 100);
        objLog.setAlt(MathKt.roundToLong(objRes.optDouble("alt", 0) * 100) / (double) 100);
        objLog.setCourse(MathKt.roundToLong((float) objRes.optDouble("course", 0) * 100) / (float) 100);
        objLog.setLocationTime(objRes.optLong("time", 0) * 1000);
        objLog.setSource("location");

        // Without a connected_wifi object the entity's Wi-Fi fields are left unset. When the
        // object is present, any missing key gives "" or 0, and its time is stored without the
        // multiplication by 1000 applied to the location time.
        final JSONObject jsonObject = objRes.optJSONObject("connected_wifi");
        if (jsonObject != null) {
            objLog.setBssid(jsonObject.optString("bssid"));
            objLog.setSsid(jsonObject.optString("ssid"));
            objLog.setLevel(jsonObject.optInt("level"));
            objLog.setWifiTime(jsonObject.optLong("time"));
            objLog.setFrequency(jsonObject.optInt("frequency"));
            objLog.setSupplicantState(jsonObject.optString("supplicant_state"));
        }

        // トータルwifi情報ログ キャッシュ
        // concat wifi total cache
        final JSONArray objWifiList = objRes.optJSONArray("wifi");
        if (objWifiList != null) {
            final int objWifiListLen = objWifiList.length();
            for (int wi = 0; wi < objWifiListLen; wi++) {
                // getJSONObject throws JSONException when an element is not an object. That ends
                // the parse and reaches the caller, while entries cached before it stay in
                // wifiCache.
                JSONObject objWifiInfo = objWifiList.getJSONObject(wi);
                String key = objWifiInfo.optString("bssid") + "_" + objWifiInfo.optLong("time");
                // A bssid_time key already present keeps its first object, so a scan repeated
                // across calls is stored once.
                if (!this.wifiCache.containsKey(key)) {
                    this.wifiCache.put(key, objWifiInfo);
                }
            }
        }

        return objLog;
    }

    public final SharedPreferences getPreferences(String name) {
        // MODE_PRIVATE limits the preferences file to this app.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);

        return sharedPreferences;
    }

    /**
     * Returns false for an empty name, an empty directory or a missing file, and otherwise the
     * result of File.delete. dirPath is joined to fileName with no separator, so it must end with
     * one: "/data/x/" plus "a.txt" gives "/data/x/a.txt".
     */
    public final synchronized boolean deleteFileIn(String fileName, String dirPath) {
        boolean result;
        result = false;
        if (TextUtils.isEmpty(fileName)) {
            result = false;
        } else if (TextUtils.isEmpty(dirPath)) {
            result = false;
        } else {
            File file = new File(dirPath  + fileName);
            if (!file.exists()) {
                result = false;
            } else {
                result = file.delete();
            }
        }

        return result;
    }

    /**
     * Removes the file, or the directory and everything under it. An empty or nonexistent path
     * does nothing.
     */
    public final synchronized void deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                FilesKt.deleteRecursively(file);
            }
        }

    }

    /**
     * Runs only when both storage permissions are granted. Deletes e.g.
     * "com.example.app_ppsdk.txt" from the EvveTro folder under external storage.
     */
    public final void deleteOldLogFile() {

        if (this.context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            if (this.context.getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", this.context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                String dirPath = null;
                // The directory is set only when primary external storage is emulated. Otherwise
                // dirPath stays null and nothing is deleted.
                if (Environment.isExternalStorageEmulated()) {
                    dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + "EvveTro" + "/";
                }

                if (!TextUtils.isEmpty(dirPath)) {
                    this.deleteFileIn(this.context.getPackageName() + "_" + "ppsdk" + ".txt", dirPath);
                }
            }
        }

    }
}
