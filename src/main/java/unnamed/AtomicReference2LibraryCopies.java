package unnamed;

/*
 * Library copy moved unchanged out of the build: kotlinx-atomicfu's AtomicRef (compareAndSet,
 * getAndSet over Unsafe), as camera-camera2-pipe uses it. Only camera copies outside the group
 * (ExtensionSessionCallback, CameraSessionStateCallback, FrameSubscriber) and AppUtils2.wrapObject,
 * which only they call, use it; UnsafeAccess is in no file.
 */
final class AtomicReference2LibraryCopies {
    public static final long VALUE_OFFSET;
    public volatile Object a;

    static {
        // The offset of field a is looked up once. A failure is rethrown unchecked, so class
        // initialisation fails.
        try {
            VALUE_OFFSET = UnsafeAccess.UNSAFE
                    .objectFieldOffset(AtomicReference2.class.getDeclaredField("a"));
        } catch (Throwable exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Compares by reference. A failed swap is retried while a still holds expected, so a spurious
     * failure never yields false. Returns false only once a differs.
     */
    public final boolean compareAndSet(Object expected, Object newValue) {
        Object current;
        while (true) {
            if (UnsafeAccess.UNSAFE.compareAndSwapObject(this, VALUE_OFFSET, expected, newValue)) {
                return true;
            }

            current = UnsafeAccess.UNSAFE.getObjectVolatile(this, VALUE_OFFSET);
            if (current != expected) {
                break;
            }
        }

        return false;
    }

    /**
     * Atomically stores newValue and returns the previous value of a.
     */
    public final Object getAndSet(Object newValue) {
        return UnsafeAccess.UNSAFE.getAndSetObject(this, VALUE_OFFSET, newValue);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.a);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
