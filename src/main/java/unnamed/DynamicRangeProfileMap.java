/*
 * Builds two static lookup tables between long bit values and k81 constants, then answers which
 * candidate bit for a k81 value a DynamicRangeProfiles reports as supported. profileToBits maps
 * each bit to one k81 value, and bitsToProfiles maps each k81 value to its ordered list of
 * candidate bits. findSupportedProfile reads only bitsToProfiles, which the static block fills.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public abstract class DynamicRangeProfileMap {

    public static final LinkedHashMap profileToBits;
    public static final LinkedHashMap bitsToProfiles;

    static {
        profileToBits = new LinkedHashMap();
        bitsToProfiles = new LinkedHashMap();
        long bitNo = 1L;
        profileToBits.put(bitNo, k81.d);
        bitsToProfiles.put(k81.d, CollectionsKt.listOf(bitNo));
        bitNo = 2L;
        profileToBits.put(bitNo, k81.e);
        // profileToBits.get(bitNo) returns k81.e, which was just stored, so this entry matches the
        // other single-bit entries.
        bitsToProfiles.put(profileToBits.get(bitNo), CollectionsKt.listOf(bitNo));
        bitNo = 4L;
        profileToBits.put(bitNo, k81.f);
        bitsToProfiles.put(k81.f, CollectionsKt.listOf(bitNo));
        bitNo = 8L;
        profileToBits.put(bitNo, k81.g);
        bitsToProfiles.put(k81.g, CollectionsKt.listOf(bitNo));
        List bitNo2 = CollectionsKt.listOf(Long.valueOf(64L), Long.valueOf(128L), Long.valueOf(16L), Long.valueOf(32L));

        Iterator bits;
        long bit;
        for(bits = ((List)bitNo2).iterator(); bits.hasNext(); profileToBits.put(bit, k81.h)) {
            bit = ((Number)bits.next()).longValue();
        }

        // The list order, not numeric order, is the order findSupportedProfile tries: for k81.h,
        // if 16 and 128 are both supported, 128 is returned.
        bitsToProfiles.put(k81.h, bitNo2);
        bitNo2 = CollectionsKt.listOf(Long.valueOf(1024L), Long.valueOf(2048L), Long.valueOf(256L), Long.valueOf(512L));

        for(bits = ((List)bitNo2).iterator(); bits.hasNext(); profileToBits.put(bit, k81.i)) {
            bit = ((Number)bits.next()).longValue();
        }

        bitsToProfiles.put(k81.i, bitNo2);
    }

    public static Long findSupportedProfile(k81 range, DynamicRangeProfiles profiles) {
        // Returns null when the k81 value has no entry or when none of its candidates is in the
        // supported set.
        List candidates = (List)bitsToProfiles.get(range);
        if (candidates != null) {
            Set<Long> supported = profiles.getSupportedProfiles();

            for (Number candidate : (List<Number>) candidates) {
                long profile = candidate.longValue();
                if (supported.contains(profile)) {
                    return profile;
                }
            }
        }

        return null;
    }
}
