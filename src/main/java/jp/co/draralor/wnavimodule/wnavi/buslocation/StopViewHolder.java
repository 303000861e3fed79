/*
 * Renders an intermediate stop row of a bus route list, using a layout that has no action label or
 * icon. create inflates the row and caches its views, and bind colors the marker and both line
 * halves from the circulation and override flags, then shows the stop name.
 */
package jp.co.draralor.wnavimodule.wnavi.buslocation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.buslocation.StopData;

class StopViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private View arriveLine;

    private View departLine;

    private View pointMark;

    private View pointMarkWrapper;

    private TextView busStopTextView;

    private StopViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.arriveLine = itemView.findViewById(R.id.arrive_line_primary);
        this.departLine = itemView.findViewById(R.id.depart_line_primary);
        this.pointMark = itemView.findViewById(R.id.point_mark);
        this.pointMarkWrapper = itemView.findViewById(R.id.point_mark_wrapper);
        this.busStopTextView = itemView.findViewById(R.id.bus_stop_text);
    }

    /**
     * Inflates without attaching, since RecyclerView attaches rows itself.
     */
    public static StopViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.bus_location_stop_item, parent, false);
        return new StopViewHolder(context, view);
    }

    /**
     * Unlike the end-point holder, this row has no first or last case: the inner marker is always
     * the semi-transparent white resource.
     */
    void bind(StopData stopData, boolean isArriveOverride, boolean isDepartOverride, boolean isCirculation) {
        int semiTransparentWhite = mContext.getResources().getColor(R.color.route_semi_transparent_white);
        GradientDrawable pointMarkBg = (GradientDrawable) pointMark.getBackground();
        pointMarkBg.setColor(semiTransparentWhite);
        int cyan = mContext.getResources().getColor(R.color.cyan);
        // mutate keeps the color change on this row's ring from reaching other rows that share the
        // drawable.
        GradientDrawable pointMarkWrapperBg = (GradientDrawable) pointMarkWrapper.getBackground().mutate();
        if (isCirculation) {
            pointMarkWrapperBg.setColor(cyan);
        } else {
            int gray = Color.GRAY;
            pointMarkWrapperBg.setColor(gray);
        }
        // Example: with isCirculation false, isArriveOverride true and isDepartOverride false, the
        // arrive half is transparent and the depart half gray; with isCirculation true both halves
        // are cyan whatever the overrides say.
        if (isCirculation) {
            arriveLine.setBackgroundColor(cyan);
            departLine.setBackgroundColor(cyan);
        } else {
            if (isArriveOverride) {
                arriveLine.setBackgroundColor(Color.TRANSPARENT);
            } else {
                int gray = Color.GRAY;
                arriveLine.setBackgroundColor(gray);
            }
            if (isDepartOverride) {
                departLine.setBackgroundColor(Color.TRANSPARENT);
            } else {
                int gray = Color.GRAY;
                departLine.setBackgroundColor(gray);
            }
        }
        busStopTextView.setText(stopData.getName());
    }

}
