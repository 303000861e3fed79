/*
 * Runnable whose run() picks one of five actions by the type byte, reusing target, arg and extra
 * with a different type for each. Type 0 delivers a wrapped raw result. Types 1 and 2 deliver
 * results through an ActivityResultRegistry. Type 3 notifies the listener holders in a set. Any
 * other type, as set by the handler constructor, waits for a view pager to settle and then posts
 * an indicator task.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArraySet;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class TaskRunnable2 implements Runnable {
    public final byte type;
    public final Object target;
    public final int arg;
    public final Object extra;

    /**
     * The caller chooses the type here. run() reads target, arg and extra as the objects that
     * type's branch expects.
     */
    public TaskRunnable2(byte type, int arg, Object activityResultRegistry,
                         Object object) {
        this.type = type;
        this.target = activityResultRegistry;
        this.arg = arg;
        this.extra = object;
    }

    public TaskRunnable2(PageChangeListener2 listener, Handler handler, int newPosition) {
        this.type = 4;
        this.target = listener;
        this.extra = handler;
        this.arg = newPosition;
    }

    /**
     * The wrapper argument is not stored. Type 0 creates its own wrapper in run().
     */
    public TaskRunnable2(Listener3 progressBar, ResultWrapper wrapper, RawResult itemToAdd, int i) {
        this.type = 0;
        this.target = progressBar;
        this.extra = itemToAdd;
        this.arg = i;
    }

    @Override
    public final void run() {
        byte b = type;
        int i = arg;
        Object item = extra;
        Object owner = target;
        switch (b) {
            case 0:
                Listener3 progressBar = (Listener3) owner;
                progressBar.deliver(ResultWrapper.wrap((RawResult) item), i);
                return;
            case 1:
                ActivityResultRegistry activityResultRegistry = (ActivityResultRegistry) owner;
                ResultHolder pendingActivityResult = (ResultHolder) item;
                Object result = pendingActivityResult.value;
                // arg is used as the request code to look up the registered key. If no key is
                // found, the result is dropped.
                String key =
                        (String)
                                activityResultRegistry.requestCodeToKey.get(
                                        i);
                if (key != null) {
                    SourcePair sourcePair =
                            (SourcePair)
                                    activityResultRegistry.keyToInfo.get(
                                            key);
                    // With no callback registered, the result is parked in pendingResults under
                    // its key and the key is removed from pendingKeys.
                    if ((sourcePair != null ? sourcePair.primary : null) == null) {
                        activityResultRegistry.pendingKeys.remove(key);
                        activityResultRegistry.pendingResults.put(key, result);
                        return;
                    }
                    ResultCallback2 activityResultCallback = sourcePair.primary;
                    activityResultCallback.getClass();
                    // The callback receives the result only if the key was present in
                    // consumedKeys. Removing it means the same key is not delivered to again until
                    // it is re-added.
                    if (activityResultRegistry.consumedKeys.remove(key)) {
                        activityResultCallback.onResult(result);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ActivityResultRegistry registry = (ActivityResultRegistry) owner;
                IntentSender.SendIntentException sendIntentException = (IntentSender.SendIntentException) item;
                Intent intent =
                        new Intent()
                                .setAction(
                                        "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra(
                                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                        sendIntentException);
                // Result code 0 is dispatched with an intent that carries the send exception, so
                // the failure goes through the normal result path for request code arg.
                registry.dispatchResult(i, 0, intent);
                return;
            case 3:
                CopyOnWriteArraySet<ObjectKey> set = (CopyOnWriteArraySet) owner;
                ViewDecorator iterator = (ViewDecorator) item;
                // Iterating a CopyOnWriteArraySet reads a snapshot, so holders added or removed
                // during the loop do not break it.
                for (ObjectKey listenerHolder : set) {
                    if (!listenerHolder.isFailed) {
                        // -1: no index
                        if (i != -1) {
                            listenerHolder.listeners.setIndex(i);
                        }
                        listenerHolder.isLoaded = true;
                        iterator.invoke(listenerHolder.key);
                    }
                }
                return;
            default:
                int position = this.arg;
                PageChangeListener2 pageChangeListener = (PageChangeListener2) owner;
                Handler handler = (Handler) item;
                try {
                    // The loop polls the scroller state every millisecond and blocks this thread
                    // until it reads 0.
                    while (true) {
                        RouteSearchResultActivity routeSearchResultActivity =
                                (RouteSearchResultActivity) pageChangeListener.activity;
                        if (routeSearchResultActivity.viewPager.scroller.state == 0) {
                            break;
                        }
                        Thread.sleep(1L);
                    }
                } catch (Exception e) {
                    AppHelper.logError(
                            "updateIndicatorPosition　sleep err " + e);
                }
                handler.post(
                        new IndicatorTask(
                                pageChangeListener, position, (byte) 6));
                return;
        }
    }
}
