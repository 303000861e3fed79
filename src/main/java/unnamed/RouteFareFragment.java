/*
 * Shows the fare details of one route from a route search response inside a
 * RouteSearchResultActivity. newInstance stores the route index and the response in the arguments,
 * and puts the search mode in a static field shared by every instance; onAttach keeps the hosting
 * activity until onDetach. On first creation onCreateView binds the views, attaches a list adapter
 * for the chosen route and calls bindRouteDetail. That method rebuilds an HTML summary of time,
 * distance and fare, the CO2 line, the IC/normal fare toggle and the discount note rows from the
 * arguments, preferences and the static mode. showFareNotes separately replaces the fare-note rows
 * and returns quietly until the views exist.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public class RouteFareFragment extends androidx.fragment.app.Fragment {
    /**
     * Static, so the mode from the most recent newInstance call applies to every instance,
     * including fragments created earlier; it is an empty string until then.
     */
    public static String searchMode = "";
    public ListView listView;
    public LinearLayout fareContainer;
    public LinearLayout detailContainer; // 割引詳細メッセージ用
    public LinearLayout ecoLayout;
    public TextView summaryText;
    public AppCompatTextView ecoText;
    public AppCompatImageView ecoIcon;
    public LinearLayout footerLayout;
    public LinearLayout discountContainer; // IC割引の注釈用
    public RadioGroup fareTypeGroup;
    public RadioButton icFareButton;
    public RadioButton normalFareButton;
    /**
     * Kept across view creations: a later onCreateView on the same instance only swaps in the new
     * route and keeps the response it was first built with.
     */
    public BannerHost adapter;
    /**
     * Set in onAttach and cleared in onDetach, so it is usable only while attached; onCreateView
     * relies on it at its end.
     */
    public RouteSearchResultActivity activity;

    /**
     * section number と経路データを渡して Fragment を生成する
     * @param sectionNumber 表示する経路の番号
     * @return Fragment
     */
    public static RouteFareFragment newInstance(int sectionNumber, RouteSearchResponse data, BaseTabActivity activity, String mode) {
        RouteFareFragment fragment = new RouteFareFragment();
        Bundle args = new Bundle();
        // section_number is used as an index into data.routes in both onCreateView and
        // bindRouteDetail.
        args.putInt("section_number", sectionNumber);
        // The response travels in a two-slot array; onCreateView reads index 0 as the response
        // and takes the activity from onAttach.
        args.putSerializable("route_data", new Object[]{data, null});
        fragment.setArguments(args);

        // Written before the fragment is attached, so it changes the next bind of every existing
        // instance, not only this one.
        searchMode = mode;
        return fragment;
    }

    /**
     * Activity に関連付けられた時の処理
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context of any other type makes attachment fail with a ClassCastException carrying
            // the message below.
            this.activity = (RouteSearchResultActivity) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity must implement RouteSearchResultDetailFragmentCallbacks.");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.route_result_detail_fare, container, false);
        // Views are looked up and bound only when there is no saved state. On restore the layout
        // is returned unbound, and only showTimeWarnings runs.
        if (savedInstanceState == null && getArguments() != null) {

            int number = getArguments().getInt("section_number");
            RouteSearchResponse data = (RouteSearchResponse) ((Object[]) getArguments().getSerializable("route_data"))[0];
            RouteSearchResultActivity activity = this.activity;

            listView = rootView.findViewById(R.id.route_result_detail_fare_listview);
            fareContainer = rootView.findViewById(R.id.fare_notes_container);
            detailContainer = rootView.findViewById(R.id.option_detail_container);
            rootView.findViewById(R.id.id_0900e2);
            rootView.findViewById(R.id.id_0900e3);
            discountContainer = rootView.findViewById(R.id.discount_notes_container);
            summaryText = rootView.findViewById(R.id.summary_text);
            ecoText = rootView.findViewById(R.id.eco_text);
            ecoIcon = rootView.findViewById(R.id.eco_icon);
            footerLayout = rootView.findViewById(R.id.footer);
            ecoLayout = rootView.findViewById(R.id.eco_layout);
            fareTypeGroup = rootView.findViewById(R.id.fare_type_group);
            icFareButton = rootView.findViewById(R.id.fare_type_ic_button);
            normalFareButton = rootView.findViewById(R.id.fare_type_normal_button);
            // Both buttons get backgrounds from the configured primary and secondary colours,
            // falling back to resource colours when a string is empty; the two calls differ only
            // in the last argument. Color.parseColor throws IllegalArgumentException on a
            // malformed colour string.
            icFareButton.setBackground(AppConfig.createBackground(
                    (!TextUtils.isEmpty(AppConfig.getInstance().primaryColor)) ? Color.parseColor(AppConfig.getInstance().primaryColor) : AppSettings.getColor2(R.color.colorPrimary),
                    (!TextUtils.isEmpty(AppConfig.getInstance().secondaryColor)) ? Color.parseColor(AppConfig.getInstance().secondaryColor) : AppSettings.getColor2(R.color.textColorAccent),
                    false));
            normalFareButton.setBackground(AppConfig.createBackground(
                    (!TextUtils.isEmpty(AppConfig.getInstance().primaryColor)) ? Color.parseColor(AppConfig.getInstance().primaryColor) : AppSettings.getColor2(R.color.colorPrimary),
                    (!TextUtils.isEmpty(AppConfig.getInstance().secondaryColor)) ? Color.parseColor(AppConfig.getInstance().secondaryColor) : AppSettings.getColor2(R.color.textColorAccent),
                    true));

            // These early returns leave the inflated but empty layout and also skip
            // showTimeWarnings below.
            if (data == null) { return rootView; }
            //noinspection unchecked
            if (data.routes == null || data.routes.size() <= number) { return rootView; }
            // The check above keeps number in range: with 3 routes, numbers 0 to 2 are shown and 3
            // returns early.
            RouteItem item = data.routes.get(number);

            // リスト表示初期化
            if (adapter == null) {
                // The adapter's mode flag comes from the static searchMode at creation time.
                adapter = new BannerHost(getActivity(), data, item, AppSettings.isInSpecialList(searchMode));
            } else {
                adapter.setItem(item);
            }
            // Reassigned on every bind so the adapter points at the currently attached activity.
            adapter.hostActivity = activity;

            // 表示リスト設定
            listView.setAdapter(adapter);

            // 運賃詳細の表示
            bindRouteDetail();

            // リスト項目押下時アクション設定
            listView.setOnItemClickListener(new ItemClickDispatcher((byte) 19, this));
        }

        // activity is non-null here because onCreateView runs between onAttach and onDetach.
        this.activity.showTimeWarnings();
        return rootView;
    }

    // 運賃詳細を表示
    public final void bindRouteDetail() {

        // 経路・経路集合
        if (getArguments() != null) {
            // Reads the same arguments as onCreateView. Unlike there, data and data.routes are
            // assumed non-null, item.sections must be non-empty, and sectionCount must lie between
            // 1 and sections.size(). Otherwise the lookups below throw, so this must run only
            // after onCreateView's checks have passed.
            int number = getArguments().getInt("section_number");
            RouteSearchResponse data = (RouteSearchResponse) ((Object[]) getArguments().getSerializable("route_data"))[0];

            //noinspection unchecked
            if (data.routes.size() <= number) { return; }

            // 経路集合
            RouteItem item = data.routes.get(number);

            // 経路（最初）
            RouteData firstSection = item.sections.get(0);

            // 経路（最後）
            RouteData lastSection = item.sections.get(item.sectionCount - 1);

            // isSpecial and isRefundableCorrect decide which discount, round-trip and distance
            // details appear below.
            boolean isSpecial = AppSettings.isInSpecialList(searchMode);
            boolean isRefundableCorrect = RouteFormatter.isRoundTripFare(item, searchMode, data);
            int flag = 0; // 割引種別（0は割引なし）
            String flagDetail = ""; // 割引が適用されない場合の注釈

            // 割引情報を取得
            int api = -1;
            try {
                // api always parses to 61, so the 38 threshold holds and the discount lookup
                // depends only on isSpecial. Outside special mode flag stays 0 and flagDetail
                // stays empty.
                api = Integer.parseInt("61");
            } catch (Exception e) {
            }
            if (38 <= api && isSpecial) {
                // The discount kind is entry 12 of flags when the array has at least 13 entries;
                // otherwise it is character 12 of flagString, which must then be at least 13 long.
                // Values 1 to 3 keep their number, and any other value gives 0 plus a violet 割引非適用
                // prefix. Example: flags[12] == 2 sets flag 2, while '7' in flagString sets flag 0
                // with the prefix.
                if (item.flags.length > 12) {
                    switch (item.flags[12]) {
                        case 1:
                            flag = 1;
                            break;
                        case 2:
                            flag = 2;
                            break;
                        case 3:
                            flag = 3;
                            break;
                        default:
                            flag = 0;
                            flagDetail = "<font color=\"" + getString(R.string.color_violet) + "\">割引非適用：</font>";
                            break;
                    }
                } else {
                    switch (item.flagString.charAt(12)) {
                        case '1':
                            flag = 1;
                            break;
                        case '2':
                            flag = 2;
                            break;
                        case '3':
                            flag = 3;
                            break;
                        default:
                            flag = 0;
                            flagDetail = "<font color=\"" + getString(R.string.color_violet) + "\">割引非適用：</font>";
                            break;
                    }
                }
            }

            // 上段（時刻、区間）
            String dateString = RouteFormatter.isSpecial(data) ? data.searchDate : data.dateText;
            String timeString = data.searchTime;
            // The result reads: formatted date and time, two spaces, the first section's time, " -
            // ", the last section's time, a space, then the total duration.
            String upper = RouteFormatter.formatDateTime(data.ftswFlag, dateString, timeString, RouteSearchResponse.splId) +
                "  " +
                RouteFormatter.formatTime(firstSection.runCount, firstSection.modeCode, firstSection.rangeKind) + " - " +
                RouteFormatter.formatTime(lastSection.startIndex, lastSection.distanceCount, lastSection.rangeKind) + " " +
                RouteFormatter.formatDuration(item.totalTime);

            // 排出CO2の表示
            String eco = "";
            // The CO2 line appears only when the eco feature is enabled and ecoGrams is not
            // negative; otherwise eco stays empty and the views are hidden further down.
            if (AppSettings.isCustomEnabled("eco") && item.ecoGrams >= 0) {
                String ecoString;
                int ecoGram = item.ecoGrams;
                if (ecoGram >= 1000) {
                    // Grams of 1000 or more become kilograms truncated to one decimal: 12345 g
                    // gives floor(123.45) = 123, then 12.3, shown as 12.3kg. 1000 g shows as
                    // 1.0kg.
                    double ecoKgram = Math.floor(ecoGram / 100.0) / 10.0 ;
                    ecoString = ecoKgram + "kg";
                } else {
                    ecoString = ecoGram + "g";
                }

                eco = ProtoFieldHelper.concatThree(getString(R.string.eco), " ", ecoString);

                // 環境点数の表示
                if (item.ecoCount > 0) {
                    Locale.getDefault();
                    // Points are appended only when positive, after a " / " separator.
                    eco = eco.concat(" / " + AppSettings.getFormattedString(R.string.eco_point_format, item.ecoCount));
                }
            }

            // IC運賃か
            boolean isIcFare = (item.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false));

            // isIcFare is true only for fareType 1 with the PF_IC_FARE_DISPLAY preference on
            // (default off); otherwise the normal fare is the primary one.
            String icFareText = RouteFormatter.formatFare(item.icFare);
            String normalFareText = RouteFormatter.formatFare(item.fare);

            // 運賃の表示（IC運賃と通常運賃が異なる場合は、もう一方の運賃を併記する）
            String fare;
            // There are eight cases: discounted or not, IC or normal as the primary fare, and flag
            // 0 or not. Discounted cases start with the route_fare label and the others don't.
            // With flag 0 the primary fare follows flagDetail, and if the IC and normal fares
            // differ, the other fare follows in a note-coloured parenthesis. With flag above 0 the
            // primary fare is red, followed by its red discount and the pre-discount amount in
            // note colour.
            if (item.isDiscounted()) {
                if (isIcFare) {
                    if (flag == 0) {
                        String baseFare = getString(R.string.route_fare) + flagDetail + icFareText;
                        // The partial-application text here depends on item.isPartialDiscount(),
                        // while the normal-fare branch below scans the sections instead.
                        fare = item.icFare != item.fare
                                ? StringUtils2.appendAndBuild(StringUtils2.builderOf(baseFare, " <font color=\"").append(getString(R.string.color_note)).append("\">(").append(getString(R.string.route_normal_fare)), (item.isPartialDiscount() ? getString(R.string.route_icfare_on_partial) + getString(R.string.route_fare) : ""), normalFareText, ")</font>")
                                : baseFare;
                    } else {
                        // Round-trip example: icFare 500 and icDiscount 50 give 往復
                        // formatFare(1000), then / 片道 formatFare(500), then (-formatFare(50)), a
                        // line break, and 割引前 with icBeforeDiscount.
                        fare = (
                            getString(R.string.route_fare) + "割引適用：" +
                            (isRefundableCorrect ? "往復" + "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.icFare * 2) + "</font> / 片道" : "") +
                            "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.icFare) + "</font>" +
                            "(<font color=\"" + getString(R.string.color_red) + "\">-" + RouteFormatter.formatFare(item.icDiscount) + "</font>) " +
                            "<font color=\"" + getString(R.string.color_note) + "\">" +
                            (isRefundableCorrect ? "<br>" : "") + "割引前：" + RouteFormatter.formatFare(item.icBeforeDiscount) + "</font>");
                    }
                } else if (flag == 0) {
                    fare = getString(R.string.route_fare) + flagDetail + normalFareText;
                    if (item.icFare != item.fare) {
                        StringBuilder builder = StringUtils2.builderOf(fare, " <font color=\"").append(getString(R.string.color_note)).append("\">(").append(getString(R.string.route_icfare));
                        // sectionType が 84 の区間を含む場合は部分適用の表記を付ける
                        String partialText = "";
                        for (int i = 0; i < item.sections.size(); i++) {
                            if (item.sections.get(i).sectionType == 84) {
                                partialText = getString(R.string.route_icfare_on_partial) + getString(R.string.route_fare);
                                // Stops at the first matching section, so the partial text is
                                // added only once.
                                break;
                            }
                        }
                        fare = StringUtils2.appendAndBuild(builder, partialText, icFareText, ")</font>");
                    }
                } else {
                    // Same layout as the IC discount text, but built from fare, normalDiscount and
                    // normalBeforeDiscount.
                    fare = (
                        getString(R.string.route_fare) + "割引適用：" +
                        (isRefundableCorrect ? "往復" + "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.fare * 2) + "</font> / 片道" : "") +
                        "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.fare) + "</font>" +
                        "(<font color=\"" + getString(R.string.color_red) + "\">-" + RouteFormatter.formatFare(item.normalDiscount) + "</font>) " +
                        "<font color=\"" + getString(R.string.color_note) + "\">" +
                        (isRefundableCorrect ? "<br>" : "") + "割引前：" + RouteFormatter.formatFare(item.normalBeforeDiscount) + "</font>");
                }
            } else if (isIcFare) {
                if (flag == 0) {
                    // Not discounted, so there is no route_fare label; flagDetail only adds the
                    // violet prefix when the lookup above set one.
                    String baseFare = flagDetail.concat(icFareText);
                    fare = item.icFare != item.fare
                            ? StringUtils.appendTo(normalFareText, ")</font>", StringUtils2.builderOf(baseFare, " <font color=\"").append(getString(R.string.color_note)).append("\">(").append(getString(R.string.route_normal_fare)))
                            : baseFare;
                } else {
                    fare = (
                        "割引適用：" +
                        (isRefundableCorrect ? "往復" + "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.icFare * 2) + "</font> / 片道" : "") +
                        "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.icFare) + "</font>" +
                        "(<font color=\"" + getString(R.string.color_red) + "\">-" + RouteFormatter.formatFare(item.icDiscount) + "</font>) " +
                        "<font color=\"" + getString(R.string.color_note) + "\">" +
                        (isRefundableCorrect ? "<br>" : "") + "割引前：" + RouteFormatter.formatFare(item.icBeforeDiscount) + "</font>");
                }
            } else if (flag == 0) {
                String baseFare = flagDetail.concat(normalFareText);
                // The normal fare leads, and the IC fare is noted in parentheses only when the two
                // differ.
                fare = item.icFare != item.fare
                        ? StringUtils.appendTo(icFareText, ")</font>", StringUtils2.builderOf(baseFare, " <font color=\"").append(getString(R.string.color_note)).append("\">(").append(getString(R.string.route_icfare)))
                        : baseFare;
            } else {
                fare = (
                    "割引適用：" +
                    (isRefundableCorrect ? "往復" + "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.fare * 2) + "</font> / 片道" : "") +
                    "<font color=\"" + getString(R.string.color_red) + "\">" + RouteFormatter.formatFare(item.fare) + "</font>" +
                    "(<font color=\"" + getString(R.string.color_red) + "\">-" + RouteFormatter.formatFare(item.normalDiscount) + "</font>) " +
                    "<font color=\"" + getString(R.string.color_note) + "\">" +
                    (isRefundableCorrect ? "<br>" : "") + "割引前：" + RouteFormatter.formatFare(item.normalBeforeDiscount) + "</font>");
            }
            // Only one suffix is added: the surcharge note wins over the N fare code.
            if (item.hasSurcharge) {
                fare += " +" + getResources().getString(R.string.surcharge_button_with_notes);
            } else if (item.fareCodes.contains("N")) {
                fare += " +" + getResources().getString(R.string.flag_n);
            }
            // 割引設定の取得
            String  pfDiscountSetting = null;
            // Japanese reads the stored setting with a resource default, and other languages
            // always use that default.
            if (LanguageUtils.isJapanese()) {
                pfDiscountSetting = AppSettings.getStringPrefOrDefault(R.string.LANGUAGE_SETTING, R.string.PF_DISCOUNT_SETTING_DEFAULT_VALUE);
            } else {
                pfDiscountSetting = getString(R.string.PF_DISCOUNT_SETTING_DEFAULT_VALUE); // 初期値
            }
            try {
                api = Integer.parseInt("61");
            } catch (Exception e) {
            }
            // The IC hint row is built only outside special mode, for fareType 1, for undiscounted
            // routes, and when the setting equals "0".
            if (38 <= api && item.fareType == 1 && !isSpecial && !item.isDiscounted() && !TextUtils.isEmpty(pfDiscountSetting) && pfDiscountSetting.equals("0")) {
                String discountStr;
                // The hint appears when the displayed fare type is the dearer one: IC shown with
                // IC above normal, or normal shown with IC below normal. Equal fares give an empty
                // string, and then no row is added.
                if (AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) && item.icFare > item.fare) {
                    discountStr = getString(R.string.ic_discount_string);
                } else if (!AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false) && item.icFare < item.fare) {
                    discountStr = getString(R.string.normal_discount_string);
                } else {
                    discountStr = "";
                }
                if (discountContainer != null) {
                    // Cleared even when no hint is added, so a row from an earlier bind
                    // disappears.
                    discountContainer.removeAllViews();
                }

                FragmentActivity activity = getActivity();
                if (activity != null && !TextUtils.isEmpty(discountStr)) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // These returns end bindRouteDetail entirely, so the summary text, CO2 line
                    // and fare toggle are not updated either.
                    if (isDetached()) { return; }
                    LinearLayout detailContainerTemp = discountContainer;
                    if (detailContainerTemp == null) { return; }
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.route_result_detail_fare_discount_item, detailContainerTemp, false);
                    view.setBackgroundColor(ThemeColors.getBackground());
                    TextView text1 = view.findViewById(R.id.discount_item_text);
                    text1.setText(discountStr);
                    view.setOnClickListener(new ActionClickListener4((byte) 19, activity));
                    discountContainer.addView(view);
                }
            }

            if (isSpecial && (!TextUtils.isEmpty(item.noteFirst) || !TextUtils.isEmpty(item.noteSecond)) && (item.firstCount!=0 || item.secondCount!=0)) {
                try {
                    api = Integer.parseInt("61");
                } catch (Exception e) {
                }
                if (38 <= api && item.fareType == 1 && AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                    getString(R.string.head_line_red);
                    getString(R.string.color_red);
                    RouteFormatter.formatCount(item.firstCount, (item.firstCount < 100));
                    getString(R.string.head_line_red);
                } else {
                    getString(R.string.head_line_red);
                    getString(R.string.color_red);
                    RouteFormatter.formatCount(item.secondCount, (item.secondCount < 100));
                    getString(R.string.head_line_red);
                }
            }
            String baseDistanceText = "";
            // Special mode shows item.mileage with the 基準距離 label; other modes show baseDistance.
            // In special mode with baseDistance > 0 but distance 0, the first branch shows 0 in
            // violet.
            if (item.baseDistance > 0 || (isSpecial && item.mileage > 0)) {
                String tmp = "";
                // Example in special mode: mileage 1500 is violet for a one-way fare but
                // note-coloured for a round trip, and 2500 is always note-coloured.
                if (isSpecial && item.mileage < 1_000) {
                    tmp = " 基準距離 <font color=\"" + getString(R.string.color_violet) + "\"> " + RouteFormatter.formatDistance(item.mileage) + "</font><br>";
                } else if (isSpecial && item.mileage < 2_000 && !isRefundableCorrect) {
                    tmp = " 基準距離 <font color=\"" + getString(R.string.color_violet) + "\"> " + RouteFormatter.formatDistance(item.mileage) + "</font><br>";
                } else if (isSpecial) {
                    tmp = " 基準距離 <font color=\"" + getString(R.string.color_note) + "\"> " + RouteFormatter.formatDistance(item.mileage) + "</font><br>";
                } else {
                    tmp = "<font color=\"" + getString(R.string.color_note) + "\"> " + RouteFormatter.formatDistance(item.baseDistance) + "</font>";
                }
                baseDistanceText = tmp;
            }
            String baseText = RouteFormatter.formatFareHeader(item);
            // The second summary line is the fare header, the optional distance, a space and the
            // fare. It is joined under upper with <br> and parsed as HTML.
            String tmp2 = baseText +
                    baseDistanceText +
                    " " +
                    fare;
            RouteFormatter.formatFareHeader(item);
            Locale.getDefault();
            summaryText.setText(Html.fromHtml(upper + "<br>" + tmp2, Html.FROM_HTML_MODE_COMPACT));

            // 排出CO2の表示
            if (!TextUtils.isEmpty(eco)) {
                // The icon shows only in Japanese, and the layout's click listener is set again on
                // each bind.
                ecoText.setText(eco);
                ecoText.setVisibility(View.VISIBLE);

                if (LanguageUtils.isJapanese()) {
                    ecoIcon.setVisibility(View.VISIBLE);
                } else {
                    ecoIcon.setVisibility(View.GONE);
                }
                // 環境リンクを押下したときの表示
                ecoLayout.setOnClickListener(new ActionClickListener4((byte) 20, this));
            } else {
                ecoText.setVisibility(View.GONE);
                ecoIcon.setVisibility(View.GONE);
            }

            // IC・標準運賃の切り替え
            try {
                api = Integer.parseInt("61");
            } catch (Exception e) {
            }
            // The IC/normal toggle shows only for fareType 1 with the ic feature enabled; api is
            // again 61.
            if (38 <= api && item.fareType == 1 && AppSettings.isCustomEnabled("ic")) {
                fareTypeGroup.setVisibility(View.VISIBLE);

                if (AppSettings.getBoolean2("PF_IC_FARE_DISPLAY", false)) {
                    // check() runs before the listener below is set, so on the first bind this
                    // programmatic selection does not reach the new listener.
                    fareTypeGroup.check(R.id.fare_type_ic_button);
                } else {
                    fareTypeGroup.check(R.id.fare_type_normal_button);
                }
                fareTypeGroup.setOnCheckedChangeListener(new RadioSelectionListener((byte) 2, this));
                // ＩＣ・標準運賃の切り替えタブ
                int currentCheckId = fareTypeGroup.getCheckedRadioButtonId();
                // The selected button's text is 4 units larger than the dialog text size and bold,
                // and the other button uses the plain size.
                if (currentCheckId == R.id.fare_type_ic_button) {
                    icFareButton.setTextSize(LanguageUtils.getDialogTextSize(getActivity()) + 4.0F);
                    icFareButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    normalFareButton.setTextSize(LanguageUtils.getDialogTextSize(getActivity()));
                    normalFareButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                } else {
                    icFareButton.setTextSize(LanguageUtils.getDialogTextSize(getActivity()));
                    icFareButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    normalFareButton.setTextSize(LanguageUtils.getDialogTextSize(getActivity()) + 4.0F);
                    normalFareButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
            } else {
                fareTypeGroup.setVisibility(View.GONE);
            }

            // 割引詳細の表示
            if (isSpecial && (flag > 1 || RouteFormatter.hasCommuterPassNote(item, searchMode) || isRefundableCorrect)) {

                // This block runs only in special mode when there is a discount above 1, a
                // commuter pass note or a round trip. A round trip alone clears the container but
                // adds no row.
                FragmentActivity activity2 = getActivity();
                if (activity2 !=null) {
                    LayoutInflater inflater2 = LayoutInflater.from(activity2);
                    // As above, these returns also skip the background updates at the end of the
                    // method.
                    if (isDetached()) { return; }
                    ViewGroup detailContainerTemp2 = detailContainer;
                    if (detailContainerTemp2 == null) { return; }

                    detailContainerTemp2.removeAllViews();

                    // 割引時のメッセージ
                    if (flag >= 2) {
                        LinearLayout view1 = (LinearLayout) inflater2.inflate(R.layout.route_result_detail_fare_detail_item, detailContainer, false);
                        view1.setBackgroundColor(ThemeColors.getBackground());
                        TextView title = view1.findViewById(R.id.paging_middle);
                        title.setText(getString(R.string.OPNEN_FARE_DISCOUNT_MESSAGE));
                        TextView message = view1.findViewById(R.id.paging_text);
                        message.setText(getString(R.string.FARE_DISCOUNT_MESSAGE));
                        // Each row starts with its message hidden, and the click listener is given
                        // both the message and the title views.
                        message.setVisibility(View.GONE);
                        view1.setOnClickListener(new ToggleVisibilityClickListener(message, title, (byte) 0));
                        detailContainer.addView(view1);
                    }

                    // 定期券の注釈
                    if (RouteFormatter.hasCommuterPassNote(item, searchMode)) {
                        LinearLayout view2 = (LinearLayout) inflater2.inflate(R.layout.route_result_detail_fare_detail_item, detailContainer, false);
                        view2.setBackgroundColor(ThemeColors.getBackground());
                        TextView title2 = view2.findViewById(R.id.paging_middle);
                        title2.setText(getString(R.string.TEIKI_MESSAGE));
                        TextView message2 = view2.findViewById(R.id.paging_text);
                        message2.setText(getString(R.string.TEIKI_DISCOUNT_MESSAGE));
                        message2.setVisibility(View.GONE);
                        view2.setOnClickListener(new ToggleVisibilityClickListener(message2, title2, (byte) 1));
                        detailContainer.addView(view2);
                    }
                }
            }

            // Reached only if none of the early returns above fired.
            footerLayout.setBackgroundColor(ThemeColors.getBackground());
            summaryText.setBackgroundColor(ThemeColors.getBackground());

        }
    }

    /**
     * 運賃注釈のリストを表示する
     * @param noteFareMessages 表示する注釈メッセージ
     */
    public final void showFareNotes(ArrayList noteFareMessages) {
        // Returns without change when there is no activity, when the fragment is detached, or when
        // fareContainer is still null because onCreateView has not bound it.
        FragmentActivity activity = getActivity();
        if (activity == null) { return; }
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (isDetached()) { return; }
        LinearLayout fareContainerTemp = fareContainer;
        if (fareContainerTemp == null) { return; }

        // Old rows are removed first, so an empty list clears the notes. Each element must be a
        // CharSequence, or the cast throws ClassCastException.
        fareContainerTemp.removeAllViews();
        for (int i = 0; i < noteFareMessages.size(); i++) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.route_result_detail_garou_select_item, fareContainer, false);
            view.setBackgroundColor(ThemeColors.getBackground());
            TextView text = view.findViewById(R.id.text);
            text.setText((CharSequence) noteFareMessages.get(i));
            fareContainer.addView(view);
        }
    }
}
