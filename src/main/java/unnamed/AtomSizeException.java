/*
 * Result object of the Mp4ParseResult type with two variants picked by kind. Kind 0 comes from the
 * three-argument constructor and records an atom's type, actual size and minimum header size. Kind
 * 1 comes from the no-argument constructor and holds no data. toString describes kind 0 as
 * AtomSizeTooSmall, naming the type with BinarySearch.atomTypeName, and uses Object's toString for
 * kind 1.
 */
package unnamed;

public final class AtomSizeException implements Mp4ParseResult {
    public long size;
    public int type;
    public int minHeaderSize;
    public final byte kind;

    public AtomSizeException(int atomType, long actualAtomSize, int minimumHeaderSize) {
        this.kind = 0;
        this.type = atomType;
        this.size = actualAtomSize;
        this.minHeaderSize = minimumHeaderSize;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder("AtomSizeTooSmall{type=");
                sb.append(BinarySearch.atomTypeName(this.type));
                sb.append(", size=");
                sb.append(this.size);
                sb.append(", minHeaderSize=");
                // ListUtils.appendTail receives the minimum size, the closing brace and the
                // builder, and its result is returned as the whole description.
                return ListUtils.appendTail(this.minHeaderSize, "}", sb);
            default:
                return super.toString();
        }
    }

    public AtomSizeException() {
        this.kind = 1;
    }
}
