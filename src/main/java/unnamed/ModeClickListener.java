/*
 * One click listener class serves several buttons of NearbyStationsFragment, and the action byte
 * picks the behavior. Action 0 reruns the location search. The other actions set the fragment's
 * mode and search again, but only when the mode actually changes.
 */
package unnamed;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final NearbyStationsFragment fragment;
    public final byte action;

    public ModeClickListener(NearbyStationsFragment nearbyStationsFragment, byte b) {
        this.action = b;
        this.fragment = nearbyStationsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Actions 1, 2 and any other value select modes 0, 1 and 2; picking the mode that is
        // already set does nothing.
        switch (this.action) {
            
            // Searches again without touching mode.
            case 0:
                this.fragment.startLocationSearch();
                return;
            case 1:
                if (this.fragment.mode != 0) {
                    this.fragment.mode = 0;
                    this.fragment.startLocationSearch();
                    return;
                }
                return;
            case 2:
                if (this.fragment.mode != 1) {
                    this.fragment.mode = 1;
                    this.fragment.startLocationSearch();
                    return;
                }
                return;
            default:
                if (this.fragment.mode != 2) {
                    this.fragment.mode = 2;
                    this.fragment.startLocationSearch();
                    return;
                }
                return;
        }
    }
}
