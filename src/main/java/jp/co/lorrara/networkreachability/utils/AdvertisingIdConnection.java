/*
 * Lets a worker thread wait for the advertising ID service: the connect callback puts the service
 * binder into a one-slot queue, and the thread that called bindService waits on take() until it
 * arrives.
 */
package jp.co.lorrara.networkreachability.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

// IBinderを取得し、サービスを待機
public final class AdvertisingIdConnection implements ServiceConnection {
    /**
     * With capacity 1, a second put before the first binder is taken blocks the callback thread.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    public boolean inUse = false;

    public AdvertisingIdConnection() {

    }


    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException localInterruptedException) {
            Logger2.logError("AdvertisingIdClient", localInterruptedException.getMessage());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

    }
}
