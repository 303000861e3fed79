package unnamed;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;

/**
 * The detail list of the comparison dialog (viewMode 2): one row per section of the chosen route
 * (ListItemModel) with its line, stations, times and fare, and a button per online offer: a seat
 * offer (DateItem) or a highway-bus plan (BusPlan). A tapped offer (ClickDispatcher3 kinds 1 and 2)
 * goes back to the dialog's listener, which returns it to the comparison screen for booking.
 */
public final class ListAdapterHolder extends BaseAdapter {
    public final ComparisonListDialog listener;
    public final ArrayList items;

    public ListAdapterHolder(ComparisonListDialog dialog, Route2 route) {
        this.listener = dialog;
        this.items = route.sections;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * A row: the line (bold), the stations, the times and the fare, one line each, then the offers'
     * buttons (child 4).
     */
    public final View newRow(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 4; i++) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (i == 0) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(text);
        }
        LinearLayout offers = new LinearLayout(parent.getContext());
        offers.setOrientation(LinearLayout.VERTICAL);
        row.addView(offers);
        return row;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView : newRow(parent));
        ListItemModel section = (ListItemModel) items.get(position);
        ((TextView) row.getChildAt(0)).setText(section.displayName);
        ((TextView) row.getChildAt(1)).setText(section.stationText);
        ((TextView) row.getChildAt(2)).setText(section.timeText);
        ((TextView) row.getChildAt(3)).setText(RouteFormatter.formatFare(section.fare));
        LinearLayout offers = (LinearLayout) row.getChildAt(4);
        offers.removeAllViews();
        for (int i = 0; i < section.tickets.size(); i++) {
            DateItem ticket = (DateItem) section.tickets.get(i);
            Button button = new Button(listener);
            button.setText(ticket.label + "  " + RouteFormatter.formatFare(ticket.price));
            button.setOnClickListener(new ClickDispatcher3((byte) 1, position, this, ticket));
            offers.addView(button);
        }
        for (int i = 0; i < section.busPlans.size(); i++) {
            BusPlan plan = (BusPlan) section.busPlans.get(i);
            Button button = new Button(listener);
            button.setText(plan.courseName + "  " + RouteFormatter.formatFare(plan.price));
            button.setOnClickListener(new ClickDispatcher3((byte) 2, position, this, plan));
            offers.addView(button);
        }
        return row;
    }
}
