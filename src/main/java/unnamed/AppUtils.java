/*
 * Static helpers for several unrelated jobs: setting camera capture-request keys, checking a
 * runtime permission together with its app op, overflow-checked addition, tagged logging, finding
 * toolbar children, resolving an activity's parent from the manifest, building a search URL and
 * adjusting a typeface to the system font-weight setting. Two mutable statics, statusCode and
 * stateCode, are stored here, and getResultCode and getStateCode turn them into small integer
 * results, so they must be assigned before those getters run. applyRequestMap sends every map
 * entry through setRequestKey. getParentIntentFromName calls getParentActivityName twice, once for
 * the activity and once for its parent.
 */
package unnamed;

import android.adservices.topics.EncryptedTopic;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;

import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeParameter;

/**
 * Static helpers.
 */
public abstract class AppUtils {
    public static final ComparatorByKind DEFAULT_TRANSFORM;
    /**
     * Read by getResultCode, which calls equals on it, so it must be non-null by then.
     */
    public static String statusCode;
    /**
     * Read by getStateCode.
     */
    public static int stateCode;
    public static ThreadPoolExecutor executor;
    public static int mode;

    static {
        DEFAULT_TRANSFORM = new ComparatorByKind((byte) 23);
    }

    /**
     * Maps stateCode 20 to 1, 30 or 40 to 2, 50 to 3, and any other value to 0.
     */
    public static int getStateCode() {
        int stateCode2 = AppUtils.stateCode;
        if(stateCode2 == 20) {
            return 1;
        }
        if(stateCode2 == 30 || stateCode2 == 40) {
            return 2;
        }
        return stateCode2 == 50 ? 3 : 0;
    }

    /**
     * A null builder throws NullPointerException at once. A key that is null or not a
     * CaptureRequest.Key is skipped silently. An IllegalArgumentException from set is logged under
     * tag CXCP and swallowed, so one bad entry never aborts the caller.
     */
    public static final void setRequestKey(CaptureRequest.Builder builder, Object key, Object value) {
        builder.getClass();
        if(key == null || !(key instanceof CaptureRequest.Key)) {
            return;
        }
        try {
            builder.set(((CaptureRequest.Key)key), value);
        }
        catch(IllegalArgumentException illegalArgumentException) {
            Log.w("CXCP", "Failed to set [" + ((CaptureRequest.Key)key).getName() + ": " + value + "] on CaptureRequest.Builder", illegalArgumentException);
        }
    }

    /**
     * Each entry goes through setRequestKey, so bad keys or values are skipped or logged and the
     * loop carries on; a null map throws NullPointerException before any key is set.
     */
    public static final void applyRequestMap(CaptureRequest.Builder builder, Map map) {
        map.getClass();
        Set entries = map.entrySet();
        for(Object entry: entries) {
            Object key = ((Map.Entry)entry).getKey();
            Object value = ((Map.Entry)entry).getValue();
            AppUtils.setRequestKey(builder, key, value);
        }
    }

    /**
     * Returns -1 when the permission itself is denied, -2 when the permission maps to an app op
     * that is not allowed, and 0 otherwise, including when the permission has no app op.
     */
    public static int checkOpPermission(Context context, String s) {
        int v = android.os.Process.myUid();
        int v1 = android.os.Process.myPid();
        String s1 = context.getPackageName();
        int v2 = context.checkPermission(s, v1, v);
        // -1 is PackageManager.PERMISSION_DENIED, so the app-op check is only reached for a
        // granted permission.
        if(v2 == -1) {
            return -1;
        }
        String s2 = AppOpsManager.permissionToOp(s);
        if(s2 != null) {
            // With no package name from the context, the first package registered for this uid
            // stands in; if there is none, the result is -1.
            if(s1 == null) {
                String[] packages = context.getPackageManager().getPackagesForUid(v);
                if(packages != null && packages.length > 0) {
                    s1 = packages[0];
                }
                else {
                    return -1;
                }
            }
            int v3 = android.os.Process.myUid();
            String s3 = context.getPackageName();
            // The uid always matches here, so the branch turns on the package name. When it came
            // from the package-manager fallback, getPackageName is null and the proxy-op path
            // below is taken.
            if(v3 == v && Objects.equals(s3, s1)) {
                AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                int v4 = Binder.getCallingUid();
                // A missing AppOpsManager sets 1, which is not 0, so the method ends with -2.
                if(appOpsManager == null) {
                    v2 = 1;
                }
                else {
                    v2 = appOpsManager.checkOpNoThrow(s2, v4, s1);
                }
                // Only if the Binder calling uid passes, the app's own uid is checked as well with
                // its op package name; both must be allowed.
                if(v2 == 0) {
                    v2 = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(s2, v, context.getOpPackageName());
                }
            }
            else {
                v2 = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(s2, s1);
            }
            // 0 is AppOpsManager.MODE_ALLOWED; any other mode, such as ignored or errored, gives
            // -2.
            if(v2 != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Adds in long and checks that the int cast lost nothing. For example, Integer.MAX_VALUE + 1
     * gives the long 2147483648, which casts to -2147483648, so the values differ and
     * ArithmeticException is thrown.
     */
    public static int checkedAdd2(int v, int v1) {
        int v2 = (int)(((long)v) + ((long)v1));
        if(((long)v2) == ((long)v) + ((long)v1)) {
            return v2;
        }
        throw new ArithmeticException(StringUtils.concatInts(v, "overflow: checkedAdd(", ", ", v1, ")"));
    }

    /**
     * Tag is "TRuntime." plus s. Level 3 is Log.DEBUG, so String.format only runs when that level
     * is loggable for the tag.
     */
    public static void logDebug(String s, String s1, Object value) {
        String s2 = "TRuntime.".concat(s);
        if(Log.isLoggable(s2, 3)) {
            Log.d(s2, String.format(s1, value));
        }
    }

    /**
     * Same tag prefix as logDebug; level 6 is Log.ERROR.
     */
    public static void logError(String s, String s1, Exception exception) {
        String s2 = "TRuntime.".concat(s);
        if(Log.isLoggable(s2, 6)) {
            Log.e(s2, s1, ((Throwable)exception));
        }
    }

    /**
     * Returns the first direct ActionMenuView child, or null; nested views are not searched.
     */
    public static ActionMenuView findActionMenuView(Toolbar toolbar) {
        for(int v = 0; v < toolbar.getChildCount(); ++v) {
            View child = toolbar.getChildAt(v);
            if(child instanceof ActionMenuView) {
                return (ActionMenuView)child;
            }
        }
        return null;
    }

    /**
     * Maps "OK" to 0, "NG_PARAM" to -2, "NODATA" to -3, and any other status to -1.
     */
    public static int getResultCode() {
        if(AppUtils.statusCode.equals("OK")) {
            return 0;
        }
        if(AppUtils.statusCode.equals("NG_PARAM")) {
            return -2;
        }
        return AppUtils.statusCode.equals("NODATA") ? -3 : -1;
    }

    /**
     * Matches the child by identity with the toolbar's navigation icon. A null drawable
     * means no match.
     */
    public static ImageButton findNavigationButton(Toolbar toolbar) {
        Drawable drawable = toolbar.getNavigationIcon();
        if(drawable == null) {
            return null;
        }
        for(int v = 0; v < toolbar.getChildCount(); ++v) {
            View child = toolbar.getChildAt(v);
            if(child instanceof ImageButton && ((ImageButton)child).getDrawable() == drawable) {
                return (ImageButton)child;
            }
        }
        return null;
    }

    /**
     * Returns null when the activity has no parent. When the parent itself has no parent, it is
     * taken as the task root, and Intent.makeMainActivity adds ACTION_MAIN with CATEGORY_LAUNCHER;
     * otherwise a plain intent naming the component is built. A NameNotFoundException from either
     * lookup reaches the caller.
     */
    public static Intent getParentIntentFromName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        String s = AppUtils.getParentActivityName(context, componentName);
        if(s == null) {
            return null;
        }
        ComponentName parentName = new ComponentName(componentName.getPackageName(), s);
        return AppUtils.getParentActivityName(context, parentName) == null ? Intent.makeMainActivity(parentName) : new Intent().setComponent(parentName);
    }

    /**
     * The manifest parentActivityName wins. Otherwise the android.support.PARENT_ACTIVITY
     * meta-data is read, and a value starting with character 0x2E ('.') is relative, so the
     * context's package name is prefixed to it.
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, 269222528);
        String s = activityInfo.parentActivityName;
        if(s != null) {
            return s;
        }
        BaseBundle metaData = activityInfo.metaData;
        if(metaData == null) {
            return null;
        }
        String s1 = metaData.getString("android.support.PARENT_ACTIVITY");
        return s1 == null ? null : (s1.charAt(0) != 0x2E ? s1 : context.getPackageName() + s1);
    }

    /**
     * Starts from ApiUrls.taxiSearchUrl with "?c=10&f=" s and "&t=" s1. Then come &lnc=1 when z is
     * set, a searchType part, an empty string and a fixed taxi_apps parameter when z2 is set, all
     * joined by CommonUtils.appendFour.
     */
    public static String buildSearchUrl(String s, String s1, boolean z, int v, boolean z1, boolean z2) {
        String s2 = ApiUrls.taxiSearchUrl;
        String s3 = z ? "&lnc=1" : "";
        String s4 = StringUtils.appendInt(v, "&searchType=");
        // When z1 is false, v is ignored and the fixed "&searchType=1&distance=100" is used.
        if(!z1) {
            s4 = "&searchType=1&distance=100";
        }
        String s5 = z2 ? "&taxi_apps=S%2eRIDE%2cGO%2cDiDi" : "";
        return CommonUtils.appendFour(new StringBuilder().append(s2).append("?c=10&f=").append(s).append("&t=").append(s1), s3, s4, "", s5);
    }

    /**
     * Collects every direct TextView child whose text equals the given text, using
     * TextUtils.equals, so two nulls match; the list is empty when none match.
     */
    public static ArrayList findTextViews(MaterialToolbar toolbar, CharSequence text) {
        ArrayList views = new ArrayList();
        for(int v = 0; v < toolbar.getChildCount(); ++v) {
            View child = toolbar.getChildAt(v);
            if(child instanceof TextView && TextUtils.equals(((TextView)child).getText(), text)) {
                views.add(((TextView)child));
            }
        }
        return views;
    }

    public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
        // Returns null unless the platform is API 31 or later, the adjustment is neither
        // Integer.MAX_VALUE (undefined) nor 0, and a typeface is given. Otherwise the weight plus
        // the adjustment is passed to StorageUtil.clamp with bounds 1 and 1000; for example, 400
        // plus 300 asks for 700.
        return Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != 0x7FFFFFFF && (configuration.fontWeightAdjustment != 0 && typeface != null) ? Typeface.create(typeface, StorageUtil.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000), typeface.isItalic()) : null;
    }
}
