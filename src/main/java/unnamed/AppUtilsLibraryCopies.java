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

/*
 * Library copies moved out of AppUtils, unchanged: androidx.media3's MediaFormat helpers
 * (setCsdBuffers, setIntegerIfValid), androidx.graphics:graphics-shapes' star and polygon
 * builders (createStarShape, createRegularPolygon), the IAB Open Measurement SDK's attestation
 * URL handling (handleOmidUrl), androidx.privacysandbox.ads:ads-adservices' topics conversion
 * (toTopicsResult), androidx.camera:camera-core's degrees-to-surface-rotation check
 * (rotationToQuarterTurns) and guava's
 * IntMath.divide / log2 (divideRounded, log2Ceil). Those libraries are on the class path whole
 * and no file calls these, so this file stays out of the build (compile-excludes.txt).
 */
abstract class AppUtilsLibraryCopies {
    /**
     * Entries must be byte[]. Each is stored under a key built from "csd-" and its list index, so
     * list order decides the key numbering.
     */
    public static void setCsdBuffers(MediaFormat mediaFormat, List list) {
        for(int v = 0; v < list.size(); ++v) {
            mediaFormat.setByteBuffer(StringUtils.appendInt(v, "csd-"), ByteBuffer.wrap(((byte[])list.get(v))));
        }
    }

    /**
     * Builds a v-pointed star. Outer vertices lie on radius 1 and inner vertices on radius f,
     * which must lie strictly between 0 and 1.
     */
    public static final Analytics createStarShape(int v, float f, ShapeOptions options) {
        options.getClass();
        if(f <= 0.0f) {
            MultiHandler.throwIllegalArgument("Star radii must both be greater than 0");
            return null;
        }
        if(f >= 1.0f) {
            MultiHandler.throwIllegalArgument("innerRadius must be less than radius");
            return null;
        }
        // Uses four floats per point, outer then inner. For v = 5 that is 20 floats. For v = 0 the
        // array is empty.
        float[] points = new float[v * 2 * 2];
        int v2 = 0;
        for(int v1 = 0; v1 < v; ++v1) {
            float step = PolarMath.FLOAT_PI / ((float)v);
            long v3 = PolarMath.polarToPacked(1.0f, 2.0f * step * ((float)v1));
            points[v2] = RouteFormatter.unpackX(v3) + 0.0f;
            points[v2 + 1] = RouteFormatter.unpackY(v3) + 0.0f;
            // Each inner vertex sits at an odd multiple of step, midway between two neighbouring
            // outer vertices.
            long v5 = PolarMath.polarToPacked(f, step * ((float)(v1 * 2 + 1)));
            points[v2 + 2] = RouteFormatter.unpackX(v5) + 0.0f;
            points[v2 + 3] = RouteFormatter.unpackY(v5) + 0.0f;
            v2 += 4;
        }
        return PolygonFactory.createPolygon(points, options, null, 0.0f, 0.0f);
    }

    /**
     * Only method=attest is acted on, and a missing or empty method does nothing. Every failure is
     * logged, never thrown.
     */
    public static void handleOmidUrl(Uri uri) {
        try {
            String s = uri.getQueryParameter("method");
            if(TextUtils.isEmpty(s)) {
                uri.toString();
                return;
            }
            // The hash comparison is only a quick pre-check, and equals makes the final decision.
            if(s.hashCode() == -1407254715 && s.equals("attest")) {
                Set names = uri.getQueryParameterNames();
                HashMap parameters = new HashMap();
                // Copies every query parameter name with its value. For a repeated name,
                // getQueryParameter yields only the first value.
                for(Object name: names) {
                    parameters.put(((String)name), uri.getQueryParameter(((String)name)));
                }
                try {
                    AppHelper.runAttestation(OmidContextHolder.INSTANCE.context.getApplicationContext(), ((String)parameters.get("mechanism")), new MultiRoleHolder(parameters));
                }
                catch(Exception exception1) {
                    Log.e("OMIDLIB", "Error processing attestation request in OmidNativeUrlHandler", exception1);
                }
            }
        }
        catch(Exception exception) {
            Log.e("OMIDLIB", "OmidNativeUrlHandler failed to handle url [" + uri.toString() + "]", exception);
        }
    }

    /**
     * Uses 10 sides for even v and 8 for odd v. The radius is 1 / cos(FLOAT_PI / n) rather than 1.
     */
    public static Analytics createRegularPolygon(int v) {
        int v1 = (v & 1) == 0 ? 10 : 8;
        return PolygonFactory.createCircle(v1, 1.0f / ((float)Math.cos(PolarMath.FLOAT_PI / ((float)v1))), new ShapeOptions(2), null);
    }

    /**
     * Any null field in an encrypted topic throws NullPointerException from requireNonNull.
     */
    public static TopicsResult toTopicsResult(GetTopicsResponse response) {
        response.getClass();
        List list0 = new ArrayList();
        for(Object topic: response.getTopics()) {
            list0.add(new TopicEntry(((Topic)topic).getTaxonomyVersion(), ((Topic)topic).getModelVersion(), ((Topic)topic).getTopicId()));
        }
        List list1 = new ArrayList();
        for(Object encryptedTopic: response.getEncryptedTopics()) {
            list1.add(new EncryptedTopicEntry(Objects.requireNonNull(((EncryptedTopic)encryptedTopic).getEncryptedTopic()), Objects.requireNonNull(((EncryptedTopic)encryptedTopic).getKeyIdentifier()), Objects.requireNonNull(((EncryptedTopic)encryptedTopic).getEncapsulatedKey())));
        }
        return new TopicsResult(list0, list1);
    }

    /**
     * Accepts only 0, 90, 180 and 270. Any other value goes to throwIllegalArgument.
     */
    public static int rotationToQuarterTurns(int v) {
        if(v == 0) {
            return 0;
        }
        if(v == 90) {
            return 1;
        }
        if(v == 180) {
            return 2;
        }
        if(v == 270) {
            return 3;
        }
        MultiHandler.throwIllegalArgument(StringUtils.appendInt(v, "Invalid rotation: "));
        return 0;
    }

    /**
     * Rounding is fixed to CEILING, so only that case and the exact-division return are reached.
     */
    public static int divideRounded(int v, int v1) {
        RoundingMode roundingMode = RoundingMode.CEILING;
        roundingMode.getClass();
        if(v1 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int v2 = v / v1;
        int v3 = v1 * v2;
        if(v3 == v) {
            return v2;
        }
        // v4 is +1 when both operands have the same sign and -1 otherwise. It is the step away
        // from zero.
        int v4 = 1 | (v ^ v1) >> 0x1F;
        switch(roundingMode) {
            case UNNECESSARY: {
                Checks.checkRoundingExact(v3 == v);
                return v2;
            }
            case DOWN: {
                return v2;
            }
            case FLOOR: {
                return v4 < 0 ? v2 + v4 : v2;
            }
            case UP: {
                return v2 + v4;
            }
            // 7 / 2 gives 3, and since v4 = 1 it becomes 4. -7 / 2 gives -3, and since v4 = -1 it
            // stays -3.
            case CEILING: {
                return v4 > 0 ? v2 + v4 : v2;
            }
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
                int v5 = Math.abs(v - v3);
                int v6 = v5 - (Math.abs(v1) - v5);
                if(v6 == 0) {
                    return v2;
                }
                return v6 > 0 ? v2 + v4 : v2;
            }
            default: {
                ThrowHelper.failUnreachable();
                return 0;
            }
        }
    }

    /**
     * The mode is fixed to UNNECESSARY, so only the first case runs. A non-power-of-two passes
     * false to checkRoundingExact. For example, 8 gives 31 - 28 = 3.
     */
    public static int log2Ceil(int v) {
        RoundingMode roundingMode = RoundingMode.UNNECESSARY;
        if(v > 0) {
            switch(roundingMode) {
                case UNNECESSARY: {
                    Checks.checkRoundingExact(v > 0 & (v - 1 & v) == 0);
                    return 31 - Integer.numberOfLeadingZeros(v);
                }
                case DOWN: {
                    return 31 - Integer.numberOfLeadingZeros(v);
                }
                case FLOOR: {
                    return 31 - Integer.numberOfLeadingZeros(v);
                }
                case UP: {
                    return 32 - Integer.numberOfLeadingZeros(v - 1);
                }
                case HALF_DOWN: {
                    int v3 = Integer.numberOfLeadingZeros(v);
                    return 31 - v3 + (~~((0xB504F333 >>> v3) - v) >>> 0x1F);
                }
                case HALF_UP: {
                    int v2 = Integer.numberOfLeadingZeros(v);
                    return 31 - v2 + (~~((0xB504F333 >>> v2) - v) >>> 0x1F);
                }
                case CEILING: {
                    return 32 - Integer.numberOfLeadingZeros(v - 1);
                }
                case HALF_EVEN: {
                    int v1 = Integer.numberOfLeadingZeros(v);
                    return 31 - v1 + (~~((0xB504F333 >>> v1) - v) >>> 0x1F);
                }
                default: {
                    ThrowHelper.failUnreachable();
                    return 0;
                }
            }
        }
        // Zero and negative input are rejected here.
        MultiHandler.throwIllegalArgument(CommonUtils.surroundInt("x (", v, ") must be > 0"));
        return 0;
    }

    /**
     * -1 means unset, so the key is left absent.
     */
    public static void setIntegerIfValid(MediaFormat mediaFormat, String s, int v) {
        if(v != -1) {
            mediaFormat.setInteger(s, v);
        }
    }

    // Moved from AppUtils: kotlinx-serialization (DEFAULT_VALUE, EMPTY_ARRAY, toSet, toTdArray,
    // getKClass), zxing (warpBitMatrix; only the zxing copy AztecDetector calls it), kotlinx-coroutines
    // (createDispatcher), androidx.core NavUtils (getParentActivityIntent) and Glide's module hooks
    // (onSetup, onInit, onReset; no class extends AppUtils).
    public static final DefaultValue DEFAULT_VALUE;
    public static final td4[] EMPTY_ARRAY;

    static {
        DEFAULT_VALUE = new DefaultValue((byte) 0);
        EMPTY_ARRAY = new td4[0];
    }

    // Samples the source grid through the perspective transform; points just outside the image are nudged back onto the border.
    public static hq warpBitMatrix(hq source, int v, int v1, PerspectiveMatrix transform) throws dc3 {
        if(v <= 0 || v1 <= 0) {
            throw dc3.c;
        }
        hq result = new hq(v, v1);
        // Holds one row as interleaved x,y pairs, so it has 2 * v entries.
        float[] tmp = new float[v << 1];
        for(int v4 = 0; v4 < v1; ++v4) {
            int v5 = tmp.length;
            float f = ((float)v4) + 0.5f;
            for(int v6 = 0; v6 < v5; v6 += 2) {
                tmp[v6] = ((float)(v6 >> 1)) + 0.5f;
                tmp[v6 + 1] = f;
            }
            float f1 = transform.a11;
            float f2 = transform.a12;
            float f3 = transform.a13;
            float f4 = transform.a21;
            float f5 = transform.a22;
            float f6 = transform.a23;
            float f7 = transform.a31;
            float f8 = transform.a32;
            float f9 = transform.a33;
            // Projective map: x' = (a11 x + a21 y + a31) / w and y' = (a12 x + a22 y + a32) / w,
            // where w = a13 x + a23 y + a33.
            for(int v10 = 0; v10 < v5 - 1; v10 += 2) {
                float f10 = tmp[v10];
                float f11 = tmp[v10 + 1];
                float f12 = (f3 * f10 + f6 * f11) + f9;
                tmp[v10] = ((f1 * f10 + f4 * f11) + f7) / f12;
                tmp[v10 + 1] = ((f10 * f2 + f11 * f5) + f8) / f12;
            }
            int v13 = source.a;
            int v14 = source.b;
            int v15 = 1;
            // Walks in from the row start while points keep needing a nudge. A coordinate of -1 or
            // of exactly the size is clamped to the edge, and anything further out throws dc3.c.
            for(int v2 = 0; v2 < v5 - 1 && v15 != 0; v2 += 2) {
                int v16 = (int)tmp[v2];
                int v17 = (int)tmp[v2 + 1];
                if(v16 < -1 || v16 > v13 || v17 < -1 || v17 > v14) {
                    throw dc3.c;
                }
                if(v16 == -1) {
                    tmp[v2] = 0.0f;
                    v15 = 1;
                }
                else if(v16 == v13) {
                    tmp[v2] = ((float)(v13 - 1));
                    v15 = 1;
                }
                else {
                    v15 = 0;
                }
                if(v17 == -1) {
                    tmp[v2 + 1] = 0.0f;
                    v15 = 1;
                }
                else if(v17 == v14) {
                    tmp[v2 + 1] = ((float)(v14 - 1));
                    v15 = 1;
                }
            }
            int v19 = 1;
            // Does the same walk from the row end, so both ends of the row are clamped. Interior
            // points are left unchecked here.
            for(int v18 = v5 - 2; v18 >= 0 && v19 != 0; v18 -= 2) {
                int v20 = (int)tmp[v18];
                int v21 = (int)tmp[v18 + 1];
                if(v20 < -1 || v20 > v13 || v21 < -1 || v21 > v14) {
                    throw dc3.c;
                }
                if(v20 == -1) {
                    tmp[v18] = 0.0f;
                    v19 = 1;
                }
                else if(v20 == v13) {
                    tmp[v18] = ((float)(v13 - 1));
                    v19 = 1;
                }
                else {
                    v19 = 0;
                }
                if(v21 == -1) {
                    tmp[v18 + 1] = 0.0f;
                    v19 = 1;
                }
                else if(v21 == v14) {
                    tmp[v18 + 1] = ((float)(v14 - 1));
                    v19 = 1;
                }
            }
            // If source.b throws ArrayIndexOutOfBoundsException, it is reported as dc3.c like any
            // other out-of-range sample.
            for(int v3 = 0; v3 < v5; v3 += 2) {
                try {
                    if(source.b(((int)tmp[v3]), ((int)tmp[v3 + 1]))) {
                        result.f(v3 >> 1, v4);
                    }
                }
                catch(ArrayIndexOutOfBoundsException ignored) {
                    throw dc3.c;
                }
            }
        }
        return result;
    }

    /**
     * A KeySupplier supplies its own set. Otherwise the names e(0) to e(d()-1) are collected, and
     * duplicates collapse.
     */
    public static final Set toSet(td4 descriptor) {
        descriptor.getClass();
        if(descriptor instanceof KeySupplier) {
            return ((KeySupplier)descriptor).keys();
        }
        Set set = new HashSet(descriptor.d());
        int v = descriptor.d();
        for(int v2 = 0; v2 < v; ++v2) {
            set.add(descriptor.e(v2));
        }
        return set;
    }

    /**
     * A null or empty list yields the shared zero-length EMPTY_ARRAY rather than a new array.
     */
    public static final td4[] toTdArray(List list) {
        if(list == null || list.isEmpty()) {
            list = null;
        }
        if(list != null) {
            td4[] descriptors = (td4[])list.toArray(new td4[0]);
            if(descriptors != null) {
                return descriptors;
            }
        }
        return AppUtils.EMPTY_ARRAY;
    }

    public static final CoroutineDispatcherBase createDispatcher(Executor executor) {
        return new ExecutorDispatcher(executor);
    }

    /**
     * The platform-declared parent wins. NameNotFoundException for this activity is rethrown,
     * while a bad parent name is logged and yields null.
     */
    public static Intent getParentActivityIntent(AppCompatActivity activity) {
        Intent intent = activity.getParentActivityIntent();
        if(intent != null) {
            return intent;
        }
        try {
            String s = AppUtils.getParentActivityName(activity, activity.getComponentName());
            if(s == null) {
                return null;
            }
            ComponentName componentName = new ComponentName(activity, s);
            try {
                return AppUtils.getParentActivityName(activity, componentName) == null ? Intent.makeMainActivity(componentName) : new Intent().setComponent(componentName);
            }
            catch(PackageManager.NameNotFoundException ignored) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName \'" + s + "\' in manifest");
            }
        }
        catch(PackageManager.NameNotFoundException nameNotFoundException) {
            ThrowHelper2.rethrow(nameNotFoundException);
        }
        return null;
    }

    /**
     * A KType must have a KClass classifier. Type parameters and other classifiers are rejected.
     */
    public static final KClass getKClass(KType type) {
        type.getClass();
        KClassifier classifier = type.getClassifier();
        if(classifier instanceof KClass) {
            return (KClass)classifier;
        }
        if(classifier instanceof KTypeParameter) {
            throw new IllegalArgumentException(("Captured type parameter " + classifier + " from generic non-reified function. " + "Such functionality cannot be supported because " + classifier + " is erased, either specify serializer explicitly or make " + "calling function inline with reified " + classifier + '.'));
        }
        ThrowHelper2.failWithValue(classifier, "Only KClass supported as classifier, got ");
        return null;
    }

    /**
     * The hooks below are intentional no-ops for subclasses to override.
     */
    public void onSetup(Context context, yw1 builder) {
    }

    public void onInit(Context context, com.bumptech.glide.a glide, GlideRegistry registry) {
    }

    public void onReset() {
    }
}
