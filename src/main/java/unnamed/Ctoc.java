/*
 * Immutable value for a "CTOC" frame: an element id, ordered and top-level flags, child element
 * ids and nested sub-frames. Equality compares every field, with both arrays compared element by
 * element.
 */
package unnamed;

import java.util.Arrays;

public final class Ctoc extends MetadataFrame {
    public final String[] childElementIds;
    public final String elementId;
    public final boolean isOrdered;
    public final boolean isTopLevel;
    public final MetadataFrame[] subFrames;

    public Ctoc(String str, boolean z, boolean z2, String[] strArr, MetadataFrame[] frames) {
        super("CTOC");
        this.elementId = str;
        this.isOrdered = z;
        this.isTopLevel = z2;
        this.childElementIds = strArr;
        this.subFrames = frames;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && getClass() == obj.getClass()) {
                Ctoc ctoc = (Ctoc) obj;
                // Both flags are compared first, before the string and array checks; a null
                // elementId on this side throws a NullPointerException.
                if (this.isOrdered != ctoc.isOrdered || this.isTopLevel != ctoc.isTopLevel || !this.elementId.equals(ctoc.elementId) || !Arrays.equals(this.childElementIds, ctoc.childElementIds) || !Arrays.equals(this.subFrames, ctoc.subFrames)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only the flags and elementId feed the hash, so objects equal under equals always hash
        // alike. With both flags true, ((527 + 1) * 31 + 1) * 31 gives 507439, and
        // elementId.hashCode() is added to that.
        int i = ((527 + (this.isOrdered ? 1 : 0)) * 31 + (this.isTopLevel ? 1 : 0)) * 31;
        return this.elementId.hashCode() + i;
    }
}
