package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the MaaS shop list (MaaSShopListActivity): one per option of the ticket's product
 * group, in the group's order, so a tap at position i is option i (ItemClickDispatcher kind 16).
 * The screen also hands over the group's code, the session's tickets and shops; a row shows the
 * option's product name (the code shows no other row content).
 */
public final class ShopListAdapter extends ArrayAdapter<Object> {
    public LayoutInflater inflater;
    public ArrayList options;
    public String productCode;
    public ArrayList tickets;
    public ArrayList secondaryList;

    public ShopListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public final int getCount() {
        return this.options == null ? 0 : this.options.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.options.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(((ProductOption) this.options.get(position)).productName);
        return view;
    }
}
