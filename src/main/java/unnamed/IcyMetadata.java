/*
 * Holds one ICY metadata block, its raw bytes plus a title and URL, and copies the title into a
 * media metadata builder.
 */
package unnamed;

import java.util.Arrays;

public final class IcyMetadata implements Coordinate {

    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public IcyMetadata(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public final void applyTo(MetadataBuilder mediaMetadataBuilder) {
        // A null title leaves whatever title the builder already had.
        if (title != null) {
            mediaMetadataBuilder.title = title;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IcyMetadata that = (IcyMetadata) o;
        // Equality and hashCode use only the contents of the raw bytes, so two instances with
        // equal bytes but a different title or url count as equal.
        return Arrays.equals(rawMetadata, that.rawMetadata);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(rawMetadata);
    }

    @Override
    public final String toString() {
        return ListUtils.joinParts(rawMetadata.length, "\"", ListUtils.concatParts(
                "ICY: title=\"",
                title,
                "\", url=\"",
                url,
                "\", rawMetadata.length=\""));
    }

}
