/*
 * Hands a byte straight to the BooleanCallback constructor and adds nothing more.
 */
package unnamed;

public final class ByteWrapper extends BooleanCallback {
	public ByteWrapper(byte value) {
		super(value);
	}
}
