package jp.co.draralor.nrkj.v3billing;

import android.view.View;
import android.widget.AdapterView;

/** A row of the purchase screen's ticket list: asks to buy that ticket (selectTicket). */
public final class TicketClickListener implements AdapterView.OnItemClickListener {

    private final IABillingV3Activity activity;

    public TicketClickListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IABillingV3Activity.selectTicket(activity, position);
    }
}
