/*
 * Completes a subscription by building a Callback2 from the shared queue's state and binding,
 * priming it with each emoji code-point sequence in the platform's set, then moving the queue to
 * state 1 and posting every item queued so far to its handler. Errors go straight to the queue's
 * onFailed.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

public final class ResultSubscriber extends AnimationUtils2 {
    public final SubscriberState state;

    @Override
    public final void onError(Throwable error) {
        this.state.queue.onFailed(error);
    }

    @Override
    public final void onSubscribe(ActivityBinding activityBinding) {
        SubscriberState subscriberState = this.state;
        subscriberState.binding = activityBinding;
        Object sentinel = Callback2.sentinel;
        ActivityBinding binding = subscriberState.binding;
        SharedQueue sharedQueue = subscriberState.queue;
        AppState2 appState = sharedQueue.appState;
        TextMeasurer textMeasurer = sharedQueue.textMeasurer;
        // API level 34 and later read the set from NewApiSets, older levels from LanguageUtils;
        // each element is an int array of code points.
        Set emojiSet = Build.VERSION.SDK_INT >= 34 ? NewApiSets.emojiSet() : LanguageUtils.getEmojiConsistencySet();
        Callback2 callback2 = new Callback2(0);
        callback2.appState = appState;
        callback2.binding = binding;
        callback2.textMeasurer = textMeasurer;
        if (!emojiSet.isEmpty()) {
            Iterator it = emojiSet.iterator();
            while (it.hasNext()) {
                int[] codePoints = (int[]) it.next();
                int length = codePoints.length;
                // Each code-point array becomes a String, and process runs over that whole string
                // from index 0.
                String text = new String(codePoints, 0, length);
                StringHandler stringHandler = new StringHandler(text, (byte) 3);
                callback2.process(text, 0, text.length(), 1, true, stringHandler);
            }
        }
        subscriberState.callback = callback2;
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock) sharedQueue.lock).writeLock().lock();
        try {
            sharedQueue.state = 1;
            arrayList.addAll(sharedQueue.pending);
            sharedQueue.pending.clear();
        } finally {
            ((ReadWriteLock) sharedQueue.lock).writeLock().unlock();
        }
        Handler handler = sharedQueue.handler;
        // Read after the lock is released; the posted batch is the copied list, so later changes
        // to pending do not reach it.
        byte queueState = sharedQueue.state;
        handler.post(new CallbackDispatcher2(arrayList, queueState, null));
    }

    public ResultSubscriber(SubscriberState subscriberState) {
        this.state = subscriberState;
    }
}
