/*
 * Runs one task for an owning future and routes its outcome back to it, for either a plain
 * Callable or an AsyncCallable chosen at construction. The kind byte records which one (1 for
 * Callable, 0 for AsyncCallable), and every override switches on it. e performs the call, b
 * receives its result and a receives any throwable, and both write into the shared owner future. d
 * reports whether that owner future is already done, and f describes the task. For an
 * AsyncCallable the value passed to b is the future returned by e, which the owner adopts in place
 * of a plain value.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

public final class CallableTaskFuture extends InterruptibleTask {
    public final byte kind;
    public final CallableFutureTask future;
    public final Object task;

    public CallableTaskFuture(CallableFutureTask delegate, Callable callable) {
        super();
        this.kind = 1;
        this.future = delegate;
        // getClass() dereferences the argument, so a null callable fails here with
        // NullPointerException rather than later in e.
        callable.getClass();
        this.task = callable;
    }

    public CallableTaskFuture(CallableFutureTask delegate, AsyncCallable callable) {
        super();
        this.kind = 0;
        this.future = delegate;
        callable.getClass();
        this.task = callable;
    }

    @Override
    public final void a(Throwable throwable) {
        byte kind = this.kind;
        TaskFuture ownerTask = this.future;
        switch (kind) {
            case 0:
                ownerTask.setException(throwable);
                return;
            default:
                ownerTask.setException(throwable);
                return;
        }
    }

    @Override
    public final void b(Object value) {
        byte kind = this.kind;
        TaskFuture ownerTask = this.future;
        switch (kind) {
            case 0:
                // Kind 0's value is the future returned by e, so setFuture makes the owner follow
                // that future's outcome.
                ListenableFuture listenableFuture = (ListenableFuture) value;
                ownerTask.setFuture(listenableFuture);
                return;
            default:
                ownerTask.set(value);
                return;
        }
    }

    @Override
    public final boolean d() {
        byte kind = this.kind;
        TaskFuture ownerTask = this.future;
        switch (kind) {
            case 0:
                return ownerTask.isDone();
            default:
                return ownerTask.isDone();
        }
    }

    @Override
    public final Object e() {
        try {
            byte kind = this.kind;
            Object value = this.task;
            switch (kind) {
                case 0:
                    AsyncCallable asyncCallable = (AsyncCallable) value;
                    ListenableFuture call = asyncCallable.call();
                    AppUtils3.checkNotNullFormat(call,
                            "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s",
                            asyncCallable);
                    return call;
                default:
                    return ((Callable) value).call();
            }
        } catch (Throwable undeclaredThrowable) {
            // Catching Throwable includes checked exceptions from Callable.call, and they leave
            // through rethrow unwrapped.
            throw rethrow(undeclaredThrowable);
        }
    }

    @Override
    public final String f() {
        switch (this.kind) {
            case 0:
                return ((AsyncCallable) this.task).toString();
            default:
                return ((Callable) this.task).toString();
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased and unchecked, so the original throwable
        // propagates as it is. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
