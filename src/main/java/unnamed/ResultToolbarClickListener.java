/*
 * Click handler for a route search result screen that maps a byte action code, fixed at
 * construction, to one activity operation. Codes 0 to 5 and 13 each delegate to a single activity
 * method, code 14 starts an LP activity through TransitUtils, and any code outside 0 to 14 resets
 * the view pager to its first page. Codes 6 to 12 share one sequence. It clears the header's
 * background and clickability, hides the floating menu, header items, alarm and sort layouts, and
 * switches the add-recently button to a close icon. Then it opens a screen or the shift-search ad
 * and logs a named button event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

public final class ResultToolbarClickListener implements View.OnClickListener {
    /**
     * Fixed per instance. Values 0 to 14 have their own branch in onClick, and every other value
     * takes the default branch.
     */
    public final byte action;
    /**
     * The activity whose views, fields and methods every branch works on; kept for the listener's
     * whole lifetime.
     */
    public final RouteSearchResultActivity activity;

    /**
     * Neither argument is checked here, so an unexpected code only shows up at click time, as the
     * default pager reset.
     */
    public ResultToolbarClickListener(RouteSearchResultActivity routeSearchResultActivity, byte b) {
        this.action = b;
        this.activity = routeSearchResultActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        RouteSearchResultActivity routeSearchResultActivity = this.activity;
        switch (b) {
            // Code 0 only delegates to openTaxiFee and changes no views itself.
            case 0:
                String str = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.openTaxiFee();
                return;
            // Codes 1 and 13 make the same toggleMenuButtons call.
            case 1:
                String str2 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.toggleMenuButtons();
                return;
            // Codes 2, 3, 4 and 5 each hand off to a single activity method: openRouteSearch,
            // openAfterTimeSearch, returnToSearch and showExitDialog, in that order.
            case 2:
                String str3 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.openRouteSearch();
                return;
            case 3:
                String str4 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.openAfterTimeSearch();
                return;
            case 4:
                String str5 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.returnToSearch();
                return;
            case 5:
                String str6 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.showExitDialog();
                return;
            case 6:
                String s = RouteSearchResultActivity.cachedStartName;
                // The reset runs before startActivity. By the time the next activity starts, the
                // header is no longer clickable, the floating menu, header items, alarm and sort
                // layouts are hidden, and fab_add_recently shows the close icon.
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                // The intent is built from the activity's self field. The event is logged only
                // after startActivity returns, so an exception there skips the log.
                routeSearchResultActivity.startActivity(new Intent(routeSearchResultActivity.self, RouteSearchActivity.class));
                MetadataHelper.logRouteSearchResult("FAButton_RouteSearch");
                return;
            case 7:
                String s2 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                // Same reset as code 6; only the destination, TrainDiagramActivity, and the logged
                // label, FAButton_Timetable, differ.
                routeSearchResultActivity.startActivity(new Intent(routeSearchResultActivity.self, TrainDiagramActivity.class));
                MetadataHelper.logRouteSearchResult("FAButton_Timetable");
                return;
            case 8:
                String s3 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                // Opens UnifiedInformationListActivity and logs FAButton_Live. Code 10 opens the
                // same activity but logs FAButton_UnifiedInformation, so only the log tells the
                // two apart.
                routeSearchResultActivity.startActivity(new Intent(routeSearchResultActivity.self, UnifiedInformationListActivity.class));
                MetadataHelper.logRouteSearchResult("FAButton_Live");
                return;
            case 9:
                String s4 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                // Opens WMapWebviewActivity after the same reset, logging FAButton_WNaviMap.
                routeSearchResultActivity.startActivity(new Intent(routeSearchResultActivity.self, WMapWebviewActivity.class));
                MetadataHelper.logRouteSearchResult("FAButton_WNaviMap");
                return;
            case 10:
                String s5 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                // Same destination as code 8; the only difference is this branch's log label.
                routeSearchResultActivity.startActivity(new Intent(routeSearchResultActivity.self, UnifiedInformationListActivity.class));
                MetadataHelper.logRouteSearchResult("FAButton_UnifiedInformation");
                return;
            case 11:
                String s6 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                // Codes 11 and 12 call showShiftSearchAd instead of building an intent. They pass
                // the activity in two argument slots, plus the current result's date and time
                // text. Argument 0 here is logged as FAButton_Before.
                RouteSearchResponse info = routeSearchResultActivity.searchResult;
                BaseTabActivity.showShiftSearchAd(routeSearchResultActivity, 0, routeSearchResultActivity, info.dateText, info.timeText);
                MetadataHelper.logRouteSearchResult("FAButton_Before");
                return;
            case 12:
                String s7 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.headerLayout.setBackgroundResource(0);
                routeSearchResultActivity.headerLayout.setClickable(false);
                routeSearchResultActivity.fabMenuLayout.setVisibility(View.GONE);
                routeSearchResultActivity.hfav.setVisibility(View.GONE);
                routeSearchResultActivity.hlabel.setVisibility(View.GONE);
                routeSearchResultActivity.hlist.setVisibility(View.GONE);
                routeSearchResultActivity.h_lin.setVisibility(View.GONE);
                routeSearchResultActivity.fabAlarmLayout.setVisibility(View.GONE);
                routeSearchResultActivity.sortLinearLayout.setVisibility(View.GONE);
                routeSearchResultActivity.fab_add_recently.setImageResource(R.drawable.ic_close_black_24dp);
                RouteSearchResponse info2 = routeSearchResultActivity.searchResult;
                // Argument 1 is logged as FAButton_After. searchResult is dereferenced directly in
                // both codes, so it has to be set before either button is clicked.
                BaseTabActivity.showShiftSearchAd(routeSearchResultActivity, 1, routeSearchResultActivity, info2.dateText, info2.timeText);
                MetadataHelper.logRouteSearchResult("FAButton_After");
                return;
            case 13:
                String str7 = RouteSearchResultActivity.cachedStartName;
                routeSearchResultActivity.toggleMenuButtons();
                return;
            case 14:
                String str8 = RouteSearchResultActivity.cachedStartName;
                // Uses the activity's self context and falls back to the application context when
                // self is null, then starts the LP activity with argument 0.
                Context context = routeSearchResultActivity.self;
                if (context == null) {
                    context = routeSearchResultActivity.getApplicationContext();
                }
                TransitUtils.startLpActivity(0, context);
                return;
            default:
                String str9 = RouteSearchResultActivity.cachedStartName;
                // Any unlisted code returns the pager to page 0 at once, with smooth scrolling
                // off.
                routeSearchResultActivity.viewPager.setCurrentItem(0, false);
                return;
        }
    }

}
