package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;

/**
 * Holder of one row of the commuter-pass result list (RouteResultAdapter): the station row, the
 * ticket (section) row and the summary row share one layout, and the adapter shows one of them.
 */
public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public final View routeRow;
    public final View ticketRow;
    public final View summaryView;
    public final View dividerView;

    public ResultViewHolder(View itemView) {
        super(itemView);
        this.routeRow = itemView.findViewById(R.id.route_result_station_row);
        this.ticketRow = itemView.findViewById(R.id.route_result_ticket_row);
        this.summaryView = itemView.findViewById(R.id.route_result_summary_row);
        this.dividerView = itemView.findViewById(R.id.route_result_divider);
    }
}
