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

/*
 * Library copies moved out of ImageLoader, unchanged: androidx.media3 GlUtil's helpers
 * (runAllWithRollback, hasEglExtension, setupTexture, checkGlError, check, toFloatBuffer),
 * androidx.graphics:graphics-shapes' path transform (transformPath), guava's Ints.checkedCast
 * (toIntChecked), androidx.work's NetworkRequest builder (buildNetworkRequest), androidx.webkit's
 * WebView provider factory loading (loadWebViewProviderFactory) and androidx.camera
 * camera2-pipe's CameraAccessException mapping (mapCameraError). Those libraries are on the class
 * path whole and no app file calls these (checkGlError's one outside caller, SphereRenderer, is
 * a camera library copy itself), so this file stays out of the build (compile-excludes.txt).
 */
abstract class ImageLoaderLibraryCopies {
    public static void runAllWithRollback(List surfaces) throws GlException {
        if (surfaces.isEmpty()) {
            return;
        }
        int index = 0;
        try {
            do {
                ((SurfaceRef) surfaces.get(index)).acquire();
                index++;
            } while (index < surfaces.size());
        } catch (GlException ex) {
            for (int i = index - 1; i >= 0; i--) {
                ((SurfaceRef) surfaces.get(i)).release();
            }
            throw ex;
        }
    }

    public static boolean hasEglExtension(String ext) throws GlCheckException {
        EGLDisplay display = EGL14.eglGetDisplay(0);
        check("No EGL display.", !display.equals(EGL14.EGL_NO_DISPLAY));
        check(
                "Error in eglInitialize.",
                EGL14.eglInitialize(display, new int[1], 0, new int[1], 0));
        checkGlError();
        String extensions = EGL14.eglQueryString(display, 12373);
        return extensions != null && extensions.contains(ext);
    }

    public static final PathData transformPath(PathData path, Matrix matrix) {
        path.getClass();
        float[] point = new float[2];
        // maps points through the matrix
        MultiRoleHolder2 transform = new MultiRoleHolder2(point, matrix, (byte) 29);

        long transformedOrigin = MathUtils.mapPoint(PointPacking.pack(path.x, path.y), transform);

        List shapes = CollectionsKt.createListBuilder();
        for (Object shape : path.shapes) {
            shapes.add(((Shape) shape).transform(transform));
        }

        return new PathData(
                CollectionsKt.build(shapes),
                MathUtils.unpackX(transformedOrigin),
                MathUtils.unpackY(transformedOrigin));
    }

    public static void setupTexture(int target, int texture) throws GlCheckException {
        GLES20.glBindTexture(target, texture);
        checkGlError();
        GLES20.glTexParameteri(target, 10240, 9729); // GL_TEXTURE_MAG_FILTER, GL_LINEAR
        checkGlError();
        GLES20.glTexParameteri(target, 10241, 9729);
        checkGlError();
        GLES20.glTexParameteri(target, 10242, 33071); // GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE
        checkGlError();
        GLES20.glTexParameteri(target, 10243, 33071);
        checkGlError();
    }

    public static void checkGlError() throws GlCheckException {
        StringBuilder message = new StringBuilder();
        ArgChecks.checkNonNegative(4, "initialCapacity");
        Object[] errors = new Object[4];
        int errorCount = 0;

        while (true) {
            int error = GLES20.glGetError();
            if (error == GLES20.GL_NO_ERROR) break;

            if (errorCount != 0) {
                message.append('\n');
            }

            String errorString = GLU.gluErrorString(error);
            if (errorString == null) {
                errorString = "error code: 0x" + Integer.toHexString(error);
            }

            message.append("glError: ");
            message.append(errorString);
            int needed = errorCount + 1;
            int capacity = ArrayGrowth.newCapacity(errors.length, needed);
            if (capacity > errors.length) {
                errors = Arrays.copyOf(errors, capacity);
            }
            errors[errorCount] = Integer.valueOf(error);
            errorCount = needed;
        }

        if (errorCount != 0) {
            throw new GlCheckException(message.toString(), FrozenList.ofArray(errorCount, errors));
        }
    }

    public static void check(String message, boolean condition) throws GlCheckException {
        if (!condition) {
            ProductTypeHolder productTypeHolder = ProductTypeHolder.EMPTY;
            throw new GlCheckException(message, productTypeHolder);
        }
    }

    public static int toIntChecked(long value) {
        int i = (int) value;
        AppUtils3.checkLongArg(((long) i) == value, "Out of range: %s", value);
        return i;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.put(values);
        ((Buffer) floatBuffer).flip();
        return floatBuffer;
    }

    public static NetworkRequestHolder buildNetworkRequest(int[] capabilities, int[] transports) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        for (int capability : capabilities) {
            try {
                builder.addCapability(capability);
            } catch (IllegalArgumentException ex) {
                LogTagUtils logger = LogTagUtils.get();
                String tag = NetworkRequestHolder.TAG;
                String message = StringUtils.concatIntChar("Ignoring adding capability '", capability, '\'');
                if (logger.minLevel <= 5) {
                    Log.w(tag, message, ex);
                }
            }
        }
        int[] defaults = AppConfig.defaultCapabilities;
        for (int i = 0; i < 3; i++) {
            int capability = defaults[i];
            if (!ArraysKt.contains(capabilities, capability)) {
                try {
                    builder.removeCapability(capability);
                } catch (IllegalArgumentException ex) {
                    LogTagUtils logger = LogTagUtils.get();
                    String tag = NetworkRequestHolder.TAG;
                    String message = StringUtils.concatIntChar("Ignoring removing default capability '", capability, '\'');
                    if (logger.minLevel <= 5) {
                        Log.w(tag, message, ex);
                    }
                }
            }
        }
        for (int transport : transports) {
            builder.addTransportType(transport);
        }
        NetworkRequest request = builder.build();
        return new NetworkRequestHolder(Objects.requireNonNull(request));
    }

    public static InvocationHandler loadWebViewProviderFactory()
            throws ClassNotFoundException,
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {

        ClassLoader classLoader = WebView.getWebViewClassLoader();
        Class<?> targetClass = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                classLoader);
        Method method = targetClass.getDeclaredMethod("createWebViewProviderFactory");

        return (InvocationHandler) method.invoke(null);
    }

    public static int mapCameraError(Exception e2) {
        if (e2 instanceof CameraAccessException) {
            switch (((CameraAccessException) e2).getReason()) {
                case 1:
                    return 3;
                case 2:
                    return 6;
                case 3:
                    return 0;
                case 4:
                    return 1;
                case 5:
                    return 2;
                default:
                    Log.w("CXCP", "Unexpected CameraAccessException: " + e2);
                    return 11;
            }
        } else if (e2 instanceof IllegalArgumentException) {
            return 7;
        } else {
            if (e2 instanceof SecurityException) {
                return 8;
            }
            Log.w("CXCP", "Unexpected throwable: " + e2);
            return 11;
        }
    }
}
