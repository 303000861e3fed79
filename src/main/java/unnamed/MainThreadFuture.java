package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadFuture extends ResultFuture {
    public MainThreadFuture() {
    }

    public MainThreadFuture(Object obj) {
        super(obj);
    }

    /**
     * Stores the result under the lock. Only the first set, made while the value is UNSET, posts
     * the task. Later sets replace the value without posting again.
     */
    public final void setResult(Object obj) {
        boolean wasUnset;
        synchronized (this.lock) {
            wasUnset = this.value == ResultFuture.UNSET;
            this.value = obj;
        }
        if (wasUnset) {
            AppInstance appInstance = AppInstance.getInstance();
            TaskDispatcher taskDispatcher = this.task;
            HandlerHolder handlerHolder = appInstance.holder;
            // Lazily creates the main-thread handler and re-checks under the lock so only one is
            // created. Its async messages are not held back by sync barriers.
            if (handlerHolder.handler == null) {
                synchronized (handlerHolder.lock) {
                    if (handlerHolder.handler == null) {
                        handlerHolder.handler = Handler.createAsync(Looper.getMainLooper());
                    }
                }
            }
            // Posted outside the result lock, so the task runs later on the main thread.
            handlerHolder.handler.post(taskDispatcher);
        }
    }
}
