/*
 * Immutable value object holding a creation time, a modification time and a timescale as longs,
 * with equality, hashing and text all built from the three fields.
 */
package unnamed;

public final class Mp4Timestamp implements Coordinate {

    public final long creationTime;
    public final long modificationTime;
    public final long timescale;

    public Mp4Timestamp(long creationTime, long modificationTime, long timescale) {
        this.creationTime = creationTime;
        this.modificationTime = modificationTime;
        this.timescale = timescale;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Mp4Timestamp)) {
            return false;
        }
        Mp4Timestamp other = (Mp4Timestamp) obj;
        // Equal only when all three fields match. The class is final, so the instanceof test stays
        // symmetric.
        return (this.creationTime == other.creationTime) && (this.modificationTime == other.modificationTime) && (this.timescale == other.timescale);
    }

    @Override
    public final int hashCode() {
        // Starts at 17 and folds each field in as 31 times the running result plus its hash,
        // letting int overflow wrap. Equal objects therefore always get equal hashes.
        int result = 17;

        result = 31 * result + LongHashing.hash(this.creationTime);

        result = 31 * result + LongHashing.hash(this.modificationTime);

        result = 31 * result + LongHashing.hash(this.timescale);

        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Mp4Timestamp: creation time=")
            .append(this.creationTime)
            .append(", modification time=")
            .append(this.modificationTime)
            .append(", timescale=")
            .append(this.timescale)
            .toString();
    }
}
