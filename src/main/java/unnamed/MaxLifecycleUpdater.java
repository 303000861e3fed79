/*
 * Updates the lifecycle of a ViewPager2 page adapter's fragments. When the current page changes,
 * the page's fragment is set to RESUMED with its menu visible, and every other added fragment is
 * set to STARTED with its menu hidden, all through one fragment transaction. The viewPager field
 * must be set before updateLifecycle is called. primaryItemId remembers the last page handled, so
 * repeated calls for the same page do nothing unless the data set changed.
 */
package unnamed;

import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MaxLifecycleUpdater {

    /**
     * Returns the RecyclerView's parent when it is a ViewPager2. Otherwise it hands the parent and
     * a message to Logger3.fail and, if that returns, yields null.
     */
    public static ViewPager2 findViewPager(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        Logger3.fail(parent, "Expected ViewPager2 instance. Got: ");
        return null;
    }

    public final FragmentPageAdapter adapter;
    public ViewPager2 viewPager;
    public DispatchingObserver lifecycleObserver;
    public PageChangeListener2 pageChangeCallback;
    public DataChangeObserver dataObserver;
    /**
     * -1 until a page has been handled, so the first call with a valid page always proceeds.
     */
    public long primaryItemId;

    public MaxLifecycleUpdater(FragmentPageAdapter adapter) {
        this.adapter = adapter;
        primaryItemId = -1L;
    }

    public final void updateLifecycle(boolean dataSetChanged) {
        FragmentPageAdapter adapter = this.adapter;
        LifecycleEventDispatcher lifecycle = adapter.eventDispatcher;
        LongArrayMap fragments = adapter.fragments;
        FragmentManager fragmentManager = adapter.fragmentManager;
        // Nothing is done once the fragment manager has saved its state, because a transaction
        // committed then would not be allowed. Work also requires viewPager.l.f to be 0.
        if (!fragmentManager.isStateSaved() && this.viewPager.l.f == 0) {
            if (fragments.size() != 0 && adapter.getItemCount() != 0) {
                // The current item is read from viewPager.d and must be below the item count to be
                // used.
                int currentItem = this.viewPager.d;
                if (currentItem < adapter.getItemCount()) {
                    long itemId = adapter.getItemId(currentItem);
                    // The page is reprocessed only when its item id differs from the last primary
                    // id, or when dataSetChanged forces it.
                    if (itemId != this.primaryItemId || dataSetChanged) {
                        Fragment itemForPosition = (Fragment) fragments.get(itemId);
                        if (itemForPosition != null) {
                            // No change is made unless the page's fragment exists and is added,
                            // and primaryItemId then stays unchanged too.
                            if (itemForPosition.isAdded()) {
                                // Set before the loop, so the loop compares every fragment against
                                // the new primary id.
                                this.primaryItemId = itemId;
                                androidx.fragment.app.a fragmentTransaction = FragmentHelpers.newTransaction(fragmentManager, fragmentManager);
                                Fragment fragment = null;
                                ArrayList oldListeners = new ArrayList();
                                // For example, with fragments keyed 10, 11 and 12 and the current
                                // id 11, the loop sets 10 and 12 to STARTED, 11 is set to RESUMED
                                // after the loop, and only 11 keeps its menu visible.
                                for (int ix = 0; ix < fragments.size(); ix += 1) {
                                    long itemId2 = fragments.keyAt(ix);
                                    Fragment fragment2 = (Fragment) fragments.valueAt(ix);
                                    if (fragment2.isAdded()) {
                                        if (itemId2 != this.primaryItemId) {
                                            fragmentTransaction.l(fragment2, LifecycleState.STARTED);
                                            ArrayList listeners = new ArrayList();
                                            Iterator it = lifecycle.callbacks.iterator();
                                            // lifecycle.callbacks must be empty, because any
                                            // element makes unexpectedElement throw. The collected
                                            // listener lists are therefore always empty.
                                            if (it.hasNext()) {
                                                throw StringUtils2.unexpectedElement(it);
                                            }
                                            oldListeners.add(listeners);
                                        } else {
                                            fragment = fragment2;
                                        }
                                        fragment2.setMenuVisibility(itemId2 == this.primaryItemId);
                                    }
                                }
                                if (fragment != null) {
                                    fragmentTransaction.l(fragment, LifecycleState.RESUMED);
                                    ArrayList listeners2 = new ArrayList();
                                    Iterator it2 = lifecycle.callbacks.iterator();
                                    if (it2.hasNext()) {
                                        throw StringUtils2.unexpectedElement(it2);
                                    }
                                    oldListeners.add(listeners2);
                                }
                                // The transaction is committed through i() only when it holds
                                // operations. The listener lists are then processed in reverse
                                // order, so the primary fragment's list comes first.
                                if (!fragmentTransaction.a.isEmpty()) {
                                    fragmentTransaction.i();
                                    Collections.reverse(oldListeners);
                                    Iterator it3 = oldListeners.iterator();
                                    while (it3.hasNext()) {
                                        List listeners3 = (List) it3.next();
                                        LifecycleEventDispatcher.dispatchPost(listeners3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
