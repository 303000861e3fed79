/*
 * Handles list-item clicks on a nearby-stations screen, choosing its behaviour from the action
 * byte given at construction. For rows other than position 0 it launches a coroutine in a scope
 * built on Defaults3.dispatcher. That coroutine runs a StationPickResultLambda carrying the host
 * and the clicked position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ItemClickHandler3 implements AdapterView.OnItemClickListener {
    public final byte action;
    public final NearbyStationsFragment host;

    public ItemClickHandler3(NearbyStationsFragment nearbyStationsFragment, byte b) {
        this.action = b;
        this.host = nearbyStationsFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        CoroutineDispatcher dispatcher;
        switch (this.action) {
            case 0:
                // Position 0 launches nothing; only a null check on the host runs.
                if (i != 0) {
                    // Action 0 also skips position 2 while the host's showOptions is set, and uses
                    // lambda flag 1. The default branch uses flag 0.
                    if (!host.showOptions || i != 2) {
                        dispatcher = Defaults3.DEFAULT;
                        CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.dispatcher),
                                null, null, new StationPickResultLambda(host, i, null, (byte) 1), 3);
                    }
                } else {
                    host.getClass();
                }
                return;
            default:
                host.getClass();
                if (i != 0) {
                    dispatcher = Defaults3.DEFAULT;
                    CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.dispatcher),
                            null, null, new StationPickResultLambda(host, i, null, (byte) 0), 3);
                }
                return;
        }
    }
}
