/*
 * Binds one stop row of the transit route result list from a RouteBlock: the time, the stop name,
 * the colours of the arriving and departing lines, and a door flag. bind fills the time through
 * setUpTime, paints two stripes on each side and the ring of the point marker, wires the stop
 * button to the adapter's spot listener, and ends with applyAlightingDoor. That step picks the
 * door icon and its click action. It also registers, once per holder, a listener with
 * RouteSearchResultLayout whose toggles fade the door icon in or out. Holders are built only
 * through create, which inflates the row layout.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

class PointViewHolder extends RecyclerView.ViewHolder {
    private View pointMark;
    private View pointMarkWrapper;
    private TextView pointNameText;
    private TextView timeText;
    private View arriveLinePrimary;
    private View arriveLineSecondary;
    private View departLinePrimary;
    private View departLineSecondary;
    private ImageView alightMark;
    private FrameLayout pointButton;
    private Context mContext;
    /**
     * Receives stop-button clicks, tagged with the holder's adapter position.
     */
    private RouteBlockAdapter.SpotListener mListener;
    /**
     * Created on the first bind and registered with RouteSearchResultLayout; kept so that
     * rebinding the same recycled holder does not register a second listener.
     */
    private RouteSearchResultLayout.DoorDetailListener mDoorDetailListener;

    /**
     * Private so holders come only from create; each child view is looked up once here, so every
     * bind reuses the same references instead of searching the tree again.
     */
    private PointViewHolder(Context context, View view, RouteBlockAdapter.SpotListener mListener) {
        super(view);
        this.mContext = context;
        this.mListener = mListener;
        timeText = view.findViewById(R.id.time_text);
        arriveLinePrimary = view.findViewById(R.id.arrive_line_primary);
        arriveLineSecondary = view.findViewById(R.id.arrive_line_secondary);
        departLinePrimary = view.findViewById(R.id.depart_line_primary);
        departLineSecondary = view.findViewById(R.id.depart_line_secondary);
        pointMark = view.findViewById(R.id.point_mark);
        pointMarkWrapper = view.findViewById(R.id.point_mark_wrapper);
        alightMark = view.findViewById(R.id.alight_mark);
        pointButton = view.findViewById(R.id.point_button);
        pointNameText = view.findViewById(R.id.point_name_text);
    }
    public static PointViewHolder create(Context context, ViewGroup viewGroup, RouteBlockAdapter.SpotListener mListener) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params resolve against it.
        View pointView = LayoutInflater.from(context).inflate(R.layout.route_block_point, viewGroup, false);
        return new PointViewHolder(context, pointView, mListener);
    }

    /**
     * Both colour lists must hold at least two entries, index 0 for the primary stripe and index 1
     * for the secondary, or get throws.
     */
    void bind(RouteBlock routeBlock) {
        setUpTime(routeBlock);
        ArrayList<Integer> previousLineColors = routeBlock.getPreviousLineColors();
        arriveLinePrimary.setBackgroundColor(previousLineColors.get(0));
        arriveLineSecondary.setBackgroundColor(previousLineColors.get(1));

        ArrayList<Integer> lineColors = routeBlock.getLineColors();
        departLinePrimary.setBackgroundColor(lineColors.get(0));
        departLineSecondary.setBackgroundColor(lineColors.get(1));

        // The inner dot is painted opaque white on every bind.
        GradientDrawable circle = (GradientDrawable) pointMark.getBackground();
        circle.setColor(0xFFFFFFFF);

        // mutate gives this row its own drawable state, so colouring one row's ring does not
        // recolour other rows that share the drawable inflated from the layout.
        GradientDrawable primaryCircle = (GradientDrawable) pointMarkWrapper.getBackground().mutate();
        // A block with no next block is the final stop, so its ring takes the arriving line's
        // colour; every other stop takes the colour of the line leaving from it.
        if (routeBlock.getNextBlock() == null) {
            primaryCircle.setColor(previousLineColors.get(0));
        } else {
            primaryCircle.setColor(lineColors.get(0));
        }

        String pointName = routeBlock.getPointInfo().getName();
        pointNameText.setText(pointName);
        pointNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The padding is in pixels, and the 16 by 16 arrow on the end side marks the name as
        // tappable.
        pointNameText.setCompoundDrawablePadding(8);
        pointNameText.setCompoundDrawables(null, null, AppCmm.getDrawable(R.drawable.btn_spot_arrow, 16, 16), null);
        pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not at bind time, so it reflects
                // where the holder sits in the list at that moment.
                mListener.onSpotMenuClicked(getAdapterPosition(), -1, false);
            }
        });

        applyAlightingDoor(routeBlock);
    }

    /**
     * The final stop shows its arrival time and every other stop its departure time. An estimated
     * time is passed as the argument of the estimated-time format string, and a null time shows
     * the no-timetable text instead. For example, a middle stop with an estimated departure gets
     * the formatted departure string.
     */
    private void setUpTime(final RouteBlock routeBlock) {
        if (routeBlock.getNextBlock() == null) {
            if (routeBlock.getArriveTime() != null) {
                if (routeBlock.isArriveTimeEstimated()) {
                    timeText.setText(AppCmm.getString(R.string.transit_route_estimated_time,
                            routeBlock.getArriveTime()));
                } else {
                    timeText.setText(routeBlock.getArriveTime());
                }
            } else {
                timeText.setText(AppCmm.getString(R.string.transit_route_no_timetable_split_lines));
            }
        } else {
            if (routeBlock.getDepartTime() != null) {
                if (routeBlock.isDepartTimeEstimated()) {
                    timeText.setText(AppCmm.getString(R.string.transit_route_estimated_time,
                            routeBlock.getDepartTime()));
                } else {
                    timeText.setText(routeBlock.getDepartTime());
                }
            } else {
                timeText.setText(AppCmm.getString(R.string.transit_route_no_timetable_split_lines));
            }
        }
    }

    private void applyAlightingDoor(final RouteBlock routeBlock) {
        final int alightingDirectionFlag = routeBlock.getAlightingDirectionFlag();

        // Visibility is set from the saved door-details preference on every bind, so a recycled
        // holder does not keep the visibility of the row it showed before.
        if (!AppPrefFile.isTransitShowDoorDetails()) {
            alightMark.setVisibility(View.INVISIBLE);
        } else {
            alightMark.setVisibility(View.VISIBLE);
        }

        // Set door mark icon.
        switch (alightingDirectionFlag) {
            // Flags 1 to 3 give plain right, left or both icons, and 11 to 13 give the same
            // directions as detail variants, with 10 as details without a direction. Any other
            // value clears the image, so a recycled row never shows a stale icon.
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

        // Set alight door details.
        if (alightingDirectionFlag >= 10) {
            // Any flag of 10 or more opens the details dialog on tap. Lower flags, including 0 and
            // negative values, get a short tip whose text is worked out now, at bind time.
            alightMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlightingDoorDetails(routeBlock);
                }
            });
        } else {
            // For a flag outside 1 to 3 this is the empty string, and showAlightingDoorTip then
            // shows nothing.
            final String tipMessage = getAlightingDoorStringFrom(alightingDirectionFlag);
            alightMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlightingDoorTip(v, tipMessage);
                }
            });
        }

        // Listen for door details toggling, once per holder.
        if (mDoorDetailListener == null) {
            // The listener calls back into this holder, so a toggle affects whichever row the
            // holder is currently showing.
            mDoorDetailListener = new RouteSearchResultLayout.DoorDetailListener() {
                @Override
                public void onToggleDoorDetails(boolean isVisible) {
                    toggleDoorDetails(isVisible);
                }
            };
            RouteSearchResultLayout.addDoorDetailListener(mDoorDetailListener);
        }
    }

    /**
     * Maps flags 1, 2 and 3 to the right, left and both door strings. Every other flag returns the
     * empty string, which the tip code treats as having nothing to show.
     */
    private String getAlightingDoorStringFrom(int flag) {
        String output = "";
        switch (flag) {
            case 1:
                output = mContext.getString(R.string.alighting_right);
                break;
            case 2:
                output = mContext.getString(R.string.alighting_left);
                break;
            case 3:
                output = mContext.getString(R.string.alighting_both);
                break;
        }

        return output;
    }

    private void showAlightingDoorDetails(RouteBlock routeBlock) {
        // The block is handed to the dialog factory, and the dialog is shown on the current
        // activity's support fragment manager under a fixed tag.
        DoorDetailsDialog dialog = DoorDetailsDialog.newInstance(routeBlock);
        dialog.show(AppCmm.getActivity().getSupportFragmentManager(), "DoorDetailsDialog");
    }

    private void showAlightingDoorTip(View alightMark, String message) {
        // An empty message means there is no direction to tell, so no popup is built.
        if (!message.equals("")) {
            // Inflate tip view.
            LayoutInflater inflater = AppCmm.getActivity().getLayoutInflater();
            // Inflated with no parent because the popup window supplies its own container.
            View tipView = inflater.inflate(R.layout.alight_door_tip, null);

            // Set tip message.
            TextView textView = tipView.findViewById(R.id.alight_door_text);
            textView.setText(message);

            // Set tip dimensions.
            PopupWindow popupWindow = new PopupWindow(tipView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside-touchable so that a tap outside
            // the tip can dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            // Set tip position.
            tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED gives the tip's natural width before it is shown. An x
            // offset of 10dp minus half that width centres the tip 10dp right of the icon's left
            // edge. For example, a 200 px wide tip with 10dp equal to 30 px gives an offset of
            // -70, and the tip sits 4dp below the icon.
            popupWindow.showAsDropDown(alightMark, AppCmm.getPixelsFromDp(10) -
                    tipView.getMeasuredWidth() / 2, AppCmm.getPixelsFromDp(4));
        }
    }

    /**
     * Showing makes the icon visible when a fade from alpha 0 to 1 starts. Hiding fades from 1 to
     * 0 and sets INVISIBLE only when the fade ends, so the fade is seen before the view stops
     * drawing. INVISIBLE keeps the row's layout unchanged.
     */
    private void toggleDoorDetails(boolean isVisible) {
        if (isVisible) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(alightMark, "alpha", 0.0f, 1.0f);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    alightMark.setVisibility(View.VISIBLE);
                }
            });
            animation.start();
        } else {
            ObjectAnimator animation = ObjectAnimator.ofFloat(alightMark, "alpha", 1.0f, 0.0f);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    alightMark.setVisibility(View.INVISIBLE);
                }
            });
            animation.start();
        }
    }
}
