/*
 * Handles a tap on a route-search menu entry described by a JSON object. Mode 0 opens LpActivity
 * with the entry's xml. Any other mode reads the entry's id, name, class and url, logs a
 * route-search event, maps the id to one of thirteen actions and runs it. Those actions launch
 * screens, save the activity's current departure, arrival, pass points and my-point values into
 * AppSettings before relaunching the search, or show alerts; an unrecognised id launches the class
 * named in the entry. Route values are read from the activity at click time, not when the listener
 * is built.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.nfc.NfcMainActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchActivity;

import org.json.JSONObject;

public final class RouteMenuClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 selects the LpActivity path and every other value the menu-id
     * dispatch.
     */
    public final byte mode;
    public final RouteSearchActivity activity;
    /**
     * Read with optString, so a missing key yields an empty string rather than null throughout
     * onClick.
     */
    public final JSONObject menuJson;

    public RouteMenuClickListener(RouteSearchActivity activity, JSONObject menuJson, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.menuJson = menuJson;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        JSONObject menuJson = this.menuJson;
        final RouteSearchActivity activity = this.activity;
        switch (mode) {
            case 0: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                Intent intent = new Intent(activity, LpActivity.class);
                intent.putExtra("LpXml", menuJson.optString("xml"));
                activity.startActivity(intent);
                break;
            }
            default: {
                MultiRoleHolder holder = RouteSearchActivity.restartPlayer;
                String menuId = menuJson.optString("menu_id");
                String menuName = menuJson.optString("menu_name");
                String menuClass = menuJson.optString("menu_class");
                String menuUrl = menuJson.optString("menu_url");
                // Builds a short name for logging: "a.b.MenuFoo" gives "MenuFoo". With no dot, an
                // empty class, or a trailing dot (the substring past the last dot is then empty),
                // the menu id is used instead.
                String shortClassName = "";
                if (!TextUtils.isEmpty(menuClass) && menuClass.contains(".")) {
                    try {
                        shortClassName = menuClass.substring(menuClass.lastIndexOf(".") + 1);
                    } catch (Exception ignore) {
                    }
                }
                if (TextUtils.isEmpty(shortClassName)) {
                    shortClassName = menuId;
                }
                // Logged before dispatch, so a click is recorded even when the chosen action then
                // does nothing, such as AppWeb with no url.
                MetadataHelper.logRouteSearch("customAction_".concat(shortClassName));

                int page;
                // Ids are matched exactly and case-sensitively; the numbers only link each id to
                // its action below, and any other id, including an empty one, becomes -1.
                switch (menuId) {
                    case "AppWeb":
                        page = 0;
                        break;
                    case "Zipang":
                        page = 1;
                        break;
                    case "Young18":
                        page = 2;
                        break;
                    case "FreePass":
                        page = 3;
                        break;
                    case "Commuter":
                        page = 4;
                        break;
                    case "Train":
                        page = 5;
                        break;
                    case "Home":
                        page = 6;
                        break;
                    case "CrowdedMap":
                        page = 7;
                        break;
                    case "Ticket":
                        page = 8;
                        break;
                    case "Export":
                        page = 9;
                        break;
                    case "MyPoint":
                        page = 10;
                        break;
                    case "IcCard":
                        page = 11;
                        break;
                    case "DressUp":
                        page = 12;
                        break;
                    default:
                        page = -1;
                        break;
                }

                switch (page) {
                    case 0:
                        // AppWeb needs a url. The target screen is MaaSTicketActivity when
                        // TicketFileManager.isTicketHost accepts the url and WebViewActivity
                        // otherwise, and the title extra is added only when a name is present.
                        if (!TextUtils.isEmpty(menuUrl)) {
                            Intent intent = new Intent(activity, TicketFileManager.isTicketHost(menuUrl) ? MaaSTicketActivity.class : WebViewActivity.class);
                            if (!TextUtils.isEmpty(menuName)) {
                                intent.putExtra("WEBVIEW_TITLE", menuName);
                            }
                            intent.putExtra("WEBVIEW_TARGETURL", menuUrl);
                            activity.startActivity(intent);
                        }
                        break;
                    case 1:
                        // For Zipang, the current route fields are copied into the _ZIPANGU
                        // settings keys and a new RouteSearchActivity is started with
                        // ZIPANGU_ENABLED only when checkValidStatus passes; otherwise a landing
                        // page is opened through startLpActivity.
                        if (TransitUtils.checkValidStatus()) {
                            AppSettings.saveString("ROUTE_FROM_ZIPANGU", activity.departure);
                            AppSettings.saveString("ROUTE_TO_ZIPANGU", activity.arrival);
                            AppSettings.saveString("ROUTE_PASS_ZIPANGU", activity.routePass1);
                            AppSettings.saveString("ROUTE_PASS2_ZIPANGU", activity.routePass2);
                            AppSettings.saveString("ROUTE_PASS3_ZIPANGU", activity.routePass3);
                            AppSettings.saveString("ROUTE_PASS4_ZIPANGU", activity.routePass4);
                            AppSettings.saveString("ROUTE_FROM_MYPOINT_ZIPANGU", activity.fromMyPoint);
                            AppSettings.saveString("ROUTE_TO_MYPOINT_ZIPANGU", activity.toMyPoint);
                            Intent intent = new Intent(activity, RouteSearchActivity.class);
                            intent.setFlags(4194304);
                            intent.putExtra("ZIPANGU_ENABLED", true);
                            activity.startActivity(intent);
                        } else {
                            TransitUtils.startLpActivity(28, activity.context);
                        }
                        break;
                    case 2:
                        // Young18 mirrors Zipang, using the _SEISHUN18 keys, the SEISHUN18_ENABLED
                        // extra and a different landing-page number.
                        if (TransitUtils.checkValidStatus()) {
                            AppSettings.saveString("ROUTE_FROM_SEISHUN18", activity.departure);
                            AppSettings.saveString("ROUTE_TO_SEISHUN18", activity.arrival);
                            AppSettings.saveString("ROUTE_PASS_SEISHUN18", activity.routePass1);
                            AppSettings.saveString("ROUTE_PASS2_SEISHUN18", activity.routePass2);
                            AppSettings.saveString("ROUTE_PASS3_SEISHUN18", activity.routePass3);
                            AppSettings.saveString("ROUTE_PASS4_SEISHUN18", activity.routePass4);
                            AppSettings.saveString("ROUTE_FROM_MYPOINT_SEISHUN18", activity.fromMyPoint);
                            AppSettings.saveString("ROUTE_TO_MYPOINT_SEISHUN18", activity.toMyPoint);
                            Intent intent = new Intent(activity, RouteSearchActivity.class);
                            intent.setFlags(4194304);
                            intent.putExtra("SEISHUN18_ENABLED", true);
                            activity.startActivity(intent);
                        } else {
                            TransitUtils.startLpActivity(14, activity.context);
                        }
                        break;
                    case 3:
                        // FreePass accepts either a valid status or a valid free pass, saves no
                        // route fields, and sets no intent flags.
                        if (TransitUtils.checkValidStatus() || TicketFileManager.isFreepassValid()) {
                            Intent intent = new Intent(activity, RouteSearchActivity.class);
                            intent.putExtra("STATE_FREEPASS_MODE", true);
                            activity.startActivity(intent);
                        } else {
                            TransitUtils.startLpActivity(58, activity.context);
                        }
                        break;
                    case 4: {
                        // Commuter has no status check: the route is always copied into the TEIKI_
                        // keys, then CommutationSearchActivity is started from activity.context.
                        AppSettings.saveString("TEIKI_FROM", activity.departure);
                        AppSettings.saveString("TEIKI_TO", activity.arrival);
                        AppSettings.saveString("TEIKI_PASS", activity.routePass1);
                        AppSettings.saveString("TEIKI_PASS2", activity.routePass2);
                        AppSettings.saveString("TEIKI_PASS3", activity.routePass3);
                        AppSettings.saveString("TEIKI_PASS4", activity.routePass4);
                        AppSettings.saveString("TEIKI_FROM_MYPOINT", activity.fromMyPoint);
                        AppSettings.saveString("TEIKI_TO_MYPOINT", activity.toMyPoint);
                        Intent intent = new Intent(activity.context, CommutationSearchActivity.class);
                        intent.setFlags(131072);
                        activity.startActivity(intent);
                        break;
                    }
                    case 5: {
                        Intent intent = new Intent(activity, TrainSearchActivity.class);
                        intent.setFlags(131072);
                        activity.startActivity(intent);
                        break;
                    }
                    case 6:
                        // Home and MyPoint stay on this screen and delegate to the activity's own
                        // methods.
                        activity.startHomeSearch();
                        break;
                    case 7:
                        // Location being off is reported first, so when location is off and
                        // airplane mode is on, only the location message appears; loading starts
                        // only when neither applies.
                        if (!LocationTracker.isLocationEnabled()) {
                            TaggedAdapter.showAlert(activity.context, activity.getString(R.string.location_off_message_map));
                        } else if (LocationTracker.isAirplaneModeOn()) {
                            TaggedAdapter.showAlert(activity.context, activity.getString(R.string.route_crowd_airplane));
                        } else {
                            activity.mapMode = 3;
                            activity.showLoadingDialog();
                        }
                        break;
                    case 8:
                        // Ticket, IcCard and DressUp launch their screens unconditionally with no
                        // extras.
                        activity.startActivity(new Intent(activity, MaaSTicketActivity.class));
                        break;
                    case 9:
                        // Export hands the url to any app that handles ACTION_VIEW; an empty url
                        // does nothing.
                        if (!TextUtils.isEmpty(menuUrl)) {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(menuUrl)));
                        }
                        break;
                    case 10:
                        activity.startMyPointSearch();
                        break;
                    case 11:
                        activity.startActivity(new Intent(activity, NfcMainActivity.class));
                        break;
                    case 12:
                        activity.startActivity(new Intent(activity.context, ThemeApiActivity.class));
                        break;
                    default:
                        // Unknown ids fall back to the class named in menu_class, launched by
                        // explicit class name in the app's own package. Any exception from
                        // building or starting that intent is swallowed, so a bad name leaves the
                        // click with no visible effect.
                        if (!TextUtils.isEmpty(menuClass)) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("jp.co.draralor.nrkj", menuClass);
                                activity.startActivity(intent);
                            } catch (Exception ignore) {
                            }
                        }
                        break;
                }
                break;
            }
        }
    }
}
