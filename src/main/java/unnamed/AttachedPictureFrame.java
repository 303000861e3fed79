/*
 * Holds a frame with id "APIC": a MIME type, an optional description, a picture type code and the
 * raw picture bytes. b() hands only the type code and the bytes to the builder. Equality and
 * hashing cover all four fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class AttachedPictureFrame extends u32 {
    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public AttachedPictureFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    @Override
    public final void b(zx2 builder) {
        int i = this.pictureType;
        byte[] bytes = this.pictureData;
        builder.a(i, bytes);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requiring the exact class means only another AttachedPictureFrame can be equal.
        if (obj == null || AttachedPictureFrame.class != obj.getClass()) {
            return false;
        }
        AttachedPictureFrame attachedPictureFrame = (AttachedPictureFrame) obj;
        // mimeType is dereferenced here, so it must be non-null, while description may be null.
        // Picture bytes are compared by content, not by array identity.
        return this.pictureType == attachedPictureFrame.pictureType && this.mimeType.equals(attachedPictureFrame.mimeType) && Objects.equals(this.description, attachedPictureFrame.description) && Arrays.equals(this.pictureData, attachedPictureFrame.pictureData);
    }

    @Override
    public final int hashCode() {
        // Built as ((pictureType + 527) * 31, mixed with mimeType by hashStep, plus the
        // description hash or 0 for null) * 31, plus the array content hash.
        return Arrays.hashCode(this.pictureData) + (StringBuilderUtils.hashStep((this.pictureType + 527) * 31, 31, this.mimeType) + (this.description != null ? this.description.hashCode() : 0)) * 31;
    }

    @Override
    public final String toString() {
        // The picture type and the bytes are left out of the text, which keeps large images out of
        // logs.
        return this.a + ": mimeType=" + this.mimeType + ", description=" + this.description;
    }
}
