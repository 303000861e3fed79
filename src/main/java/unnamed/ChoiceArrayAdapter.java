/*
 * Builds ListView rows from the LinkItem entries in the items field, not from the list handed to
 * the superclass. So items, inflater and layoutResId must all be set before the first getView.
 * Rows of type 3 are headers. Rows of type 0 put their name in the list_item_background view and
 * are disabled. Every other type puts its name in list_item_name.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceArrayAdapter extends ArrayAdapter {
    public LayoutInflater inflater;
    public int layoutResId;
    public boolean headerVisible;
    public ArrayList items;

    public ChoiceArrayAdapter(Context context, int i, List list) {
        super(context, i, list);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ArrayList items = this.items;
        if (((LinkItem) items.get(i)).type == 3) {
            // Type 3 rows are headers and show content only while headerVisible is set; otherwise
            // an empty view stands in.
            if (!headerVisible) {
                return new View(getContext());
            }
            View header = View.inflate(getContext(), R.layout.list_header, null);
            TextView titleView = (TextView) header.findViewById(R.id.list_item_name);
            TextView categoryView = (TextView) header.findViewById(R.id.header_category);
            titleView.setText(((LinkItem) items.get(i)).name);

            // The category line shows only when the item's title is non-empty; otherwise it is set
            // to GONE and takes no space.
            if (!TextUtils.isEmpty(((LinkItem) items.get(i)).title)) {
                categoryView.setText(((LinkItem) items.get(i)).title);
                categoryView.setVisibility(View.VISIBLE);
                return header;
            }
            categoryView.setVisibility(View.GONE);
            return header;
        }
        // Inflating with a null root means the XML root's layout params are not applied against a
        // parent.
        View inflate = inflater.inflate(layoutResId, null);
        View findViewById = inflate.findViewById(R.id.list_item_background);
        // Every row that is not a header gets the accent colour as its background.
        findViewById.setBackgroundColor(ThemeColors.getAccentColor());

        TextView shownView;
        View hiddenView;
        // The two text views swap roles by type: type 0 writes into list_item_background and hides
        // list_item_name, and every other type does the reverse.
        if (((LinkItem) items.get(i)).type == 0) {
            shownView = (TextView) inflate.findViewById(R.id.list_item_background);
            hiddenView = (TextView) inflate.findViewById(R.id.list_item_name);
        } else {
            shownView = (TextView) inflate.findViewById(R.id.list_item_name);
            hiddenView = (TextView) inflate.findViewById(R.id.list_item_background);
        }
        // The null checks let a row layout that lacks either view still inflate and return without
        // a crash.
        if (shownView != null) {
            shownView.setVisibility(View.VISIBLE);
            shownView.setText(((LinkItem) items.get(i)).name);
            shownView.setSingleLine();
            shownView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (hiddenView == null) {
            return inflate;
        }
        hiddenView.setVisibility(View.GONE);
        return inflate;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false tells the ListView to ask isEnabled for each row.
        return false;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Type 0 rows are disabled, so they can't be clicked. Headers (type 3) and every other
        // type stay enabled.
        return ((LinkItem) items.get(i)).type != 0;
    }
}
