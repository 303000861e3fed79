/*
 * Static helpers of several kinds: station name and code lookups, small arithmetic tables, bit and
 * unsigned-array utilities, and Glide image loading. Most image methods build a URL from
 * getImageBaseUrl, using either an "anydpi" folder or the device's density bucket. They then
 * funnel into loadInto, which skips views whose activity is finishing or destroyed.
 * newPowerOfTwoArray picks the narrowest primitive array for a capacity, and getUnsigned and
 * setUnsigned read and write any of those array types through one int interface.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.net.NetworkRequest;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import jp.co.draralor.nrkj.R;

import kotlin.UByte;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public abstract class ImageLoader {

    public static ArrayList<PositionEntry> positionEntries;

    public static final Object lock = new Object();

    /**
     * Exact-match switch on the string, so a null name throws NullPointerException; any name not
     * listed returns an empty string.
     */
    public static String stationNameToCode(String name) {
        switch (name) {
            case "大阪":
                return "JR-O11";
            case "大阪城公園":
                return "JR-O07";
            case "天満":
                return "JR-O10";
            case "天王寺":
                return "JR-O01";
            case "京橋":
                return "JR-O08";
            case "福島":
                return "JR-O12";
            case "今宮":
                return "JR-O18";
            case "新今宮":
                return "JR-O19";
            case "西九条":
                return "JR-O14";
            case "森ノ宮":
                return "JR-O06";
            case "弁天町":
                return "JR-O15";
            case "大正":
                return "JR-O16";
            case "芦原橋":
                return "JR-O17";
            case "鶴橋":
                return "JR-O03";
            case "寺田町":
                return "JR-O02";
            case "桃谷":
                return "JR-O04";
            case "玉造":
                return "JR-O05";
            case "桜ノ宮":
                return "JR-O09";
            case "野田":
                return "JR-O13";
            default:
                return "";
        }
    }

    /**
     * Minutes become hours, then are multiplied by units, 3 and 1.05 and truncated toward zero;
     * e.g. units 10, minutes 90 gives 1.5 × 10 × 3 × 1.05 = 47.25, returned as 47.
     */
    public static int estimateCost(int units, int minutes) {
        return (int) (((double) minutes / 60.0) * (double) units * 3.0 * 1.05);
    }

    /**
     * Divides by 0.37 times the denominator and truncates; e.g. 74 and 2 give 74 / 0.74 = 100. A
     * zero denominator yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE,
     * Integer.MIN_VALUE or 0.
     */
    public static int computeRatio(int numerator, int denominator) {
        return (int) ((double) numerator / ((double) denominator * 0.37));
    }

    /**
     * Age bands are below 65, 65–69, 70–74, 75–79 and 80 or over, and the male value is always 100
     * above the female one; e.g. a female aged 72 gets 3700. Bands step down by 100, except from
     * 75–79 to 80+, which drops 300.
     */
    public static int calcRatio(int age, boolean isMale) {
        if (age < 65) {
            return isMale ? 4000 : 3900;
        }
        if (age < 70) {
            return isMale ? 3900 : 3800;
        }
        if (age < 75) {
            return isMale ? 3800 : 3700;
        }
        if (age < 80) {
            return isMale ? 3600 : 3500;
        }
        return isMale ? 3300 : 3200;
    }

    // Takes the bits selected by mask from newBits and the rest from bits.
    public static int selectBits(int bits, int newBits, int mask) {
        // Worked case: bits 1100, newBits 0011, mask 0110 gives 1000 | 0010 = 1010; & binds
        // tighter than |, so no parentheses are needed.
        return bits & ~mask | newBits & mask;
    }

    /**
     * Saturates instead of wrapping: 3,000,000,000L gives Integer.MAX_VALUE, where a plain cast
     * would give -1,294,967,296.
     */
    public static int clampToInt(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        if (value < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * A null prefix gives false, but a null data array throws; an empty prefix matches any data.
     * The length check first keeps the loop inside data's bounds.
     */
    public static boolean startsWithBytes(byte[] data, byte[] prefix) {
        if (prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Masking makes byte and short elements read as 0–255 and 0–65535; anything else is cast to
     * int[], which throws ClassCastException if it is not one.
     */
    public static int getUnsigned(int index, Object array) {
        if (array instanceof byte[]) {
            return ((byte[]) array)[index] & 255;
        }
        if (array instanceof short[]) {
            return ((short[]) array)[index] & 65535;
        }
        return ((int[]) array)[index];
    }

    /**
     * The narrowing casts keep only the low 8 or 16 bits, so 300 stored into a byte[] reads back
     * through getUnsigned as 44.
     */
    public static void setUnsigned(int index, int value, Object array) {
        if (array instanceof byte[]) {
            ((byte[]) array)[index] = (byte) value;
        } else if (array instanceof short[]) {
            ((short[]) array)[index] = (short) value;
        } else {
            ((int[]) array)[index] = value;
        }
    }

    /**
     * An int[] is widened into a new array. A long[] is returned as the same object, so writes to
     * the result change the argument. Any other type, including null, yields null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        } else if (serializable instanceof long[]) {
            return (long[]) serializable;
        } else {
            return null;
        }
    }

    /**
     * Uses byte[] up to 256 elements, short[] up to 65536 and int[] above; e.g. 512 gives a
     * short[512].
     */
    public static Object newPowerOfTwoArray(int capacity){
        // highestOneBit equals the value only for powers of two; e.g. 96 has highest bit 64 and is
        // rejected, as are 1 and anything above 2^30.
        if (capacity < 2 || capacity > 1 << 30 || Integer.highestOneBit(capacity) != capacity) {
            MultiHandler.throwIllegalArgument(StringUtils.concatStringInt(capacity, "must be power of 2 between 2^1 and 2^30: "));
            // Reached only if throwIllegalArgument returns instead of throwing.
            return null;
        }
        if (capacity <= 0x100) {
            return new byte[capacity];
        }
        if (capacity <= 0x10000) {
            return new short[capacity];
        }
        return new int[capacity];
    }

    /**
     * Big-endian assembly, e.g. 0x12, 0x34, 0x56, 0x78 gives 0x12345678. The first byte needs no
     * mask because <<24 pushes its sign-extension bits out of the int. The others are masked so
     * that a negative byte such as 0x80 cannot set the higher bytes.
     */
    public static int bytesToInt(byte b, byte b2, byte b3, byte b4) {
        return (b << 24) | ((b2 & 255) << 16) | ((b3 & 255) << 8) | (b4 & 255);
    }

    /**
     * Appends the id to the "anydpi" base URL; the placeholder is applied only when it is
     * positive.
     */
    public static void loadImageById(int resId, int placeholder, ImageView imageView) {
        loadInto(CommonUtils.appendIntAndGet(resId, new StringBuilder(getImageBaseUrl(true))), placeholder, imageView, null, false);
    }

    /**
     * Uses the "anydpi" base URL and no placeholder, and reports load events to imageListener.
     */
    public static void loadImageWithListener(String path, ImageView imageView, ImageHolder imageListener) {
        loadInto(new StringBuilder(getImageBaseUrl(true)).append(path).toString(), -1, imageView, imageListener, false);
    }

    /**
     * Looks up this package's application info and loads its label; if the package manager cannot
     * find the package, the result is an empty string.
     */
    public static String getAppLabel() {
        PackageManager packageManager = AppSettings.packageManager();
        try {
            PackageItemInfo packageInfo = packageManager.getApplicationInfo(AppSettings.getPackageName2(), 0);
            return packageInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The title of the app's notice dialogs: the app's name. */
    public static String getDialogTitle() {
        return getAppLabel();
    }

    /**
     * The string is used as the full URL, with no base prepended.
     */
    public static void loadUrlInto(ImageView imageView, String str) {
        loadInto(str, -1, imageView, null, false);
    }

    /**
     * size reaches loadInto as its placeholderId argument.
     */
    public static void loadImageSized(String url, int size, ImageView view) {
        loadInto(url, size, view, null, false);
    }

    /**
     * Does nothing when the view or its context is null. keepOriginalSize passes Integer.MIN_VALUE
     * for both dimensions to override, which Glide treats as its original-size marker; otherwise
     * the image is scaled with fitCenter.
     */
    public static void loadInto(String url, int placeholderId, ImageView imageView, ImageHolder callback, boolean keepOriginalSize) {
        if (imageView == null) return;

        Context context = imageView.getContext();

        if (context == null) return;

        // skip loading into views of finishing or destroyed activities
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        // Glide.with gets the view's own context, not the unwrapped one found above.
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url);

        if (placeholderId > 0) {
            request = request.placeholder(placeholderId);
        }

        // The callback is wrapped even when null; most callers here pass null.
        RequestBuilder<Drawable> options2 = request.listener(new ImageLoadListener(callback));

        if (keepOriginalSize) {
            options2.override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);
        } else {
            options2.fitCenter().into(imageView);
        }
    }

    /**
     * Language indexes 1 to 4 each pick their own drawable; any other index falls back to the
     * default drawable.
     */
    public static int getStatusIconRes() {
        switch (LanguageUtils.getLanguageIndex()) {
            case 1:
                return R.drawable.image_0804c0;
            case 2:
                return R.drawable.image_0804c1;
            case 3:
                return R.drawable.image_0804c8;
            case 4:
                return R.drawable.image_0804c9;
            default:
                return R.drawable.image_0804be;
        }
    }

    /**
     * Unlike loadImageById, this uses the density-bucket base URL, and n is appended as decimal
     * text.
     */
    public static void setLabel(final ImageView imageView, final int n) {
        loadInto(CommonUtils.appendIntAndGet(n, new StringBuilder(getImageBaseUrl(false))), -1, imageView, null, false);
    }

    public static void loadIconByName(final ImageView imageView, final String s) {
        loadInto(
                new StringBuilder(getImageBaseUrl(false)).append(s).toString(),
                -1,
                imageView,
                null,
                false);
    }

    /** The placeholder shown while a server image loads (the one AppUtils2's images use). */
    public static int getDefaultImageId() {
        return R.drawable.image_080615;
    }

    public static String getBaseUrl() {
        return getImageBaseUrl(false);
    }

    /**
     * The fixed server prefix is followed by a folder and "/". The folder is "anydpi" when b is
     * true and the device's density bucket otherwise, and callers append an id or path after the
     * slash.
     */
    public static String getImageBaseUrl(final boolean b) {
        return StringUtils.appendAndBuild(b ? "anydpi" : AppHelper.getDensityBucket(), "/",
                new StringBuilder("https://touch.railapp.example/res/"));
    }

    /**
     * Thresholds are inclusive: 240 dpi gives 36, 400 dpi gives 72, and anything above 480 gives
     * 96.
     */
    public static int getIconSizeForDensity() {
        final int densityDpi = AppSettings.getDensityDpi();
        if (densityDpi <= 240) {
            return 36;
        }
        if (densityDpi <= 320) {
            return 48;
        }
        if (densityDpi <= 480) {
            return 72;
        }
        return 96;
    }

    /**
     * Its names cover all 19 that stationNameToCode accepts, plus three more, for which
     * stationNameToCode returns an empty string. A null code throws NullPointerException, and
     * unknown codes give an empty string.
     */
    public static String codeToStationName(String code) {
        switch (code) {
            case "320":
                return "京都";
            case "344":
                return "高槻";
            case "496":
                return "姫路";
            case "1024":
                return "天王寺";
            case "1040":
                return "新今宮";
            case "1041":
                return "今宮";
            case "1049":
                return "芦原橋";
            case "1050":
                return "大正";
            case "1053":
                return "弁天町";
            case "1056":
                return "西九条";
            case "1061":
                return "野田";
            case "1065":
                return "福島";
            case "1072":
                return "大阪";
            case "1077":
                return "天満";
            case "1081":
                return "桜ノ宮";
            case "1088":
                return "京橋";
            case "1093":
                return "大阪城公園";
            case "1097":
                return "森ノ宮";
            case "1101":
                return "玉造";
            case "1105":
                return "桃谷";
            case "1109":
                return "鶴橋";
            case "1113":
                return "寺田町";
            default:
                return "";
        }
    }
}
