/*
 * Adapts the camera2 DynamicRangeProfiles object to the DynamicRangeCapabilities interface,
 * turning its sets of Long profiles into sets of DynamicRange through the lookup map in
 * DynamicRangeProfileMap.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class DynamicRangeProfilesWrapper implements DynamicRangeCapabilities {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesWrapper(DynamicRangeProfiles profiles) {
        this.profiles = profiles;
    }

    /**
     * Empty input returns the shared empty set; otherwise each profile is looked up, unmapped ones
     * are skipped with a warning when the tag is loggable at level 5 (Log.WARN), and the rest keep
     * input order in an unmodifiable view. Three profiles with one unmapped give a two-element
     * set.
     */
    public static Set convertProfiles(Set profileSet) {
        if (profileSet.isEmpty()) {
            return SetsKt.emptySet();
        }
        Set result = new LinkedHashSet();
        Iterator iterator = profileSet.iterator();
        while (iterator.hasNext()) {
            long profile = ((Number) iterator.next()).longValue();
            DynamicRange range = (DynamicRange) DynamicRangeProfileMap.profileToBits.get(profile);
            if (range == null && CameraLog.isLoggable(5, "CXCP")) {
                Log.w("CXCP", "Dynamic range profile cannot be converted to a DynamicRange object: " + profile);
            }
            if (range != null) {
                result.add(range);
            }
        }
        Set unmodifiable = Collections.unmodifiableSet(result);
        // These getClass calls act as null checks, throwing NullPointerException on a null value.
        unmodifiable.getClass();
        return unmodifiable;
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        Set supported = this.profiles.getSupportedProfiles();
        supported.getClass();
        return convertProfiles(supported);
    }

    @Override
    public final DynamicRangeProfiles unwrap() {
        return this.profiles;
    }

    @Override
    public final Set getCaptureRequestConstraints(DynamicRange dnDynamicRange) {
        dnDynamicRange.getClass();
        LinkedHashMap map = DynamicRangeProfileMap.profileToBits;
        // Only a range matched to a supported profile yields constraints; otherwise the range goes
        // to ThrowHelper2 with a message, and null is returned only if that call returns.
        Long profile = DynamicRangeProfileMap.findSupportedProfile(dnDynamicRange, this.profiles);
        if (profile != null) {
            Set constraints = this.profiles.getProfileCaptureRequestConstraints(profile.longValue());
            constraints.getClass();
            return convertProfiles(constraints);
        } else {
            ThrowHelper2.throwIllegalArgumentValue(dnDynamicRange, "DynamicRange is not supported: ");
            return null;
        }
    }
}
