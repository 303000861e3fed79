/*
 * Holds the app's shared constants and static state, and the static helpers built around them.
 * Most helpers work on two SharedPreferences files that are opened lazily and cached: "route"
 * (through getRoutePrefs and getEditor) for app state, and the package's default file (through
 * getDefaultPrefs) for keys named by string resources. Other helpers build the search, account,
 * push and user-agent strings from stored ids and membership checks, unpack zip files, parse link
 * queries into schemeParams, and wipe account, route and MaaS data in clearUserData. Custom result
 * and toolbar toggles are cached in static fields and saved as JSON or comma lists, so any writer
 * must keep the cache and storage in step.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.config.SettingActivity;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class AppSettings {
    /**
     * Read from ApiUrls once. buildApvUrl and getSearchApiUrl return text built from it, and
     * planParam holds the same string.
     */
    public static final String searchJsonUrl;
    /**
     * Holds the same string as webApiUrl, as do appPathPrefix, urlPrefix and lpUrl.
     */
    public static final String baseUrl;
    /** Loading dialog images and their animations, by the same index. */
    public static final int[] animationRes;
    /**
     * Holds the loadingAnimations array itself: both names point to one array object, so a write
     * through either name shows in both.
     */
    public static final int[] colorAttrs;
    /** Launcher alias suffixes of the app icon choices, by PF_ICON. */
    public static final String[] themeStyleNames;
    /** Names of the app icon colours, by PF_ICON. */
    public static final String[] colorNames;
    /** Agreement and notice settings of the transport and ticket kinds; "" until set. */
    public static final String[] transportTypeCodes;
    public static final String[] ticketTypeCodes;
    /** Ad slot of the timetable screen's bottom banner and of the nearby-stations banner. */
    public static final String timetableName;
    /**
     * Holds the same text as searchInputPlacement, just as timetableName holds timetablePlacement.
     */
    public static final String bannerName;
    /** Location request timeouts (ms). */
    public static final int shortTimeoutMs;
    /**
     * Copied from the short constants below: shortTimeoutMs is 10000 and timeoutMs is 30000.
     */
    public static final int timeoutMs;
    /** Kept for class loading only: values the screens read but do not use. */
    public static final String appPathPrefix;
    public static final String urlPrefix;
    public static final String lpUrl;
    public static final String settingValue;
    public static final String defaultParams;
    public static final String comTinyUrl;
    /** Search CGI of the station search form. */
    public static final String planParam;
    /** Date parameter of the next route search; the period of the commuter pass search. */
    public static String searchDate = "";
    public static int pendingCount;
    /** Search settings of the commuter pass search. */
    public static int searchSetting;
    public static final String weatherUrl;
    public static final String webApiUrl;
    public static final String freeParam;
    /**
     * Filled by parseSchemeParams with lower-cased keys and URL-decoded values. That method only
     * puts, so keys from an earlier link stay until something removes them. Being a Hashtable, it
     * rejects null keys and values with NullPointerException.
     */
    public static final Hashtable<String, String> schemeParams;
    public static String lastText;
    /** The date part ("&d=...") of the last search, handed on to the result screens. */
    public static String pendingUrl;
    public static int currentIndex;
    public static final int[] themeLabelResIds;
    /**
     * Cache of the custom result toggles, keyed by item name or key. It stays null until
     * isCustomEnabled or saveCustomToggles loads it through getCustomResultJson, and
     * saveCustomResult replaces it with a freshly built object.
     */
    public static JSONObject customResultJson;
    /**
     * Flags by index, matching customResultKeys. saveCustomResult fills them from
     * loadToggleDefaults when they are still null.
     */
    public static boolean[] customResultStates;
    /**
     * Sixteen keys. saveCustomResult pairs each one with the flag at the same index of
     * customResultStates.
     */
    public static final String[] customResultKeys;
    /**
     * -1 means FONT_SIZE has not been read yet. getFontSize loads it on first use, and setFontSize
     * updates this cache together with the stored value.
     */
    public static int cachedFontSize;
    /**
     * Both handles are null until getDefaultPrefs or getRoutePrefs first opens them. Read them
     * through those methods rather than directly.
     */
    public static SharedPreferences defaultPrefs;
    public static SharedPreferences routePrefs;
    public static final String routeResultCode;
    public static final String prefKeyTwo;
    public static final String prefKeyThree;
    public static final String prefKeyFour;
    public static final String prefKeyFive;
    public static final String searchInputPlacement;
    public static final String searchResultPlacement;
    public static final String searchResultLargeBannerPlacement;
    public static final String searchResultRectanglePlacement;
    public static final String searchResultListRectanglePlacement;
    public static final String bannerSize;
    public static final String largeBannerSize;
    public static final String inlineAdaptiveSize;
    public static final String timetablePlacement;
    public static final String providerAuthority;
    public static final String cursorItemTypePrefix;
    public static final String cursorDirTypePrefix;
    /**
     * Indexed by buildPushUrl. The valid indexes are 0 to 10, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] pushCgiNames;
    public static final short timeoutLong;
    public static final byte countLimit;
    public static final short timeoutShort;
    public static final short intervalShort;
    public static final short intervalLong;
    /**
     * Each of the six name arrays here holds ten resource names, numbered 01 to 10 in order.
     */
    public static final String[] luciferImageNames;
    public static final String[] solomonImageNames;
    public static final String[] otomoImageNames;
    public static final String[] setunaImageNames;
    public static final String[] nostradamusImageNames;
    public static final String[] binahImageNames;
    /**
     * Five icons, parallel to loadingAnimations by index; the middle three icons share one
     * animation.
     */
    public static final int[] loadingIcons;
    public static final int[] loadingAnimations;
    /**
     * Japanese colour names (red, green, blue, orange, pink), in the same order as themeSuffixes,
     * themeColorResIds and pfIconResIds.
     */
    public static final String[] themeColorNames;
    /**
     * Indexed by the PF_ICON preference in getPfIconResId. There are five entries, so the stored
     * value must stay between 0 and 4.
     */
    public static final int[] pfIconResIds;
    public static final String[] themeSuffixes;
    public static final int[] themeColorResIds;
    /**
     * Zero means no refresh has been recorded; resetLastRefreshTime puts it back to zero.
     */
    public static long lastRefreshTime;
    /**
     * A single background thread, so the tasks queued here (such as the one from clearImageCache)
     * run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor;

    static {
        searchJsonUrl = ApiUrls.searchJsonUrl;
        weatherUrl = ApiUrls.weatherUrl;
        webApiUrl = ApiUrls.webApiUrl;
        freeParam = "&free=1";
        schemeParams = new Hashtable<>();
        themeLabelResIds = new int[]{R.raw.raw_12002e, R.raw.raw_12000b, R.raw.raw_120011};
        customResultJson = null;
        customResultStates = null;
        customResultKeys = new String[]{"tokurei", "tenki", "kyori", "live", "research", "map", "routemap", "menu", "livepost", "delaytime", "organization", "door", "howto_norikae", "coupon", "spot_event", "news"};
        cachedFontSize = -1;
        routeResultCode = "anorirst";
        prefKeyTwo = "coutesta";
        prefKeyThree = "coupona";
        prefKeyFour = "couticka";
        prefKeyFive = "ticktesa";
        searchInputPlacement = "SearchInput";
        searchResultPlacement = "SearchResult";
        searchResultLargeBannerPlacement = "SearchResultLargeBanner";
        searchResultRectanglePlacement = "SearchResultRectangle";
        searchResultListRectanglePlacement = "SearchResultListRectangle";
        bannerSize = "Banner";
        largeBannerSize = "LargeBanner";
        inlineAdaptiveSize = "InlineAdaptive";
        timetablePlacement = "Timetable";
        providerAuthority = "jp.co.draralor.nrkj.provider";
        cursorItemTypePrefix = "vnd.android.cursor.item/";
        cursorDirTypePrefix = "vnd.android.cursor.dir/";
        pushCgiNames = new String[]{"reg-traffic.cgi", "reg-srail.cgi", "get-traffic.cgi", "get-srail.cgi", "rel-traffic.cgi", "del-srail.cgi", "revive-user.cgi", "unreg-user.cgi", "revive-device.cgi", "unreg-device.cgi", "tsend.cgi"};
        timeoutLong = 30000;
        countLimit = 30;
        timeoutShort = 10000;
        intervalShort = 1000;
        intervalLong = 5000;
        luciferImageNames = new String[]{"monsterstrike_lucifer_01", "monsterstrike_lucifer_02", "monsterstrike_lucifer_03", "monsterstrike_lucifer_04", "monsterstrike_lucifer_05", "monsterstrike_lucifer_06", "monsterstrike_lucifer_07", "monsterstrike_lucifer_08", "monsterstrike_lucifer_09", "monsterstrike_lucifer_10"};
        solomonImageNames = new String[]{"monsterstrike_solomon_01", "monsterstrike_solomon_02", "monsterstrike_solomon_03", "monsterstrike_solomon_04", "monsterstrike_solomon_05", "monsterstrike_solomon_06", "monsterstrike_solomon_07", "monsterstrike_solomon_08", "monsterstrike_solomon_09", "monsterstrike_solomon_10"};
        otomoImageNames = new String[]{"monsterstrike_otomo_01", "monsterstrike_otomo_02", "monsterstrike_otomo_03", "monsterstrike_otomo_04", "monsterstrike_otomo_05", "monsterstrike_otomo_06", "monsterstrike_otomo_07", "monsterstrike_otomo_08", "monsterstrike_otomo_09", "monsterstrike_otomo_10"};
        setunaImageNames = new String[]{"monsterstrike_setuna_01", "monsterstrike_setuna_02", "monsterstrike_setuna_03", "monsterstrike_setuna_04", "monsterstrike_setuna_05", "monsterstrike_setuna_06", "monsterstrike_setuna_07", "monsterstrike_setuna_08", "monsterstrike_setuna_09", "monsterstrike_setuna_10"};
        nostradamusImageNames = new String[]{"monsterstrike_nostradamus_01", "monsterstrike_nostradamus_02", "monsterstrike_nostradamus_03", "monsterstrike_nostradamus_04", "monsterstrike_nostradamus_05", "monsterstrike_nostradamus_06", "monsterstrike_nostradamus_07", "monsterstrike_nostradamus_08", "monsterstrike_nostradamus_09", "monsterstrike_nostradamus_10"};
        binahImageNames = new String[]{"monsterstrike_binah_01", "monsterstrike_binah_02", "monsterstrike_binah_03", "monsterstrike_binah_04", "monsterstrike_binah_05", "monsterstrike_binah_06", "monsterstrike_binah_07", "monsterstrike_binah_08", "monsterstrike_binah_09", "monsterstrike_binah_10"};
        loadingIcons = new int[]{R.drawable.image_0804bc, R.drawable.image_0804c5, R.drawable.image_0804c6, R.drawable.image_0804c7, R.drawable.image_0804c2};
        loadingAnimations = new int[]{R.anim.anim_010037, R.anim.anim_010036, R.anim.anim_010036, R.anim.anim_010036, R.anim.anim_010035};
        themeColorNames = new String[]{"赤", "緑", "青", "オレンジ", "ピンク"};
        pfIconResIds = new int[]{R.drawable.image_080404, R.drawable.image_080416, R.drawable.image_080411, R.drawable.image_08041d, R.drawable.image_080422};
        themeSuffixes = new String[]{".MainRed", ".MainGreen", ".MainBlue", ".MainOrange", ".MainPink"};
        themeColorResIds = new int[]{R.color.theme_main_red, R.color.theme_main_green, R.color.theme_main_blue, R.color.theme_main_orange, R.color.theme_main_pink};
        lastRefreshTime = 0;
        executor = Executors.newSingleThreadExecutor();
        // The aliases below read fields assigned earlier in this block. A blank final must be
        // definitely assigned before it is read, so moving these lines above those assignments
        // would not compile.
        baseUrl = webApiUrl;
        animationRes = loadingIcons;
        colorAttrs = loadingAnimations;
        themeStyleNames = themeSuffixes;
        colorNames = themeColorNames;
        // Four and three empty slots respectively, one per transport kind and per ticket kind.
        transportTypeCodes = new String[]{"", "", "", ""};
        ticketTypeCodes = new String[]{"", "", ""};
        timetableName = timetablePlacement;
        bannerName = searchInputPlacement;
        shortTimeoutMs = timeoutShort;
        timeoutMs = timeoutLong;
        appPathPrefix = webApiUrl;
        urlPrefix = webApiUrl;
        lpUrl = webApiUrl;
        settingValue = "";
        defaultParams = freeParam;
        comTinyUrl = "https://tiny-link.example/hash.cgi";
        planParam = searchJsonUrl;
    }

    /**
     * Resolves through StartApplication.getLocalizedContext, the same context used by
     * getStringRes, getFormattedString and getStringArray2, rather than the plain application
     * context.
     */
    public static Drawable getDrawable(int id) {
        return StartApplication.getLocalizedContext().getDrawable(id);
    }

    /**
     * Null or empty ids are ignored, so this method never clears an existing strageID. Otherwise
     * every run of whitespace, CR and LF is removed, so " AB 12\n" is stored as "AB12".
     */
    public static void saveStorageId(String storageId) {
        if (!TextUtils.isEmpty(storageId)) {
            saveString("strageID", storageId.trim().replaceAll("[\\s\\r\\n]+", ""));
        }
    }

    /**
     * Each call returns a new editor on the "route" file. Its changes are written only when the
     * caller calls apply or commit, and every save helper here uses apply, which writes to disk
     * asynchronously.
     */
    public static SharedPreferences.Editor getEditor() {
        return getRoutePrefs().edit();
    }

    /**
     * Only sizes 0 to 4 are accepted; any other value leaves both the cache and FONT_SIZE
     * unchanged.
     */
    public static void setFontSize(int fontSize) {
        if (fontSize <= 4 && fontSize >= 0) {
            cachedFontSize = fontSize;
            saveInt(fontSize, "FONT_SIZE");
        }
    }

    /**
     * Cleans the stored value the same way saveStorageId does, so a value written by another path
     * also comes back without whitespace. Returns "" when the key is unset.
     */
    public static String getStorageId() {
        return getStringOrDefault("strageID", "").trim().replaceAll("[\\s\\r\\n]+", "");
    }

    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * Reads storage only while the cache holds -1 (the default size is 2). After that the cached
     * value is returned, so a FONT_SIZE written without going through setFontSize is not seen
     * while the cache is set.
     */
    public static int getFontSize() {
        int fontSize = cachedFontSize;
        if (fontSize == -1) {
            fontSize = getInt(2, "FONT_SIZE");
            cachedFontSize = fontSize;
        }
        return fontSize;
    }

    public static void saveString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * PF_ICON defaults to 0, which is the first icon. The value indexes pfIconResIds directly, so
     * it must stay between 0 and 4.
     */
    public static int getPfIconResId() {
        int position = getInt(0, "PF_ICON");
        return pfIconResIds[position];
    }

    /**
     * Takes the value first and the key second, the reverse of saveString. getInt likewise takes
     * its default first.
     */
    public static void saveInt(int value, String key) {
        getEditor().putInt(key, value).apply();
    }

    /**
     * The URL-encoded app scheme is passed as the return address, followed by the account
     * parameters that buildAccountParams(false) starts with "&".
     */
    public static String getMyDataUrl() {
        return "https://id.transitapp.example/account/?c=mydata&curl=" + MediaUtils.urlEncode("nrkj://") + buildAccountParams(false);
    }

    public static void saveLong(long value, String key) {
        getEditor().putLong(key, value).apply();
    }

    /**
     * Returns one of the Configuration.ORIENTATION_* values of the application context's
     * resources.
     */
    public static int getOrientation() {
        return StartApplication.getAppContext().getResources().getConfiguration().orientation;
    }

    /**
     * Builds a day stamp from the year, Calendar.MONTH (zero-based) and the day, so the fifth of
     * March ends in "0205". Locale.JAPAN keeps the digits ASCII whatever the device locale is. The
     * first call of a day moves capture2 to today; a second call that day sets capture1 as well.
     * getCaptureState reads both keys.
     */
    public static void updateCaptureDate() {
        Object[] dateParts = new Object[3];
        Calendar calendar = Calendar.getInstance();
        Locale locale = Locale.JAPAN;
        dateParts[0] = calendar.get(Calendar.YEAR);
        dateParts[1] = calendar.get(Calendar.MONTH);
        dateParts[2] = calendar.get(Calendar.DAY_OF_MONTH);
        String formatted = String.format(locale, "%d%02d%02d", dateParts);
        if (!getStringOrDefault("capture2", "").equals(formatted)) {
            saveString("capture2", formatted);
            return;
        }
        saveString("capture1", formatted);
    }

    /**
     * Both the key and the default come from string resources. The default text goes through
     * Boolean.parseBoolean, so any text other than "true" (in any letter case) gives false.
     */
    public static boolean getBoolPrefByRes(int keyResId, int defaultResId) {
        return getDefaultPrefs().getBoolean(StartApplication.getAppContext().getString(keyResId), Boolean.parseBoolean(StartApplication.getAppContext().getString(defaultResId)));
    }

    /**
     * Shows a dialog titled with the host and realm on two lines, containing the two text fields
     * of the inflated layout. There is only a positive button, and the dialog is not shown at all
     * while the activity is finishing.
     */
    public static void showAuthDialog(final Activity activity, final HttpAuthHandler httpAuthHandler, final String host, final String realm, final String userName, final String password) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_passwordinput, null);
        final EditText editText = (EditText) view.findViewById(R.id.id_09063e);
        final EditText editText2 = (EditText) view.findViewById(R.id.id_09063d);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && TextUtils.isEmpty(host)) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // A host of "a.b" with realm "r" gives the title "a.b\nr"; a null host or realm is shown
        // as the text "null".
        String title = host + "\n" + realm;
        builder.setTitle(title);
        builder.setPositiveButton(R.string.text_130a02, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Whether to proceed or cancel depends on the userName and password arguments
                // passed in, not on what was typed. The typed texts are only the credentials that
                // get sent.
                if (userName != null && password != null) {
                    httpAuthHandler.proceed(editText.getText().toString(), editText2.getText().toString());
                } else {
                    httpAuthHandler.cancel();
                }
            }
        });
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    public static boolean getBoolPrefOrDefault(int keyId, boolean defaultValue) {
        return getDefaultPrefs().getBoolean(StartApplication.getAppContext().getString(keyId), defaultValue);
    }

    /**
     * Appends "?apv=54" with a leading "?", so the result is a well-formed URL only while
     * searchJsonUrl carries no query of its own.
     */
    public static String buildApvUrl() {
        return StringBuilderUtils.concat(searchJsonUrl, "?apv=54");
    }

    public static String getStringPrefByRes(int keyResId) {
        return getDefaultPrefs().getString(StartApplication.getAppContext().getString(keyResId), "");
    }

    /**
     * Extracts base_dir + zip_name into base_dir + subDirName and then deletes the zip. Paths are
     * joined by plain concatenation, so base_dir must end with a separator. Returns true once
     * every entry has been written. Returns false for bad arguments, for an entry that resolves
     * outside the target, or on any exception; on an exception the zip and any partial output stay
     * on disk.
     */
    public static boolean unzipFile(String base_dir, String zip_name, String subDirName) {
        int length;
        try {
            // ".zip" may appear anywhere in the name, so "data.zip" passes and "data" fails.
            if (TextUtils.isEmpty(base_dir) || TextUtils.isEmpty(zip_name) || !zip_name.contains(".zip")) {
                return false;
            }
            if (TextUtils.isEmpty(subDirName)) {
                // Everything from the first dot onward is dropped, so "map.v2.zip" gives the
                // folder "map".
                subDirName = zip_name.split("\\.")[0];
            }
            File file = new File(StringBuilderUtils.concat(base_dir, subDirName));
            file.toString();
            // mkdir creates only the last path level and its result is ignored, so an existing
            // folder is simply reused.
            file.mkdir();
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(base_dir + zip_name));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                // End of archive: close the stream, delete the zip and report success.
                if (nextEntry == null) {
                    zipInputStream.close();
                    deleteFile(base_dir + zip_name);
                    return true;
                }
                File entryFile = new File(file, nextEntry.getName());
                // Canonical paths resolve ".." and symbolic links, so an entry named "../x"
                // resolves outside basePath and is refused by the check below.
                String basePath = file.getCanonicalPath();
                String entryPath = entryFile.getCanonicalPath();
                // 展開先ディレクトリの外を指すエントリは拒否する
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    AppHelper.logError("Unzip Error=" + entryFile.getPath() + " \n危険なファイルの可能性があります。");
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                    // The zip is deleted, but entries already extracted before the refused one
                    // stay on disk.
                    deleteFile(base_dir + zip_name);
                    return false;
                } else if (nextEntry.isDirectory()) {
                    entryFile.toString();
                    entryFile.mkdir();
                } else {
                    // mkdir creates only the immediate parent, so deeper parent folders must
                    // already exist from earlier directory entries.
                    if (!entryFile.getParentFile().exists()) {
                        Objects.toString(entryFile.getParentFile());
                        entryFile.getParentFile().mkdir();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    // Copies in 256-byte chunks. read returns -1 at the end of the current entry,
                    // and the loop also stops on 0.
                    byte[] buffer = new byte[256];
                    while (true) {
                        length = zipInputStream.read(buffer);
                        if (length <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, length);
                    }
                    fileOutputStream.close();
                }
                // Closing the entry before calling getNextEntry positions the stream at the next
                // entry's header.
                zipInputStream.closeEntry();
            }
        } catch (Exception e) {
            AppHelper.logException(e);
            return false;
        }
    }

    public static String getStringPrefOrDefault(int keyResId, int defaultResId) {
        return getDefaultPrefs().getString(StartApplication.getAppContext().getString(keyResId), StartApplication.getAppContext().getString(defaultResId));
    }

    /**
     * Appends the device model and then buildUserAgentSuffix to the builder that
     * StringUtils2.newBuilder starts.
     */
    public static String buildUserAgent() {
        StringBuilder builder = StringUtils2.newBuilder("Android Nrkj ", !TextUtils.isEmpty("") ? " " : "");
        builder.append(Build.MODEL);
        builder.append(buildUserAgentSuffix());
        return builder.toString();
    }

    public static PackageManager packageManager() {
        return StartApplication.getAppContext().getPackageManager();
    }

    /**
     * Null or empty input gives "". Otherwise every pipe becomes a newline, so "a|b|" turns into
     * "a\nb\n".
     */
    public static String convertPipesToNewlines(String input) {
        String output = "";
        if (!TextUtils.isEmpty(input)) {
            output = input.replace('|', '\n');
        }
        return output;
    }

    public static String getPackageName2() {
        return StartApplication.getAppContext().getPackageName();
    }

    /**
     * Text that is not http or https, such as an app scheme or a relative path, is allowed
     * outright; null or empty text is refused. An http or https URL must fully match
     * (String.matches anchors both ends) one of the regexes in the "domains" array of the remote
     * "appweb_whitelist" object. Only when reading or matching throws does it fall back to one
     * fixed subdomain pattern; a missing config or no match returns false.
     */
    public static boolean isAllowedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try {
                    JSONObject remoteJsonObject = MetadataHelper.getRemoteJsonObject("appweb_whitelist");
                    if (remoteJsonObject != null) {
                        JSONArray domains = remoteJsonObject.optJSONArray("domains");
                        // The domains null check is part of the loop condition, so an absent array
                        // simply ends the loop and leads to false.
                        for (int index = 0; domains != null && index < domains.length(); index++) {
                            if (url.matches(domains.optString(index))) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    try {
                        return url.matches("^(http|https)://[a-zA-Z0-9\\-_]*\\.transitapp\\.example/.*");
                    } catch (Exception inner) {
                        AppHelper.logException(inner);
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads from the "route" file, with false when the key is absent.
     */
    public static boolean getBoolPref(String keyName) {
        return getBoolean2(keyName, false);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getRoutePrefs().getBoolean(key, defValue);
    }

    public static String getString2(String strPrefId) {
        return getStringOrDefault(strPrefId, "");
    }

    public static String getStringOrDefault(String strPrefId, String defaultValue) {
        return getRoutePrefs().getString(strPrefId, defaultValue);
    }

    /**
     * Takes the default first and the key second, the same order as saveInt.
     */
    public static int getInt(int defValue, String prefKey) {
        return getRoutePrefs().getInt(prefKey, defValue);
    }

    /**
     * A missing key reads as text that is not a JSON object, so both a missing key and unparsable
     * text give null rather than an exception.
     */
    public static JSONObject getJsonPref(String keyName) {
        try {
            return new JSONObject(getStringOrDefault(keyName, ""));
        } catch (Exception e) {
            return null;
        }
    }

    public static long getLong2(long def, String key) {
        return getRoutePrefs().getLong(key, def);
    }

    public static String buildRailModeParam() {
        return ListUtils.concat("&RailMode=", MediaUtils.urlEncode(""));
    }

    /**
     * Returns the stored id only when the "appVersion" saved with it equals the running version
     * code. A missing appVersion reads as Integer.MIN_VALUE, so a missing value or any other
     * version yields "".
     */
    public static String getRegistrationId() {
        String registrationId = getStringOrDefault("registration_id", "");
        if (registrationId.isEmpty()) {
            return "";
        }
        if (getInt(Integer.MIN_VALUE, "appVersion") != SessionState.getVersionCode()) {
            return "";
        }
        return registrationId;
    }

    /**
     * Opens the "route" file in private mode (0) once and caches it. There is no lock, but
     * getSharedPreferences returns one shared instance per file name, so a race only repeats the
     * lookup.
     */
    public static SharedPreferences getRoutePrefs() {
        SharedPreferences sharedPreferences = routePrefs;
        if (sharedPreferences == null) {
            sharedPreferences = StartApplication.getAppContext().getSharedPreferences("route", 0);
            routePrefs = sharedPreferences;
        }
        return sharedPreferences;
    }

    public static String getStringRes(int resId) {
        return StartApplication.getLocalizedContext().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        return StartApplication.getLocalizedContext().getString(resId, args);
    }

    public static String[] getStringArray2(int resId) {
        return StartApplication.getLocalizedContext().getResources().getStringArray(resId);
    }

    /**
     * TV devices get their own folder unless ignoreTv is set. Otherwise Japanese uses the base
     * folder and other languages add "<code>/", so "en" gives the ".../xml/en/" folder.
     */
    public static String buildXmlUrl(boolean ignoreTv) {
        if (!DeviceUtils.isTv() || ignoreTv) {
            return "https://touch.transitapp.example/android/xml/" + (LanguageUtils.getLanguageCode().equals("ja") ? "" : LanguageUtils.getLanguageCode() + "/");
        }
        return "https://touch.transitapp.example/android/xml-androidtv/";
    }

    /**
     * Uses the same day stamp as updateCaptureDate. Returns 2 when capture2 is not today, 1 when
     * capture2 is today but capture1 is not, and 0 when both are today, following the one-call
     * then two-call sequence of updateCaptureDate.
     */
    public static int getCaptureState() {
        Object[] dateParts = new Object[3];
        Calendar calendar = Calendar.getInstance();
        Locale locale = Locale.JAPAN;
        dateParts[0] = calendar.get(Calendar.YEAR);
        dateParts[1] = calendar.get(Calendar.MONTH);
        dateParts[2] = calendar.get(Calendar.DAY_OF_MONTH);
        String formatted = String.format(locale, "%d%02d%02d", dateParts);
        if (!getStringOrDefault("capture2", "").equals(formatted)) {
            return 2;
        }
        if (!getStringOrDefault("capture1", "").equals(formatted)) {
            return 1;
        }
        return 0;
    }

    public static String getPrivacyUrl() {
        if (LanguageUtils.isJapanese()) {
            return "https://about.transitapp.example/company/privacy.html";
        }
        return "https://touch.transitapp.example/android/japantransit/en/privacy.html";
    }

    /**
     * Slash-separated fields, in order: OS release, app tag, version name, platform, device
     * language, app language, then "plus" or "free" from TransitUtils.checkValidStatus. This gives
     * a shape like "/Android/<release>/nrkj/<version>/Android/<device lang>/<app lang>/free".
     */
    public static String buildUserAgentSuffix() {
        StringBuilder sb = new StringBuilder();
        sb.append("/Android/");
        sb.append(Build.VERSION.RELEASE);
        sb.append("/");
        sb.append("nrkj");
        sb.append("/");
        sb.append(SessionState.getVersionName());
        sb.append("/");
        sb.append("Android");
        sb.append("/");
        sb.append(Locale.getDefault().getLanguage());
        sb.append("/");
        sb.append(LanguageUtils.getLanguageCode());
        sb.append("/");
        sb.append(TransitUtils.checkValidStatus() ? "plus" : "free");
        return sb.toString();
    }

    /**
     * Assembles the route search request. For Japanese, useJson chooses between the JSON and the
     * plain CGI, with apv=61. Other languages switch to the multilingual endpoint with the
     * language pair, which ignores useJson. Plus values (plusmode=2, payst=1) are sent only when
     * usePlus is set and checkValidStatus passes, and never outside Japanese. Fixed feature flags
     * follow, then one query per banner target, then the trailing flags.
     */
    public static String buildSearchUrl(boolean useJson, boolean usePlus) {
        String url = "https://".concat(useJson ? "mbapi.transitapp.example/iph/norijson.cgi" : "mbapi.transitapp.example/iph/noriapl.cgi");
        String plusMode = "&plusmode=0";
        String payStatus = "";
        // usePlus off or status invalid: with the settings plus switch on this gives
        // "&plusmode=0&payst=0"; with it off, only "&payst=0" and no plusmode at all.
        if (!usePlus || !TransitUtils.checkValidStatus()) {
            if (SettingActivity.isPlusModeOn()) {
                plusMode = "&plusmode=0";
                payStatus = "&payst=0";
            } else {
                payStatus = "&payst=0";
                plusMode = "";
            }
        } else {
            plusMode = "&plusmode=2";
            payStatus = "&payst=1";
        }
        String eauthParam = TransitUtils.isNotBlocked() ? "&eauth=1" : "";
        Integer apiVersion = -1;
        try {
            // Parsing the literal always yields 61, so the 54 <= apiVersion test below holds and
            // fcyParam is "&fcy=1".
            apiVersion = Integer.parseInt("61");
        } catch (Exception unused) {
        }
        String fcyParam = 54 <= apiVersion ? "&fcy=1" : "";
        if (LanguageUtils.isJapanese()) {
            url = url.concat("?apv=61");
        } else {
            // Outside Japanese, plusmode=2 drops to "&plusmode=0", while payStatus keeps whatever
            // was chosen above.
            if (plusMode.equals("&plusmode=2")) {
                plusMode = "&plusmode=0";
            }
            String languagePair = LanguageUtils.getLanguagePair();
            // Replaces url entirely, so the JSON or plain choice made from useJson is dropped
            // here.
            url = "https://mbapi.transitapp.example/mlapi/norimlapi.cgi?apv=1&rlang=" + languagePair;
        }
        StringBuilder builder = ListUtils.newBuilder(url, plusMode, "&tashainfo=1&incs=utf8&getld=1&kyushu=1&kintetsu=1&lcc=1&busbook=3&skyliner=1&jaldp=1&anadp=1&jal=1&ana=1&fda=1", fcyParam, "&busloc=1101");
        StringUtils2.appendAll(builder, payStatus, eauthParam, "&srvid=plus-android&josya2=1&geturl=1&tokai_ex=1");
        // Loads the banner targets on first use. If they are still null afterwards, no banner
        // queries are added.
        if (ArrivalStationBanner.banners == null) {
            MetadataHelper.loadBannerTargets();
        }
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<ArrivalStationBanner> bannerTargets = ArrivalStationBanner.banners;
        if (bannerTargets != null) {
            Iterator<ArrivalStationBanner> it = bannerTargets.iterator();
            while (it.hasNext()) {
                ArrivalStationBanner target = it.next();
                // Blank queries are skipped, and each other query gets its own "&", so the query
                // "x=1" adds "&x=1".
                if (!StringsKt.isBlank(target.query)) {
                    stringBuilder.append("&" + target.query);
                }
            }
        }
        builder.append(stringBuilder.toString());
        builder.append("&odakyu=1&taximin=1&e5489=1");

        return builder.toString();
    }

    /**
     * Maps a station to the label at the same index of R.array.station_name, and returns "" for a
     * name not in station_list. The two arrays must be in the same order, and station_name must be
     * at least as long as station_list.
     */
    public static String lookupLabel(String station) {
        String result = "";
        if (!isInSpecialList(station)) {
            return result;
        }
        int index = 0;
        while (true) {
            String[] station_list = getStringArray2(R.array.station_list);
            if (index >= station_list.length) {
                return result;
            }
            if (!station.equals(getStringArray2(R.array.station_list)[index])) {
                index = index + 1;
            } else {
                return getStringArray2(R.array.station_name)[index];
            }
        }
    }

    /**
     * Does nothing while the app follows the system language. Otherwise it maps the app's language
     * code to a Locale, sets it as the JVM default and the LocaleList default and on the base
     * context's configuration, then passes that configuration to the activity as its override.
     * Activity.applyOverrideConfiguration throws IllegalStateException once the activity's
     * resources exist, so this must run before the activity first uses them.
     */
    public static void applyLocale(Context baseContext, Activity activity) {
        Locale locale;
        if (!StorageUtil.isFollowSystemLanguage()) {
            String languageCode = LanguageUtils.getLanguageCode();
            // Locale's legacy code for Indonesian is "in", so "id" is rewritten; note that replace
            // also changes "id" inside a longer code.
            String lang = languageCode.replace("id", "in");
            // "zh" selects Simplified Chinese and "99" Traditional Chinese; any other code is used
            // as a bare language.
            if (lang.equals("zh")) {
                Locale simplified = Locale.SIMPLIFIED_CHINESE;
                locale = new Locale(simplified.getLanguage(), simplified.getCountry());
            } else if (lang.equals("99")) {
                Locale traditional = Locale.TRADITIONAL_CHINESE;
                locale = new Locale(traditional.getLanguage(), traditional.getCountry());
            } else {
                locale = new Locale(lang);
            }
            // FOR_MULTI_LANG_FA is saved before the event is sent, so changeLocale is logged only
            // once for as long as that flag stays stored.
            if (!getBoolean2("FOR_MULTI_LANG_FA", false)) {
                saveBoolean("FOR_MULTI_LANG_FA", true);
                MetadataHelper.logEventWithLabel("changeLocale", lang);
            }
            Locale.setDefault(locale);
            Configuration configuration = baseContext.getResources().getConfiguration();
            configuration.setLocale(locale);
            LocaleList.setDefault(new LocaleList(locale));
            // The context created here is discarded; the activity receives the locale through
            // applyOverrideConfiguration below.
            baseContext.createConfigurationContext(configuration);
            activity.applyOverrideConfiguration(baseContext.getResources().getConfiguration());
            baseContext.getResources().getConfiguration().getLocales().get(0).getLanguage();
            StartApplication.updateLocale();
        }
    }

    /**
     * Glide's memory cache must be cleared on the main thread, so from any other thread that step
     * is posted to the main looper as ThreadRunnable kind 10. The kind-11 task always goes to the
     * single-thread executor, whichever thread calls.
     */
    public static void clearImageCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(StartApplication.getAppContext()).clearMemory();
        } else {
            new Handler(Looper.getMainLooper()).post(new ThreadRunnable((byte) 10));
        }
        ThreadRunnable threadRunnable = new ThreadRunnable((byte) 11);
        executor.execute(threadRunnable);
    }

    /**
     * A result of 0 is ConnectionResult.SUCCESS; every other code counts as unavailable.
     */
    public static boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(StartApplication.getAppContext()) == 0;
    }

    public static void resetLastRefreshTime() {
        lastRefreshTime = 0;
    }

    /**
     * On a user-resolvable error this shows Play services' own dialog (request code 0) and still
     * returns false, so a true answer takes a later call. Errors that cannot be resolved are only
     * logged.
     */
    public static boolean checkPlayServices(BaseTabActivity activity) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int status = api.isGooglePlayServicesAvailable(activity);
        if (status == 0) {
            return true;
        }
        if (api.isUserResolvableError(status)) {
            api.getErrorDialog(activity, status, 0).show();
        } else {
            AppHelper.logError("Play Service not support");
        }
        return false;
    }

    public static boolean isAppScheme(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("nrkj://") || url.startsWith("nrkjpaid://"));
    }

    /**
     * Fills customResultStates from loadToggleDefaults if it is unset, then writes one boolean per
     * customResultKeys entry into a new object, caches it and stores it as CUSTOM_RESULT_JSON. If
     * customResultStates holds fewer than sixteen flags, the index error lands in the catch and
     * nothing is cached or saved.
     */
    public static void saveCustomResult() {
        if (customResultStates == null) {
            customResultStates = loadToggleDefaults();
        }
        JSONObject output = new JSONObject();
        int index = 0;
        while (true) {
            try {
                String[] keys = customResultKeys;
                if (index < keys.length) {
                    output.put(keys[index], customResultStates[index]);
                    index++;
                } else {
                    customResultJson = output;
                    saveString("CUSTOM_RESULT_JSON", output.toString());
                    return;
                }
            } catch (Exception unused) {
                return;
            }
        }
    }

    public static boolean hasStorageId() {
        return !TextUtils.isEmpty(getStorageId());
    }

    public static void removePref(String key) {
        getEditor().remove(key).apply();
    }

    /**
     * A substring test anywhere in the text, so a path or query that contains either host also
     * matches.
     */
    public static boolean isTicketUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("ticket.transitapp.example") || url.contains("ticket.transitapp-cn.example"));
    }

    public static void deleteFile(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Both codes must be non-null and start with "R-"; "R-" alone passes, since startsWith already
     * implies the length checks.
     */
    public static boolean isRailCodePair(String crs1, String crs2) {
        return crs1 != null && crs2 != null && crs1.length() >= 2 && crs1.startsWith("R-") && crs2.length() >= 2 && crs2.startsWith("R-");
    }

    /**
     * asQuery picks the leading "?" or "&". A stored id adds "eid=<id>&" first, so the id "AB12"
     * with asQuery false gives "&eid=AB12&ServiceId=plus-android&srvid=plus-android" followed by
     * SettingActivity.getQueryParams(). getStorageId is read twice, once for the test and once for
     * the value.
     */
    public static String buildAccountParams(boolean asQuery) {
        return new StringBuilder((asQuery ? "?" : "&")).append(
           !TextUtils.isEmpty(getStorageId()) ? "eid=" + getStorageId() + "&" : ""
        ).append("ServiceId=plus-android&srvid=plus-android").append(SettingActivity.getQueryParams()).toString();
    }

    /**
     * Null and empty names are refused before the list is read; otherwise it is an exact,
     * case-sensitive match against R.array.station_list.
     */
    public static boolean isInSpecialList(String station) {
        String name = "";
        if (station == null) {
            return false;
        }
        if (station.equals(name)) {
            return false;
        }
        String[] station_list = getStringArray2(R.array.station_list);
        int n = station_list.length;
        for (int i = 0; i < n; i++) {
            if (station.equals(station_list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns {payload, "<epochSeconds> <hash>", payload length in chars}. For a URL the payload
     * is the text after the first "?"; with no "?" it is the whole query. Empty input, or a "?"
     * with nothing after it, gives three empty strings. Input "a?x=1" at second 100 gives {"x=1",
     * "100 " + hash("100 x=1"), "3"}.
     */
    public static String[] buildSignedParams(String query) {
        String[] params = new String[]{"", "", ""};
        long epochSecond = Instant.now().getEpochSecond();
        if (!TextUtils.isEmpty(query)) {
            if (query.contains("?")) {
                String[] split = query.split("\\?");
                if (split.length <= 1 || TextUtils.isEmpty(split[1])) {
                    return params;
                }
                // More than one "?" is logged, and only the text between the first and second "?"
                // is signed.
                if (split.length > 2) {
                    AppHelper.logError(query);
                }
                params[0] = split[1];
                params[1] = epochSecond + " " + AppUtils3.hash(epochSecond + " " + split[1]);
                params[2] = !TextUtils.isEmpty(split[1]) ? Integer.toString(split[1].length()) : "0";
            } else {
                params[0] = query;
                params[1] = epochSecond + " " + AppUtils3.hash(epochSecond + " " + query);
                params[2] = !TextUtils.isEmpty(query) ? Integer.toString(query.length()) : "0";
            }
        }
        return params;
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing handles the URL, so callers must
     * catch it.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    /**
     * Joins the lines without their line breaks, so "a\nb" reads as "ab". That is harmless for
     * JSON or XML but loses line structure. A missing asset or a read error gives "".
     */
    public static String readAssetText(String assetFileName) {
        String xmlResult = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(StartApplication.getAppContext().getAssets().open(assetFileName)));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String str = reader.readLine();
                if (str != null) {
                    sb.append(str);
                } else {
                    xmlResult = sb.toString();
                    reader.close();
                    break;
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return xmlResult;
    }

    /**
     * Index 0 gives the reg-traffic.cgi address and index 10 the tsend.cgi one; any other index
     * throws.
     */
    public static String buildPushUrl(int urlIndex) {
        return "https://ssl.transitapp.example/pushsrv/" + pushCgiNames[urlIndex];
    }

    /**
     * Three buckets of count: below 1, 1 to 9, and 10 or more.
     */
    public static int getPluralStringRes(int count) {
        return count < 1 ? R.string.text_1301e4 : count < 10 ? R.string.text_1301e3 : R.string.text_1301e2;
    }

    /**
     * Reads the stored registration reply ("straffic_reg"), parses it as XML and returns a
     * message. The default stands unless ErrorCode ER06 switches to its message, or ResultCode OK
     * saves Id as push_user_id and sets the success message; OK wins because it is checked last. A
     * missing file or a parse failure keeps the message set so far.
     */
    public static String registerPushUser(BaseTabActivity baseTabActivity) {
        BufferedInputStream inputStream = SessionState.openStorageFile("straffic_reg");
        String result = baseTabActivity.getString(R.string.text_130e0b);

        if (inputStream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) buffer.append(line);
                reader.close();

                String xmlString = buffer.toString();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xmlString));

                String resultCode = "NG";
                String id = "";
                int event = parser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    // getName is null on non-tag events, but each test checks START_TAG first, so
                    // the name is only compared on tags.
                    String name = parser.getName();
                    if (event == XmlPullParser.START_TAG && name.equals("ResultCode")) {
                        // next moves onto the element's text; the loop's own next at the end then
                        // steps past it.
                        if (parser.next() == XmlPullParser.TEXT) {
                            resultCode = parser.getText();
                        }
                    } else if (event == XmlPullParser.START_TAG && name.equals("Id")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            id = parser.getText();
                        }
                    } else if (event == XmlPullParser.START_TAG && name.equals("ErrorCode")) {
                        if (parser.next() == XmlPullParser.TEXT) {
                            if (parser.getText().equals("ER06")) {
                                result = baseTabActivity.getString(R.string.text_130e09);
                            }
                        }
                    }
                    event = parser.next();
                }

                if (resultCode.equals("OK")) {
                    saveString("push_user_id", id);
                    result = baseTabActivity.getString(R.string.text_130e0c);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * Reads a compact "yyyyMMddHHmmss" prefix field by field onto the current time, so a
     * 10-character string sets year through hour while minute, second and millisecond keep their
     * current values. The month is made zero-based by the -1. Calendar is lenient by default, so
     * month 13 rolls into the next year instead of failing. Null or non-digit text throws, and the
     * catch resets every field to now.
     */
    public static Calendar parseCalendar(String dateString) {
        Calendar calendar = Calendar.getInstance();
        try {
            if (dateString.length() > 3) {
                calendar.set(Calendar.YEAR, Integer.parseInt(dateString.substring(0, 4)));
            }
            if (dateString.length() > 5) {
                calendar.set(Calendar.MONTH, Integer.parseInt(dateString.substring(4, 6)) - 1);
            }
            if (dateString.length() > 7) {
                calendar.set(Calendar.DATE, Integer.parseInt(dateString.substring(6, 8)));
            }
            if (dateString.length() > 9) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateString.substring(8, 10)));
            }
            if (dateString.length() > 11) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(dateString.substring(10, 12)));
            }
            if (dateString.length() > 13) {
                calendar.set(Calendar.SECOND, Integer.parseInt(dateString.substring(12, 14)));
            }
            return calendar;
        } catch (Exception e) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            return calendar;
        }
    }

    /**
     * The value text goes through Boolean.parseBoolean, so only "true" (in any letter case) stores
     * true.
     */
    public static void saveBooleanFromRes(int keyResId, int valueResId) {
        getDefaultPrefs().edit().putBoolean(StartApplication.getAppContext().getString(keyResId), Boolean.parseBoolean(StartApplication.getAppContext().getString(valueResId))).apply();
    }

    public static int getColor2(int colorResId) {
        return StartApplication.getAppContext().getColor(colorResId);
    }

    public static void saveBooleanByRes(int keyResId, boolean value) {
        getDefaultPrefs().edit().putBoolean(StartApplication.getAppContext().getString(keyResId), value).apply();
    }

    /**
     * Builds one flag per entry of R.array.list_03000a from the comma list in PF_CUSTOM_RESULT,
     * which defaults to all "1". Any value other than "0" is on, and positions missing from the
     * saved list fall into the catch and are on. Saved "1,0" with three names gives {true, false,
     * true}.
     */
    public static boolean[] loadToggleDefaults() {
        String[] nameArray = getStringArray2(R.array.list_03000a);
        String[] lockedArray = getStringArray2(R.array.list_030009);

        StringBuilder defaultString = new StringBuilder();
        int totalCount = nameArray.length;
        int plusCount = lockedArray.length;

        for (int i = 0; i < totalCount; i++) {
            if (i == 0) {
                defaultString.append("1");
            } else {
                defaultString.append(",1");
            }
        }

        String savedString = getStringOrDefault("PF_CUSTOM_RESULT", defaultString.toString());
        int total = nameArray.length;
        boolean[] toggles = new boolean[total];

        String[] values = savedString.split(",");
        for (int i = 0; i < total; i++) {
            try {
                String value = values[i];
                toggles[i] = !value.equals("0");

                // 無料ユーザーは plusCount 以降を常に true にする
                if (i >= plusCount && !TransitUtils.checkValidStatus()) {
                    toggles[i] = true;
                }
            } catch (Exception e) {
                toggles[i] = true;
            }
        }

        return toggles;
    }


    public static void saveStringFromRes(int keyResId, int valueResId) {
        getDefaultEditor().putString(StartApplication.getAppContext().getString(keyResId), StartApplication.getAppContext().getString(valueResId)).apply();
    }

    /**
     * One flag per key from getCustomNames(true), in the same order, each read through
     * isCustomEnabled. A missing asset gives an empty array rather than null.
     */
    public static boolean[] getCustomToggleStates() {
        String[] nameArray = getCustomNames(true);
        ArrayList<Boolean> nameList = new ArrayList<>();

        for (int i = 0; nameArray != null && i < nameArray.length; i++) {
            String name = nameArray[i];
            nameList.add(isCustomEnabled(name));
        }

        boolean[] toggleArray = new boolean[nameList.size()];
        for (int i = 0; i < toggleArray.length; i++) {
            toggleArray[i] = nameList.get(i);
        }

        return toggleArray;
    }


    public static void saveStringByRes(int keyResId, String value) {
        getDefaultEditor().putString(StartApplication.getAppContext().getString(keyResId), value).apply();
    }

    /**
     * Returns the keys (useKeys) or display names of the asset's entries, in ComparatorByKind
     * order. Entries marked "plus" (the default when the flag is absent) are skipped for users
     * without a valid status. The entry whose key matches a remote flag of the same name is
     * skipped unless that flag is on. Returns null only when the asset yields no entries.
     */
    public static String[] getCustomNames(boolean useKeys) {
        JSONObject[] objects = loadCustomJsonArray();
        if (objects == null) {
            return null;
        }

        ArrayList<String> output = new ArrayList<>();
        for (JSONObject object : objects) {
            boolean isJorte = object.optString("key").equals("jorte") && !MetadataHelper.getRemoteBoolean("jorte");
            boolean isPlusRequired = object.optBoolean("plus", true);
            boolean shouldSkip = isPlusRequired && !TransitUtils.checkValidStatus();

            if (!isJorte && !shouldSkip) {
                output.add(object.optString(useKeys ? "key" : "name"));
            }
        }

        String[] result = new String[output.size()];
        int i = 0;
        while (i < output.size()) {
            result[i] = output.get(i);
            i++;
        }
        return result;
    }

    /**
     * Depth first: children are deleted before their folder, because File.delete cannot remove a
     * non-empty directory. Delete results are ignored.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.getName();
        file.delete();
    }

    /**
     * Parses custom_result.json on every call, sorted with ComparatorByKind kind 16. Returns null
     * when the asset is unreadable, or when the "custom" array is absent or empty.
     */
    public static JSONObject[] loadCustomJsonArray() {
        try {
            JSONArray customArray = new JSONObject(readAssetText("custom_result.json")).optJSONArray("custom");
            if (customArray != null && customArray.length() > 0) {
                JSONObject[] objects = new JSONObject[customArray.length()];
                for (int i = 0; i < customArray.length(); i++) {
                    objects[i] = customArray.optJSONObject(i);
                }
                Arrays.sort(objects, new ComparatorByKind((byte) 16));
                return objects;
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return null;
    }

    /**
     * Sign-out wipe, in this order: in-memory state, saved route inputs, both providers' rows,
     * account, ticket, billing and profile keys in the "route" file, analytics user properties,
     * MaaS keys, then the WebView cache, cookies and image caches. The default preferences file is
     * left as it is.
     */
    public static void clearUserData() {
        AppState.clearUserState();
        AppState.clearSearchState();
        AppState.clearHistoryState();
        AppState.noticeText = null;

        clearRouteData();

        HashMap map = EditHistoryManage.selectionMap;

        // Each provider delete has its own try, so a failure in one does not stop the other or the
        // steps after it.
        try {
            StartApplication.getAppContext().getContentResolver().delete(StationsContract.CONTENT_URI, null, null);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            StartApplication.getAppContext().getContentResolver().delete(RouteContract.CONTENT_URI, null, null);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // One editor carries both the chained removes and the listed keys, and the single apply
        // inside removeAndApply writes them all together.
        removeAndApply(
           getEditor().remove("strageID").remove("jid").remove("passwd").remove("mail").remove("valid"),
           "OtherPay", "Infinity", "temp", "commutation", "JWT_MAIL_STATUS",
           "ACCOUNT_INHERITING", "ACCOUNT_INHERITING_LIMIT", "ACTIVATED_TICKETTIME", "FREEPASS_TICKETTIME",
           "registration_id", "FIREBASE_USERID", "JMTBRANDS", "TICKET_LOCATION_ID", "TICKET_LOCATION_DATA",
           "TICKET_LOCATION_TIME", "MAAS_PPSDK_TICKET_CODE", "MAAS_PPSDK_TICKET_CODE_TIME", "PF_MYPOINT_HISTORY",
           "tempregtime", "tempregnum", "AUTH_EXP", "INAPP_BILLING_ADDENDDATE", "INAPP_BILLING_TICKET",
           "INAPP_BILLING_TICKETSPAN", "INAPP_BILLING_TICKETTYPE", "INAPP_BILLING_TRIALFLAG", "INAPP_BILLING_TICKETPRICE",
           "INAPP_BILLING_SIGNEDDATA", "FREE_ENDDATE", "PF_MAAS_DEVICE_CHANGE", "maas_device_change_ok",
           "PF_NOUTRAIN_PLAYER_NAME", "PF_NOUTRAIN_PLAYER_SCORE", "AVG_SPEED", "PERSONAL_HEIGHT", "PERSONAL_WEIGHT",
           "PERSONAL_ON", "AVG_SPEED_LP", "INBOUND_USER_SURVEY_CHECK", "INBOUND_USER_SURVEY", "AUTH_DAILY_CHECK",
           "PF_MYHOME", "PF_MYPOINT", "PF_OFFICE1", "PF_OFFICE2", "PF_OFFICE3"
        );

        FirebaseCrashlytics.getInstance().setCustomKey("STRGID", "");
        MetadataHelper.clearUserProperty("testuserproperty");
        MetadataHelper.clearUserProperty("user_mode");
        MetadataHelper.clearUserProperty("search_setting");
        MetadataHelper.clearUserProperty("theme_trial");
        MetadataHelper.clearUserProperty("theme_type");
        MetadataHelper.clearUserProperty("theme_apply");
        MetadataHelper.clearUserProperty("account_inheriting");
        MetadataHelper.clearUserProperty("inbound_user_survey");
        MetadataHelper.clearUserProperty("user_birth1");
        MetadataHelper.clearUserProperty("user_birth2");
        MetadataHelper.clearUserProperty("user_gender");
        MetadataHelper.clearUserProperty("location_prefecture");
        MetadataHelper.clearUserProperty("access_location");
        MetadataHelper.clearUserProperty("use_location");

        clearMaasData();

        // WebView and CookieManager must be used on the main thread, so from other threads this
        // step is posted as ThreadRunnable kind 9.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new WebView(StartApplication.getAppContext()).clearCache(true);
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            new Handler(Looper.getMainLooper()).post(new ThreadRunnable((byte) 9));
        }
        clearImageCache();
    }

    private static void removeAndApply(SharedPreferences.Editor editor, String... keys) {
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Starts from the saved CUSTOM_RESULT_JSON, or an empty object. For users without a valid
     * status, every asset entry marked "plus" is forced on under its "name". The forced values
     * live only in the returned object until a caller writes it back, as saveCustomToggles does.
     */
    public static JSONObject getCustomResultJson() {
        JSONObject customObject = getJsonPref("CUSTOM_RESULT_JSON");
        JSONObject[] objects = loadCustomJsonArray();

        JSONObject result = (customObject != null) ? customObject : new JSONObject();

        if (objects != null && !TransitUtils.checkValidStatus()) {
            for (JSONObject object : objects) {
                if (object.optBoolean("plus", true)) {
                    try {
                        result.put(object.getString("name"), true);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return result;
    }

    /**
     * Stores the release request parameters before the wipe, because clearUserData removes the
     * storage id and registration id they are built from. RELEASE_REGDATA is stored only when
     * asked and when both a storage id and a uuid exist. RELEASE_DEVICEDATA is stored whenever a
     * current registration id exists. Neither of these keys is in clearUserData's list, so both
     * survive it.
     */
    public static void clearRegistrationData(boolean sendReleaseUser, boolean resetDevice) {
        boolean hasStorageAndDevice =
           !TextUtils.isEmpty(getStorageId()) && !TextUtils.isEmpty(getStringOrDefault("uuid", ""));
        if (sendReleaseUser && hasStorageAndDevice) {
            String minimalData = SettingActivity.buildUrl("?", true, false, true);
            minimalData = minimalData.concat(SettingActivity.getReleaseParams());
            saveString("RELEASE_REGDATA", minimalData);
        }

        boolean shouldSendDeviceRelease = !TextUtils.isEmpty(getRegistrationId());
        if (shouldSendDeviceRelease) {
            String deviceId = getRegistrationId();
            String encodedId = MediaUtils.urlEncode(deviceId);
            saveString("RELEASE_DEVICEDATA", "?Uid=" + encodedId + "&OsId=5");
        }

        if (resetDevice) {
            // EID_EXPIRED is kept unless a device reset is asked for.
            removePref("EID_EXPIRED");
        }

        clearUserData();
    }

    /**
     * A key absent from the cache defaults to on, except "line_number" and "ic", which default to
     * off. A null key throws on equals and the catch answers true.
     */
    public static boolean isCustomEnabled(String key) {
        JSONObject custom = customResultJson;
        if (custom == null) {
            custom = getCustomResultJson();
            customResultJson = custom;
        }

        try {
            boolean defaultValue = !key.equals("line_number");
            if (key.equals("ic")) {
                defaultValue = false;
            }
            return custom.optBoolean(key, defaultValue);
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Removes the saved inputs of the route search and its suffixed variants, the commuter pass
     * search and the diagram search, all in one apply.
     */
    public static void clearRouteData() {
        removeAndApply(
           getEditor().remove("ROUTE_FROM").remove("ROUTE_TO").remove("ROUTE_PASS").remove("ROUTE_PASS2").remove("ROUTE_PASS3"),
           "ROUTE_PASS4", "ROUTE_FROM_MYPOINT", "ROUTE_TO_MYPOINT", "SEISHUN18_ENABLED", "ZIPANGU_ENABLED",
           "ROUTE_FROM_SEISHUN18", "ROUTE_TO_SEISHUN18", "ROUTE_PASS_SEISHUN18", "ROUTE_PASS2_SEISHUN18",
           "ROUTE_PASS3_SEISHUN18", "ROUTE_PASS4_SEISHUN18", "ROUTE_FROM_MYPOINT_SEISHUN18", "ROUTE_TO_MYPOINT_SEISHUN18",
           "SEISHUN18_ENABLED_SEISHUN18", "ZIPANGU_ENABLED_SEISHUN18", "ROUTE_FROM_ZIPANGU", "ROUTE_TO_ZIPANGU",
           "ROUTE_PASS_ZIPANGU", "ROUTE_PASS2_ZIPANGU", "ROUTE_PASS3_ZIPANGU", "ROUTE_PASS4_ZIPANGU",
           "ROUTE_FROM_MYPOINT_ZIPANGU", "ROUTE_TO_MYPOINT_ZIPANGU", "SEISHUN18_ENABLED_ZIPANGU",
           "ZIPANGU_ENABLED_ZIPANGU", "TEIKI_FROM", "TEIKI_TO", "TEIKI_PASS", "TEIKI_PASS2", "TEIKI_PASS3",
           "TEIKI_PASS4", "TEIKI_FROM_MYPOINT", "TEIKI_TO_MYPOINT", "TIME_FROM", "TIME_TO", "TIME_ROSEN", "TIME_DIR"
        );
    }

    
    /**
     * Turns each part of the PF_CUSTOM_TOOLBAR comma list other than "0" on, in order, until the
     * plan limit (config_pft_toolbar_plus or config_pft_toolbar_free) is passed; later parts that
     * are on are switched off. When the key is unset, the default is the toolbar names themselves,
     * none of which is "0". The result is always written back through saveToolbarToggles.
     */
    public static boolean[] loadToolbarToggles() {
        String[] toolbarNames = getStringArray2(R.array.custom_toolbar);
        StringBuilder defaultString = new StringBuilder();

        for (int i = 0; i < toolbarNames.length; i++) {
            if (i == 0) {
                defaultString.append(toolbarNames[i]);
            } else {
                defaultString.append(",").append(toolbarNames[i]);
            }
        }

        String savedString = getStringOrDefault("PF_CUSTOM_TOOLBAR", defaultString.toString());
        boolean[] output = new boolean[toolbarNames.length];

        // 初期値 false 状態から構築
        for (int i = 0; i < output.length; i++) {
            output[i] = false;
        }

        String[] parts = savedString.split(",");
        int count = 0;

        // The saved list must not have more parts than R.array.custom_toolbar has names, because
        // each part indexes output directly.
        for (int i = 0; i < parts.length; i++) {
            // With a limit of 3, saved "1,0,1,1,1" counts 1,1,2,3,4, giving {true, false, true,
            // true, false}.
            boolean isFalse = parts[i].equals("0");
            output[i] = !isFalse;

            if (!isFalse) count++;

            // プラン制限チェック（有料＆無料）
            if (TransitUtils.checkValidStatus() && count > Integer.parseInt(getStringRes(R.string.config_pft_toolbar_plus))) {
                output[i] = false;
            }
            if (!TransitUtils.checkValidStatus() && count > Integer.parseInt(getStringRes(R.string.config_pft_toolbar_free))) {
                output[i] = false;
            }
        }

        // 初回のみ定期ボタンを自動設定
        if (TransitUtils.checkValidStatus() && !getBoolean2("PF_TOOLBAR_TEIKI", false)) {
            saveBoolean("PF_TOOLBAR_TEIKI", true);
            if (count < Integer.parseInt(getStringRes(R.string.config_pft_toolbar_plus))) {
                // R.array.custom_toolbar must have at least 17 entries. Slot 16 is turned on only
                // while the plus limit has room, and the flag is saved first so this runs once.
                output[16] = true;
            }
        }

        saveToolbarToggles(output);
        return output;
    }

    public static void clearMaasData() {
        // Uses its own editor and apply, separate from the keys clearUserData removes.
        getEditor()
           .remove("PF_MAAS_DEVICEID")
           .remove("PF_MAAS_ACTIVATE_TICKETS2")
           .remove("PF_MAAS_ACTIVATE_TICKETS")
           .remove("PF_MAAS_TICKET_LOG")
           .remove("PF_MAAS_REGMAIL")
           .remove("PF_MAAS_LAST_GET_LAYOUT_ID")
           .remove("maas_login")
           .remove("MAAS_ACTIVATED_TICKETS")
           .apply();
    }

    public static SharedPreferences.Editor getDefaultEditor() {
        return getDefaultPrefs().edit();
    }

    public static void sendStorageMail(Activity activity) {
        try {
            String bodyText = activity.getString(R.string.text_13101e);
            String storageId = getStorageId();
            String fullBody = bodyText + "jupdate://strg=" + storageId;

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "a-reg@mail.transitapp.example" });
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.text_13101f));
            intent.putExtra(Intent.EXTRA_TEXT, fullBody);

            activity.startActivity(Intent.createChooser(intent, ""));
            activity.finish();
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.text_130407);
            builder.setMessage(R.string.text_130469);
            builder.setNeutralButton(activity.getString(R.string.text_130a02), new ButtonClickListener2((byte) 11));

            if (!activity.isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * Opens "<package>_preferences" in private mode, the same file PreferenceManager uses as its
     * default, once and caches it.
     */
    public static SharedPreferences getDefaultPrefs() {
        SharedPreferences prefs = defaultPrefs;
        if (prefs == null) {
            Context appContext = StartApplication.getAppContext();
            prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            defaultPrefs = prefs;
        }
        return prefs;
    }

    public static void parseSchemeParams(Uri uri) {
        Objects.toString(uri);
        if (uri != null) {
            try {
                String query = uri.toString();
                if (!TextUtils.isEmpty(query)) {
                    if (query.contains("nrkj://?")) {
                        query =  query.substring("nrkj://?".length());
                    } else if (query.contains("nrkj://")) {
                        query = query.substring("nrkj://".length());
                    } else if (query.contains("?")) {
                        query = query.split("\\?")[1];
                    }

                    String[] params = query.split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length > 1) {

                            String key = keyValue[0];
                            if (key.equalsIgnoreCase("from")) {
                                key = "f";
                            }else if (key.equalsIgnoreCase("to")) {
                                key = "t";
                            }else if (key.equalsIgnoreCase("time")) {
                                key = "tm";
                            }else if (key.equalsIgnoreCase("date")) {
                                key = "d";
                            }else if (key.equalsIgnoreCase("ft")) {
                                key = "datetype";
                            }
                            schemeParams.put(key.toLowerCase(), MediaUtils.urlDecode(keyValue[1]));
                            keyValue[0].toLowerCase();
                            MediaUtils.urlDecode(keyValue[1]);
                        }
                    }
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }

    public static float getDensity() {
        return StartApplication.getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Updates the cached custom JSON key by key and then saves the whole object, including any
     * plus entries that getCustomResultJson forced on. When the array lengths differ, no key is
     * changed, but the cache is still saved as it is.
     */
    public static void saveCustomToggles(String[] keys, boolean[] values) {
        if (customResultJson == null) {
            customResultJson = getCustomResultJson();
        }
        if (keys.length == values.length) {
            for (int index = 0; index < keys.length; index++) {
                String key = keys[index];
                boolean value = values[index];
                JSONObject customJson = customResultJson;
                if (customJson == null) {
                    customJson = getCustomResultJson();
                    customResultJson = customJson;
                }
                try {
                    customJson.put(key, value);
                } catch (Exception unused) {
                }
            }
        }
        saveString("CUSTOM_RESULT_JSON", customResultJson.toString());
    }

    public static int getDensityDpi() {
        return StartApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Joins the flags as "1" and "0" with commas, so {true, false, true} gives "1,0,1". The write
     * is skipped when the stored text already matches.
     */
    public static void saveToolbarToggles(boolean[] states) {
        StringBuilder builder = new StringBuilder();
        int count = states.length;

        for (int i = 0; i < count; i++) {
            if (i == 0) {
                builder.append(states[i] ? "1" : "0");
            } else {
                builder.append(states[i] ? ",1" : ",0");
            }
        }

        String newValue = builder.toString();
        String currentValue = getStringOrDefault("PF_CUSTOM_TOOLBAR", "");
        if (!currentValue.equals(newValue)) {
            saveString("PF_CUSTOM_TOOLBAR", newValue);
        }
    }

    /**
     * Reads any int key from the "route" file; getAverageSpeed below does exactly the same.
     */
    public static int getIntPref(int defaultValue, String key) {
        return getInt(defaultValue, key);
    }

    public static int getAverageSpeed(int defaultValue, String key) {
        return getInt(defaultValue, key);
    }

    /**
     * The int default is used as text, so 5 gives "5" when the key is unset. A stored value that
     * is not a string makes getString throw ClassCastException.
     */
    public static String getStringPrefWithDefault(int defaultValue, String key) {
        return getStringOrDefault(key, String.valueOf(defaultValue));
    }

    /**
     * The context argument is not used; the "route" file is read either way.
     */
    public static String getStringOrDefault(Context context, String key) {
        return getStringOrDefault(key, "");
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBoolean2(key, false);
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public static String formatString(int resId, int value) {
        return getFormattedString(resId, value);
    }

    /** No setting was saved yet. */
    public static boolean isFirstRun() {
        // Any key saved in the default file, by any screen, makes this false.
        return getDefaultPrefs().getAll().isEmpty();
    }

    public static String buildQuery(boolean useJson, boolean usePlus) {
        return buildSearchUrl(useJson, usePlus);
    }

    public static String getSearchApiUrl() {
        return searchJsonUrl;
    }

    /** "&eid=...&ServiceId=..." appended to the app's requests. */
    public static String getCommonParams() {
        return buildAccountParams(false);
    }

    public static String getReturnParams(boolean asQuery) {
        return buildAccountParams(asQuery);
    }

    /**
     * Uses asQuery true, so the account parameters open the query with "?".
     */
    public static String getMemberPageUrl() {
        return "https://id.transit.example/account/" + buildAccountParams(true);
    }

    public static String getApvUrlForLevel() {
        return buildApvUrl();
    }

    public static String userAgentSuffix() {
        return buildUserAgentSuffix();
    }

    public static String getAppVersionLabel() {
        return TransitUtils.getAppVersionLabel();
    }

    /** Rail-mode parameter of the timer's route queries. */
    public static String buildSystemCode() {
        return buildRailModeParam();
    }

    /** MaaS bus search path parameter. */
    public static String getMaaSBusPathFromPorts() {
        return buildRailModeParam();
    }

    public static boolean hasEid() {
        return hasStorageId();
    }

    public static String getEid() {
        return getStorageId();
    }

    /** The storage id, encoded as the shared sign-in page takes it. */
    public static String getEData() {
        // Both getBytes and new String use the platform default charset to turn the id into bytes
        // and the encrypt output back into text.
        return new String(AppConfig.encrypt(getStorageId().getBytes()));
    }

    public static String getPurchaseId() {
        return getRegistrationId();
    }

    /** Captures left today. */
    public static int getCaptureCount() {
        // Returns getCaptureState's value of 2, 1 or 0, depending on which of capture2 and
        // capture1 already hold today.
        return getCaptureState();
    }

    /** Custom result items by key ("delaytime", "line_number", ...). */
    public static boolean isEnabled(String key) {
        return isCustomEnabled(key);
    }

    /** Push registration is on. */
    public static boolean isEnabled() {
        // Answers from the system notification setting for this app, not from any stored
        // registration.
        return NotificationManagerCompat.from(StartApplication.getAppContext()).areNotificationsEnabled();
    }

    public static boolean isInvalidUser() {
        return TransitUtils.isBlockedFlag();
    }

    public static boolean isMyRouteHidden() {
        return TransitUtils.isPartnerMode();
    }

    public static boolean isRouteMenuEnabled() {
        return TransitUtils.isExtendedEdition();
    }

    public static boolean isPoiEnabled() {
        return TransitUtils.isExtendedEdition();
    }

    public static boolean hasMembership() {
        return TransitUtils.checkValidStatus();
    }

    public static boolean isMembershipActive() {
        return TransitUtils.isNotBlocked();
    }

    public static void showMembershipGuide(int kind, Context activity) {
        TransitUtils.startLpActivity(kind, activity);
    }

    public static boolean hasJid() {
        return AppState.hasJid();
    }

    public static boolean hasAccount() {
        return AppState.hasJid();
    }

    public static boolean isLoggedIn() {
        return AppState.hasJid();
    }

    public static Drawable getIcon() {
        return getDrawable(getPfIconResId());
    }

    public static Drawable getDialogIcon() {
        return getIcon();
    }

    public static boolean hasLocationPermission() {
        return DeviceUtils.hasLocationPermission();
    }

    public static boolean isLocationServiceAvailable() {
        return TransitUtils.isLocationAvailable();
    }

    /** Since Android 10 the step counter needs the activity-recognition permission. */
    public static boolean isActivityRecognitionRequired() {
        // Below API 29 this is always false; from API 29 on it is true until the permission is
        // granted.
        return Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(StartApplication.getAppContext(),
                "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isVoiceInputAvailable() {
        return SpeechRecognizer.isRecognitionAvailable(StartApplication.getAppContext());
    }

    /** The live screens' display mode: 2 shows the area choice and the refresh button. */
    public static int getThemeType() {
        return getInt(0, "PF_LIVE_DISPLAY_MODE");
    }

    public static void removeMconvRegMail(String key) {
        removePref(key);
    }

    /** The search settings have been seen after a search (the preference the screens test). */
    public static void markSearched() {
        saveBooleanByRes(R.string.text_130cca, true);
    }

    /** Forgets the diagram search's stored input. */
    public static void resetSearchInput() {
        removePref("TIME_FROM");
        removePref("TIME_TO");
        removePref("TIME_ROSEN");
        removePref("TIME_DIR");
    }

    /** Minutes before the alarm's time, counting down one a showing: the value read is returned. */
    public static int getLeadMinutes(int defaultValue, String key) {
        // A stored 3 returns 3 and leaves 2 behind; at 0 or below nothing is written, so the count
        // never goes negative.
        int minutes = getInt(defaultValue, key);
        if (minutes > 0) {
            saveInt(minutes - 1, key);
        }
        return minutes;
    }

    /** Whether a route between the two stations is among the saved routes. */
    public static boolean isRegisteredRoute(String from, String to) {
        // Scans every saved route row, joining its string columns with newlines. A row matches
        // when both names occur anywhere in it, in any column and either order. Because this is a
        // substring test, a name contained inside a longer one also matches, and an empty name
        // matches any row. A null name throws from indexOf.
        Cursor cursor = StartApplication.getAppContext().getContentResolver().query(MyRouteContract.CONTENT_URI, null,
                null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
                        row.append(cursor.getString(i)).append('\n');
                    }
                }
                // The row "Tokyo\nShinjuku\n" matches from "Shinjuku" and to "Tokyo".
                if (row.indexOf(from) >= 0 && row.indexOf(to) >= 0) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /** A route that uses trains only: both ends are stations (no bus stop or spot prefix). */
    public static boolean isTrainOnlyRoute(String from, String to) {
        return !StringUtils2.isSpecialName(from) && !StringUtils2.isSpecialName(to);
    }

    /** Keeps the last known position for the requests that send it. */
    public static void updateLocation(Location location) {
        // Degrees are stored as milliarcseconds (3600 seconds × 1000), so 35.5° becomes 127800000.
        // The int cast truncates toward zero, and the location must not be null.
        TransitUtils.lastLocation = location;
        TransitUtils.lastLatitude = (int) (location.getLatitude() * 3600000.0d);
        TransitUtils.lastLongitude = (int) (location.getLongitude() * 3600000.0d);
        TransitUtils.lastAccuracy = location.getAccuracy();
        TransitUtils.lastTime = location.getTime();
    }

    public static void showHttpAuthDialog(Activity activity, HttpAuthHandler handler, String host, String realm,
            String userName, String password) {
        showAuthDialog(activity, handler, host, realm, userName, password);
    }
}
