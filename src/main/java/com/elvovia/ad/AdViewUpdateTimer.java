/*
 * Keeps weak references to view-update listeners and calls them about five times a second on the
 * main thread. When no timer is running, addListener starts a Timer that prunes collected
 * references every 200 ms. Each tick copies the live listeners and posts one Runnable to a
 * main-looper Handler, which calls onViewUpdate on each of them. Once no listener is alive the
 * timer cancels itself and clears the field, and the next addListener starts a new one. lock
 * guards the list and the timer field between callers and the timer thread.
 */
package com.elvovia.ad;

import android.os.Handler;
import android.os.Looper;

import com.elvovia.ad.internal.util.ObserverList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AdViewUpdateTimer {
    final Object lock = new Object();

    private final long intervalMillis;
    final Handler handler;
    /**
     * Listeners are held through WeakReference, so registering one does not keep it alive.
     */
    final ObserverList listenerList;
    Timer timer;

    private AdViewUpdateTimer() {
        // 200ミリ秒 = 5fps で画面更新を行う。
        this.intervalMillis = 200L;
        this.handler = new Handler(Looper.getMainLooper());
        this.listenerList = new ObserverList();
        this.timer = null;
    }

    public final void addListener(ViewUpdateListener listener) {
        synchronized (this.lock) {
            // Duplicates are not checked, so a listener added twice is called twice per tick.
            this.listenerList.observers.add(new WeakReference(listener));
            if (this.timer == null) {
                /*
                listenerList内の全てのlistener を定期的に呼び出すスレッドを作る。
                 */
                this.timer = new Timer();
                this.timer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        // Live listeners are copied into strong references here, so none can be
                        // collected between pruning and the main-thread call.
                        final ArrayList<ViewUpdateListener> aliveListeners = new ArrayList<>();
                        synchronized (lock) {
                            // 回収済みの参照を取り除き、生きている listener を集める。
                            ArrayList aliveReferences = new ArrayList<>();
                            for (Object element : listenerList.observers) {
                                WeakReference reference = (WeakReference) element;
                                Object alive = reference.get();
                                if (alive != null) {
                                    aliveReferences.add(reference);
                                    aliveListeners.add((ViewUpdateListener) alive);
                                }
                            }
                            // Replacing the list with only the surviving references drops cleared
                            // entries for good.
                            listenerList.observers = aliveReferences;
                            // The timer is cancelled and cleared under the lock, so an addListener
                            // that runs afterwards sees null and starts a fresh timer.
                            if (timer != null && aliveListeners.isEmpty()) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                        // Callbacks run outside the lock, so listener code on the main thread
                        // never holds it.
                        if (!aliveListeners.isEmpty()) {
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    for (ViewUpdateListener listener : aliveListeners) {
                                        listener.onViewUpdate();
                                    }
                                }
                            });
                        }
                    }
                }, this.intervalMillis, this.intervalMillis);
            }
        }
    }

    /**
     * Delegates to the private constructor, which fixes the interval at 200 ms.
     */
    public AdViewUpdateTimer(byte b) {
        this();
    }
}
