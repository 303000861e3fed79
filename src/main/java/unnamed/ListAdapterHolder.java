package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.ComparisonListDialog;

/**
 * The detail list of the comparison dialog (viewMode 2): one row per section of the chosen route
 * (ListItemModel) with its line, stations, times and fare, and a button per online offer: a seat
 * offer (DateItem) or a highway-bus plan (BusPlan). A tapped offer (ClickDispatcher3 kinds 1 and 2)
 * goes back to the dialog's listener, which returns it to the comparison screen for booking.
 */
public final class ListAdapterHolder extends BaseAdapter {
    public final ComparisonListDialog listener;
    public final LayoutInflater inflater;
    public final ArrayList items;

    public ListAdapterHolder(ComparisonListDialog dialog, Route2 route) {
        this.listener = dialog;
        this.inflater = LayoutInflater.from(dialog);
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

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.comparison_section_item, parent, false);
        }
        ListItemModel section = (ListItemModel) items.get(position);
        ((TextView) view.findViewById(R.id.comparison_section_line)).setText(section.displayName);
        ((TextView) view.findViewById(R.id.comparison_section_station)).setText(section.stationText);
        ((TextView) view.findViewById(R.id.comparison_section_time)).setText(section.timeText);
        ((TextView) view.findViewById(R.id.comparison_section_fare)).setText(RouteFormatter.formatFare(section.fare));
        LinearLayout offers = view.findViewById(R.id.comparison_section_offers);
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
        return view;
    }
}
