/*
 * Forwards page scroll events to a weakly held TabLayout and tracks the current and previous
 * scroll state. onIndexChanged stores the state, and the other callbacks use it to pick flags.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabPageChangeListener implements ValueListener {
    /**
     * The layout is held weakly so the listener does not keep it alive, and every callback does
     * nothing once it is gone.
     */
    public final WeakReference<TabLayout> layoutRef;
    public byte scrollState;
    public byte previousState;

    public TabPageChangeListener(TabLayout layout) {
        this.layoutRef = new WeakReference<>(layout);
    }

    @Override
    public final void onValueChanged(float positionOffset, int position) {
        TabLayout layout = (TabLayout) this.layoutRef.get();
        if (layout != null) {
            // The first flag is false only in state 2 after any state other than 1, and the second
            // is false only in state 2 after state 0.
            layout.n(position, positionOffset,
                    this.scrollState != 2 || this.previousState == 1,
                    this.scrollState != 2 || this.previousState != 0,
                    false);
        }
    }

    @Override
    public final void onIndexChanged(int index) {
        this.previousState = this.scrollState;
        this.scrollState = (byte) index;
        TabLayout layout = (TabLayout) this.layoutRef.get();
        if (layout != null) {
            layout.S = this.scrollState;
        }
    }

    @Override
    public final void onCountChanged(int selectedIndex) {
        TabLayout layout = (TabLayout) this.layoutRef.get();
        if (layout != null && layout.g() != selectedIndex && selectedIndex < layout.b.size()) {
            // The change is animated in state 0, or in state 2 directly after state 0.
            boolean animated = this.scrollState == 0 ||
                    (this.scrollState == 2 && this.previousState == 0);
            layout.l(layout.h(selectedIndex), animated);
        }
    }
}
