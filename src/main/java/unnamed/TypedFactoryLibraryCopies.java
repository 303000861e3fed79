package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.google.firebase.sessions.SessionData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/*
 * Library copies moved out of TypedFactory, unchanged: invoke() kinds 0, 9 and 10 (androidx.camera
 * CameraX: backported-fix quirk, supported surface combinations, made by ImageRequestFactory, itself
 * a CameraX copy), 3 to 5 (com.google.firebase:firebase-crashlytics' worker executors) and 7 and 8
 * (androidx.sqlite framework's reflective thread-session lookup). Those libraries are on the class
 * path whole and no app code makes these kinds, so this file stays out of the build
 * (compile-excludes.txt).
 */
final class TypedFactoryLibraryCopies implements Function0 {
    public final byte kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The value is unused; reading the field makes sure BackportedFixQuirk is
                // initialized before the holder is built.
                Lazy lazy = BackportedFixQuirk.a;
                return new EmptyHolder();
            
            case 3:
                return CrashlyticsWorkers.Companion.c();
            
            case 4:
                return CrashlyticsWorkers.Companion.a();
            
            case 5:
                return CrashlyticsWorkers.Companion.b();
            
            case 7:
                // Hidden SQLiteDatabase method, looked up reflectively
                Method method = null;
                try {
                    // The method is not public, so setAccessible is needed before it can be
                    // invoked. Any failure, including a missing method, gives null instead of an
                    // exception, so callers must handle null.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable unused) {
                }
                return method;
            
            case 8:
                try {
                    // Null means the reflective transaction path is unavailable: no session
                    // method, no return type, or an exception during lookup.
                    Method method2 = (Method) SQLiteDatabaseController.threadSessionMethod.getValue();
                    if (method2 != null) {
                        Class<?> returnType = method2.getReturnType();
                        if (returnType != null) {
                            // getDeclaredMethod matches this exact parameter list in this order
                            // (int, listener, int, signal). Any mismatch throws, and the catch
                            // turns that into null.
                            return returnType.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                        }
                        return null;
                    }
                    return null;
                } catch (Throwable unused2) {
                }
                return null;
            
            case 9:
                Lazy lazy2 = ImageRequestFactory.lazyFirst;
                // The list keeps insertion order. Two single-stream PRIV sets at 1080p and 720p
                // 16:9 come first, then the sets from buildImageRequests in the order they are
                // appended below.
                ArrayList arrayList = new ArrayList();
                ResolutionSet resolutionSet = new ResolutionSet();
                FrameRate frameRate = ConstraintWrapper.defaultFrameRate;
                ImageFormat imageFormat = ImageFormat.PRIV;
                Resolution resolution = Resolution.S1080P_16_9;
                FrameRate frameRate2 = ConstraintWrapper.defaultFrameRate;
                resolutionSet.addConfig(StreamConfig.create(imageFormat, resolution, frameRate2));
                arrayList.add(resolutionSet);
                ResolutionSet resolutionSet2 = new ResolutionSet();
                Resolution resolution2 = Resolution.S720P_16_9;
                resolutionSet2.addConfig(StreamConfig.create(imageFormat, resolution2, frameRate2));
                arrayList.add(resolutionSet2);
                Resolution resolution3 = Resolution.MAXIMUM_16_9;
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution, resolution3));
                Resolution resolution4 = Resolution.UHD;
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution, resolution4));
                Resolution resolution5 = Resolution.S1440P_16_9;
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution, resolution5));
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution, resolution));
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution2, resolution3));
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution2, resolution4));
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution2, resolution));
                Resolution resolution6 = Resolution.X_VGA;
                Resolution resolution7 = Resolution.MAXIMUM_4_3;
                arrayList.addAll(ImageRequestFactory.buildImageRequests(resolution6, resolution7));
                arrayList.addAll(ImageRequestFactory.buildImageRequests(Resolution.S1080P_4_3, resolution7));
                return arrayList;
            
            case 10:
                ArrayList arrayList2 = new ArrayList();
                // Every set built below starts from a PRIV 1080p 16:9 stream at the default frame
                // rate. The sets differ in the stream added alongside it.
                ResolutionSet resolutionSet3 = new ResolutionSet();
                FrameRate frameRate3 = ConstraintWrapper.defaultFrameRate;
                ImageFormat imageFormat2 = ImageFormat.PRIV;
                Resolution resolution8 = Resolution.S1080P_16_9;
                FrameRate frameRate4 = ConstraintWrapper.defaultFrameRate;
                StringBuilderUtils.addConfigs(resolutionSet3, StreamConfig.create(imageFormat2, resolution8, frameRate4), imageFormat2, resolution8, frameRate4);
                ResolutionSet startNewSet = StringBuilderUtils.startNewSet(arrayList2, resolutionSet3);
                startNewSet.addConfig(StreamConfig.create(imageFormat2, resolution8, frameRate4));
                startNewSet.addConfig(StreamConfig.create(imageFormat2, Resolution.S1440P_16_9, frameRate4));
                arrayList2.add(startNewSet);
                ResolutionSet resolutionSet4 = new ResolutionSet();
                resolutionSet4.addConfig(StreamConfig.create(imageFormat2, resolution8, frameRate4));
                resolutionSet4.addConfig(StreamConfig.create(imageFormat2, Resolution.UHD, frameRate4));
                arrayList2.add(resolutionSet4);
                ResolutionSet resolutionSet5 = new ResolutionSet();
                resolutionSet5.addConfig(StreamConfig.create(imageFormat2, resolution8, frameRate4));
                StringBuilderUtils.addConfigs(resolutionSet5, StreamConfig.create(ImageFormat.YUV, resolution8, frameRate4), imageFormat2, resolution8, frameRate4);
                arrayList2.add(resolutionSet5);
                return arrayList2;
            
        }
    }
}
