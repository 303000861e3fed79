package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MessageDispatcher {
    /**
     * Shared by all dispatchers and guarded by locking the list itself. The 50 is only the initial
     * capacity, not a bound.
     */
    public static final ArrayList<PooledMessage> messagePool = new ArrayList<>(50);

    public final Handler handler;

    public MessageDispatcher(Handler handler) {
        this.handler = handler;
    }

    // Method to acquire a message from the pool
    public static PooledMessage acquireMessage() {
        synchronized (messagePool) {
            // Reuses the most recently added entry, and creates a new one only when the pool is
            // empty.
            return messagePool.isEmpty() ? new PooledMessage()
                    : messagePool.remove(messagePool.size() - 1);
        }
    }

    // Method to obtain a pooled message wrapping a Handler message
    public PooledMessage obtainMessage(int what, Object obj) {
        PooledMessage myMessage = acquireMessage();
        myMessage.message = handler.obtainMessage(what, obj);
        return myMessage;
    }

    // Method to post a Runnable using the Handler
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    // Method to sendEmptyMessage using the Handler
    public void sendEmptyMessage(int movieId) {
        handler.sendEmptyMessage(movieId);
    }

    public void removeMessages(int movieId) {
        // Requires a non-zero id, checked before any messages are removed.
        AppUtils3.checkValid(movieId != 0);
        handler.removeMessages(movieId);
    }
}
