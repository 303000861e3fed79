/*
 * A Kotlin one-argument callback that, when invoked, builds a new SpotListAdapter from the
 * fragment's context and the stored list, installs it on one list of the fragment's binding, and
 * returns Unit.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * kind 0 puts the genre rows on stationList. Any other kind puts the spot rows on poiList. Both
 * use SpotListAdapter.
 */
public final class AdapterInstaller implements Function1 {
    public final ArrayList items;
    public final SearchFragment fragment;
    public final byte kind;

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SearchFragment searchFragment = this.fragment;
        ArrayList arrayList = this.items;
        if (i == 0) {
            Context context = (Context) obj;
            // The binding is read when invoke runs rather than when the object is built, so the
            // fragment's views must exist at call time.
            ListHolder listHolder = searchFragment.binding;
            // requireContext() throws if the fragment is not attached, so invoke must only run
            // while the fragment is attached.
            listHolder.stationList.setAdapter(new SpotListAdapter(searchFragment.requireContext(), arrayList));
            return Unit.INSTANCE;
        }
        Context context2 = (Context) obj;
        ListHolder listHolder2 = searchFragment.binding;
        listHolder2.poiList.setAdapter(new SpotListAdapter(searchFragment.requireContext(), arrayList));
        return Unit.INSTANCE;
    }

    public AdapterInstaller(SearchFragment searchFragment, ArrayList arrayList, byte b) {
        this.kind = b;
        this.fragment = searchFragment;
        this.items = arrayList;
    }
}
