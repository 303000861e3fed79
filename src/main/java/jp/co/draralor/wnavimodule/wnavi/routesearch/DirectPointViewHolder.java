/*
 * Draws one pass-through point row of a route: a departure time or a direct-run mark, two line
 * strips that blend the previous line's colors into the next one's, and the point's name. create
 * inflates the row layout, the constructor looks up the views once, and bind fills them from a
 * RouteBlock. A non-stop direct block shows the direct mark with no time and a plain name. Any
 * other block shows a time text, the point mark and a tappable name that reports its adapter
 * position to the SpotListener.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;

class DirectPointViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private RouteBlockAdapter.SpotListener mListener;
    private TextView arriveTimeText;
    private TextView departTimeText;
    private View timeSpace;
    private View directMark;
    private View directLinePrimary;
    private View directLineSecondary;
    private View pointMark;
    private TextView directPointNameText;

    private DirectPointViewHolder(Context context, View itemView, RouteBlockAdapter.SpotListener listener) {
        super(itemView);
        mContext = context;
        mListener = listener;

        arriveTimeText = (TextView) itemView.findViewById(R.id.arrive_time_text);
        departTimeText = (TextView) itemView.findViewById(R.id.depart_time_text);
        timeSpace = itemView.findViewById(R.id.time_space);
        directMark = itemView.findViewById(R.id.direct_mark);
        directLinePrimary = itemView.findViewById(R.id.direct_line_primary);
        directLineSecondary = itemView.findViewById(R.id.direct_line_secondary);
        pointMark = itemView.findViewById(R.id.point_mark);
        directPointNameText = (TextView) itemView.findViewById(R.id.direct_point_name_text);
    }

    public static DirectPointViewHolder create(Context context, ViewGroup parent, RouteBlockAdapter.SpotListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_block_direct_point, parent, false);
        return new DirectPointViewHolder(context, itemView, listener);

    }

    void bind(RouteBlock block) {
        GradientDrawable primaryGradientDrawable;
        GradientDrawable secondaryGradientDrawable;

        // Each branch sets every view it touches both ways, because a recycled holder keeps
        // whatever the previous block left there.
        if (block.isNonStopDirect()) {
            departTimeText.setText("");
            directMark.setVisibility(View.VISIBLE);
            pointMark.setVisibility(View.GONE);
        } else {
            // With a departure time, the estimated flag chooses between the time in the
            // estimated-time format and the time as is. Without one, a no-timetable text is shown.
            if (block.getDepartTime() != null) {
                if (block.isArriveTimeEstimated()) {
                    departTimeText.setText(AppCmm.getString(R.string.transit_route_estimated_time, block.getDepartTime()));
                } else {
                    departTimeText.setText(block.getDepartTime());
                }
            } else {
                departTimeText.setText(AppCmm.getString(R.string.transit_route_no_timetable_split_lines));
            }
            directMark.setVisibility(View.GONE);
            pointMark.setVisibility(View.VISIBLE);
        }

        // Both color lists need at least two entries: index 0 feeds the primary strip and index 1
        // the secondary one. Each strip fades from the previous line's color at the top to the
        // next line's color at the bottom.
        ArrayList<Integer> colors = block.getPreviousLineColors();
        ArrayList<Integer> next_colors = block.getLineColors();
        int linecolors1[] = new int[]{colors.get(0), next_colors.get(0)};
        int linecolors2[] = new int[]{colors.get(1), next_colors.get(1)};
        primaryGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, linecolors1);
        secondaryGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, linecolors2);
        directLinePrimary.setBackgroundDrawable(primaryGradientDrawable);
        directLineSecondary.setBackgroundDrawable(secondaryGradientDrawable);

        String srcName = block.getPointInfo().getName();
        directPointNameText.setText(srcName);
        // For non-stop rows, the arrow icon, its padding and the click listener are all cleared,
        // so nothing from a stopping row carries over.
        if (block.isNonStopDirect()) {
            directPointNameText.setCompoundDrawablePadding(0);
            directPointNameText.setCompoundDrawables(null, null, null, null);
            directPointNameText.setOnClickListener(null);
        } else {
            // Padding is in pixels, and the arrow on the right marks the name as tappable.
            directPointNameText.setCompoundDrawablePadding(4);
            directPointNameText.setCompoundDrawables(null, null,
                    AppCmm.getDrawable(R.drawable.btn_spot_arrow_gray, 8, 8), null);
            directPointNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it gives the row's current place
                    // in the adapter; the other two arguments are fixed.
                    mListener.onSpotMenuClicked(getAdapterPosition(), -1, false);
                }
            });
        }
    }
}
