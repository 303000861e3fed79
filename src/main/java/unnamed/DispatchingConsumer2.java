/*
 * Adapts one accept call to one of five targets, picked by kind. Kind 0 forwards to another
 * listener and kind 1 delivers a load result to an AdController. Kind 2 flushes the listeners
 * waiting on a string key, kind 3 reports product details with empty lists, and any other kind
 * passes a billing result on.
 */
package unnamed;

import java.util.ArrayList;

public final class DispatchingConsumer2 implements MultiWindowModeListener {
    public final byte kind;
    public Object target;

    public DispatchingConsumer2(final byte kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object o) {
        switch (kind) {
            case 0: {
                ((MultiWindowModeListener) target).getClass();
                ((MultiWindowModeListener) target).accept(o);
                return;
            }
            case 1: {
                final LoadResult result = (LoadResult) o;
                // A null result is replaced by new LoadResult(-3), so deliverResult never receives
                // null.
                final LoadResult result2 = result == null ? new LoadResult(-3) : result;
                ((AdController) target).deliverResult(result2);
                return;
            }
            case 2: {
                final LoadResult result = (LoadResult) o;
                final Object lock = PendingRequests.lock;
                final ArrayList list;
                int i;
                // The waiting list is taken and removed under the shared lock, so each waiter is
                // called once, and the calls run after the lock is released. A key with no waiters
                // does nothing.
                synchronized (lock) {
                    final SimpleMap replies = PendingRequests.replies;
                    list = (ArrayList) replies.get((String) target);
                    if (list == null) {
                        return;
                    }
                    replies.remove((String) target);
                    i = 0;
                }
                for (; i < list.size(); ++i) {
                    ((MultiWindowModeListener) list.get(i)).accept(result);
                }
                return;
            }
            case 3: {
                final BillingResult billingResult = (BillingResult) o;
                final ListPair pair = new ListPair(new ArrayList<>(), new ArrayList<>());
                ((SignInCallback) target).onProductDetailsResponse(billingResult, pair);
                return;
            }
            default: {
                ((BillingCallback) target).onBillingResult((BillingResult) o);
                return;
            }
        }
    }

    /**
     * Leaves target null, so accept with kind 0 throws NullPointerException until a target is set.
     */
    public DispatchingConsumer2() {
        kind = 0;
    }
}
