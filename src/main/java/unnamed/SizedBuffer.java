/*
 * BufferBase subclass whose constructor passes its int straight to the base.
 */
package unnamed;

public final class SizedBuffer extends BufferBase {
    public SizedBuffer(int i) {
        super(i);
    }
}
