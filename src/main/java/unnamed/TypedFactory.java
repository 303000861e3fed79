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

/**
 * Function0 whose result is picked by kind. Kinds 0 to 26 each have their own producer; any other
 * kind returns a new KindDispatcher of kind 0 rather than failing.
 */
public final class TypedFactory implements Function0 {
    public final byte kind;

    public TypedFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds that construct (0, 1, 9, 10, 21 to 25) give a new object on every call, so a
        // caller that needs one shared instance has to keep the result itself.
        switch (this.kind) {
            case 0:
                // The value is unused; reading the field makes sure BackportedFixQuirk is
                // initialized before the holder is built.
                Lazy lazy = BackportedFixQuirk.a;
                return new EmptyHolder();
            
            case 1:
                return new FactoryEntry();
            
            case 2:
                return CharDirectionality.a();
            
            case 3:
                return CrashlyticsWorkers.Companion.c();
            
            case 4:
                return CrashlyticsWorkers.Companion.a();
            
            case 5:
                return CrashlyticsWorkers.Companion.b();
            
            case 6:
                boolean refreshPending = StationSearchFragment.refreshPending;
                return ResourceStrings.fromIds(2131954745, 2131954744);
            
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
            
            case 11:
                return Unit.INSTANCE;
            
            case 12:
                return Unit.INSTANCE;
            
            case 13:
                return StringConstants.INSTANCE;
            
            case 14:
                return ThemeConstants.INSTANCE;
            
            case 15:
                return LayoutConstants.INSTANCE;
            
            case 16:
                return ColorConstants.INSTANCE;
            
            case 17:
                return WrapperListSerializer.INSTANCE;
            
            case 18:
                // Exact, case-sensitive match, so a brand reported as "Google" gives false. The
                // result is a boxed Boolean.
                return Build.BRAND.equals("google");
            
            case 19:
                return SessionData.a();
            
            case 20:
                // Reads the backported-fix alias bitset from the system properties
                String str = "";
                try {
                    // SystemProperties is not in the public SDK, so it is reached by reflection.
                    // get is static, so the receiver passed to invoke is ignored. Any failure
                    // leaves str empty.
                    Class<?> cls = Class.forName("android.os.SystemProperties");
                    Object invoke = cls.getMethod("get", String.class, String.class).invoke(cls, "ro.build.backported_fixes.alias_bitset.long_list", "");
                    if (invoke != null) {
                        str = (String) invoke;
                    }
                } catch (Exception unused3) {
                }
                List createListBuilder = CollectionsKt.createListBuilder();
                // Each entry is one 64-bit word of the bitset. Words parsed before a malformed
                // entry are kept, so one bad entry drops itself and everything after it.
                for (String part : (List<String>) StringsKt.Q(str, new char[]{','})) {
                    try {
                        createListBuilder.add(Long.valueOf(Long.parseLong(part)));
                    } catch (NumberFormatException e) {
                        // parsing stops at the first malformed entry
                        break;
                    }
                }
                long[] words = CollectionsKt.toLongArray(CollectionsKt.build(createListBuilder));
                // Word k bit b becomes alias k*64 + b, lowest bit first. Words 5 and 1 give bits
                // 0, 2 and 64, so the set {0, 2, 64}. A word of -1 sets all 64 bits.
                BitSet valueOf = BitSet.valueOf(words);
                // size() is the bit capacity, 64 per word after trailing zero words are trimmed,
                // not the count of set bits. It serves only as a capacity hint and for the empty
                // check: no words, or only zero words, give the empty set.
                int size = valueOf.size();
                if (size != 0) {
                    Set createSetBuilder = SetsKt.createSetBuilder(size);
                    int nextSetBit = valueOf.nextSetBit(0);
                    while (nextSetBit >= 0) {
                        if (valueOf.get(nextSetBit)) {
                            createSetBuilder.add(Integer.valueOf(nextSetBit));
                        }
                        // Stops before nextSetBit + 1 could overflow to a negative index.
                        if (nextSetBit == Integer.MAX_VALUE) {
                            break;
                        }
                        nextSetBit = valueOf.nextSetBit(nextSetBit + 1);
                    }
                    return SetsKt.build(createSetBuilder);
                }
                return SetsKt.emptySet();
            
            case 21:
                return new ArrayList();
            
            case 22:
                return new ArrayList();
            
            case 23:
                return new ArrayList();
            
            case 24:
                return new ArrayList();
            
            case 25:
                return new JSONObject();
            
            case 26:
                return Boolean.TRUE;
            
            default:
                return new KindDispatcher((byte) 0);
        }
    }

    public TypedFactory(byte kind, Object ignored) {
        this.kind = kind;
    }
}
