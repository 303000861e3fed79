/*
 * Row view for the slot between two stops. It shows a bus icon, the route name and the destination
 * when a bus is there, and collapses the row when none is. Line colours and text styling depend on
 * whether the segment lies on the user's route and whether the bus is approaching from its
 * from-stop. Holders are recycled, so bind sets every view state it changes in both branches of
 * each choice.
 */
package jp.co.draralor.wnavimodule.wnavi.buslocation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.buslocation.Bus;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

class BusViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout busArrivingFrame;
    private LinearLayout busDepartedFrame;
    private TextView busDetailsTextView;
    private View arriveLine;
    private View departLine;
    private ImageView busLocationMark;
    private LinearLayout busRouteFrame;
    private TextView busRouteTextView;
    private TextView busTextView;

    /**
     * Used to read colours and strings while binding.
     */
    private Context mContext;

    private BusViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;
        busArrivingFrame = itemView.findViewById(R.id.bus_arriving_frame);
        busDepartedFrame = itemView.findViewById(R.id.bus_departed_frame);
        busDetailsTextView = itemView.findViewById(R.id.bus_details_text);
        arriveLine = itemView.findViewById(R.id.arrive_line_primary);
        departLine = itemView.findViewById(R.id.depart_line_primary);
        busLocationMark = itemView.findViewById(R.id.bus_mark);
        busRouteFrame = itemView.findViewById(R.id.bus_route_frame);
        busRouteTextView = itemView.findViewById(R.id.bus_route_text);
        busTextView = itemView.findViewById(R.id.bus_text);
    }

    /**
     * Inflated without attaching, because the RecyclerView adds the view itself.
     */
    public static BusViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.bus_location_bus_item, parent, false);
        return new BusViewHolder(context, view);
    }

    void bind(String routeName, Bus bus, boolean inRoute) {
        // A null bus means this slot is empty: the row and its parts are hidden, and bind returns
        // before touching colours or text.
        if (bus == null) {
            itemView.setVisibility(View.GONE);
            busArrivingFrame.setVisibility(View.GONE);
            busDepartedFrame.setVisibility(View.GONE);
            itemView.findViewById(R.id.path_frame).setVisibility(View.GONE);
            busLocationMark.setVisibility(View.GONE);
            busRouteFrame.setVisibility(View.GONE);
            busRouteTextView.setVisibility(View.GONE);
            busTextView.setVisibility(View.GONE);
            return;
        } else {
            // These views are shown again because a recycled holder may have been hidden by an
            // earlier bind with no bus.
            itemView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.path_frame).setVisibility(View.VISIBLE);
            busLocationMark.setVisibility(View.VISIBLE);
            busRouteFrame.setVisibility(View.VISIBLE);
            busRouteTextView.setVisibility(View.VISIBLE);
            busTextView.setVisibility(View.VISIBLE);
        }

        // Segments on the route colour both connector lines cyan; other segments use gray.
        if (inRoute) {
            int activeColor = mContext.getResources().getColor(R.color.cyan);
            arriveLine.setBackgroundColor(activeColor);
            departLine.setBackgroundColor(activeColor);
        } else {
            arriveLine.setBackgroundColor(Color.GRAY);
            departLine.setBackgroundColor(Color.GRAY);
        }

        // Only an approaching bus gets an arrival-time text; otherwise the departed frame is shown
        // instead.
        if (bus.isApproachingFromStop()) {
            // Integer division by 60, so 150 becomes 2 and anything under 60 becomes 0.
            int minutes = bus.fromStop.getTimeToArrival() / 60;
            String timeText = TextFactory.createRequiredTime(mContext, minutes, null);
            String arrivingText = mContext.getResources().getString(R.string.bus_arrival_time, timeText);
            busDetailsTextView.setText(arrivingText);
            busArrivingFrame.setVisibility(View.VISIBLE);
            busDepartedFrame.setVisibility(View.GONE);
        } else {
            busArrivingFrame.setVisibility(View.GONE);
            busDepartedFrame.setVisibility(View.VISIBLE);
        }

        if (bus.isApproachingFromStop()) {
            busLocationMark.setImageResource(R.drawable.sgr_style01_sgr_bus);
        } else {
            busLocationMark.setImageResource(R.drawable.sgr_style01_sgr_bus_disabled);
        }

        busRouteTextView.setText(routeName);
        // The destination is the bus's last stop name followed by the 行 suffix.
        String destinationName = bus.lastStop.getName() + "行";
        busTextView.setText(destinationName);

        // Approaching buses get orange route text, white destination text and an enabled frame;
        // other buses are all gray with the frame disabled.
        if (bus.isApproachingFromStop()) {
            int orangeColor = mContext.getResources().getColor(R.color.orange);
            busRouteTextView.setTextColor(orangeColor);
            busTextView.setTextColor(Color.WHITE);
            busRouteFrame.setEnabled(true);
        } else {
            int grayColor = mContext.getResources().getColor(R.color.gray);
            busRouteTextView.setTextColor(grayColor);
            busTextView.setTextColor(grayColor);
            busRouteFrame.setEnabled(false);
        }
    }
}
