/*
 * Writes one log record as a JSON file into files/netLib. run, skipped when stopped or when
 * logType is 0, stamps a new UUID into the shared sensor map and copies that map under its lock
 * into a sorted TreeMap. It merges in extras, logType and the creation time, derives actionType
 * from errorCode, drops null and invalid Integer values, formats dates, and writes the file. It
 * then updates preference counters: one for logType 12, and for logType 50 a daily foreground or
 * background count plus the list of BSSIDs.
 */
package jp.co.lorrara.networkreachability.task;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.IntegerChecks;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * ログ保存Task
 * <p>
 * ログをJSONファイルに出力する。
 */
public final class SaveLogTask extends StoppableTask {

    /**
     * Resolves to <filesDir>/netLib; the constructor creates it when missing.
     */
    public final File logDir;
    public final Context mContext;
    public final boolean mIsForeground;

    public final Map extras;
    /**
     * Shared with other code; run writes createID and sameLoggingKey into this map itself, not
     * only into the copy.
     */
    public final Map mSensorsContainer;
    public final int logType;

    public SaveLogTask(final Context context, final HashMap extra, final int logType, final Map sensorsContainer, final boolean isForeground) {
        extras = extra;
        mSensorsContainer = sensorsContainer;
        this.logType = logType;
        mContext = context;
        mIsForeground = isForeground;

        this.logDir = new File(new StringBuilder().append(context.getFilesDir()).append(File.separator).append("netLib").toString());
        if (!logDir.exists()) {
            this.logDir.mkdir();
        }
    }

    @Override
    public final void run() {
        if (isStopped())
            return;

        final String TAG = "w";

        Logger2.logDebug(TAG, "run");

        if (logType == 0) {
            Logger2.logDebug(TAG, "LogType is 0.skip SaveLogTask.");
            return;
        }

        final String createId = UUID.randomUUID().toString();
        mSensorsContainer.put("createID", createId);

        // sameLoggingKey is set only once. A first run with id A stores A for both keys; a later
        // run with id B updates createID to B but keeps sameLoggingKey as A.
        if (mSensorsContainer.get("sameLoggingKey") == null) {
            mSensorsContainer.put("sameLoggingKey", createId);
        }

        Map store;
        // Copying under the map's own monitor shuts out other code that synchronizes on it. The
        // TreeMap sorts the keys and needs them to be non-null and mutually comparable.
        synchronized (mSensorsContainer) { // 排他制御を入れた
            store = new TreeMap(mSensorsContainer);
        }

        // Extras override same-named container keys, and logType and createAt below override both.
        if (extras != null) {
            store.putAll(extras);
        }
        store.put("logType", logType);

        final Date now = new Date();
        store.put("createAt", now);

        final String errorCode = (String) store.get("errorCode");
        int actionType; // actionType値
        // Examples: "-1003" gives 11, "-2004" gives 12, "500" gives 100, and a null or empty code
        // gives 8. isCdmaCalling true turns any error case into 13.
        if (!TextUtils.isEmpty(errorCode) && !"".equals(errorCode)) { // エラーコードが空でない
            switch (errorCode) { // エラーコードがhttpError系
                case "-1001":
                case "-1004":
                case "-2001":
                case "-2004":
                    actionType = 12;
                    break;
                case "-1003":
                    actionType = 11;
                    break;
                default: // それ以外は一律、
                    actionType = 100;
                    break;
            }

            // Reads isCdmaCalling from the live container, not the copy.
            if (mSensorsContainer.get("isCdmaCalling") != null) {// isCdmaCallingがnull以外か
                final Boolean isCdmaCalling = (Boolean) mSensorsContainer.get("isCdmaCalling");

                if (isCdmaCalling != null && isCdmaCalling) { //  isCdmaCallingがtrueの時
                    actionType = 13;
                }
            }
        } else {
            actionType = 8;
        }

        // In location-only test mode, actionType is never stored and both network-type keys are
        // dropped.
        if (AppSettings.isLocationOnlyTest(mContext)) {
            store.remove("networkType");
            store.remove("radioNetworkType");
        } else {
            store.put("actionType", actionType);
        }

        // An Integer 0 or 2 sets caArfcnInfo to null, which the cleanup loop then removes, so the
        // key is absent from the JSON. Non-Integer values are ignored.
        final Object overrideNetworkType = store.get("overrideNetworkType");
        if (overrideNetworkType != null) {
            if (overrideNetworkType instanceof Integer) {
                final int type = (int) overrideNetworkType;
                if (type == 0 || type == 2) {
                    store.put("caArfcnInfo", null);
                    Logger2.logDebug(TAG, "clear the caArfcn by overrideNetworkType ");
                }
            }
        }

        // Formats in the default time zone, with milliseconds and a numeric offset such as +0900;
        // Locale.US keeps the digits ASCII.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

        // null値と不正なInteger値を除き、日付は文字列に変換する
        final Iterator<Map.Entry> iterator = store.entrySet().iterator();
        // Entries are removed through the iterator, which is how a TreeMap allows removal during
        // iteration; Dates are replaced in place via setValue.
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            final Object value = entry.getValue();

            if (value == null) {
                iterator.remove();
            } else if (value instanceof Date) {
                entry.setValue(simpleDateFormat.format(value));
            } else if (value instanceof Integer) {
                if (!IntegerChecks.isValidValue((Integer) value)) {
                    iterator.remove();
                }
            }
        }

        final JSONObject json = new JSONObject(store);

        Logger2.logDebug(TAG, json.toString());

        // Named by the current epoch milliseconds plus ".json", which JsonFileFilter accepts.
        final File file = new File(this.logDir, System.currentTimeMillis() + ".json");

        BufferedWriter bufferedWriter = null;
        // An IOException is only logged as a warning; the counter updates below still run.
        try {
            try {
                final String fileStr = json.toString();

                bufferedWriter = new BufferedWriter(new FileWriter(file));

                bufferedWriter.write(fileStr);
            } finally {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            }
        } catch (IOException e) {
            Logger2.logWarning(TAG, e.getMessage());
        }

        if (logType == 12) {
            // Read-then-write increment; for example, a stored 2 becomes 3.
            final int maxin = new LorraraPreferences(mContext).preferences.getInt("pref_key_maxbackground_in_onesession", 0);

            new LorraraPreferences(mContext).putInt(maxin + 1, "pref_key_maxbackground_in_onesession");
        }

        if (logType == 50) {
            if (mSensorsContainer == null) {
                Logger2.logError(TAG, "mSensorsContainer is null");
            } else {
                // mIsForeground picks which of the two daily counters is incremented.
                if (mIsForeground) {
                    final int count = new LorraraPreferences(mContext).preferences.getInt("pref_key_wifi_spot_fore_logging_daily_count", 0);
                    new LorraraPreferences(mContext).putInt(count + 1, "pref_key_wifi_spot_fore_logging_daily_count");

                    Logger2.logDebug(TAG, "mIsForeground count up:" + (count + 1));
                } else {
                    final int count = new LorraraPreferences(mContext).preferences.getInt("pref_key_wifi_spot_back_logging_daily_count", 0);
                    new LorraraPreferences(mContext).putInt(count + 1, "pref_key_wifi_spot_back_logging_daily_count");
                    Logger2.logDebug(TAG, "mIsBackground count up:" + (count + 1));
                }

                final Object bssid = mSensorsContainer.get("bssid");
                if (bssid == null) {
                    Logger2.logDebug(TAG, "BSSID DOES NOT EXIST");
                } else {
                    final String defaultData = "";
                    final String str = new LorraraPreferences(mContext).preferences.getString("pref_key_wifi_spot_logging_daily_same_bssid_list", defaultData);

                    // With the default empty string, the split yields one empty element, so a
                    // first save passes ["", bssid]. A BSSID already in the list is appended
                    // again.
                    final ArrayList<String> arrList = new ArrayList<>(Arrays.asList(str.split("\u201a\u2017\u201a")));

                    arrList.add((String) bssid);

                    new LorraraPreferences(mContext).putWifiSpotBssidList(arrList);
                }
            }
        }
    }

}
