/*
 * Runs each scheduled runnable on an Android Handler's thread by posting it as a message with no
 * delay, wrapped in a ScheduledRunnable that schedule returns as its Disposable. Every message
 * carries this scheduler as its obj, so dispose can remove all still-queued work in one call.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;
    /**
     * Volatile so that a dispose on one thread is seen by schedule on another, which reads the
     * flag both before and after posting.
     */
    public volatile boolean disposed;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Disposable schedule(Runnable runnable, TimeUnit timeUnit) {
        EmptySubscription empty = EmptySubscription.INSTANCE;
        if (TimeUnit.NANOSECONDS != null) {
            if (this.disposed) {
                return empty;
            }
            ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, runnable);
            Message obtain = Message.obtain(this.handler, scheduled);
            // dispose removes messages by this token, so without it queued runnables would still
            // run after dispose.
            obtain.obj = this;
            this.handler.sendMessageDelayed(obtain, 0L);
            // A dispose between the first check and the post would miss this message, so it is
            // removed here and the empty subscription is returned instead.
            if (!this.disposed) {
                return scheduled;
            }
            this.handler.removeCallbacks(scheduled);
            return empty;
        }
        Checks.reportNull("unit == null");
        return null;
    }

    @Override
    public final void dispose() {
        this.disposed = true;
        this.handler.removeCallbacksAndMessages(this);
    }
}
