/*
 * Shows a route search result as route cards in eight fixed slots, with four sort tabs, previous
 * and next search buttons and a rectangle ad. onCreateView reads searchResult, which must be set
 * first. It fills the views of slot i from route i, looking each view up through parallel id
 * arrays. It also derives the first route's departure and arrival times and hands them to the
 * button listeners. onResume creates or releases the ad according to TransitUtils.canShowAds, and
 * onDestroyView releases it and drops the container.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.elvilio.adlib.cAdLayout;

public class RouteResultFragment extends androidx.fragment.app.Fragment {

    /**
     * Same order as the tabs in tabViews: time, easy, cost, recommend. sortOrder is a permutation
     * of 0 to 3 that swaps positions 1 and 2 and leaves 0 and 3 in place.
     */
    public static final String[] sortNames = {"TIME", "EASY", "COST", "RECOMMEND"};
    public static final int[] sortOrder = {0, 2, 1, 3};

    /**
     * Created lazily in onResume and released in onResume or onDestroyView; it is null whenever no
     * ad is held.
     */
    public AdController adHolder;
    /**
     * Set in onCreateView and cleared in onDestroyView, so an AdController built in onResume
     * always receives the current view's container.
     */
    public LinearLayout adContainer;

    public ViewPager2 pager;
    /**
     * Compared with 38 to choose how the transport flags are read. If it is still 0 when
     * onCreateView runs, the numeric bit path is taken.
     */
    public int sdkLevel;
    /**
     * Must be non-null before onCreateView, which reads its routes, dates, times and flags.
     */
    public RouteSearchResponse searchResult;
    public RouteSearchResultActivity activity;
    public boolean loaded = false;
    /**
     * Filled in onCreateView in the order time, easy, cost, recommend.
     */
    public final TextView[] tabViews = new TextView[4];
    /**
     * Index of the tab highlighted when the view is built; it defaults to 3, the recommend tab,
     * and must stay within 0 to 3.
     */
    public int selectedTab = 3;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_routeresult_list, null);
        view.setBackgroundColor(ThemeColors.getBackgroundColor());
        view.findViewById(R.id.search_top_layout).setBackgroundColor(ThemeColors.getAccentColor());
        // The top bar and both condition buttons are shown only when LanguageUtils.isJapanese is
        // true; otherwise they are removed from layout.
        view.findViewById(R.id.search_top_layout).setVisibility(LanguageUtils.isJapanese()  ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.search_top_from)).setTextColor(ThemeColors.getAccentColor());
        ((TextView) view.findViewById(R.id.search_top_to)).setTextColor(ThemeColors.getAccentColor());
        ((TextView) view.findViewById(R.id.search_top_via)).setTextColor(ThemeColors.getAccentColor());
        view.findViewById(R.id.main_layout_condition_pre).setVisibility(LanguageUtils.isJapanese()  ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.main_layout_condition_next).setVisibility(LanguageUtils.isJapanese()  ? View.VISIBLE : View.GONE);
        adContainer = view.findViewById(R.id.RouteResultFrameLayoutAdContainer);
        int templateColor = ThemeColors.getDividerColor();
        view.findViewById(R.id.routeresult_item_devider_top).setBackgroundColor(templateColor);
        view.findViewById(R.id.routeresult_item_devider_middle).setBackgroundColor(templateColor);
        view.findViewById(R.id.routeresult_item_devider_bottom).setBackgroundColor(templateColor);
        // Each id array has one entry per slot, 0 through 7, and is indexed by the route position
        // i. Route i therefore fills slot i, and there can be at most eight routes.
        final int[] stationNames = {R.id.search_top_list0_stationnames_textview, R.id.search_top_list1_stationnames_textview, R.id.search_top_list2_stationnames_textview, R.id.search_top_list3_stationnames_textview,
                R.id.search_top_list4_stationnames_textview, R.id.search_top_list5_stationnames_textview, R.id.search_top_list6_stationnames_textview, R.id.search_top_list7_stationnames_textview};
        final int[] cardTexts = {R.id.search_top_list0_card_textview, R.id.search_top_list1_card_textview, R.id.search_top_list2_card_textview, R.id.search_top_list3_card_textview,
                R.id.search_top_list4_card_textview, R.id.search_top_list5_card_textview, R.id.search_top_list6_card_textview, R.id.search_top_list7_card_textview};
        final int[] costTexts = {R.id.search_top_list0_cost_textview, R.id.search_top_list1_cost_textview, R.id.search_top_list2_cost_textview, R.id.search_top_list3_cost_textview,
                R.id.search_top_list4_cost_textview, R.id.search_top_list5_cost_textview, R.id.search_top_list6_cost_textview, R.id.search_top_list7_cost_textview};
        final int[] listItems = {R.id.route_search_top_list0, R.id.route_search_top_list1, R.id.route_search_top_list2, R.id.route_search_top_list3,
                R.id.route_search_top_list4, R.id.route_search_top_list5, R.id.route_search_top_list6, R.id.route_search_top_list7};
        final int[] listTextTitleLayouts = {R.id.listTextTitleLayout0, R.id.listTextTitleLayout1, R.id.listTextTitleLayout2, R.id.listTextTitleLayout3, R.id.listTextTitleLayout4, R.id.listTextTitleLayout5, R.id.listTextTitleLayout6, R.id.listTextTitleLayout7};
        // Three rows of icon ids, one per transport kind, each indexed by slot. The row index also
        // picks the matching entry in just0Flag and just1Flag.
        final int[][] transportIconSets = {{R.id.search_top_list0_just1_jr, R.id.search_top_list1_just1_jr, R.id.search_top_list2_just1_jr, R.id.search_top_list3_just1_jr, R.id.search_top_list4_just1_jr, R.id.search_top_list5_just1_jr, R.id.search_top_list6_just1_jr, R.id.search_top_list7_just1_jr},
                {R.id.search_top_list0_just2_others, R.id.search_top_list1_just2_others, R.id.search_top_list2_just2_others, R.id.search_top_list3_just2_others, R.id.search_top_list4_just2_others, R.id.search_top_list5_just2_others, R.id.search_top_list6_just2_others, R.id.search_top_list7_just2_others},
                {R.id.search_top_list0_just3_bus, R.id.search_top_list1_just3_bus, R.id.search_top_list2_just3_bus, R.id.search_top_list3_just3_bus, R.id.search_top_list4_just3_bus, R.id.search_top_list5_just3_bus, R.id.search_top_list6_just3_bus, R.id.search_top_list7_just3_bus},};
        final int[] ecoTexts = {R.id.search_top_list0_eco, R.id.search_top_list1_eco, R.id.search_top_list2_eco, R.id.search_top_list3_eco,
                R.id.search_top_list4_eco, R.id.search_top_list5_eco, R.id.search_top_list6_eco, R.id.search_top_list7_eco};
        final int[] cardListTexts = {R.id.search_top_list0_cardlist_textview, R.id.search_top_list1_cardlist_textview, R.id.search_top_list2_cardlist_textview, R.id.search_top_list3_cardlist_textview,
                R.id.search_top_list4_cardlist_textview, R.id.search_top_list5_cardlist_textview, R.id.search_top_list6_cardlist_textview, R.id.search_top_list7_cardlist_textview};
        final int[] listTextRecyclerViews = {R.id.listTextRecyclerView0, R.id.listTextRecyclerView1, R.id.listTextRecyclerView2, R.id.listTextRecyclerView3, R.id.listTextRecyclerView4, R.id.listTextRecyclerView5, R.id.listTextRecyclerView6, R.id.listTextRecyclerView7};
        int listSize = searchResult.routes.size();
        final TextView headerText = view.findViewById(R.id.route_list_date_textview);
        // With no splId the header shows the date followed by the formatted time; with one it
        // shows the date alone. The date comes from searchDate when the result is special and from
        // dateText otherwise.
        if (TextUtils.isEmpty(RouteSearchResponse.splId)) {
            Locale.getDefault();
            headerText.setText(RouteFormatter.formatDate(RouteFormatter.isSpecial(searchResult) ? searchResult.searchDate : searchResult.dateText) + " " + searchResult.formatTimeText(true));
        } else {
            Locale.getDefault();
            headerText.setText("" + RouteFormatter.formatDate(RouteFormatter.isSpecial(searchResult) ? searchResult.searchDate : searchResult.dateText));
        }
        // A single Calendar is reused for min, max and today and is then handed to both button
        // listeners. Because they share the object, its state is whatever the last set or add call
        // left, including the changes made in the later searchTime block.
        Calendar calendar = Calendar.getInstance();
        // Zero means no value was computed. min and max stay 0 when there are no routes, and today
        // stays 0 unless the searchTime block below sets it.
        long today = 0;
        long min = 0;
        long max = 0;
        for (int i = 0; i < listSize; ++i) {
            final RouteItem route = searchResult.routes.get(i);
            // Only the first route sets the range: min from its first section and max from its
            // last, read from the packed dates (yyyyMMdd) and times (HHmm) of departure and arrival.
            // Arguments follow Calendar.set order, and the month is zero-based, hence the -1.
            if (i == 0) {
                final ArrayList<RouteData> sections = route.sections;
                // Worked example: a modeCode of 930 splits into hour 930 / 100 = 9 and minute 930
                // % 100 = 30.
                calendar.set(sections.get(0).hopCount / 10000, sections.get(0).hopCount / 100 % 100 - 1, sections.get(0).hopCount % 100, sections.get(0).modeCode / 100, sections.get(0).modeCode % 100, 0);
                min = calendar.getTimeInMillis();
                // The last section's stopCount gives the date and its distanceCount gives the
                // time; a distanceCount of 1805 becomes 18:05.
                calendar.set(((RouteData) CommonUtils.getFromEnd(1, sections)).stopCount / 10000, ((RouteData) CommonUtils.getFromEnd(1, sections)).stopCount / 100 % 100 - 1,
                        ((RouteData) CommonUtils.getFromEnd(1, sections)).stopCount % 100, ((RouteData) CommonUtils.getFromEnd(1, sections)).distanceCount / 100,
                        ((RouteData) CommonUtils.getFromEnd(1, sections)).distanceCount % 100, 0);
                max = calendar.getTimeInMillis();
            }
            // The IC fare replaces the normal fare only when the route qualifies as an IC fare
            // route and the PF_IC_FARE_DISPLAY setting is on. Commuter routes then get a header
            // string in front of the fare.
            String costString = RouteFormatter.formatFare(RouteFormatter.isIcFareRoute(route) && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? route.icFare : route.fare, route);
            if (route.isCommuter()) {
                costString = getString(R.string.route_result_commuter_pass_price_header_textview) + costString;
            }
            final ArrayList<RouteData> sections2 = route.sections;
            final RouteData firstItem2 = sections2.get(0);
            // The last section is found through sectionCount rather than the list size, so
            // sectionCount must be between 1 and sections.size().
            final RouteData lastItem = sections2.get(route.sectionCount - 1);
            // Any exception while attaching the section list is caught, and the rest of the card
            // is still filled.
            try {
                final RecyclerView validRecyclerView = view.findViewById(listTextRecyclerViews[i]);
                final Context validContext = requireContext();
                final RouteSectionAdapter adapter = new RouteSectionAdapter();
                final RouteSectionAdapter adapter2 = adapter;
                adapter2.item = route;
                adapter2.context = validContext;
                this.getContext();
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the layout is not reversed.
                validRecyclerView.setLayoutManager(new LinearLayoutManager(validContext, 0, false));
                validRecyclerView.setAdapter(adapter);
            } catch (Exception ex) {
                ex.toString();
            }
            // Eco
            if (AppSettings.isCustomEnabled("eco")) {
                // When eco is on, the label shows if flags index 9 is 1 and otherwise keeps its
                // space as INVISIBLE; when eco is off it is removed from layout.
                view.findViewById(ecoTexts[i]).setVisibility(route.flags.length > 9 && route.flags[9] == 1 ? View.VISIBLE : View.INVISIBLE);
            } else {
                view.findViewById(ecoTexts[i]).setVisibility(View.GONE);
            }
            // just0Flag holds bit masks for the numeric path, and just1Flag holds flag positions
            // for the array and string path. For row 1, the position moves from 0x01 to 0x0B when
            // PF_IC_FARE_DISPLAY is on. just2Flag is position 13.
            final int[] just0Flag = {0x01, 0x02, 0x04};
            final int[] just1Flag = {0x0D, AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? 0x0B : 0x01, 0x02};
            final int just2Flag = 0x0D;
            for (int k2 = 0; k2 < transportIconSets.length; ++k2) {
                final TextView textView3 = view.findViewById(transportIconSets[k2][i]);
                textView3.setTextColor(ThemeColors.getTextColor());
                // 38以上はフラグ配列（短い場合はフラグ文字列）、未満は数値のビットで判定
                if (38 <= sdkLevel) {
                    // Icons are only ever made visible here, so an icon whose flag is unset keeps
                    // the visibility the layout gave it.
                    if (route.flags.length > just1Flag[k2]) {
                        if (route.flags[just1Flag[k2]] == 1) {
                            textView3.setVisibility(View.VISIBLE);
                        }
                    } else if (route.flagString.charAt(just1Flag[k2]) == '1') {
                        textView3.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The flag string must hold a decimal integer, which is then tested bit by
                    // bit. For example, "5" is binary 101, which matches masks 0x01 and 0x04 and
                    // shows rows 0 and 2.
                    if ((Integer.parseInt(route.flagString) & just0Flag[k2]) > 0) {
                        textView3.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The mileage is added in grey only when it is positive; otherwise nothing is added.
            final String distancePart = route.mileage > 0 ? ("<font color=\"#ababab\"> " + RouteFormatter.formatMileage(route.mileage) + "</font>") : "";
            final TextView v2 = view.findViewById(stationNames[i]);
            v2.setTextColor(ThemeColors.getTextColor());
            final String fromName = RouteFormatter.formatDate(firstItem2.hopCount).trim() + " ";
            String toName;
            // When the first section's hopCount equals the last section's stopCount, the arrival
            // label is left empty. Otherwise a thin space is appended unless the formatted arrival
            // time starts with a space, so that string must not be empty.
            if (firstItem2.hopCount != lastItem.stopCount) {
                toName = RouteFormatter.formatDate(lastItem.stopCount).trim();
                final String formatStationLabel = RouteFormatter.formatTime(lastItem.startIndex, lastItem.distanceCount, lastItem.rangeKind);
                if (!formatStationLabel.substring(0, 1).equals(" ")) {
                    toName = toName + "&thinsp;";
                }
            } else {
                toName = "";
            }
            final TextView v3 = view.findViewById(cardTexts[i]);
            // Reads flag position 13 from the array when the array has more than 13 entries,
            // otherwise from the flag string, which must then have more than 13 characters.
            final int endFoundIC = ((route.flags.length > just2Flag) ? (route.flags[just2Flag] == 1) : (route.flagString.charAt(just2Flag) == '1')) ? 1 : 0;
            Locale.getDefault();
            final String s2 = RouteFormatter.formatTime(firstItem2.runCount, firstItem2.modeCode, firstItem2.rangeKind);
            final StringBuilder sb3 = new StringBuilder();
            // When that flag is set, exactly one of the two times is highlighted: the departure
            // time when ftswFlag is 1, the arrival time otherwise.
            sb3.append(endFoundIC != 0 && searchResult.ftswFlag == 1 ? "<font color=\"#f76f49\">" : "<font>");
            sb3.append(s2);
            sb3.append("</font>");
            final String s3 = sb3.toString();
            final String s4 = RouteFormatter.formatTime(lastItem.startIndex, lastItem.distanceCount, lastItem.rangeKind);
            final StringBuilder sb4 = new StringBuilder();
            sb4.append(endFoundIC != 0 && searchResult.ftswFlag != 1 ? "<font color=\"#f76f49\">" : "<font>");
            sb4.append(s4);
            sb4.append("</font>");
            final String s5 = sb4.toString();
            final String discountText = getString(R.string.hife_setting_applied_subject);
            final String passFare = RouteFormatter.formatPassInfo(route.passCount);
            final String season = getString(R.string.hife_setting_not_applied_subject);
            // The card text is HTML: a small departure label and big departure time, a dash, a
            // small arrival label and big arrival time, all in bold, followed by the discount,
            // pass and season strings.
            final StringBuilder sbuf = ListUtils.concatAll("<b><small>", fromName, "</small>&thinsp;<big>", s3, "</big>&thinsp; - <small>");
            StringUtils.appendAll(sbuf, toName, "</small>&thinsp;<big>", s5, "</big></b>&thinsp;");
            sbuf.append(discountText);
            sbuf.append(passFare);
            sbuf.append(season);
            // 63 is Html.FROM_HTML_MODE_COMPACT, with all the separator flags set.
            v3.setText(Html.fromHtml(sbuf.toString(), 63));
            // The CO2 figure appears only when eco is on and the value is not negative. From 1000
            // g it switches to kilograms truncated to one decimal: 1567 g gives floor(15.67) / 10
            // = 1.5kg, while 999 g stays 999g.
            final String co2PerRouteFormatted = AppSettings.isCustomEnabled("eco") && route.co2Grams >= 0 ?
                    (" " + getString(R.string.route_result_ecoyomi_header_textview) +
                            " " + (route.co2Grams >= 1000 ? ((Math.floor(route.co2Grams / 100.0) / 10.0) + "kg") : route.co2Grams + "g")) : "";
            // The length test uses position 13, but position 2 is read, so arrays of 14 or more
            // entries are used and anything shorter falls back to the string's third character.
            final boolean yours = (route.flags.length > just2Flag) ? (route.flags[2] == 1) : (route.flagString.charAt(2) == '1');
            // Reads position 11 or 1 depending on PF_IC_FARE_DISPLAY, which is the same position
            // that decides the middle transport icon.
            final boolean pasmo = route.flags.length > (AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? 0x0B : 0x01) ?
                    (route.flags[AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? 0x0B : 0x01] == 1) : (route.flagString.charAt(AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) ? 0x0B : 0x01) == '1');
            final TextView priceView = view.findViewById(costTexts[i]);
            Locale.getDefault();
            final String yourPriceText = RouteFormatter.formatPriceText(route);
            // Each price is wrapped in font tags and is bold and highlighted only when its flag is
            // set: the pass price follows yours, and the fare follows pasmo.
            String passString = yours ? "<font color=\"#f76f49\"><b>" : "<font>";
            passString += yourPriceText;
            passString += yours ? "</b>" : "";
            passString += "</font>";
            String icString = pasmo ? "<font color=\"#f76f49\"><b>" : "<font>";
            icString += costString;
            icString += pasmo ? "</b>" : "";
            icString += "</font>";
            StringBuilder text = ListUtils.concatAll("&thinsp;", passString, " &thinsp;", icString, "&thinsp;");
            text.append(distancePart);
            text.append(co2PerRouteFormatted);
            priceView.setText(Html.fromHtml(text.toString(), 63));
            // Only slots that hold a route are made visible. Each title row's listener receives
            // its slot index together with action 7.
            view.findViewById(listItems[i]).setVisibility(View.VISIBLE);
            view.findViewById(listTextTitleLayouts[i]).setOnClickListener(new ClickActionListener2(this, i, (byte) 7));
        }
        // All four tabs get the header colors first, and then the selectedTab one is recolored.
        // The tab listeners carry action bytes 2 to 5 in tab order.
        final int color = ThemeColors.getHeaderColor();
        final int color2 = ThemeColors.getTextColor();
        tabViews[0] = view.findViewById(R.id.routesearch_time_subject_textview);
        tabViews[0].setBackgroundColor(color);
        tabViews[0].setTextColor(color2);
        tabViews[1] = view.findViewById(R.id.routesearch_easy_subject_textview);
        tabViews[1].setBackgroundColor(color);
        tabViews[1].setTextColor(color2);
        tabViews[2] = view.findViewById(R.id.routesearch_cost_subject_textview);
        tabViews[2].setBackgroundColor(color);
        tabViews[2].setTextColor(color2);
        tabViews[3] = view.findViewById(R.id.routesearch_recommend_subject_textview);
        tabViews[3].setBackgroundColor(color);
        tabViews[3].setTextColor(color2);
        tabViews[0].setOnClickListener(new ResultListClickListener(this, (byte) 2));
        tabViews[1].setOnClickListener(new ResultListClickListener(this, (byte) 3));
        tabViews[2].setOnClickListener(new ResultListClickListener(this, (byte) 4));
        tabViews[3].setOnClickListener(new ResultListClickListener(this, (byte) 5));
        tabViews[selectedTab].setBackgroundColor(ThemeColors.getSelectedTabColor());
        tabViews[selectedTab].setTextColor(ThemeColors.getSelectedTextColor());
        // Card list text backgrounds also take the header color, but only for filled slots.
        for (int i = 0; i < listSize; ++i) {
            view.findViewById(cardListTexts[i]).setBackgroundColor(color);
        }
        // The line status row is visible only when TransitUtils.isNotNoDisplayFlagB and
        // AppSettings.isPlayServicesAvailable are both true.
        if (!TransitUtils.isNotNoDisplayFlagB() || !AppSettings.isPlayServicesAvailable()) {
            view.findViewById(R.id.search_top_jrtrain_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.search_top_jrtrain_layout).setVisibility(View.VISIBLE);
        }

        Locale.getDefault();
        // The label joins the encoded from and to codes with a wave dash and a newline, followed
        // by the line status string resource.
        final String jrRouteName = searchResult.fromCodeEncoded + "〜" + searchResult.toCodeEncoded + "の\n" + getString(R.string.routesearch_jrtrain_line_status_label);
        TextView jrRouteNameTextView = view.findViewById(R.id.routesearch_jr_line_textview);
        jrRouteNameTextView.setText(jrRouteName);
        view.findViewById(R.id.id_090d23).setOnClickListener(new ResultListClickListener(this, (byte) 6));

        // The previous button's listener receives max and the next button's listener receives
        // today and min, and both share the same calendar object.
        view.findViewById(R.id.main_layout_condition_pre).setOnClickListener(new SearchTimeClickListener(this, max, calendar));
        // When searchTime is "2759" and ftswFlag is 1, the next button gets a different label and
        // today becomes 04:00 on the day after searchDate. searchDate must therefore start with
        // eight digits in yyyyMMdd form.
        if (searchResult.searchTime.equals("2759") && searchResult.ftswFlag == 1) {
            ((TextView) view.findViewById(R.id.main_layout_condition_next)).setText(R.string.route_calendar_set_header);
            calendar.set(Calendar.YEAR, Integer.parseInt(searchResult.searchDate.substring(0, 4)));
            calendar.set(Calendar.MONTH, Integer.parseInt(searchResult.searchDate.substring(4, 6)) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(searchResult.searchDate.substring(6, 8)));
            calendar.set(Calendar.HOUR_OF_DAY, 4);
            calendar.set(Calendar.MINUTE, 0);
            calendar.add(Calendar.DATE, 1);
            today = calendar.getTimeInMillis();
        }
        view.findViewById(R.id.main_layout_condition_next).setOnClickListener(new DateClickListener(this, today, calendar, min));
        (view.findViewById(R.id.main_layout_condition_pre)).setBackground(AppConfig.getRoundedBackground(false));
        ((TextView) view.findViewById(R.id.main_layout_condition_pre)).setTextColor(ThemeColors.getButtonTextColor());
        (view.findViewById(R.id.main_layout_condition_next)).setBackground(AppConfig.getRoundedBackground(false));
        ((TextView) view.findViewById(R.id.main_layout_condition_next)).setTextColor(ThemeColors.getButtonTextColor());

        // With searchTime "0400", ftswFlag 0 and no splId, the previous button is greyed out and
        // made unclickable. This has to come after setOnClickListener, which would otherwise make
        // the view clickable again.
        if (searchResult.searchTime.equals("0400") && searchResult.ftswFlag == 0 && TextUtils.isEmpty(RouteSearchResponse.splId)) {
            (view.findViewById(R.id.main_layout_condition_pre)).setBackground(AppSettings.getDrawable(R.drawable.button_shape_grey));
            (view.findViewById(R.id.main_layout_condition_pre)).setClickable(false);
        }
        // The from, to and via labels share one listener class, with action bytes 7, 0 and 1.
        view.findViewById(R.id.search_top_from).setOnClickListener(new ResultListClickListener(this, (byte) 7));
        view.findViewById(R.id.search_top_to).setOnClickListener(new ResultListClickListener(this, (byte) 0));
        view.findViewById(R.id.search_top_via).setOnClickListener(new ResultListClickListener(this, (byte) 1));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The ad is built once per view and loaded at once, with slot kind 2 and a 250 dp
        // rectangle. If ads may no longer be shown, an existing one is released and dropped so a
        // later resume can rebuild it.
        if (TransitUtils.canShowAds()) {
            if (adHolder == null) {
                adHolder = new AdController(getActivity(), adContainer, AppSettings.searchResultListRectanglePlacement);
                adHolder.adLayout.setSlotKind(2);
                adHolder.adLayout.rectHeightDp = 250;
                adHolder.load();
            }
        } else {
            if (adHolder != null) {
                adHolder.release();
                adHolder = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The ad is released and the container dropped before super, so neither outlives the view;
        // the next onCreateView supplies a fresh container.
        if (adHolder != null) {
            adHolder.release();
            adHolder = null;
        }
        adContainer = null;
        super.onDestroyView();
    }

}
