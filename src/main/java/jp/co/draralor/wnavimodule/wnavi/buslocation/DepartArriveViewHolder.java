/*
 * Renders one stop row of a bus route list, styled as the boarding end, the alighting end or a
 * stop in between. create inflates the row layout and the constructor caches its child views once.
 * bind then sets, from the flags alone, the action label, the marker's inner and outer fills, the
 * two halves of the connecting line, the frame, the icon and the stop name. StopData contributes
 * only its name.
 */
package jp.co.draralor.wnavimodule.wnavi.buslocation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.buslocation.StopData;

class DepartArriveViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private TextView actionText;

    private View arriveLine;

    private View departLine;

    private View pointMark;

    private View pointMarkWrapper;

    private ImageView pointDepartArriveIcon;

    private View pointButton;

    private TextView busStopTextView;

    /**
     * Private so rows are built through create; each child view is looked up once here, so bind
     * only restyles and never searches the tree again.
     */
    private DepartArriveViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.actionText = itemView.findViewById(R.id.action_text);
        this.arriveLine = itemView.findViewById(R.id.arrive_line_primary);
        this.departLine = itemView.findViewById(R.id.depart_line_primary);
        this.pointMark = itemView.findViewById(R.id.point_mark);
        this.pointMarkWrapper = itemView.findViewById(R.id.point_mark_wrapper);
        this.pointDepartArriveIcon = itemView.findViewById(R.id.bus_depart_arrive_icon);
        this.pointButton = itemView.findViewById(R.id.point_button);
        this.busStopTextView = itemView.findViewById(R.id.bus_stop_text);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the inflated root take layout params from it.
     */
    public static DepartArriveViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.bus_location_depart_arrive_item, parent, false);
        return new DepartArriveViewHolder(context, view);
    }

    /**
     * isFirst takes precedence over isLast because every branch tests it first, so a row flagged
     * as both is styled as the boarding end; the override flags only matter where a line half
     * would otherwise be gray.
     */
    void bind(StopData stopData, boolean isFirst, boolean isLast, boolean isCirculation, boolean isArriveOverride, boolean isDepartOverride) {
        if (isFirst) {
            int color = mContext.getResources().getColor(R.color.depart);
            actionText.setText(R.string.bus_boarding);
            actionText.setTextColor(color);
        } else if (isLast) {
            int color = mContext.getResources().getColor(R.color.arrive);
            actionText.setText(R.string.bus_alighting);
            actionText.setTextColor(color);
        }
        // mutate gives this row its own drawable state, so setColor does not recolor other rows
        // that share the same background resource.
        GradientDrawable pointMarkBg = (GradientDrawable) pointMark.getBackground().mutate();
        if (isFirst || isLast) {
            // -1 is 0xFFFFFFFF, opaque white, which fills the marker at either end; intermediate
            // stops use the semi-transparent white resource instead.
            pointMarkBg.setColor(-1);
        } else {
            int semiTransparentWhite = mContext.getResources().getColor(R.color.route_semi_transparent_white);
            pointMarkBg.setColor(semiTransparentWhite);
        }
        GradientDrawable pointMarkWrapperBg = (GradientDrawable) pointMarkWrapper.getBackground().mutate();
        int cyan = mContext.getResources().getColor(R.color.cyan);
        // The outer ring is cyan at either end and on a circulating route, and gray otherwise.
        if (isFirst || isLast || isCirculation) {
            pointMarkWrapperBg.setColor(cyan);
        } else {
            int gray = Color.GRAY;
            pointMarkWrapperBg.setColor(gray);
        }
        // Example: a first row with isArriveOverride true gets a transparent arrive half and a
        // cyan depart half, so the line appears to start at this stop; without the override the
        // arrive half is gray.
        if (isFirst) {
            if (isArriveOverride) {
                arriveLine.setBackgroundColor(Color.TRANSPARENT);
            } else {
                int gray = Color.GRAY;
                arriveLine.setBackgroundColor(gray);
            }
            departLine.setBackgroundColor(cyan);
        } else if (isLast) {
            arriveLine.setBackgroundColor(cyan);
            if (isDepartOverride) {
                departLine.setBackgroundColor(Color.TRANSPARENT);
            } else {
                int gray = Color.GRAY;
                departLine.setBackgroundColor(gray);
            }
        } else {
            // On a circulating route both halves are cyan and the override flags are ignored.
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
        }
        if (isFirst) {
            pointButton.setBackgroundResource(R.drawable.xml_depart_frame);
        } else if (isLast) {
            pointButton.setBackgroundResource(R.drawable.xml_arrive_frame);
        }
        // Only the first row gets the start icon; every other row, including intermediate ones,
        // gets the goal icon, and the content description follows the icon.
        if (isFirst) {
            pointDepartArriveIcon.setImageResource(R.drawable.mappoint_style01_start_1);
            pointDepartArriveIcon.setContentDescription(mContext.getString(R.string.bus_boarding));
        } else {
            pointDepartArriveIcon.setImageResource(R.drawable.mappoint_style01_goal_1);
            pointDepartArriveIcon.setContentDescription(mContext.getString(R.string.bus_alighting));
        }
        busStopTextView.setText(stopData.getName());
        if (isFirst) {
            int color = mContext.getResources().getColor(R.color.depart);
            busStopTextView.setTextColor(color);
        } else if (isLast) {
            int color = mContext.getResources().getColor(R.color.arrive);
            busStopTextView.setTextColor(color);
        }
    }

}
