package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The registered routes (RouteContract rows: "name" holds the stations joined by commas, origin
 * first and destination last, up to four via points between). The titles go to the host once
 * loaded; a tapped route is handed to the host's route search and submitted at once. A plain list:
 * the screen's tab pages are in no file, so selectedTab is kept in the arguments only.
 */
public final class RegisteredRouteFragment extends Fragment {
    public RouteArgs args;
    public ListView listView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        args = arguments == null ? null : (RouteArgs) arguments.getSerializable("data");
        listView = new ListView(requireContext());
        ContentResolver resolver = args != null && args.contentResolver != null
                ? args.contentResolver : requireContext().getContentResolver();
        Cursor cursor = resolver.query(RouteContract.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
        if (cursor != null) {
            ArrayList<String> titles = new ArrayList<>();
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(1));
            }
            listView.setAdapter(new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1, cursor,
                    new String[]{"name"}, new int[]{android.R.id.text1}, 0));
            if (args != null && args.host != null) {
                args.host.onRoutesLoaded(titles.toArray(new String[0]));
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRoute(((Cursor) parent.getItemAtPosition(position)).getString(1));
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        if (listView != null && listView.getAdapter() instanceof SimpleCursorAdapter) {
            ((SimpleCursorAdapter) listView.getAdapter()).changeCursor(null);
        }
        super.onDestroyView();
    }

    /** Splits a stored route into origin, via points and destination and hands it to the host. */
    public final void openRoute(String route) {
        if (args == null || args.host == null || route == null) {
            return;
        }
        String[] p = route.split(",");
        String[] via = {"", "", "", ""};
        for (int i = 1; i < p.length - 1 && i <= 4; i++) {
            via[i - 1] = p[i];
        }
        args.host.openRouteSearch(p[0], p[p.length - 1], via[0], via[1], via[2], via[3], true);
    }
}
