/*
 * Shows the stops of the first route in the last route answer as an expandable list. Each group is
 * one route section, with its train name, a transfer note, a range icon and a drawn line segment.
 * Each child is one stop: the boarding station, the intermediate stops, then the alighting
 * station, each with a time. onCreate takes the from/to names, builds LineStationAdapter, whose
 * constructor fills the static currentStops, and then calls updateHeader, which reads
 * currentStops. The adapter must therefore exist before the header is drawn. The static
 * highlightedStops holds "lineCode,name" keys that decide which stops show their icon.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import unnamed.AppSettings;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import unnamed.RouteFormatter;
import jp.co.draralor.nrkj.theme.ThemeColors;

import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.LineSegmentView;
import unnamed.MetadataHelper;
import unnamed.RouteData;
import unnamed.RouteItem;

public class LineStopActivity extends BaseTabActivity {
    /**
     * Shared between the adapter, which writes it, and updateHeader, which reads it. Any activity
     * instance that builds an adapter replaces it.
     */
    private static StopListModel currentStops;
    /**
     * Keys have the form lineCode + "," + stop name, as built in getChildView; a matching key
     * makes that stop's icon visible.
     */
    static ArrayList<String> highlightedStops = new ArrayList<String>();
    private LineStationAdapter adapter;
    private ExpandableListView expandableList;
    /**
     * Empty until onCreate fills it from the extras or from the stored settings.
     */
    private String fromName = "";
    private String toName = "";

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.line_stop;
        Bundle intentExtras = getIntent().getExtras();
        // suppressResume changes only when the extra is present; otherwise the base class value
        // stands.
        if (intentExtras != null && intentExtras.containsKey("RESUME_KEY")) {
            suppressResume = intentExtras.getBoolean("RESUME_KEY");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // initViews runs before super.onCreate, so layoutId and suppressResume are already set when
        // the base class starts.
        this.initViews();
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        findViewById(R.id.header_multilines_layout)
                .setBackgroundColor(ThemeColors
                        .getHeaderColor(getApplicationContext()));
        findViewById(R.id.HeaderSubLayout)
                .setBackgroundColor(ThemeColors
                        .getSubHeaderColor(getApplicationContext()));
        // Each name is taken from its own extra when present and from the stored value otherwise,
        // so one extra can be given without the other.
        if (extras != null) {
            if (extras.containsKey("from")) {
                this.fromName = extras.getString("from");
            } else {
                this.fromName = AppSettings.getString2("LINE_STOP_FROM");
            }
            if (extras.containsKey("to")) {
                this.toName = extras.getString("to");
            } else {
                this.toName = AppSettings.getString2("LINE_STOP_TO");
            }
        } else {
            this.fromName = AppSettings.getString2("LINE_STOP_FROM");
            this.toName = AppSettings.getString2("LINE_STOP_TO");
        }
        // Saving both back lets a later launch with no extras show the same section.
        AppSettings.saveString("LINE_STOP_FROM", this.fromName);
        AppSettings.saveString("LINE_STOP_TO", this.toName);
        // Cleared so that no model from an earlier instance survives; the adapter constructor on
        // the next lines always sets it again.
        currentStops = null;
        expandableList = (ExpandableListView) findViewById(R.id.ListviewExpandable);
        adapter = new LineStationAdapter(context);
        expandableList.setAdapter(adapter);
        // Every group is expanded at start, so all stops of all sections are visible without
        // tapping.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableList.expandGroup(i);
        }
        // Must follow the adapter construction, because updateHeader dereferences currentStops.
        this.updateHeader();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * Nothing is loaded here; the list is built from the stored route inside the adapter
     * constructor.
     */
    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
    }

    @Override
    protected final void onResume() {
        // The header is rebuilt on every return to the screen, from whatever currentStops holds at
        // that time.
        super.onResume();
        this.updateHeader();
    }

    /**
     * Fills three header texts: the from/to section, a fixed title, and a departure-to-arrival
     * time span.
     */
    protected final void updateHeader() {
        TextView timeLabel = (TextView) findViewById(R.id.TextViewFirstLine);
        TextView timeValue = (TextView) findViewById(R.id.TextViewSecondLine);
        TextView timeHeader = (TextView) findViewById(R.id.TextViewHeader2);
        timeLabel.setText(String.format("%s%s%s%s",
                fromName, getString(R.string.tsunagi), toName, getString(R.string.noKukan)));
        timeValue.setText(getString(R.string.plussearch_linestoplist_title));
        // For example, 3 sections give maxGroupIndex 2, and if the last section has 4 stops,
        // maxChildIndex is 3.
        int maxGroupIndex = currentStops.lines.size() - 1;
        int maxChildIndex = maxGroupIndex >= 0
                ? currentStops.lines.get(maxGroupIndex).stops.size() - 1 : -1;
        String tempTimeH;
        // Both indexes are non-negative only when at least one section was built. Each built
        // section holds at least its boarding and alighting stops, and their times come from
        // Integer.toString, so parseInt receives digits here.
        if (maxGroupIndex >= 0 && maxChildIndex >= 0) {
            // The span runs from the first section's boarding departure to the last section's
            // alighting arrival.
            String tempTime1 = RouteFormatter
                    .formatTime(0,
                            Integer.parseInt(currentStops.lines.get(0).stops.get(0).departureTime), "");
            String tempTime2 = RouteFormatter
                    .formatTime(0,
                            Integer.parseInt(currentStops.lines.get(maxGroupIndex).stops
                                    .get(maxChildIndex).arrivalTime), "");
            tempTimeH = String.format("%s %s %s",
                    getString(R.string.SearchDate_departure_short, tempTime1),
                    getString(R.string.right_arrow),
                    getString(R.string.SearchDate_arrival_short, tempTime2));
        } else {
            // With no sections, for example when loading the route failed, the time line stays
            // empty.
            tempTimeH = "";
        }
        timeHeader.setText(tempTimeH);
    }

    /**
     * Turns the route into a StopListModel once, in its constructor, and then serves groups and
     * children straight from that model.
     */
    private static final class LineStationAdapter extends BaseExpandableListAdapter {
        /**
         * Scratch holder reassigned on each getChildView call; it keeps no state between rows.
         */
        StationViewHolder holderStation;
        LineGroupViewHolder holderLine;
        StopListModel groupModel;
        RouteItem routeResult = null;
        /**
         * Scratch values for the time of the stop being bound; they are overwritten on every child
         * bind.
         */
        int timeValue;
        int timeType;
        private LayoutInflater inflater;
        private Context _context;

        public LineStationAdapter(Context context) {
            this._context = context;
            inflater = LayoutInflater.from(_context);
            groupModel = new StopListModel();
            // One group per route section: departure station, intermediate stops, arrival station
            try {
                // The route the result shows: the first of the last route answer (parsed, else the
                // stored one).
                RouteItem result = this.routeResult = AppState.loadRoute(-1, "").routes.get(0);
                // Replaces the empty list from StopListModel's initializer; if the load throws
                // before this line, that empty list is kept.
                groupModel.lines = new ArrayList<>();
                for (int i = 0; i < result.sections.size(); i++) {
                    RouteData section = result.sections.get(i);
                    LineEntry line = new LineEntry();
                    line.lineCode = section.lineCode;
                    line.trainName = section.nameText;
                    line.trainType = section.rangeKind;
                    line.transferMinutes = section.transferMinutes;
                    // Through service: the section before continues into this one.
                    line.isThrough = i > 0 && result.sections.get(i - 1).continuous;
                    line.stops = new ArrayList<>();
                    // The boarding stop sets only departureTime; its time types stay 0.
                    LineEntry.Stop departure = new LineEntry.Stop();
                    departure.name = section.sourceLabel;
                    departure.departureTime = Integer.toString(section.modeCode);
                    line.stops.add(departure);
                    // Intermediate stops carry only arrivalTime, from distanceCount; startIndex
                    // and runCount become the arrival and departure time types.
                    for (int j = 0; j < section.sections.size(); j++) {
                        LineEntry.Stop stop = new LineEntry.Stop();
                        stop.name = section.sections.get(j).stationName;
                        stop.arrivalTime = Integer.toString(section.sections.get(j).distanceCount);
                        stop.arrivalTimeType = section.sections.get(j).startIndex;
                        stop.departureTimeType = section.sections.get(j).runCount;
                        line.stops.add(stop);
                    }
                    // The alighting stop sets only arrivalTime, taken from the section's own
                    // distanceCount.
                    LineEntry.Stop arrival = new LineEntry.Stop();
                    arrival.name = section.viaName;
                    arrival.arrivalTime = Integer.toString(section.distanceCount);
                    line.stops.add(arrival);
                    // A section is added only after all its stops are built, so a failure partway
                    // through leaves that section out entirely.
                    groupModel.lines.add(line);
                }
            } catch (Exception e) {
                // Any failure, such as a missing or empty route list, is logged. The list then
                // shows the sections completed so far.
                AppHelper.logException(e);
            }
            // Set even after a failure, so currentStops is never null once an adapter exists.
            LineStopActivity.currentStops = this.groupModel;
        }

        @Override
        public final Object getChild(int groupPosition, int childPosition) {
            return groupModel.lines.get(groupPosition).stops.get(childPosition);
        }

        @Override
        public final long getChildId(int groupPosition, int childPosition) {
            // Every id is 0; hasStableIds returns false, so the list does not rely on ids.
            return 0;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View tempView = null;
            // A new row is inflated only when there is no view to recycle, and its child views are
            // cached in the tag so a recycled row skips findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.line_stop_station, null);
                holderStation = new StationViewHolder();
                holderStation.stationNameView = (TextView) convertView.findViewById(R.id.station_name);
                holderStation.arriveTimeView = (TextView) convertView.findViewById(R.id.arriveTime);
                holderStation.colorLayout = (FrameLayout) convertView.findViewById(R.id.station_line_color_layout);
                holderStation.iconView = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holderStation);
            } else {
                holderStation = (StationViewHolder) convertView
                        .getTag();
            }

            holderStation.stationNameView.setText(MetadataHelper
                    .formatStationName(groupModel.lines.get(groupPosition).stops
                            .get(childPosition).name, true));
            // The boarding stop shows its departure time; every later stop, including the
            // alighting one, shows its arrival time.
            if (childPosition == 0) {
                timeType = groupModel.lines.get(groupPosition).stops
                        .get(childPosition).departureTimeType;
                timeValue = StringUtil.toInt(groupModel.lines
                        .get(groupPosition).stops.get(childPosition).departureTime);

            } else {
                timeType = groupModel.lines.get(groupPosition).stops
                        .get(childPosition).arrivalTimeType;
                timeValue = StringUtil.toInt(groupModel.lines
                        .get(groupPosition).stops.get(childPosition).arrivalTime);
            }
            holderStation.arriveTimeView.setText(RouteFormatter
                    .formatTime(timeType, timeValue, ""));

            // Recycled rows still hold the segments of their previous stop, so they are cleared
            // before drawing.
            holderStation.colorLayout.removeAllViews();
            // Converts dp to pixels: with density 2.0, x = 48, y1 = 0 and y2 = 160.
            float density = _context.getResources().getDisplayMetrics().density;
            int x = (int) (24 * density);
            int y1 = (int) (0 * density);
            int y2 = (int) (80 * density);
            // Layer 1 is the section's line over the full row height, drawn in the layer-0 colour.
            holderStation.colorLayout.addView(new LineSegmentView(
                    _context, 1, new Point(x, y1), new Point(x, y2),
                    groupModel.getLineColor(groupPosition, _context, 0)));
            // For a double line ("1"), the inner line runs only from 8dp to 24dp, because the end
            // point reuses x as its y. With lineStyle unset, the else branch draws it over the
            // full height.
            if ("1".equals(groupModel.lines.get(groupPosition).lineStyle)) {
                int margin2;
                margin2 = (int) (density * 8);
                tempView = new LineSegmentView(
                        _context, 2, new Point(x, margin2), new Point(
                        x, x), groupModel.getLineColor(groupPosition, _context, 1));

            } else {
                tempView = new LineSegmentView(
                        _context, 2, new Point(x, y1), new Point(x, y2),
                        groupModel.getLineColor(groupPosition, _context, 1));

            }
            holderStation.colorLayout.addView(tempView);
            // For example, lineCode 12 and stop name "A" give "12,A", which is looked up in
            // highlightedStops.
            String stationKey = groupModel.lines
                    .get(groupPosition).lineCode
                    + ","
                    + groupModel.lines
                    .get(groupPosition).stops
                    .get(childPosition).name;
            if (highlightedStops.contains(stationKey)) {
                holderStation.iconView.setVisibility(View.VISIBLE);
            } else {
                holderStation.iconView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // Includes the boarding and alighting stops, so each built section has at least 2
            // children.
            return this.groupModel.lines.get(groupPosition).stops.size();
        }

        @Override
        public final Object getGroup(int groupPosition) {
            return groupModel.lines.get(groupPosition);
        }

        @Override
        public final int getGroupCount() {
            return groupModel.lines.size();
        }

        @Override
        public final long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                       ViewGroup parent) {
            View view;
            // Same holder pattern as the child rows: inflate once, cache views in the tag, and
            // reuse them on recycled views.
            if (convertView == null) {
                view = inflater.inflate(R.layout.line_stop_line,
                        null);
                this.holderLine = new LineGroupViewHolder();
                this.holderLine.nameView = (TextView) view.findViewById(R.id.resha_name);
                this.holderLine.timeView = (TextView) view.findViewById(R.id.norikae_jikan);
                this.holderLine.iconView = (ImageView) view.findViewById(R.id.resha_icon);
                this.holderLine.colorLayout = (FrameLayout) view
                        .findViewById(R.id.resha_color_layout);
                view.setTag(this.holderLine);
            } else {
                this.holderLine = (LineGroupViewHolder) convertView
                        .getTag();
                view = convertView;
            }

            this.holderLine.nameView.setText(this.groupModel.lines
                    .get(groupPosition).trainName);
            // Group 0 has no preceding line, so its transfer text is left empty.
            if (groupPosition > 0) {
                // Transfer minutes come from the previous line, the through-service flag from this one
                int transferMinutes = this.groupModel.lines.get(groupPosition - 1).transferMinutes;
                LineEntry line = this.groupModel.lines.get(groupPosition);
                String transferText;
                // For a through service, 3 minutes gives the chokutuu and teisha texts, a newline,
                // then "3" and the minute text. With 0 minutes it gives chokutuu plus unten and no
                // number.
                if (line != null && line.isThrough) {
                    if (transferMinutes > 0) {
                        transferText = String.format(Locale.JAPAN, "%s%s\n%d%s",
                                _context.getString(R.string.chokutuu),
                                _context.getString(R.string.teisha), transferMinutes,
                                _context.getString(R.string.t_minute));
                    } else {
                        transferText = String.format("%s%s",
                                _context.getString(R.string.chokutuu),
                                _context.getString(R.string.unten));
                    }
                } else if (transferMinutes > 0) {
                    transferText = String.format(Locale.JAPAN, "%s\n%d%s",
                            _context.getString(R.string.norikae_head), transferMinutes,
                            _context.getString(R.string.t_minute));
                } else {
                    transferText = "";
                }
                this.holderLine.timeView.setText(transferText);
            } else {
                this.holderLine.timeView.setText("");
            }

            // The icon follows the section's train type, which is the route's rangeKind.
            this.holderLine.iconView
                    .setImageResource(RouteFormatter.getRangeIcon(
                            groupModel.lines.get(groupPosition).trainType));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Only icon type 0 resets the icon to wrap-content and centred; other types keep the
            // layout's params.
            if (AppPrefs.getIconType(_context) == 0) {
                this.holderLine.iconView
                        .setLayoutParams(layoutParams);
            }
            // The header's segments are rebuilt from scratch, as for child rows.
            this.holderLine.colorLayout.removeAllViews();
            float density = _context.getResources().getDisplayMetrics().density;
            // The first group has no line above it, so its line starts at 16dp and runs to 80dp.
            if (groupPosition == 0) {
                int x = (int) (24 * density);
                int startY = (int) (16 * density);
                int startY2 = (int) (80 * density);
                this.holderLine.colorLayout
                        .addView(new LineSegmentView(
                                _context, 1, new Point(x, startY),
                                new Point(x, startY2), this.groupModel.getLineColor(groupPosition, _context, 0)));
                // Unlike the child rows, the header draws the inner line only when the style is
                // not "1".
                if (!"1".equals(this.groupModel.lines
                        .get(groupPosition).lineStyle)) {
                    holderLine.colorLayout
                            .addView(new LineSegmentView(
                                    _context, 2, new Point(x,
                                    startY), new Point(x,
                                    startY2), this.groupModel.getLineColor
                                    (groupPosition, _context, 1)));
                }
            } else {
                // Later groups draw 0–16dp in the previous section's colour and 16–80dp in this
                // section's colour, so the line changes colour at the header.
                int x = (int) (24 * density);
                int startY1 = (int) (0 * density);
                int startY2 = (int) (16 * density);
                int startY3 = (int) (80 * density);
                this.holderLine.colorLayout
                        .addView(new LineSegmentView(
                                _context, 1, new Point(x, startY1),
                                new Point(x, startY2), this.groupModel.getLineColor(groupPosition - 1,
                                _context, 0)));
                // Uses this section's lineStyle but the previous section's colour for the upper
                // part.
                if (!"1".equals(this.groupModel.lines
                        .get(groupPosition).lineStyle)) {
                    holderLine.colorLayout
                            .addView(new LineSegmentView(
                                    _context, 2, new Point(x,
                                    startY1), new Point(x,
                                    startY2), this.groupModel.getLineColor(groupPosition - 1,
                                    _context, 1)));
                }
                holderLine.colorLayout
                        .addView(new LineSegmentView(
                                _context, 1, new Point(x, startY2),
                                new Point(x, startY3), this.groupModel.getLineColor(groupPosition,
                                _context, 0)));
                if (!"1".equals(this.groupModel.lines
                        .get(groupPosition).lineStyle)) {
                    holderLine.colorLayout
                            .addView(new LineSegmentView(
                                    _context, 2, new Point(x,
                                    startY2), new Point(x,
                                    startY3), this.groupModel.getLineColor(groupPosition,
                                    _context, 1)));
                }
            }
            return view;
        }

        @Override
        public final boolean hasStableIds() {
            return false;
        }

        @Override
        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every stop row accepts selection.
            return true;
        }

        /**
         * Cached views of a group header row, stored in the row's tag.
         */
        static final class LineGroupViewHolder {
            TextView timeView;
            ImageView iconView;
            TextView nameView;
            FrameLayout colorLayout;
        }

        /**
         * Cached views of a stop row, stored in the row's tag.
         */
        static final class StationViewHolder {
            TextView arriveTimeView;
            ImageView iconView;
            TextView stationNameView;
            FrameLayout colorLayout;
        }
    }

    /** The stops of the route as the list shows them: one LineEntry a route section. */
    static final class StopListModel {
        /**
         * Starts empty, so a model whose route failed to load reports zero groups.
         */
        ArrayList<LineEntry> lines = new ArrayList<>();

        /**
         * Colour of a group's drawn line (layer 0: the line, 1: its inner line). The route answer
         * gives no line colours, so both are the route line's colour.
         */
        final int getLineColor(int groupPosition, Context context, int layer) {
            // Ignores the group and layer arguments. Context.getColor is available from API level
            // 23.
            return context.getColor(R.color.line_color);
        }
    }

    /** One section of the route: its line, train kind and stops (boarding first, alighting last). */
    static final class LineEntry {
        /**
         * Joined with a stop name to form the highlightedStops key.
         */
        int lineCode;
        String trainName;
        String trainType;
        /** "1": a double line; the route answer gives no line pattern, so it stays unset. */
        String lineStyle;
        /**
         * Shown on the next group's header, not on this one.
         */
        int transferMinutes;
        /**
         * True when the previous section runs through into this one; it selects the
         * through-service wording on this group's header.
         */
        boolean isThrough;
        ArrayList<Stop> stops;

        /**
         * Times are decimal strings from Integer.toString. departureTime is set only on the
         * boarding stop and arrivalTime only on the later stops.
         */
        static final class Stop {
            String name;
            String departureTime;
            String arrivalTime;
            int arrivalTimeType;
            int departureTimeType;
        }
    }
}
