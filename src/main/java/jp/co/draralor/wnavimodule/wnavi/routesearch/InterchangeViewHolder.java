/*
 * Binds one transfer point of a route to a RecyclerView row. It shows the arrival and departure
 * times, the colours of the incoming and outgoing lines, the alighting and boarding station names
 * with tap targets, and an alighting-door mark. bind fills each view from a RouteBlock and ends
 * with applyAlightingDoor. That method picks the mark's image from the block's direction flag and
 * decides whether a tap shows a tip popup or opens DoorDetailsDialog. Each holder also registers
 * once with RouteSearchResultLayout, so the mark fades in or out when the door-details setting
 * changes.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

class InterchangeViewHolder extends RecyclerView.ViewHolder
{
    private Context mContext;
    private RouteBlockAdapter.SpotListener mListener;
    private TextView arriveTimeText;
    private TextView departTimeText;
    private View arriveLinePrimary;
    private View arriveLineSecondary;
    private View departLinePrimary;
    private View departLineSecondary;
    private View pointMark;
    private View pointMarkWrapper;
    private ImageView alightMark;
    private FrameLayout arrivePointButton;
    private TextView arrivePointNameText;
    private FrameLayout departPointButton;
    private TextView departPointNameText;
    private View pointButtonSpace;
    private RouteSearchResultLayout.DoorDetailListener mDoorDetailListener;

    /**
     * Private; instances come from create, which inflates the interchange row layout.
     */
    private InterchangeViewHolder(Context context, View itemView, RouteBlockAdapter.SpotListener listener)
    {
        super(itemView);

        mContext = context;
        mListener = listener;

        arriveTimeText = itemView.findViewById(R.id.arrive_time_text);
        departTimeText = itemView.findViewById(R.id.depart_time_text);
        arriveLinePrimary = itemView.findViewById(R.id.arrive_line_primary);
        arriveLineSecondary = itemView.findViewById(R.id.arrive_line_secondary);
        departLinePrimary = itemView.findViewById(R.id.depart_line_primary);
        departLineSecondary = itemView.findViewById(R.id.depart_line_secondary);
        pointMark = itemView.findViewById(R.id.point_mark);
        pointMarkWrapper = itemView.findViewById(R.id.point_mark_wrapper);
        alightMark = itemView.findViewById(R.id.alight_mark);
        arrivePointButton = itemView.findViewById(R.id.arrive_point_button);
        arrivePointNameText = itemView.findViewById(R.id.arrive_point_name_text);
        departPointButton = itemView.findViewById(R.id.depart_point_button);
        departPointNameText = itemView.findViewById(R.id.depart_point_name_text);
        pointButtonSpace = itemView.findViewById(R.id.point_button_space);
    }

    /**
     * Visibility follows the stored door-details setting. It uses INVISIBLE rather than GONE, so
     * the row keeps its layout whether the mark is shown or not.
     */
    private void applyAlightingDoor(final RouteBlock block)
    {
        final int alightingDirection = block.getAlightingDirectionFlag();

        if (!AppPrefFile.isTransitShowDoorDetails())
            alightMark.setVisibility(View.INVISIBLE);
        else
            alightMark.setVisibility(View.VISIBLE);

        // Flags 1 to 3 pick the plain right, left and both images, and 10 to 13 pick the details
        // variants. Any other value clears the image, so a recycled row shows no stale mark.
        switch (alightingDirection)
        {
            case 1:
                alightMark.setImageResource(R.drawable.alight_right);
                break;
            case 2:
                alightMark.setImageResource(R.drawable.alight_left);
                break;
            case 3:
                alightMark.setImageResource(R.drawable.alight_both);
                break;
            case 10:
                alightMark.setImageResource(R.drawable.alight_details);
                break;
            case 11:
                alightMark.setImageResource(R.drawable.alight_details_right);
                break;
            case 12:
                alightMark.setImageResource(R.drawable.alight_details_left);
                break;
            case 13:
                alightMark.setImageResource(R.drawable.alight_details_both);
                break;
            default:
                alightMark.setImageDrawable(null);
                break;
        }

        // Flags of 10 or more open the full details dialog. Lower flags show a tip whose text is
        // worked out here. For flags outside 1 to 3 that text is empty, so a tap does nothing.
        if (alightingDirection >= 10)
        {
            alightMark.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showAlightingDoorDetails(block);
                }
            });
        }
        else
        {
            final String tipMessage = getAlightingDoorStringFrom(alightingDirection);
            alightMark.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showAlightingDoorTip(v, tipMessage);
                }
            });
        }

        // Fades the mark in or out when the door-details setting is toggled through
        // RouteSearchResultLayout. Registered once per holder.
        if (mDoorDetailListener == null)
        {
            mDoorDetailListener = new RouteSearchResultLayout.DoorDetailListener()
            {
                @Override
                public void onToggleDoorDetails(boolean showDoorDetails)
                {
                    toggleDoorDetails(showDoorDetails);
                }
            };
            // The listener acts on alightMark, which is the same view for the holder's whole life,
            // so this one registration serves every later bind.
            RouteSearchResultLayout.addDoorDetailListener(mDoorDetailListener);
        }
    }

    public static InterchangeViewHolder create(Context context, ViewGroup parent, RouteBlockAdapter.SpotListener listener)
    {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout parameters.
        View itemView = LayoutInflater.from(context).inflate(R.layout.route_block_interchange, parent, false);

        return new InterchangeViewHolder(context, itemView, listener);
    }

    /**
     * Same mapping as the direction text in DoorDetailsDialog, but without subtracting 10, so
     * flags 10 to 13 give an empty string.
     */
    private String getAlightingDoorStringFrom(int direction)
    {
        String result = "";

        switch(direction)
        {
            case 1:
                result = mContext.getString(R.string.alighting_right);
                break;
            case 2:
                result = mContext.getString(R.string.alighting_left);
                break;
            case 3:
                result = mContext.getString(R.string.alighting_both);
                break;
            default:
                break;
        }

        return result;
    }

    private void showAlightingDoorDetails(RouteBlock block)
    {
        DoorDetailsDialog dialog = DoorDetailsDialog.newInstance(block);
        // The fragment manager comes from the activity held by AppCmm, not from this holder's
        // context.
        dialog.show(AppCmm.getActivity().getSupportFragmentManager(), "DoorDetailsDialog");
    }

    private void showAlightingDoorTip(View v, String msg)
    {
        // An empty message, which flags other than 1 to 3 produce, shows no popup.
        if (!msg.equals(""))
        {
            @SuppressLint("InflateParams")
            View tipView = AppCmm.getActivity().getLayoutInflater().inflate(R.layout.alight_door_tip, null);

            TextView alightDoorText = tipView.findViewById(R.id.alight_door_text);
            alightDoorText.setText(msg);

            PopupWindow popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Setting a background drawable together with outside-touchable lets a touch outside
            // the popup dismiss it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);

            // Measuring with UNSPECIFIED gives the tip's natural width before it is shown, and the
            // horizontal offset needs that width.
            tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Subtracting half the width centres the tip on a point AppCmm.getPixelsFromDp(10) to
            // the right of the anchor's left edge. For a 200-pixel tip and a 30-pixel offset,
            // offsetX is -70.
            int offsetX = AppCmm.getPixelsFromDp(10) - tipView.getMeasuredWidth() / 2;
            int offsetY = AppCmm.getPixelsFromDp(4);

            popup.showAsDropDown(v, offsetX, offsetY);
        }
    }

    /**
     * When fading in, the mark is set to VISIBLE at the start so the animation can be seen. When
     * fading out, it is set to INVISIBLE only at the end, which leaves alpha at 0; the next
     * fade-in starts from 0 anyway.
     */
    private void toggleDoorDetails(boolean showDoorDetails)
    {
        if (showDoorDetails)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(alightMark, "alpha", 0, 1);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    alightMark.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
        else
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(alightMark, "alpha", 1, 0);
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    alightMark.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * Fills every view of the row from the block, so a recycled holder shows the new block's data.
     * Door handling runs last.
     */
    void bind(final RouteBlock block)
    {
        // A null time shows the no-timetable text, an estimated time is wrapped in the
        // estimated-time template, and any other time is shown as given. The departure time below
        // follows the same rule.
        if (block.getArriveTime() != null)
        {
            if (block.isArriveTimeEstimated())
            {
                arriveTimeText.setText(AppCmm.getString(R.string.transit_route_estimated_time, block.getArriveTime()));
            }
            else
            {
                arriveTimeText.setText(block.getArriveTime());
            }
        }
        else
        {
            arriveTimeText.setText(AppCmm.getString(R.string.transit_route_no_timetable_split_lines));
        }

        if (block.getDepartTime() != null)
        {
            if (block.isDepartTimeEstimated())
            {
                departTimeText.setText(AppCmm.getString(R.string.transit_route_estimated_time, block.getDepartTime()));
            }
            else
            {
                departTimeText.setText(block.getDepartTime());
            }
        }
        else
        {
            departTimeText.setText(AppCmm.getString(R.string.transit_route_no_timetable_split_lines));
        }

        // Each colour list must hold at least two entries, because each side draws a primary
        // stripe and a secondary stripe.
        ArrayList<Integer> previousLineColors = block.getPreviousLineColors();
        arriveLinePrimary.setBackgroundColor(previousLineColors.get(0));
        arriveLineSecondary.setBackgroundColor(previousLineColors.get(1));

        ArrayList<Integer> lineColors = block.getLineColors();
        departLinePrimary.setBackgroundColor(lineColors.get(0));
        departLineSecondary.setBackgroundColor(lineColors.get(1));

        GradientDrawable pointMarkDrawable = (GradientDrawable)pointMark.getBackground();
        // The inner mark is always white, whatever the line colours are.
        pointMarkDrawable.setColor(Color.WHITE);

        // mutate() gives the wrapper its own drawable state, so recolouring it does not change
        // other views that share the same background.
        GradientDrawable pointMarkWrapperDrawable = (GradientDrawable)pointMarkWrapper.getBackground().mutate();
        // On the last block the ring takes the arriving line's colour; on any other block it takes
        // the departing line's colour.
        if (block.getNextBlock() == null)
        {
            pointMarkWrapperDrawable.setColor(previousLineColors.get(0));
        }
        else
        {
            pointMarkWrapperDrawable.setColor(lineColors.get(0));
        }

        // おりる駅
        if (block.getPreviousPointInfo() != null)
        {
            String name = block.getPreviousPointInfo().getName();
            arrivePointNameText.setText(name);

        }
        arrivePointNameText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
        arrivePointNameText.setCompoundDrawablePadding(8);
        // Puts the arrow at the end of the name, with 8 pixels of padding between the text and the
        // arrow.
        arrivePointNameText.setCompoundDrawables(null, null, AppCmm.getDrawable(R.drawable.btn_spot_arrow, 16, 16), null);

        arrivePointButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time, so it matches the row's current place in the
                // adapter. true marks the alighting station, and the boarding button passes false.
                mListener.onSpotMenuClicked(getAdapterPosition(), -1, true);
            }
        });

        // のる駅
        String name = block.getPointInfo().getName();
        departPointNameText.setText(name);

        departPointNameText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
        departPointNameText.setCompoundDrawablePadding(8);
        departPointNameText.setCompoundDrawables(null, null, AppCmm.getDrawable(R.drawable.btn_spot_arrow, 16, 16), null);

        departPointButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onSpotMenuClicked(getAdapterPosition(), -1, false);
            }
        });

        // When both stations share a name, the alighting button and its spacer are removed with
        // GONE, which leaves only the boarding button.
        if (!block.isSameInterchangeName())
        {
            arrivePointButton.setVisibility(View.VISIBLE);
            pointButtonSpace.setVisibility(View.VISIBLE);
        }
        else
        {
            arrivePointButton.setVisibility(View.GONE);
            pointButtonSpace.setVisibility(View.GONE);
        }

        // Runs after the station views are filled; on first use it also registers this holder's
        // toggle listener.
        applyAlightingDoor(block);
    }
}
