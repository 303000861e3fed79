/*
 * Keeps a per-day JSON log of request bodies in historyDir once that folder is set. getHistoryFile
 * picks a UTC-dated "latest" file and moves it aside when it grows too large. appendRequestHistory
 * reads that file as a JSON array, adds one object and rewrites it. isRequestHistoryEnabled reads
 * a manifest flag that callers can check before appending.
 */
package jp.co.evvetro.ppsdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.io.FilesKt;

import org.json.JSONArray;
import org.json.JSONObject;


public abstract class RequestHistoryStore {

    public static final Object lock = new Object();

    /**
     * While this is null, getHistoryFile returns null and appendRequestHistory writes nothing.
     */
    public static String historyDir = null;

    public static File getHistoryFile() {
        String fileName;
        File retFile = null;
        if (historyDir == null)
            return null;
        String date;
        try {
            // The date uses UTC, not the device zone, so the file name changes at UTC midnight; it
            // is formatted as eight digits, year then month then day.
            TimeZone tz = TimeZone.getTimeZone("UTC");
            Calendar calendar = Calendar.getInstance(tz);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setTimeZone(tz);
            date = format.format(calendar.getTime());
        } catch (Exception e) {
            date = "";
        }
        try {
            String latestFile = "RequestHistory_" + date + "_latest.json";
            retFile = new File(historyDir, latestFile);
            if (!retFile.exists()) {
                File parentFile = retFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
            }

            // 2MBを超えるようなら退避
            if (retFile.exists() && retFile.length() > 2 * 1024 * 1024) {
                // Over 2 MiB (2,097,152 bytes), the file is renamed with a millisecond suffix. A
                // new File with the latest name is returned, so after a successful rename the next
                // append starts a fresh array.
                fileName = "RequestHistory_" + date + "_" + System.currentTimeMillis() + ".json";
                retFile.renameTo(new File(historyDir, fileName));
                retFile = new File(historyDir, latestFile);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return retFile;
    }

    public static boolean isRequestHistoryEnabled(Context context) {
        try {
            ApplicationInfo ai;
            if (Build.VERSION.SDK_INT >= 33) {
                ai = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.ApplicationInfoFlags.of(128)
                );
            } else {
                // API 32以下向け
                @SuppressWarnings("deprecation")
                ApplicationInfo legacy = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA
                );
                ai = legacy;
            }

            // The flag value 128 is GET_META_DATA. The key defaults to false when it is absent.
            return ai.metaData.getBoolean("save_request_history_flag", false);
        } catch (Exception e) {
            e.getMessage();
            // Any failure reports the feature as off, including a failed lookup or an app with no
            // meta-data bundle.
            return false;
        }
    }
    public static void appendRequestHistory(JSONObject body) {
        synchronized (lock) {
            // Rotation and the read-modify-write both happen under the shared lock, so two appends
            // cannot read the same array and lose an entry.
            File historyFile = getHistoryFile();
            if (historyFile == null)
                return;
            try {
                JSONArray historyJson;
                if (historyFile.exists()) {
                    String currentContent = FilesKt.readText(historyFile, kotlin.text.Charsets.UTF_8);
                    // An empty file is treated like a missing one. Other content must parse as a
                    // JSON array; otherwise the exception skips the write and leaves the file
                    // unchanged.
                    if (currentContent.length() > 0) {
                        historyJson = new JSONArray(currentContent);
                    } else {
                        historyJson = new JSONArray();
                    }
                } else {
                    historyJson = new JSONArray();
                }
                historyJson.put(body);
                // The whole array is rewritten with two-space indentation, so each append costs
                // time in proportion to the current file size.
                try (FileWriter writer = new FileWriter(historyFile, false)) {
                    writer.write(historyJson.toString(2)); // インデントありで整形して保存
                    writer.flush();
                }
            } catch (IOException e) {
                e.getMessage();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

}
