package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;

import jp.co.draralor.nrkj.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Function0 whose result is picked by kind. Kinds 6, 11, 12, 18 and 20 to 26 each have their own
 * producer (the library kinds 0, 3 to 5 and 7 to 10 stand in TypedFactoryLibraryCopies, the kinds no
 * file creates, and the default's KindDispatcher, in TypedFactoryUnreached); any other kind
 * returns null.
 */
public final class TypedFactory implements Function0 {
    public final byte kind;

    public TypedFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds that construct (21 to 25) give a new object on every call, so a
        // caller that needs one shared instance has to keep the result itself.
        switch (this.kind) {
            case 6:
                boolean refreshPending = StationSearchFragment.refreshPending;
                return AppSettings.getBoolPrefByRes(R.string.text_130c39, R.string.text_130c38);
            
            case 11:
                return Unit.INSTANCE;
            
            case 12:
                return Unit.INSTANCE;
            
            case 18:
                // Exact, case-sensitive match, so a brand reported as "Google" gives false. The
                // result is a boxed Boolean.
                return Build.BRAND.equals("google");
            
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
                for (String part : StringsKt.split(str, new char[]{','}, false, 0)) {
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
                return null;
        }
    }

    public TypedFactory(byte kind, Object ignored) {
        this.kind = kind;
    }
}
