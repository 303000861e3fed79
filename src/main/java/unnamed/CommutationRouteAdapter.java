/*
 * Fills a list with a route's stations, the sections between them and a row of alternative routes,
 * drawing a colored line beside each row. Rows alternate: even positions are stations and odd
 * positions are sections, both numbered index/2. With two sections, rows 0 to 4 are station,
 * section, station, section, station, and position 5 is the alternative-route row. getView reuses
 * one layout with three frames and makes exactly one of them visible per row. Line colors come
 * from resultHolder.colorEntries through each section's durationMinutes, with defaultColor as the
 * fallback.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.commutationsearch.CommutationGetResultActivity;
import jp.co.draralor.nrkj.routesearch.LineColorView;

public final class CommutationRouteAdapter extends BaseAdapter {
    public final CommutationGetResultActivity activity;
    /**
     * Set to false in the constructor. It decides whether getCount adds a row and whether section
     * rows fill in the holiday count text.
     */
    public final boolean addHoliday;
    public final int defaultColor;
    public final RouteSearchResult2 resultHolder;
    /**
     * Position just past the last station row; with sectionCount 3 it is 7.
     */
    public final int roteHoliday;
    public final RouteItem searchResult;

    public CommutationRouteAdapter(CommutationGetResultActivity activity, RouteSearchResult2 resultHolder, RouteItem searchResult) {
        this.activity = activity;
        this.resultHolder = resultHolder;
        this.searchResult = searchResult;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // Fallback color for each line segment whose section has no usable color entry. It is also
        // the color of every station mark.
        this.defaultColor = AppSettings.getColor2(R.color.color_060447);
        this.addHoliday = false;
        // the row after the last station lists the holiday routes
        this.roteHoliday = searchResult.sectionCount * 2 + 1;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // sectionCount + 1 stations plus sectionCount sections, plus one row when addHoliday is
        // set; sectionCount 3 gives 7.
        return this.searchResult.sectionCount * 2 + 1 + (this.addHoliday ? 1 : 0);
    }

    @Override // android.widget.Adapter
    public final Object getItem(int index) {
        return Integer.valueOf(index);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int index) {
        return index;
    }

    @Override // android.widget.Adapter
    public final View getView(int index, View view, ViewGroup parent) {
        CommutationGetResultActivity activity = this.activity;
        View row;
        // A recycled row is reused as it is. Each branch below resets visibility, child views and
        // colors, because the previous binding may have been any row type.
        if (view == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.layout_0c00ae, parent, false);
        } else {
            row = view;
        }
        // index2 is the station number on even rows and the section number on odd rows; rows 4 and
        // 5 both give 2.
        int index2 = index / 2;
        View lineRow = (FrameLayout) row.findViewById(R.id.id_090b53);
        View stationRow = (FrameLayout) row.findViewById(R.id.id_090caf);
        View holidayRow = (FrameLayout) row.findViewById(R.id.id_09054d);
        // Theme colors are applied on every bind, so a recycled row also gets the current theme.
        row.findViewById(R.id.id_09054d).setBackgroundColor(ThemeColors.getBaseColor());
        row.findViewById(R.id.id_09054e).setBackgroundColor(ThemeColors.getSubColor());
        String str = "";
        RouteItem searchResult = this.searchResult;
        // This test comes before the even/odd split, so this row is never drawn as a station or a
        // section.
        if (index == this.roteHoliday) {
            lineRow.setVisibility(View.GONE);
            stationRow.setVisibility(View.GONE);
            holidayRow.setVisibility(View.VISIBLE);
            // color3 is the heading background. It is switched below when no alternative route
            // matches.
            int color3 = ThemeColors.getBaseColor();
            ViewGroup holidayList = (LinearLayout) row.findViewById(R.id.id_09054f);
            // Entries from an earlier bind are cleared before the list is rebuilt.
            holidayList.removeAllViews();
            ArrayList exRoutes = searchResult.exRoutes;
            if (searchResult.exRouteCount > 0) {
                int count = 0;
                int shown = 0;
                // count walks every alternative route; shown counts only those added to the list.
                while (count < searchResult.exRouteCount) {
                    // Only routes whose six-month fare equals this route's are listed; skipped routes don't
                    // count toward the five shown.
                    if (searchResult.sixMonthPrice != ((ExRoute) exRoutes.get(count)).prices[2]) {
                        count++;
                        continue;
                    }
                    // A divider goes before every entry after the first, including the closing
                    // "more" entry.
                    if (shown != 0) {
                        View divider = new View(activity);
                        divider.setBackgroundColor(Color.parseColor("#FFD3D3D3"));
                        holidayList.addView(divider, new LinearLayout.LayoutParams(-1, 1));
                    }
                    if (5 > shown) {
                        // Converts 12dp to pixels, rounding half up; at density 2.0 that is (int)
                        // 24.5 = 24 px.
                        int textview_margin = (int) (AppSettings.getDensity() * 12.0 + 0.5);
                        // The tag keeps the raw first from-station and last to-station, taken
                        // before any markup is added.
                        ArrayList<String> detail_list = new ArrayList<>();
                        String sourceLabel = searchResult.sections.get(0).sourceLabel;
                        // The route's end is the viaName of the last section, and its start is the
                        // first section's sourceLabel.
                        String targetLabel = searchResult.sections.get(searchResult.sectionCount - 1).viaName;
                        ExRoute exRoute = (ExRoute) exRoutes.get(count);
                        String samp_src_time = (String) exRoute.fromStations.get(0);
                        detail_list.add(samp_src_time);
                        // With a positive station count, the from-station and count are highlighted
                        // and the source label follows. Without one, the text is just the bare
                        // station.
                        if (exRoute.fromExNum > 0) {
                            samp_src_time = String.format(Locale.JAPAN, "<font color=#f76f49>%s(%d%s)\u301c</font>%s", samp_src_time, Integer.valueOf(exRoute.fromExNum), AppSettings.getStringRes(R.string.text_130fa1), sourceLabel);
                        }
                        // The last to-station is taken at pathCount - 1, so that count
                        // must be at least 1.
                        String samp_target_time = (String) exRoute.toStations.get(exRoute.pathCount - 1);
                        detail_list.add(samp_target_time);
                        if (exRoute.toExNum > 0) {
                            samp_target_time = String.format(Locale.JAPAN, "%s<font color=#f76f49>\u301c%s(%d%s)</font>", targetLabel, samp_target_time, Integer.valueOf(exRoute.toExNum), AppSettings.getStringRes(R.string.text_130fa1));
                        }
                        TextView textView = new TextView(activity, null, android.R.attr.textAppearanceMedium);
                        // Flag 63 is the compact HTML mode, which renders the font markup. The two
                        // ends are joined with the same separator character used inside them.
                        textView.setText(Html.fromHtml(samp_src_time + "\u301c" + samp_target_time, 63));
                        textView.setTag(detail_list);
                        // Gravity 16 centers text vertically. The "more" entry below uses 17,
                        // which centers it both ways.
                        textView.setGravity(16);
                        textView.setTextColor(AppSettings.getColor2(R.color.color_060437));
                        textView.setPadding(textview_margin, textview_margin, textview_margin, textview_margin);
                        textView.setClickable(true);
                        textView.setFocusable(true);
                        textView.setBackgroundResource(R.drawable.image_0800d5);
                        holidayList.addView(textView, new LinearLayout.LayoutParams(-1, -2));
                        shown++;
                        count++;
                        continue;
                    }
                    // after five routes a single "more" entry ends the list
                    int textview_margin2 = (int) (AppSettings.getDensity() * 12.0 + 0.5);
                    TextView textView2 = new TextView(activity, null, android.R.attr.textAppearanceMedium);
                    textView2.setText(R.string.text_130318);
                    textView2.setGravity(17);
                    textView2.setTextColor(AppSettings.getColor2(R.color.color_060437));
                    textView2.setPadding(textview_margin2, textview_margin2, textview_margin2, textview_margin2);
                    textView2.setClickable(true);
                    textView2.setFocusable(true);
                    textView2.setBackgroundResource(R.drawable.image_0800d5);
                    // Taps on "more" go to an ActionClickListener2 built with the byte 5 and this
                    // adapter.
                    textView2.setOnClickListener(new ActionClickListener2((byte) 5, this));
                    holidayList.addView(textView2, new LinearLayout.LayoutParams(-1, -2));
                    // Leaving the loop here means routes after the sixth match are never
                    // inspected.
                    break;
                }
                // The heading differs when no route matched the six-month fare, and it then uses its own
                // color. With no routes at all, str stays empty and the heading is hidden below.
                if (shown > 0) {
                    str = AppSettings.getStringRes(R.string.text_130311);
                } else {
                    str = AppSettings.getStringRes(R.string.text_13030e);
                    color3 = AppSettings.getColor2(R.color.color_06002a);
                }
            }
            if (!TextUtils.isEmpty(str)) {
                ((TextView) row.findViewById(R.id.id_090551)).setText(Html.fromHtml(str, 63));
                row.findViewById(R.id.id_090551).setBackgroundColor(color3);
                row.findViewById(R.id.id_090551).setVisibility(View.VISIBLE);
            } else {
                row.findViewById(R.id.id_090551).setVisibility(View.GONE);
            }
            // The pass-days note shows only for a positive day count, which is formatted into a
            // string resource. A zero or negative count hides the note.
            if (searchResult.sixMonthPassDays > 0) {
                ((TextView) row.findViewById(R.id.id_090550)).setText(Html.fromHtml(AppSettings.getFormattedString(R.string.text_13031b, Integer.valueOf(searchResult.sixMonthPassDays)), 63));
                row.findViewById(R.id.id_090550).setVisibility(View.VISIBLE);
                return row;
            }
            row.findViewById(R.id.id_090550).setVisibility(View.GONE);
            return row;
        }
        RouteData route2 = null;
        RouteSearchResult2 resultHolder = this.resultHolder;
        int defaultColor = this.defaultColor;
        if (index % 2 == 0) {
            lineRow.setVisibility(View.GONE);
            stationRow.setVisibility(View.VISIBLE);
            holidayRow.setVisibility(View.GONE);
            // range equals sectionCount, so index2 == range marks the last station.
            int range = searchResult.sectionCount;
            ArrayList routes = searchResult.sections;
            RouteData route = null;
            try {
                // route is the section arriving at this station and route2 the section leaving it.
                // Each stays null where no such section exists: route at station 0, route2 at the
                // last station.
                route = (RouteData) routes.get(index2 - 1);
            } catch (IndexOutOfBoundsException unused) {
                // no section before the first station
            }
            try {
                route2 = (RouteData) routes.get(index2);
            } catch (IndexOutOfBoundsException unused2) {
                // no section after the last station
            }
            // The first station uses the leaving section's sourceLabel and the last station uses
            // the arriving viaName. A middle station joins both names, unless the arriving viaName
            // is empty; then only the leaving sourceLabel is used.
            String name = MetadataHelper.formatStationName(index2 == 0 ? route2.sourceLabel : index2 >= range ? route.viaName : route.viaName.isEmpty() ? route2.sourceLabel : RouteFormatter.joinNames(route.viaName, route2.sourceLabel), true);
            ((TextView) row.findViewById(R.id.id_090cb1)).setText(name);
            ViewGroup viewGroup5 = (FrameLayout) row.findViewById(R.id.id_090cb0);
            // Line pieces from an earlier bind are removed before new ones are added.
            viewGroup5.removeAllViews();
            float density3 = AppSettings.getDensity();
            if (index2 == 0) {
                int lineColor = defaultColor;
                int subColor = defaultColor;
                boolean is_junction = false;
                ArrayList colors;
                // durationMinutes is the index into colorEntries, and -1 means no entry. color1
                // and color2 are hex digits without the leading '#'. An empty color2 reuses
                // color1, and the pattern "1" turns on the junction style.
                if (route2.durationMinutes != -1 && (colors = resultHolder.colorEntries) != null) {
                    try {
                        ColorEntry detail = (ColorEntry) colors.get(route2.durationMinutes);
                        if (detail.color1 != null && detail.color1.length() > 0) {
                            // A malformed color string makes Color.parseColor throw
                            // IllegalArgumentException, which this catch does not handle.
                            lineColor = Color.parseColor("#" + detail.color1);
                            if (detail.color2 != null && detail.color2.length() > 0) {
                                subColor = Color.parseColor("#" + detail.color2);
                            } else {
                                subColor = lineColor;
                            }
                        }
                        is_junction = "1".equals(detail.pattern);
                    } catch (IndexOutOfBoundsException e) {
                        // keeps the default colors
                    }
                }
                // Every line piece sits at x = 44dp, truncated to pixels; that is 88 px at density
                // 2.0. The first station's line runs downward, from 20dp to 60dp, toward the first
                // section.
                int x = (int) (density3 * 44.0F);
                Point point = new Point(x, (int) (20.0F * density3));
                Point point1 = new Point(x, (int) (60.0F * density3));
                viewGroup5.addView(new LineColorView(activity, 1, point, point1, lineColor));
                // In junction style the second layer covers only 32dp to 48dp. Otherwise it covers
                // the whole 20dp to 60dp span.
                if (is_junction) {
                    Point point2 = new Point(x, (int) (32.0F * density3));
                    Point point3 = new Point(x, (int) (48.0F * density3));
                    viewGroup5.addView(new LineColorView(activity, 2, point2, point3, subColor));
                } else {
                    viewGroup5.addView(new LineColorView(activity, 2, point, point1, subColor));
                }
                Point point2 = new Point(x, (int) (density3 * 18.0F));
                // The station mark at 18dp always uses defaultColor, whatever the section's color.
                viewGroup5.addView(new LineColorView(activity, 4, point2, null, this.defaultColor));
            } else if (index2 >= range) {
                int lineColor = defaultColor;
                int subColor = defaultColor;
                boolean is_junction2 = false;
                ArrayList colors;
                if (route.durationMinutes != -1 && (colors = resultHolder.colorEntries) != null) {
                    try {
                        ColorEntry detail2 = (ColorEntry) colors.get(route.durationMinutes);
                        if (detail2.color1 != null && detail2.color1.length() > 0) {
                            lineColor = Color.parseColor("#" + detail2.color1);
                            if (detail2.color2 != null && detail2.color2.length() > 0) {
                                subColor = Color.parseColor("#" + detail2.color2);
                            } else {
                                subColor = lineColor;
                            }
                        }
                        is_junction2 = "1".equals(detail2.pattern);
                    } catch (IndexOutOfBoundsException e) {
                        // keeps the default colors
                    }
                }
                int x = (int) (density3 * 44.0F);
                // The last station has only the arriving line, from the top of the row down to the
                // mark at 18dp. In junction style the second layer is left out.
                Point point3 = new Point(x, 0);
                Point point4 = new Point(x, (int) (density3 * 18.0F));
                viewGroup5.addView(new LineColorView(activity, 1, point3, point4, lineColor));
                if (!is_junction2) {
                    viewGroup5.addView(new LineColorView(activity, 2, point3, point4, subColor));
                }
                viewGroup5.addView(new LineColorView(activity, 4, point4, null, this.defaultColor));
            } else {
                int lineColor = defaultColor;
                int subColor = defaultColor;
                boolean is_junction3 = false;
                ArrayList colors;
                if (route.durationMinutes != -1 && (colors = resultHolder.colorEntries) != null) {
                    try {
                        ColorEntry detail3 = (ColorEntry) colors.get(route.durationMinutes);
                        if (detail3.color1 != null && detail3.color1.length() > 0) {
                            lineColor = Color.parseColor("#" + detail3.color1);
                            if (detail3.color2 != null && detail3.color2.length() > 0) {
                                subColor = Color.parseColor("#" + detail3.color2);
                            } else {
                                subColor = lineColor;
                            }
                        }
                        is_junction3 = "1".equals(detail3.pattern);
                    } catch (IndexOutOfBoundsException e) {
                        // keeps the default colors
                    }
                }
                int x = (int) (density3 * 44.0F);
                // A middle station draws the arriving section from 0 to 18dp, then the leaving
                // section from 40dp to 80dp, each in its own colors.
                Point point5 = new Point(x, 0);
                Point point6 = new Point(x, (int) (18.0F * density3));
                viewGroup5.addView(new LineColorView(activity, 1, point5, point6, lineColor));
                if (!is_junction3) {
                    viewGroup5.addView(new LineColorView(activity, 2, point5, point6, subColor));
                }
                viewGroup5.addView(new LineColorView(activity, 4, point6, null, this.defaultColor));
                // the next section keeps the colors above when it has none of its own
                if (route2.durationMinutes != -1) {
                    ArrayList nextColors = resultHolder.colorEntries;
                    if (nextColors != null) {
                        try {
                            ColorEntry detail4 = (ColorEntry) nextColors.get(route2.durationMinutes);
                            if (detail4.color1 != null && detail4.color1.length() > 0) {
                                lineColor = Color.parseColor("#" + detail4.color1);
                                if (detail4.color2 != null && detail4.color2.length() > 0) {
                                    subColor = Color.parseColor("#" + detail4.color2);
                                } else {
                                    subColor = lineColor;
                                }
                            } else {
                                // An entry without color1 resets both colors to defaultColor. A
                                // missing entry instead keeps the arriving section's colors.
                                lineColor = defaultColor;
                                subColor = defaultColor;
                            }
                            // is_junction3 is replaced only when an entry is found. Otherwise the
                            // arriving section's junction flag also applies to the leaving part.
                            is_junction3 = "1".equals(detail4.pattern);
                        } catch (IndexOutOfBoundsException e) {
                            // keeps the colors of the previous section
                        }
                    }
                }
                Point point7 = new Point(x, (int) (40.0F * density3));
                Point point8 = new Point(x, (int) (density3 * 80.0F));
                viewGroup5.addView(new LineColorView(activity, 1, point7, point8, lineColor));
                if (!is_junction3) {
                    viewGroup5.addView(new LineColorView(activity, 2, point7, point8, subColor));
                }
                // This mark is anchored at 40dp, the top of the leaving segment, not at 18dp.
                viewGroup5.addView(new LineColorView(activity, 4, point7, null, this.defaultColor));
            }
        } else {
            int lineColor = defaultColor;
            int subColor = defaultColor;
            stationRow.setVisibility(View.GONE);
            lineRow.setVisibility(View.VISIBLE);
            lineRow.setBackgroundColor(ThemeColors.getBaseColor());
            holidayRow.setVisibility(View.GONE);
            // Section rows read the section at index2 directly; with sectionCount 2, rows 1 and 3
            // read sections 0 and 1.
            RouteData routeData = searchResult.sections.get(index2);
            ((ImageView) row.findViewById(R.id.id_090e83)).setImageResource(RouteFormatter.getRangeIcon(routeData.rangeKind));
            // The range label view is hidden when RouteFormatter returns an empty or null label
            // for this range kind.
            if (!TextUtils.isEmpty(RouteFormatter.getRangeLabel(routeData.rangeKind))) {
                ((TextView) row.findViewById(R.id.id_090f7d)).setText(RouteFormatter.getRangeLabel(routeData.rangeKind));
                row.findViewById(R.id.id_090f7d).setVisibility(View.VISIBLE);
            } else {
                row.findViewById(R.id.id_090f7d).setVisibility(View.GONE);
            }
            boolean is_junction5 = false;
            // Colors are looked up the same way as on station rows; without an entry, both layers
            // use defaultColor.
            if (routeData.durationMinutes != -1 && resultHolder.colorEntries != null) {
                try {
                    ColorEntry detail5 = (ColorEntry) resultHolder.colorEntries.get(routeData.durationMinutes);
                    if (detail5.color1 != null && detail5.color1.length() > 0) {
                        lineColor = Color.parseColor("#" + detail5.color1);
                        if (detail5.color2 != null && detail5.color2.length() > 0) {
                            subColor = Color.parseColor("#" + detail5.color2);
                        } else {
                            subColor = lineColor;
                        }
                    }
                    is_junction5 = "1".equals(detail5.pattern);
                } catch (IndexOutOfBoundsException e) {
                    // keeps the default colors
                }
            }
            ViewGroup viewGroup6 = (FrameLayout) row.findViewById(R.id.id_090b51);
            viewGroup6.removeAllViews();
            float density4 = AppSettings.getDensity();
            // The section line fills the row down to 160dp. In junction style the second layer is
            // drawn only as two short pieces, 8dp to 24dp and 48dp to 64dp.
            int x = (int) (density4 * 44.0F);
            Point point9 = new Point(x, 0);
            Point point10 = new Point(x, (int) (density4 * 160.0F));
            viewGroup6.addView(new LineColorView(activity, 1, point9, point10, lineColor));
            if (is_junction5) {
                Point point11 = new Point(x, (int) (8.0F * density4));
                Point point12 = new Point(x, (int) (24.0F * density4));
                viewGroup6.addView(new LineColorView(activity, 2, point11, point12, subColor));
                Point point13 = new Point(x, (int) (density4 * 48.0F));
                Point point14 = new Point(x, (int) (64.0F * density4));
                viewGroup6.addView(new LineColorView(activity, 2, point13, point14, subColor));
            } else {
                viewGroup6.addView(new LineColorView(activity, 2, point9, point10, subColor));
            }
            ((TextView) row.findViewById(R.id.id_090b54)).setText(routeData.nameText);
            if (this.addHoliday) {
                // flagCounts[2] supplies the count. A zero or negative count clears the text, so a
                // recycled row shows no old count.
                int holidays = searchResult.sections.get(index2).flagCounts[2];
                if (holidays > 0) {
                    // The count is shown only when displayMode is 0; any other mode shows fixed
                    // text instead.
                    if (searchResult.displayMode == 0) {
                        ((TextView) row.findViewById(R.id.id_09041d)).setText(RouteFormatter.formatCount(holidays));
                        // searchSetting indexes the string array. A non-numeric entry leaves code at
                        // -1, so the note below is not shown.
                        String send_date = AppSettings.getStringArray2(R.array.teiki_times)[resultHolder.searchSetting];
                        int code = -1;
                        try {
                            code = Integer.parseInt(send_date);
                        } catch (Exception e) {
                            // not a number
                        }
                        // The extra note is set only when the parsed entry is 53 and the section
                        // has no holiday.
                        if (code == 53 && !routeData.hasHoliday) {
                            ((TextView) row.findViewById(R.id.id_09041e)).setText(R.string.text_13097a);
                        }
                    } else {
                        ((TextView) row.findViewById(R.id.id_09041d)).setText(R.string.text_130986);
                    }
                } else {
                    ((TextView) row.findViewById(R.id.id_09041d)).setText("");
                }
            }
        }
        return row;
    }
}
