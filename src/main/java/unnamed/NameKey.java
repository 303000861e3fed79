/*
 * Key that pairs a name normalized by BinarySearch.normalize with a display name. Two keys are
 * equal only when the class is exactly NameKey and both fields match.
 */
package unnamed;

import java.util.Objects;

public final class NameKey {

    public final String normalizedName;

    public final String displayName;

    static {
        // Both BinarySearch preparations run once at class load, before any constructor calls
        // normalize.
        BinarySearch.prepare(0);
        BinarySearch.prepare(1);
    }

    public NameKey(String name, String displayName){
        this.normalizedName = BinarySearch.normalize(name);
        this.displayName = displayName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class cls = obj.getClass();
        Class<?> cls2 = NameKey.class;
        if (cls2 == cls && Objects.equals(this.normalizedName, ((NameKey) obj).normalizedName)) {
            NameKey other = (NameKey) obj;
            if (Objects.equals(this.displayName, other.displayName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the display name's hash plus the normalized name's hash; a null
        // normalized name adds 0.
        int hashCode = this.displayName.hashCode() * 31;
        String str = this.normalizedName;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

}
