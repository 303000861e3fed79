/*
 * Shows the expanded list of intermediate stops inside one route block row: a vertical line in the
 * block's colours beside a nested RecyclerView with one entry per stop. bind colours the line,
 * wires the close button to the path listener, and installs a new StopAdapter over the block's
 * stops. Each stop entry shows its time, a coloured stop mark and a tappable name. A tap reports
 * both this row's position in the outer list and the stop's index to the spot listener. Holders
 * are built only through create, which inflates the row layout.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.norikae.Stop;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.ui.DashedLineView;

class StopsBetweenViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private RouteBlockAdapter.PathListener mPathListener;
    private RouteBlockAdapter.SpotListener mSpotListener;
    private View linePrimaryView;
    private View lineSecondaryView;
    private DashedLineView lineSecondaryDashedView;
    private FrameLayout stopsBetweenCloseButton;
    private RecyclerView stopsRecyclerView;
    private StopAdapter stopAdapter;

    /**
     * Views are looked up once here; bind only changes their colours, visibility and listeners.
     */
    private StopsBetweenViewHolder(Context context, View itemView, RouteBlockAdapter.SpotListener spotListener, RouteBlockAdapter.PathListener pathListener) {
        super(itemView);

        mContext = context;
        mSpotListener = spotListener;
        mPathListener = pathListener;

        linePrimaryView = itemView.findViewById(R.id.path_line_primary);
        lineSecondaryView = itemView.findViewById(R.id.path_line_secondary);
        lineSecondaryDashedView = (DashedLineView) itemView.findViewById(R.id.path_line_secondary_dashed);
        stopsBetweenCloseButton = (FrameLayout) itemView.findViewById(R.id.btn_stations_between_close);
        stopsRecyclerView = (RecyclerView) itemView.findViewById(R.id.stops_between_recycler_view);
    }

    public static StopsBetweenViewHolder create(Context context, ViewGroup parent, RouteBlockAdapter.SpotListener spotListener, RouteBlockAdapter.PathListener pathListener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_block_stops_between, parent, false);
        return new StopsBetweenViewHolder(context, itemView, spotListener, pathListener);
    }

    /**
     * Needs at least two line colours: index 0 colours the primary line and index 1 the secondary
     * line. The secondary line is drawn either as a dashed view with dash length 30 or as a solid
     * view, with the other one hidden.
     */
    void bind(RouteBlock routeBlock) {

        ArrayList<Integer> lineColors = routeBlock.getLineColors();
        linePrimaryView.setBackgroundColor(lineColors.get(0));
        if (routeBlock.isLineDashed()) {
            lineSecondaryDashedView.setDashLength(30);
            lineSecondaryDashedView.setLineColor(lineColors.get(1));
            lineSecondaryView.setVisibility(View.GONE);
            lineSecondaryDashedView.setVisibility(View.VISIBLE);
            
        } else {
            lineSecondaryView.setBackgroundColor(lineColors.get(1));
            lineSecondaryView.setVisibility(View.VISIBLE);
            lineSecondaryDashedView.setVisibility(View.GONE);
        }

        // getAdapterPosition is read at tap time, so the reported position stays correct after
        // rows above are inserted or removed.
        stopsBetweenCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPathListener.onStopsBetweenClicked(getAdapterPosition());
            }
        });

        // A new layout manager and adapter are set on every bind, so a recycled holder shows the
        // new block's stops instead of the old ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        stopsRecyclerView.setLayoutManager(layoutManager);
        stopAdapter = new StopAdapter(routeBlock);
        stopsRecyclerView.setAdapter(stopAdapter);
    }

    /**
     * This is an inner, non-static class, so it reads mContext and the listeners of its enclosing
     * holder.
     */
    class StopAdapter extends RecyclerView.Adapter<StopAdapter.StopViewHolder> {

        RouteBlock mData;
        ArrayList<Stop> mStops;

        StopAdapter(RouteBlock data) {
            mData = data;
            mStops = mData.getStops();
        }

        @Override
        public int getItemCount() {
            return mStops.size();
        }

        @Override
        public void onBindViewHolder(StopViewHolder holder, int position) {

            Stop stop = mStops.get(position);

            String arriveTime = stop.getArriveTime();
            // An arrive flag of 1 wraps the time in the estimated-time string; any other flag
            // value shows the raw time.
            if (stop.getArriveFlag() == 1)
                arriveTime = mContext.getString(R.string.transit_route_estimated_time, arriveTime);
            holder.stopTimeText.setText(arriveTime);

            // When colour index 1 is -1, the outer ring takes colour 0 and the inner mark colour
            // 1. Otherwise the ring takes colour 3 and the inner mark a semi-transparent white, so
            // that branch needs four colours.
            ArrayList<Integer> lineColors = mData.getLineColors();
            if (lineColors.get(1) == -1) {
                // mutate gives this ImageView its own drawable state, so recolouring one stop does
                // not change the shared drawable used by other marks.
                GradientDrawable gradientDrawable1 = (GradientDrawable) holder.stopMarkWrapper.getDrawable().mutate();
                gradientDrawable1.setColor(lineColors.get(0));
                holder.stopMarkWrapper.setImageDrawable(gradientDrawable1);

                GradientDrawable gradientDrawable2 = (GradientDrawable) holder.stopMark.getDrawable().mutate();
                gradientDrawable2.setColor(lineColors.get(1));
                holder.stopMark.setImageDrawable(gradientDrawable2);

            } else {
                GradientDrawable gradientDrawable1 = (GradientDrawable) holder.stopMarkWrapper.getDrawable().mutate();
                gradientDrawable1.setColor(lineColors.get(3));
                holder.stopMarkWrapper.setImageDrawable(gradientDrawable1);

                GradientDrawable gradientDrawable2 = (GradientDrawable) holder.stopMark.getDrawable().mutate();
                gradientDrawable2.setColor(mContext.getResources().getColor(R.color.route_semi_transparent_white));
                holder.stopMark.setImageDrawable(gradientDrawable2);
            }

            // The tag keeps the stop index on the view, so the click handler reads the index of
            // the stop the view was last bound to.
            holder.stopNameText.setTag(position);
            holder.stopNameText.setText(stop.getName());
            holder.stopNameText.setCompoundDrawables(null, null, AppCmm.getDrawable(R.drawable.btn_spot_arrow_gray, 8, 8), null);
            holder.stopNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition here resolves to the enclosing StopsBetweenViewHolder,
                    // which gives the block row's position in the outer list. The tag gives the
                    // stop's index within the block.
                    mSpotListener.onSpotMenuClicked(getAdapterPosition(), (Integer) v.getTag(), false);
                }
            });
        }

        @Override
        public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.route_block_bypass_station, parent, false);
            return new StopViewHolder(itemView);
        }

        class StopViewHolder extends RecyclerView.ViewHolder {

            TextView stopTimeText;
            View stopLinePrimary;
            View stopLineSecondary;
            ImageView stopMarkWrapper;
            ImageView stopMark;
            TextView stopNameText;

            private StopViewHolder(View itemView) {
                super(itemView);

                stopTimeText = (TextView) itemView.findViewById(R.id.stop_time_text);
                stopLinePrimary = itemView.findViewById(R.id.stop_line_primary);
                stopLineSecondary = itemView.findViewById(R.id.stop_line_secondary);
                stopMarkWrapper = (ImageView) itemView.findViewById(R.id.stop_mark_wrapper);
                stopMark = (ImageView) itemView.findViewById(R.id.stop_mark);
                stopNameText = (TextView) itemView.findViewById(R.id.station_text);
            }
        }
    }
}
