/*
 * A flow collector whose every emit rethrows the stored throwable and ignores the value and
 * continuation. The generic sneakyThrow lets a checked throwable escape emit without being
 * declared or wrapped.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ThrowingEmitter implements FlowCollector2 {
    public final Throwable error;

    public ThrowingEmitter(Throwable exception) {
        this.error = exception;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Throwable throwable = this.error;
        // sneakyThrow never returns. The throw only satisfies Java's rule that emit must return or
        // throw. A null error surfaces as a NullPointerException.
        throw ThrowingEmitter.<RuntimeException>sneakyThrow(throwable);
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
