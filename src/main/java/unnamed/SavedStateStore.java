/*
 * Keeps saved values by string key alongside providers that supply fresh Bundles and per-key
 * observers. toBundle walks a snapshot of the providers and checks each produced Bundle against
 * supportedTypes. It hands the Bundle to a MainThreadFuture observer when one is registered, or
 * else stores it in savedState, and also pushes it into any MutableValueFlow for that key. It then
 * flattens savedState into parallel "keys" and "values" lists in one Bundle.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class SavedStateStore
{
    /**
     * toBundle searches these in order, and its loop bound of 29 matches the number of entries.
     */
    public static final Class[] supportedTypes = {boolean.class, boolean[].class, double.class, double[].class, int.class,
            int[].class, long.class, long[].class, String.class, String[].class, Binder.class, Bundle.class, byte.class,
            byte[].class, char.class, char[].class, CharSequence.class, CharSequence[].class, ArrayList.class,
            float.class, float[].class, Parcelable.class, Parcelable[].class, Serializable.class, short.class,
            short[].class, SparseArray.class, Size.class, SizeF.class};
    public final LinkedHashMap savedState = new LinkedHashMap<>();
    public final LinkedHashMap providers = new LinkedHashMap<>();
    /**
     * Observers by key, of which toBundle uses only MainThreadFuture values.
     */
    public final LinkedHashMap observers = new LinkedHashMap<>();
    public final LinkedHashMap observerCallbacks = new LinkedHashMap<>();
    public final BundleProvider bundleProvider = new BundleSource2((byte) 2, this);

    public SavedStateStore(HashMap hashMap) {
        this.savedState.putAll(hashMap);
    }

    public static final Bundle toBundle(SavedStateStore registry) {
        LinkedHashMap providers = registry.providers;
        LinkedHashMap savedState = registry.savedState;
        // MapsKt.toMap copies the providers, so the loop is not disturbed if that map changes
        // while providers run.
        for (Iterator it = MapsKt.toMap(providers).entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String str = (String) entry.getKey();
            Bundle bundle2 = ((BundleProvider) entry.getValue()).toBundle();
            ResultFuture observer = null;
            // A null Bundle skips the type check and is still stored or passed on.
            if (bundle2 != null) {
                int i = 0;
                while (true) {
                    if (i >= 29) {
                        // Reached only when no supported type matches.
                        ThrowHelper2.throwIllegalArgument(bundle2.getClass(), "Can't put value with type ", " into saved state");
                        return null;
                    }
                    Class cls = supportedTypes[i];
                    if (cls.isInstance(bundle2)) {
                        break;
                    }
                    i++;
                }
            }
            Object obj = registry.observers.get(str);
            if (obj instanceof MainThreadFuture) {
                observer = (MainThreadFuture) obj;
            }
            // A value given to an observer is not written into savedState.
            if (observer != null) {
                observer.setValue(bundle2);
            } else {
                savedState.put(str, bundle2);
            }
            ValueFlow valueFlow = (ValueFlow) registry.observerCallbacks.get(str);
            if (valueFlow == null) {
                continue;
            }
            ((MutableValueFlow) valueFlow).setValue(bundle2);
        }
        // Both lists are filled in one pass over the LinkedHashMap, so index i of keys pairs with
        // index i of values, in insertion order.
        Set keySet = savedState.keySet();
        ArrayList arrayList = new ArrayList<>(keySet.size());
        ArrayList arrayList2 = new ArrayList<>(arrayList.size());
        for (String str2 : (Set<String>) keySet) {
            arrayList.add(str2);
            arrayList2.add(savedState.get(str2));
        }
        return AppConfig.bundleOf(TuplesKt.to("keys", arrayList), TuplesKt.to("values", arrayList2));
    }

    public SavedStateStore() {}
}
