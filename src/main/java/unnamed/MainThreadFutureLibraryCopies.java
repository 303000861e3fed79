package unnamed;

import android.os.Handler;
import android.os.Looper;

/*
 * Library copy moved unchanged out of MainThreadFuture, left out of the build: androidx lifecycle's
 * LiveData.postValue (set under the lock, post the pending-value runnable once to the main thread
 * through ArchTaskExecutor's lazily made async handler). MainThreadFuture now extends the real
 * MutableLiveData (lifecycle-livedata-core is on the class path whole) and no file calls this.
 */
abstract class MainThreadFutureLibraryCopies {
    final Object lock = new Object();
    volatile Object value = ResultFuture.UNSET;
    TaskDispatcher task;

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
