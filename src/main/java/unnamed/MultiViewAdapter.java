/*
 * Adapts one list to three row styles, picked by the viewType byte fixed at construction: 0 draws
 * stop and bus rows from StopItem entries, 1 draws RouteSummaryItem rows, and any other value
 * draws the train-information list with header rows. The two constructors store their arguments in
 * swapped fields, so source and items mean different things per style. The container field holds a
 * LayoutInflater for the train list, but in styles 0 and 1 it holds the FrameLayout that takes the
 * vertical connector line while a row is built. getCount, getView and isEnabled all switch on the
 * same byte, and style 0 rows read shared route data from TripState.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;

public final class MultiViewAdapter extends ArrayAdapter {
    /**
     * Row style, fixed at construction: the train-list constructor sets 3, and the other
     * constructor takes it from its byte argument.
     */
    public final byte viewType;
    /**
     * Holds the SearchResultTrainInformationActivity for style 3. For the other styles it holds
     * the row list, with StopItem entries for style 0 and RouteSummaryItem entries for style 1.
     */
    public final Object source;
    /**
     * Holds the train-information list for style 3. For styles 0 and 1 it holds the activity, used
     * as Context for inflating rows and building line views.
     */
    public final Object items;
    /**
     * Not final because getView overwrites it: a LayoutInflater for style 3, otherwise the
     * FrameLayout of the row being built that receives the connector line, or null when that row
     * has none.
     */
    public Object container;

    /**
     * Builds the train-information adapter. The first argument becomes source and is read for its
     * context field and hasDisruption flag; the second serves as Context for the superclass and
     * the inflater.
     */
    public MultiViewAdapter(SearchResultTrainInformationActivity activity, SearchResultTrainInformationActivity context, ArrayList items) {
        super(context, R.layout.layout_0c0127, items);
        viewType = 3;
        source = activity;
        // Kept so the default getView branch can inflate plain rows without looking up an inflater
        // on each call.
        container = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Only style 3 adds rows beyond the list; other styles use the superclass count, which is
        // the size of the list passed to super.
        switch (viewType) {
            case 3: {
                // One header row, plus a footer header and its row when flagged
                int base = ((List) items).size();
                // Example: with 4 train items this returns 7 when hasDisruption is set (header, 4
                // rows, second header, one extra row) and 5 otherwise (header and 4 rows).
                return ((SearchResultTrainInformationActivity) source).hasDisruption ? base + 3 : base + 1;
            }
            default: return super.getCount();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Fields are copied to locals once; for style 0 items is the activity and source the
        // StopItem list, the reverse of style 3.
        byte type = viewType;
        Drawable drawable = null;
        Object source = this.source;
        Object items = this.items;
        switch (type) {
            case 0: {
                Typeface boldTypeface = Typeface.DEFAULT_BOLD;
                BuslocSearchActivity activity = (BuslocSearchActivity) items;
                ArrayList stopList = (ArrayList) source;
                View itemView;
                // Reuses the recycled row when one is offered, so every branch below must reset
                // each visibility, typeface and size it touches, or values from an earlier
                // StopItem would remain on screen.
                if (convertView == null) {
                    itemView = LayoutInflater.from((Context) activity).inflate(R.layout.layout_0c009b, parent, false);
                } else {
                    itemView = convertView;
                }

                // Cleared before the type checks so that a row which picks no frame returns early
                // at the null check below instead of drawing into the previous row's frame. This
                // covers type 3 with no middle count and any type outside 0 to 3.
                this.container = null;
                // Type 0 is a start or end stop marker: only section 0906da is shown, and it is
                // hidden again when the item is neither start nor end.
                if (((StopItem) stopList.get(position)).type == 0) {
                    itemView.findViewById(R.id.id_0906da).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.id_0906d4).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d5).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d9).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d3).setVisibility(View.GONE);

                    if (!((StopItem) stopList.get(position)).isStart && !((StopItem) stopList.get(position)).isEnd) {
                        itemView.findViewById(R.id.id_0906da).setVisibility(View.GONE);
                    } else {
                        TextView label = (TextView) itemView.findViewById(R.id.id_090cbf);
                        label.setText(TripRecorder.getNameById(((StopItem) stopList.get(position)).stopNo));

                        if (((StopItem) stopList.get(position)).isStart) {
                            label.setTextColor(AppSettings.getColor2(R.color.color_06003e));
                        } else if (((StopItem) stopList.get(position)).isEnd) {
                            label.setTextColor(AppSettings.getColor2(R.color.color_060041));
                        } else {
                            label.setTextColor(AppSettings.getColor2(R.color.color_06003a));
                        }

                        TextView markButton = (TextView) itemView.findViewById(R.id.id_090742);
                        // A new rounded background is built on each bind, and its color follows
                        // the same start/end choice as the label. The 15 radius is in raw pixels,
                        // not scaled by density.
                        GradientDrawable bg = new GradientDrawable();
                        if (((StopItem) stopList.get(position)).isStart) {
                            bg.setColor(AppSettings.getColor2(R.color.color_06003e));
                        } else if (((StopItem) stopList.get(position)).isEnd) {
                            bg.setColor(AppSettings.getColor2(R.color.color_060041));
                        }
                        bg.setCornerRadius(15.0f);
                        markButton.setBackground(bg);
                        markButton.setTextColor(AppSettings.getColor2(R.color.color_060042));
                        markButton.setVisibility(View.VISIBLE);

                        // The icon and button text are set only for start or end rows. An item
                        // flagged as both gets the start icon and text because isStart is tested
                        // first.
                        ImageView icon = (ImageView) itemView.findViewById(R.id.id_090cbc);
                        if (((StopItem) stopList.get(position)).isStart) {
                            android.content.res.Resources res = activity.getResources();
                            icon.setImageDrawable(res.getDrawable(R.drawable.image_08015d, null));
                            markButton.setText(R.string.text_13039d);
                        } else if (((StopItem) stopList.get(position)).isEnd) {
                            android.content.res.Resources res = activity.getResources();
                            icon.setImageDrawable(res.getDrawable(R.drawable.image_08015c, null));
                            markButton.setText(R.string.text_1301c6);
                        }
                    }

                    ImageView mapBtn = (ImageView) itemView.findViewById(R.id.id_090730);
                    // The listener keeps this position. The button appears only while the static
                    // BuslocSearchActivity.mapReady flag is set, and the flag is checked again on
                    // every bind.
                    mapBtn.setOnClickListener(new BuslocStopClickListener(position));
                    if (!BuslocSearchActivity.mapReady) {
                        mapBtn.setVisibility(View.GONE);
                    } else {
                        mapBtn.setVisibility(View.VISIBLE);
                    }
                    this.container = (FrameLayout) itemView.findViewById(R.id.id_0906cb);

                } else if (((StopItem) stopList.get(position)).type == 2) {
                    // Type 2 is a bus row whose details come from the first TripState.routes entry
                    // whose getRouteName equals the item's text. Each lookup below scans the list
                    // again and falls back to a default when nothing matches.
                    itemView.findViewById(R.id.id_0906da).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d4).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.id_0906d5).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d9).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d3).setVisibility(View.GONE);

                    TextView student = (TextView) itemView.findViewById(R.id.id_0902c6);
                    if (TripState.matchesEarliestRoute(((StopItem) stopList.get(position)).text)) {
                        // Style 1 is Typeface.BOLD, applied when the item matches the earliest
                        // route; the else branch restores normal weight on recycled rows.
                        student.setTypeface(student.getTypeface(), 1);
                    } else {
                        student.setTypeface(Typeface.create(student.getTypeface(), Typeface.NORMAL));
                    }

                    String routeName = ((StopItem) stopList.get(position)).text;
                    int crowd = -1;
                    // The first match wins. crowd stays -1 when no route has this name, and that
                    // hides the label below.
                    for (int k = 0; k < TripState.routes.size(); k++) {
                        if (TripState.getRouteName(k).equals(routeName)) {
                            crowd = ((BusRecord) TripState.routes.get(k)).crowdLevel;
                            break;
                        }
                    }
                    if (crowd >= 0) {
                        // Fold the raw levels onto the available icons
                        if (crowd == 0) {
                            crowd = 1;
                        } else if (crowd == 5) {
                            crowd = 4;
                        } else if (crowd == 6) {
                            crowd = 5;
                        }
                        // Levels 1 to 4 reach getCrowdIcon unchanged. For example, a raw 0 shares
                        // the icon of 1, a raw 5 that of 4, and a raw 6 that of 5.
                        student.setCompoundDrawablesWithIntrinsicBounds(0, 0, TrafficSituation.getCrowdIcon(crowd), 0);
                        student.setVisibility(View.VISIBLE);
                    } else {
                        student.setVisibility(View.GONE);
                    }

                    String routeName2 = ((StopItem) stopList.get(position)).text;
                    int totalSeconds = 0;
                    // Stays 0 when no route matches, and the minute rule below then turns that
                    // into a one-minute display.
                    for (int k = 0; k < TripState.routes.size(); k++) {
                        if (TripState.getRouteName(k).equals(routeName2)) {
                            BusRecord record = (BusRecord) TripState.routes.get(k);
                            totalSeconds = record.timing.seconds;
                            break;
                        }
                    }
                    // Splits the trip time. For 3725 seconds, hours is 1 and the remaining 125
                    // seconds give 2 minutes, so the row shows 1 and 2 with the hour label and
                    // unit visible.
                    int hours = totalSeconds / 3600;
                    int seconds = totalSeconds;
                    if (hours > 0) {
                        seconds = totalSeconds - (hours * 3600);
                        TextView hLabel = (TextView) itemView.findViewById(R.id.id_0905e8);
                        hLabel.setVisibility(View.VISIBLE);
                        hLabel.setText(String.valueOf(hours));
                        TextView hUnit = (TextView) itemView.findViewById(R.id.id_0905e9);
                        hUnit.setVisibility(View.VISIBLE);
                    } else {
                        TextView hLabel = (TextView) itemView.findViewById(R.id.id_0905e8);
                        hLabel.setVisibility(View.GONE);
                        TextView hUnit = (TextView) itemView.findViewById(R.id.id_0905e9);
                        hUnit.setVisibility(View.GONE);
                    }

                    // Minutes come from the remainder after whole hours, so they stay below 60.
                    int minutes = seconds / 60;
                    // Any time under one minute, including the 0 from a missing route, is shown as
                    // 1 rather than 0.
                    if (hours == 0 && minutes == 0) {
                        minutes = 1;
                    }
                    TextView mTxt = (TextView) itemView.findViewById(R.id.id_0905eb);
                    mTxt.setText(String.valueOf(minutes));

                    // Style 1 rows get bold text at sizes 28 and 40 and the image_0800cc
                    // background. Other rows get the default typeface at 24 and 38 and
                    // image_0800cb. Both branches set every view, so a recycled row switches
                    // cleanly between the two.
                    if (((StopItem) stopList.get(position)).style == 1) {
                        // With no hours and up to two minutes (any total under 180 seconds),
                        // layout 0906f2 with its own two texts replaces 0906f1. A total of 180
                        // seconds gives 3 minutes and keeps 0906f1.
                        if (hours == 0 && minutes <= 2) {
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f1)).setVisibility(View.GONE);
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f2)).setVisibility(View.VISIBLE);
                            TextView t1 = (TextView) itemView.findViewById(R.id.id_090d52);
                            t1.setTypeface(boldTypeface);
                            t1.setTextSize(28.0f);
                            TextView t2 = (TextView) itemView.findViewById(R.id.id_090d53);
                            t2.setTypeface(boldTypeface);
                            t2.setTextSize(28.0f);
                        } else {
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f1)).setVisibility(View.VISIBLE);
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f2)).setVisibility(View.GONE);
                            TextView t3 = (TextView) itemView.findViewById(R.id.id_0905ef);
                            t3.setTypeface(boldTypeface);
                            t3.setTextSize(28.0f);
                            TextView t4 = (TextView) itemView.findViewById(R.id.id_0905e8);
                            t4.setTypeface(boldTypeface);
                            t4.setTextSize(40.0f);
                            TextView t5 = (TextView) itemView.findViewById(R.id.id_0905e9);
                            t5.setTypeface(boldTypeface);
                            t5.setTextSize(28.0f);
                            TextView t6 = (TextView) itemView.findViewById(R.id.id_0905eb);
                            t6.setTypeface(boldTypeface);
                            t6.setTextSize(40.0f);
                            TextView t7 = (TextView) itemView.findViewById(R.id.id_0905ec);
                            t7.setTypeface(boldTypeface);
                            t7.setTextSize(28.0f);
                        }
                        ((TextView) itemView.findViewById(R.id.id_0904c5)).setTypeface(boldTypeface);
                        ((TextView) itemView.findViewById(R.id.id_09102a)).setTypeface(boldTypeface);
                        ((TextView) itemView.findViewById(R.id.id_090bc0)).setTypeface(boldTypeface);
                        ((LinearLayout) itemView.findViewById(R.id.id_0906ee)).setBackgroundResource(R.drawable.image_0800cc);
                    } else {
                        // Same two-minute threshold as the style 1 branch, but with size 24 and
                        // the default typeface in the numeric texts.
                        if (hours == 0 && minutes <= 2) {
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f1)).setVisibility(View.GONE);
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f2)).setVisibility(View.VISIBLE);
                            TextView t1 = (TextView) itemView.findViewById(R.id.id_090d52);
                            t1.setTypeface(boldTypeface);
                            t1.setTextSize(24.0f);
                            TextView t2 = (TextView) itemView.findViewById(R.id.id_090d53);
                            t2.setTypeface(boldTypeface);
                            t2.setTextSize(24.0f);
                        } else {
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f1)).setVisibility(View.VISIBLE);
                            ((LinearLayout) itemView.findViewById(R.id.id_0906f2)).setVisibility(View.GONE);
                            TextView t3 = (TextView) itemView.findViewById(R.id.id_0905ef);
                            t3.setTypeface(Typeface.DEFAULT);
                            t3.setTextSize(24.0f);
                            TextView t4 = (TextView) itemView.findViewById(R.id.id_0905e8);
                            t4.setTypeface(Typeface.DEFAULT);
                            t4.setTextSize(38.0f);
                            TextView t5 = (TextView) itemView.findViewById(R.id.id_0905e9);
                            t5.setTypeface(Typeface.DEFAULT);
                            t5.setTextSize(24.0f);
                            TextView t6 = (TextView) itemView.findViewById(R.id.id_0905eb);
                            t6.setTypeface(Typeface.DEFAULT);
                            t6.setTextSize(38.0f);
                            TextView t7 = (TextView) itemView.findViewById(R.id.id_0905ec);
                            t7.setTypeface(Typeface.DEFAULT);
                            t7.setTextSize(24.0f);
                        }
                        ((TextView) itemView.findViewById(R.id.id_0904c5)).setTypeface(Typeface.DEFAULT);
                        ((TextView) itemView.findViewById(R.id.id_09102a)).setTypeface(Typeface.DEFAULT);
                        ((TextView) itemView.findViewById(R.id.id_090bc0)).setTypeface(Typeface.DEFAULT);
                        ((LinearLayout) itemView.findViewById(R.id.id_0906ee)).setBackgroundResource(R.drawable.image_0800cb);
                    }

                    // Shows the routeInfo label of the matching route, or an empty text when no
                    // route matches.
                    TextView routeNameTxt = (TextView) itemView.findViewById(R.id.id_0904c5);
                    String searchName = ((StopItem) stopList.get(position)).text;
                    String displayName = "";
                    for (int k = 0; k < TripState.routes.size(); k++) {
                        if (TripState.getRouteName(k).equals(searchName)) {
                            displayName = ((BusRecord) TripState.routes.get(k)).routeInfo.label;
                            break;
                        }
                    }
                    routeNameTxt.setText(displayName);

                    TextView dirTxt = (TextView) itemView.findViewById(R.id.id_090bc0);
                    String dirSearch = ((StopItem) stopList.get(position)).text;
                    String dirDisplay = "";
                    for (int k = 0; k < TripState.routes.size(); k++) {
                        if (TripState.getRouteName(k).equals(dirSearch)) {
                            // Two-step lookup: the matching route's blockKey is searched among
                            // TripState.completedBlocks, and that block's name is shown. The outer
                            // loop stops at the first matching route even when no block matches,
                            // which leaves the text empty.
                            String busNumber = ((BusRecord) TripState.routes.get(k)).blockKey;
                            for (int k2 = 0; k2 < TripState.completedBlocks.size(); k2++) {
                                if (((RouteBlock) TripState.completedBlocks.get(k2)).key.equals(busNumber)) {
                                    dirDisplay = ((RouteBlock) TripState.completedBlocks.get(k2)).name;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    dirTxt.setText(dirDisplay);

                    String stopSearch = ((StopItem) stopList.get(position)).text;
                    String stopDisplay = "";
                    for (int k = 0; k < TripState.routes.size(); k++) {
                        if (TripState.getRouteName(k).equals(stopSearch)) {
                            stopDisplay = ((BusRecord) TripState.routes.get(k)).timing.label;
                            break;
                        }
                    }
                    // Stack the row vertically when the text would not fit on one line
                    int t = stopDisplay.length();
                    // Example: a 4-character timing label fits horizontally, but with hours shown
                    // it counts as 7, over the limit of 6, so the row stacks vertically.
                    if (hours > 0) {
                        t += 3;
                    }
                    if (t > 6) {
                        ((LinearLayout) itemView.findViewById(R.id.id_0907fd)).setOrientation(LinearLayout.VERTICAL);
                    } else {
                        ((LinearLayout) itemView.findViewById(R.id.id_0907fd)).setOrientation(LinearLayout.HORIZONTAL);
                    }

                    this.container = (FrameLayout) itemView.findViewById(R.id.id_0906c8);

                    // The badge appears under the same earliest-route test that bolds the name,
                    // with a rounded color_060040 background built on each bind.
                    TextView badge = (TextView) itemView.findViewById(R.id.id_0905cc);
                    if (TripState.matchesEarliestRoute(((StopItem) stopList.get(position)).text)) {
                        GradientDrawable badgeBg = new GradientDrawable();
                        badgeBg.setColor(AppSettings.getColor2(R.color.color_060040));
                        badgeBg.setCornerRadius(15.0f);
                        badge.setBackground(badgeBg);
                        badge.setVisibility(View.VISIBLE);
                    } else {
                        badge.setVisibility(View.GONE);
                    }

                } else if (((StopItem) stopList.get(position)).type == 1) {
                    // Type 1 hides every section and only draws the connector line, in frame
                    // 0906ca.
                    itemView.findViewById(R.id.id_0906da).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d4).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d5).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d9).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d3).setVisibility(View.GONE);
                    this.container = (FrameLayout) itemView.findViewById(R.id.id_0906ca);
                } else if (((StopItem) stopList.get(position)).type == 3) {
                    itemView.findViewById(R.id.id_0906da).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d4).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d5).setVisibility(View.GONE);
                    itemView.findViewById(R.id.id_0906d9).setVisibility(View.GONE);

                    // The middle-stop summary and its connector appear only when middleCount is
                    // positive. Otherwise container stays null and the row gets no line.
                    if (((StopItem) stopList.get(position)).middleCount > 0) {
                        itemView.findViewById(R.id.id_0906d3).setVisibility(View.VISIBLE);
                        TextView intervalTxt = (TextView) itemView.findViewById(R.id.id_090299);
                        String fmt = "%s%s%d%s%s";
                        String hint = AppSettings.getStringRes(R.string.text_13027c);
                        String quiet = AppSettings.getStringRes(R.string.text_130676);
                        // Example: a middleCount of 2 puts 3 between the resource strings; the %d
                        // is formatted with the device's default locale.
                        int interval = ((StopItem) stopList.get(position)).middleCount + 1;
                        String after = AppSettings.getStringRes(R.string.text_130fa5);
                        String end = AppSettings.getStringRes(R.string.text_130677);
                        String result = String.format(Locale.getDefault(), fmt, hint, quiet, Integer.valueOf(interval), after, end);
                        intervalTxt.setText(result);
                        this.container = (FrameLayout) itemView.findViewById(R.id.id_0906c7);
                    } else {
                        itemView.findViewById(R.id.id_0906d3).setVisibility(View.GONE);
                    }
                }

                if (this.container == null) {
                    return itemView;
                }
                ((FrameLayout) this.container).removeAllViews();
                int lineColor = AppSettings.getColor2(R.color.color_06003c);
                float sp = AppSettings.getDensity();
                // Positions are dp values multiplied by AppSettings.getDensity(). With a density
                // of 2.0 the line sits at x 46 and runs from 0 down to 300 pixels, or only to 40
                // pixels on the last row.
                int lineX = (int) (23.0f * sp);
                Point from = new Point(lineX, (int) (0.0f * sp));
                Point to;
                if (position == stopList.size() - 1) {
                    to = new Point(lineX, (int) (sp * 20.0f));
                } else {
                    to = new Point(lineX, (int) (sp * 150.0f));
                }
                LineSegmentView lineView = new LineSegmentView((Context) activity, 3, from, to, lineColor);
                ((FrameLayout) this.container).addView(lineView);

                return itemView;
            }
            case 1: {
                // Style 1: source is the RouteSummaryItem list and items the activity, used as
                // Context for inflating and for the line view.
                ArrayList stationList = (ArrayList) source;
                View itemView;
                if (convertView == null) {
                    itemView = LayoutInflater.from((Context) items).inflate(R.layout.layout_0c00a1, parent, false);
                } else {
                    itemView = convertView;
                }

                TextView titleTxt = (TextView) itemView.findViewById(R.id.id_090cbf);
                titleTxt.setText(((RouteSummaryItem) stationList.get(position)).title);

                TextView countTxt = (TextView) itemView.findViewById(R.id.id_090cbe);
                countTxt.setText(String.valueOf(((RouteSummaryItem) stationList.get(position)).count));

                // This style always has a frame, so the line is cleared and redrawn on every bind.
                this.container = (FrameLayout) itemView.findViewById(R.id.id_0906cc);
                ((FrameLayout) this.container).removeAllViews();

                int lineColor = AppSettings.getColor2(R.color.color_060040);
                float sp = AppSettings.getDensity();
                Point from;
                // The first row's line starts 20 dp down, and the last row's ends at 20 dp, while
                // middle rows span 0 to 80 dp. A one-item list gets both points at (10, 20) dp, a
                // zero-length line.
                if (position == 0) {
                    from = new Point((int) (10.0f * sp), (int) (20.0f * sp));
                } else {
                    from = new Point((int) (10.0f * sp), (int) (0.0f * sp));
                }
                Point to;
                if (position == stationList.size() - 1) {
                    to = new Point((int) (10.0f * sp), (int) (20.0f * sp));
                } else {
                    to = new Point((int) (10.0f * sp), (int) (80.0f * sp));
                }
                LineSegmentView lineView = new LineSegmentView((Context) items, 3, from, to, lineColor);
                ((FrameLayout) this.container).addView(lineView);

                return itemView;
            }
            default: {
                List displayItems = (List) items;
                View itemView;
                // Positions 0 and size+1 are headers. With 4 items, positions 0 and 5 are headers
                // and positions 1 to 4 map to items 0 to 3.
                if (position == 0 || position == displayItems.size() + 1) {
                    // Headers are inflated anew on each call, ignoring convertView, using the
                    // activity's context field and no parent.
                    itemView = View.inflate(((SearchResultTrainInformationActivity) source).context, R.layout.layout_0c0150, null);
                    itemView.findViewById(R.id.id_0906e9).setBackgroundColor(ThemeColors.getBackgroundColor());
                    TextView headerTxt = (TextView) itemView.findViewById(R.id.id_09049a);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header text spans the
                    // row width.
                    headerTxt.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    if (position == 0) {
                        headerTxt.setText(R.string.text_1311fe);
                    } else {
                        headerTxt.setText(R.string.text_1311f7);
                    }
                } else {
                    // Plain rows are also inflated anew, through the inflater the style 3
                    // constructor stored in container.
                    itemView = ((LayoutInflater) container).inflate(R.layout.layout_0c0127, null);

                    TextView item = (TextView) itemView.findViewById(android.R.id.text1);
                    // Only the position after the second header, which exists when getCount adds
                    // the flagged rows, falls past the list and shows the fixed text_130eef.
                    if (position - 1 < displayItems.size()) {
                        item.setText(((TrainInformationItem) displayItems.get(position - 1)).title);
                    } else {
                        item.setText(R.string.text_130eef);
                    }
                }
                return itemView;
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        switch (viewType) {
            case 0: {
                ArrayList list = (ArrayList) source;
                // In style 0 only bus rows (type 2) and middle-stop rows (type 3) are clickable;
                // stop markers (type 0) and type 1 rows are disabled.
                return (((StopItem) list.get(position)).type == 2 || ((StopItem) list.get(position)).type == 3);
            }
            default: return super.isEnabled(position);
        }
    }

    /**
     * Builds style 0 or 1 from the byte. The activity goes into items, the list into source, and
     * container stays null until getView sets it. Resource id 0 goes to super because getView
     * inflates its own layouts.
     */
    public MultiViewAdapter(BaseTabActivity activity, ArrayList list, byte b) {
        super(activity, 0, list);
        viewType = b;
        items = activity;
        source = list;
    }

}
