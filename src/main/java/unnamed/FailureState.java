/*
 * Pairs a failure cause with a handled flag that is held as a volatile int, 1 for true and 0 for
 * false. The static initializer looks up that field's offset through Unsafe and publishes it as
 * handledOffset, and toString prints the runtime class's simple name with the cause in brackets.
 */
package unnamed;

public class FailureState {
    public final Throwable cause;

    public static final long handledOffset;

    private volatile int _handled$volatile;

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getClass().getSimpleName());
        stringBuilder.append('[');
        stringBuilder.append(this.cause);
        stringBuilder.append(']');
        return stringBuilder.toString();
    }

    public FailureState(boolean handled, Throwable cause) {
        this.cause = cause;
        this._handled$volatile = (handled ? 1 : 0);
    }

    static {
        try {
            handledOffset = UnsafeAccess.UNSAFE.objectFieldOffset(FailureState.class.getDeclaredField("_handled$volatile"));
        }
        catch (Throwable throwable) {
            // A failed field lookup is rethrown unchecked, which makes class initialization fail.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
