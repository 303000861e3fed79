/*
 * Key wrapping one l62 value taken from a ToolbarBinding. Equality depends only on that value, and
 * DEFAULT is built from l62.i(2, 1, 5).
 */
package unnamed;

import java.util.Objects;

public final class ProfileKey {
    public static final ProfileKey DEFAULT;

    public final l62 values;

    static {
        ToolbarBinding toolbarBinding = new ToolbarBinding((byte) 4, false);
        toolbarBinding.value = l62.i(2, 1, 5);
        DEFAULT = new ProfileKey(toolbarBinding);
    }

    public ProfileKey(ToolbarBinding toolbarBinding) {
        // The binding's value must be an l62, or this cast throws.
        this.values = (l62) toolbarBinding.value;
    }

    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof ProfileKey) {
            ProfileKey profileKey = (ProfileKey) obj;
            l62 set = this.values;
            if (set.equals(profileKey.values)) {
                z = true;
            }
        }
        return z;
    }

    public final int hashCode() {
        Boolean bool = Boolean.TRUE;
        // Every other hashed item is a constant, so keys equal by values always get the same hash.
        return Objects.hash(this.values, null, null, bool, bool, bool, bool, bool);
    }
}
