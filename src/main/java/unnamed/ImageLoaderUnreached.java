// Kinds/members of ImageLoader that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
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
import kotlin.UByte;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public abstract class ImageLoaderUnreached {

    public static CameraSessionManager sharedInstance;

    public static final DefaultOptions2 defaultOptions = new DefaultOptions2((byte) 1);

    public static final Serializer[] emptyArray = new Serializer[0];

    public static String md5Hex(File file) {
        if (!file.isFile()) {
            return "";
        }
        BufferedInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, read);
            }
            if (!TextUtils.isEmpty(null)) {
                throw null;
            }
            in.close();
            byte[] md5Bytes = digest.digest();
            if (md5Bytes != null && md5Bytes.length > 0) {
                char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                char[] out = new char[md5Bytes.length * 2];
                int i = 0;
                for (byte b : md5Bytes) {
                    int unsigned = b & 0xFF;
                    int pos = i + 1;
                    out[i] = hexChars[unsigned >>> 4];
                    i = pos + 1;
                    out[pos] = hexChars[unsigned & 0xF];
                }
                return new String(out);
            }
            return "";
        } catch (Exception e) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            com.bytedance.sdk.openadsdk.fpz.rz.kgy(e, "", "", "", 858);
            return "";
        }
    }

    // Unlinks the entry matching key (and value, if values is given) from its hash chain.
    // Returns the entry's index, or -1 if none matches.
    public static int findEntryIndex(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
        int hash = MathUtils.hash(key);
        int bucket = hash & mask;
        int next = getUnsigned(bucket, table);
        if (next == 0) {
            return -1;
        }
        int hashPrefix = hash & ~mask;
        int previous = -1;
        while (true) {
            int index = next - 1;
            int entry = entries[index];
            if ((entry & ~mask) == hashPrefix
                    && AppUtils2.equalsNullable(key, keys[index])
                    && (values == null || AppUtils2.equalsNullable(value, values[index]))) {
                int newNext = entry & mask;
                if (previous == -1) {
                    setUnsigned(bucket, newNext, table);
                    return index;
                }
                entries[previous] = selectBits(entries[previous], newNext, mask);
                return index;
            }
            next = entry & mask;
            if (next == 0) {
                return -1;
            }
            previous = index;
        }
    }

    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntArrayView) {
            IntArrayView intArrayView = (IntArrayView) collection;
            return Arrays.copyOfRange(intArrayView.array, intArrayView.start, intArrayView.end);
        }
        Object[] array = collection.toArray();
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            Object obj = array[i];
            obj.getClass();
            result[i] = ((Number) obj).intValue();
        }
        return result;
    }

    public static String unsignedByteToString(byte b) {
        return UByte.toString_impl(UByte.constructor_impl(b));
    }

    public static Integer parseIntOrNull(String str) {
        Long l = null;
        str.getClass();
        if (!str.isEmpty()) {
            int start = 0;
            if (str.charAt(0) == '-') {
                start = 1;
            }
            if (start != str.length()) {
                int pos = start + 1;
                char first = str.charAt(start);
                int digit = first < 128 ? DigitTable.values[first] : -1;
                if (digit >= 0 && digit < 10) {
                    // accumulated as a negative number so that Long.MIN_VALUE fits
                    long value = -digit;
                    while (true) {
                        if (pos >= str.length()) {
                            if (start != 0) {
                                l = Long.valueOf(value);
                            } else if (value != Long.MIN_VALUE) {
                                l = Long.valueOf(-value);
                            }
                            break;
                        }
                        char next = str.charAt(pos);
                        pos++;
                        int nextDigit = next < 128 ? DigitTable.values[next] : -1;
                        if (nextDigit < 0 || nextDigit >= 10 || value < -922337203685477580L) {
                            break;
                        }
                        long scaled = value * 10L;
                        if (scaled < Long.MIN_VALUE + nextDigit) {
                            break;
                        }
                        value = scaled - nextDigit;
                    }
                }
            }
        }
        if (l != null) {
            long longValue = l.longValue();
            int intValue = (int) longValue;
            if (intValue == longValue) {
                return Integer.valueOf(intValue);
            }
            return null;
        }
        return null;
    }

    public static synchronized LiveResult getSharedInstance(Context context, Intent intent) {
        CameraSessionManager sync = sharedInstance;
        if (sync == null) {
            sync = new CameraSessionManager(context.getApplicationContext(), intent);
            sync.callback = new SessionCallback(sync);
            ((CopyOnWriteArrayList) sync.tracker.observers).add(sync);
            sharedInstance = sync;
        }
        return sync;
    }

    public static List asIntList(int... elements) {
        if (elements.length == 0) {
            return Collections.EMPTY_LIST;
        }
        return new IntArrayView(elements, 0, elements.length);
    }

    public static FactoryBase createFactory() {
        if (DefaultFactory.current == null) {
            return new DefaultFactory();
        }
        return new SimpleFactory((byte) 0);
    }
}
