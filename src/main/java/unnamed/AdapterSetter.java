/*
 * Acts as a Kotlin one-argument callback that fills the search fragment's POI list from a JSON
 * array captured at construction. When invoked, it parses the array with parseResults, wraps the
 * result in a SpotListAdapter built on the fragment's own context, sets it on the list view and
 * returns Unit.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public final class AdapterSetter implements Function1 {
    public final byte type;
    public final SearchFragment fragment;
    public final JSONArray items;

    public AdapterSetter(SearchFragment searchFragment, JSONArray jSONArray, byte b2) {
        this.type = b2;
        this.fragment = searchFragment;
        this.items = jSONArray;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object context) {
        SearchFragment searchFragment;
        ListHolder listHolder;
        ListView listView;
        SpotListAdapter spotAdapter;
        AdapterSetter obj = this;
        Context context3 = (Context) context;
        // The type byte picks a branch, but both branches perform the same adapter update, so
        // every type value gives the same result.
        switch (obj.type) {
            case 0:
                searchFragment = obj.fragment;
                listHolder = searchFragment.binding;
                // getClass() throws NullPointerException when the binding is null, so the update
                // stops before touching the list view.
                listHolder.getClass();
                listView = listHolder.poiList;
                spotAdapter = new SpotListAdapter(searchFragment.requireContext(), searchFragment.parseResults(obj.items));
                listView.setAdapter(spotAdapter);
                return Unit.INSTANCE;
            default:
                searchFragment = obj.fragment;
                listHolder = searchFragment.binding;
                listHolder.getClass();
                listView = listHolder.poiList;
                spotAdapter = new SpotListAdapter(searchFragment.requireContext(), searchFragment.parseResults(obj.items));
                listView.setAdapter(spotAdapter);
                return Unit.INSTANCE;
        }
    }
}
