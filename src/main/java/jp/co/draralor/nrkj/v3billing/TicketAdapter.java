package jp.co.draralor.nrkj.v3billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.co.draralor.nrkj.v3billing.util.SkuItem;

/**
 * Rows of the purchase screen's ticket list (IABillingV3Activity.tickets): each row shows the
 * store item's title, or the ticket's SKU id when the store gave none. No list gives no rows.
 */
public final class TicketAdapter extends BaseAdapter {

    private final IABillingV3Activity activity;

    public TicketAdapter(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        TicketList tickets = IABillingV3Activity.tickets;
        return tickets == null ? 0 : tickets.ticketItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return IABillingV3Activity.tickets.ticketItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        TicketList tickets = IABillingV3Activity.tickets;
        String text = ((TicketItem) tickets.ticketItems.get(position)).skuId;
        if (tickets.skuItems.size() > position) {
            text = ((SkuItem) tickets.skuItems.get(position)).getTitle();
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }
}
