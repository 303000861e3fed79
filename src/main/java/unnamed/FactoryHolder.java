/*
 * Creates keys of one of two kinds, fixed at construction: kind 0 gives an ArrayKey and any other
 * value an ObjectKey, each tied to this holder.
 */
package unnamed;

public final class FactoryHolder extends InsetsAnimationCallback {
    public final byte kind;

    public FactoryHolder(byte b) {
        super((byte) 0);
        this.kind = b;
    }

    public final Key create() {
        switch (this.kind) {
            case 0:
                return new ArrayKey(this);
            default:
                return new ObjectKey(this);
        }
    }
}
