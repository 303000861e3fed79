package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import jp.co.draralor.nrkj.routesearch.plussearch.DoorActivity;

/**
 * The door list of DoorActivity: one row per door of the last seat answer
 * (RouteResultResponseHandler, SEAT), whose parallel lists sit in MediaUtils with the door count
 * in MediaUtils.mode: A the name, B the open side (index into RouteData.doorStatusLabels), C the
 * door cut, D the semi-automatic door and E the get-off car notes. A row shows the name, then the
 * open side and the notes that are set.
 */
public final class DoorListAdapter extends ArrayAdapter<Object> {
    public DoorActivity activity;

    public DoorListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public final int getCount() {
        return MediaUtils.pendingItemsA == null ? 0 : MediaUtils.mode;
    }

    @Override
    public final Object getItem(int position) {
        return MediaUtils.pendingItemsA.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(String.valueOf(MediaUtils.pendingItemsA.get(position)));
        StringBuilder detail = new StringBuilder(RouteData.doorStatusLabels[Integer.parseInt(String.valueOf(MediaUtils.pendingItemsB.get(position)))]);
        for (Object note : new Object[]{MediaUtils.pendingItemsC.get(position), MediaUtils.pendingItemsD.get(position), MediaUtils.pendingItemsE.get(position)}) {
            if (!TextUtils.isEmpty(String.valueOf(note))) {
                detail.append('\n').append(note);
            }
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(detail);
        return view;
    }
}
