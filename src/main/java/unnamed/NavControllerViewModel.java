/*
 * View model that owns a map of ModelStore values. When the model is cleared, it clears each store
 * and then empties the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class NavControllerViewModel extends AndroidViewModelBase {
    public static final ViewModelFactory FACTORY = new ViewModelFactory((byte) 2);
    /**
     * The raw map's values must be ModelStore instances, because onCleared casts each one.
     */
    public final HashMap viewModelStores = new HashMap();

    @Override
    public final void onCleared() {
        Iterator it = this.viewModelStores.values().iterator();
        while (it.hasNext()) {
            ((ModelStore) it.next()).clear();
        }
        this.viewModelStores.clear();
    }

    @Override
    public final String toString() {
        // The output looks like "NavControllerViewModel{1a2b} ViewModelStores (k1, k2)", with the
        // keys separated by commas and nothing after the last one.
        StringBuilder builder = new StringBuilder("NavControllerViewModel{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append("} ViewModelStores (");
        Iterator it = this.viewModelStores.keySet().iterator();
        while (it.hasNext()) {
            builder.append(it.next());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append(')');
        return builder.toString();
    }
}
