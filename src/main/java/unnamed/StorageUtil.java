package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.math.MathUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import jp.co.draralor.nrkj.R;

/**
 * The app's storage folder under the names its parts use, the language choice, the return to
 * the search screen, and the task tables of the reading game's task mode.
 */
public final class StorageUtil {

    /**
     * Task mode of the reading game, by task (the four of TaskSelectActivity) and stage: the
     * stage's title and subtitle, its stops as TransitUtils.setRouteData takes a route (the line
     * name, the line colour "#AARRGGBB" and the station text to type, one entry a stop: the
     * stationReadings, stationCodes and stationNames tables, in the order ClickActionListener2
     * hands them on), the board (PlayActivity's MODE), the difficulty (0 to 2) and the target time
     * (s). The sources ship no task data: one plain stage a task stands in for it.
     */
    public static final String[][][] stageNames = {
            {{"Line 1", "north - south"}}, {{"Line 2", "east - west"}},
            {{"Line 3", "hill - lake"}}, {{"Line 4", "port - mill"}}};
    public static final String[][][] stationNames = {
            {{"north", "central", "south"}}, {{"east", "bay", "west"}},
            {{"hill", "park", "lake"}}, {{"port", "gate", "mill"}}};
    public static final String[][][] taskStages = stationNames;
    public static final String[][][] stationReadings = {
            {{"Line 1", "Line 1", "Line 1"}}, {{"Line 2", "Line 2", "Line 2"}},
            {{"Line 3", "Line 3", "Line 3"}}, {{"Line 4", "Line 4", "Line 4"}}};
    public static final String[][][] stationCodes = {
            {{"#40cc3333", "#40cc3333", "#40cc3333"}}, {{"#40339933", "#40339933", "#40339933"}},
            {{"#403366cc", "#403366cc", "#403366cc"}}, {{"#40cc9933", "#40cc9933", "#40cc9933"}}};
    public static final int[][] taskModes = {{0}, {0}, {1}, {2}};
    public static final int[][] difficulties = {{0}, {1}, {1}, {2}};
    public static final int[][] stageThresholds = {{30}, {30}, {40}, {50}};
    public static final int[][] thresholds = stageThresholds;

    /** The app's data folder, ending in "/" (as DeviceUtil.dataDir). */
    public static String getRootDir() {
        return DeviceUtil.dataDir();
    }

    public static String getRootPath() {
        return DeviceUtil.dataDir();
    }

    public static String getDataDir() {
        return DeviceUtil.dataDir();
    }

    public static String getBaseDir() {
        return DeviceUtil.dataDir();
    }

    public static String getBasePath() {
        return DeviceUtil.dataDir();
    }

    public static String getStorageRoot() {
        return DeviceUtil.dataDir();
    }

    /** Makes sure the data folder exists. */
    public static void initialize() {
        new File(DeviceUtil.dataDir()).mkdirs();
    }

    /** Goes (back) to a screen; with clearTop the screens above it close. */
    public static void launchActivity(Activity activity, Class<?> target, boolean clearTop) {
        Intent intent = new Intent(activity, target);
        if (clearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, Class<?> target, boolean clearTop) {
        launchActivity(activity, target, clearTop);
    }

    /** A JSON setting; null when none is stored. */
    public static JSONObject loadJson(Context context, String key) {
        return AppSettings.getJsonPref(key);
    }

    public static JSONObject getJsonObject(Context context, String key) {
        return AppSettings.getJsonPref(key);
    }

    /** The app follows the system language while no language was chosen in the settings. */
    public static boolean isFollowSystemLanguage() {
        return TextUtils.isEmpty(AppSettings.getStringPrefByRes(R.string.app_main_db_column_locale));
    }

    public static int clamp(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return MathUtils.clamp(value, min, max);
    }

    public static <E> ArrayList<E> toArrayList(Iterator<? extends E> elements) {
        ArrayList<E> list = new ArrayList<>();
        while (elements.hasNext()) {
            list.add(elements.next());
        }
        return list;
    }
}
