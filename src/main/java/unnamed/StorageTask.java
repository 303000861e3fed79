/*
 * Runs one of two static ImpressionStorageClient operations on a stored client and callback,
 * chosen by the byte given at construction.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;

public final class StorageTask implements TaskRunnable {
    public final byte type;
    public final ImpressionStorageClient target;
    public final StorageCallback callback;

    public StorageTask(ImpressionStorageClient target, StorageCallback callback, byte type) {
        this.type = type;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte t = this.type;
        StorageCallback cb = this.callback;
        ImpressionStorageClient client = this.target;

        // Type 0 calls f; every other value, negatives included, calls e, each with the same
        // client and callback.
        switch (t) {
            case 0:
                ImpressionStorageClient.f(client, cb);
                break;
            default:
                ImpressionStorageClient.e(client, cb);
                break;
        }
    }
}
