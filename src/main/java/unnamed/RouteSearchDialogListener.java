/*
 * Dialog click handler for the route search screen; the action comes from the mode byte given at
 * construction, across 21 cases in one switch. The which argument is never read, so every dialog
 * button wired to one instance does the same thing. Depending on the mode, it opens system
 * settings, external pages or other screens, writes preferences, logs events, starts downloads or
 * searches, or ends the process.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import java.util.Locale;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.user.UserTempRegActivity;

public final class RouteSearchDialogListener implements DialogInterface.OnClickListener {
    public final RouteSearchActivity activity;
    public final byte mode;

    public RouteSearchDialogListener(RouteSearchActivity routeSearchActivity, byte mode) {
        this.mode = mode;
        this.activity = routeSearchActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RouteSearchActivity routeSearchActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Every case starts with this call, a null check of the screen.
                routeSearchActivity.getClass();
                // Opens the system app-details page for this app's package, addressed by a package
                // URI.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", "jp.co.draralor.nrkj", null));
                intent.addFlags(268435456);
                routeSearchActivity.startActivity(intent);
                return;
            case 1:
                routeSearchActivity.getClass();
                routeSearchActivity.openRouteSettings("MODE_ROUTE_SEARCH");
                return;
            case 2:
                routeSearchActivity.getClass();
                // Cases 2 and 3 are identical: the screen's adLinkUrl is appended as the area
                // parameter of the booking URL built from the area data.
                routeSearchActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(EventUtil.buildBookingUrl(EventUtil.getAtamiAreaJson(), "", "", "", false) + "&area=" + routeSearchActivity.adLinkUrl)));
                return;
            case 3:
                routeSearchActivity.getClass();
                routeSearchActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(EventUtil.buildBookingUrl(EventUtil.getAtamiAreaJson(), "", "", "", false) + "&area=" + routeSearchActivity.adLinkUrl)));
                return;
            case 4:
                routeSearchActivity.getClass();
                try {
                    // The old map files are deleted first; a failure is logged, and the download
                    // still starts.
                    AppSettings.deleteFile(StorageUtil.getBasePath() + MapCacheManager.getMapDirectory());
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                // The archive name takes the suffix chosen by the current language index.
                new TicketTask(routeSearchActivity).execute(new Object[]{routeSearchActivity, "https://touch.transit.example/cmn/map" + LanguageUtils.langSuffixes[LanguageUtils.getLanguageIndex()] + ".zip", 118});
                return;
            case 5:
                routeSearchActivity.getClass();
                routeSearchActivity.openMapActivity();
                return;
            case 6:
                routeSearchActivity.getClass();
                // Logs out through the screen's own helper, passing its self reference, the
                // previous screen and a reason label.
                routeSearchActivity.logoutWithReason(routeSearchActivity.self, routeSearchActivity.previousActivity, "logoutTop");
                return;
            case 7:
                routeSearchActivity.getClass();
                // Cases 7 and 8 both open temporary user registration with the regmail extra set
                // to true.
                Intent intent2 = new Intent(routeSearchActivity, (Class<?>) UserTempRegActivity.class);
                intent2.putExtra("regmail", true);
                routeSearchActivity.startActivity(intent2);
                return;
            case 8:
                routeSearchActivity.getClass();
                Intent intent3 = new Intent(routeSearchActivity, (Class<?>) UserTempRegActivity.class);
                intent3.putExtra("regmail", true);
                routeSearchActivity.startActivity(intent3);
                return;
            case 9:
                routeSearchActivity.getClass();
                // Agreeing stores true, while declining in case 10 removes the key rather than
                // storing false. Either way, the location-info screen opens only when the device
                // is not excluded, the block check passes, the location dialog flag is unset and
                // the availability check passes.
                AppSettings.saveBoolean("PF_PRIVACY_AGREE", true);
                MetadataHelper.logEventWithLabel("PrivacyAgree", "yes");
                if (!DeviceUtils.isExcludedDevice() && TransitUtils.isNotBlockedAlt() && !AppSettings.getBoolean2("PF_LOCATION_DIALOG_20070", false) && AppSettings.isPlayServicesAvailable()) {
                    Intent intent4 = new Intent(routeSearchActivity, (Class<?>) LocationInfoDialogActivity.class);
                    intent4.putExtra("LOCATIONINFOFIRST", true);
                    routeSearchActivity.startActivity(intent4);
                    return;
                }
                return;
            case 10:
                routeSearchActivity.getClass();
                AppSettings.removePref("PF_PRIVACY_AGREE");
                MetadataHelper.logEventWithLabel("PrivacyAgree", "no");
                if (!DeviceUtils.isExcludedDevice() && TransitUtils.isNotBlockedAlt() && !AppSettings.getBoolean2("PF_LOCATION_DIALOG_20070", false) && AppSettings.isPlayServicesAvailable()) {
                    Intent intent5 = new Intent(routeSearchActivity, (Class<?>) LocationInfoDialogActivity.class);
                    intent5.putExtra("LOCATIONINFOFIRST", true);
                    routeSearchActivity.startActivity(intent5);
                    return;
                }
                return;
            case 11:
                routeSearchActivity.getClass();
                routeSearchActivity.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                return;
            case 12:
                routeSearchActivity.getClass();
                MetadataHelper.logEventWithLabel("GannibalPromotion", "ShowWebSite");
                // Cases 12 and 13 log a promotion event and open a URL looked up by key through
                // MetadataHelper.getRemoteString.
                routeSearchActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MetadataHelper.getRemoteString("gannibal_url"))));
                return;
            case 13:
                routeSearchActivity.getClass();
                MetadataHelper.logEventWithLabel("Roki2Promotion", "ShowWebSite");
                routeSearchActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MetadataHelper.getRemoteString("roki_url"))));
                return;
            case 14:
                routeSearchActivity.getClass();
                Intent intent6 = new Intent(routeSearchActivity, (Class<?>) InputAddressActivity.class);
                intent6.putExtra("MODE_MY_HOME", true);
                routeSearchActivity.startActivity(intent6);
                return;
            case 15:
                routeSearchActivity.getClass();
                // Resets the condition and return preferences to the values held in resources,
                // then starts a search with -1.
                AppSettings.saveStringFromRes(R.string.pref_key_condition, R.string.pref_data_condition);
                AppSettings.saveStringFromRes(R.string.pref_key_return, R.string.pref_data_return);
                routeSearchActivity.startSearch(-1);
                return;
            case 16:
                routeSearchActivity.getClass();
                routeSearchActivity.getApplicationContext();
                // Records acceptance, returns RESULT_OK to the caller and then shows the
                // notification info.
                AppSettings.saveBoolean("AGREEMENT_ACCEPTED", true);
                routeSearchActivity.setResult(Activity.RESULT_OK);
                routeSearchActivity.showNotificationInfo();
                return;
            case 17:
                routeSearchActivity.getClass();
                // Declining ends the app's own process.
                Process.killProcess(Process.myPid());
                routeSearchActivity.setResult(Activity.RESULT_CANCELED);
                return;
            case 18:
                routeSearchActivity.getClass();
                Locale locale = Locale.ROOT;
                // The search URL gets the settings query parameters and a fixed suffix appended
                // before the node search loads it.
                String string = AppSettings.buildSearchUrl(true, true);
                String queryParams = SettingActivity.getQueryParams();
                new NodeSearchWorker(routeSearchActivity.self, null).load(CallSite.FROM_HERE, CommonUtils.concat(string, queryParams, "&c=90&sort=0"), -1);
                return;
            case 19:
                routeSearchActivity.getClass();
                routeSearchActivity.openExternalUrl();
                return;
            default:
                routeSearchActivity.getClass();
                try {
                    // Background location is requested only when the fine-location check returns
                    // 0, the platform's granted value; otherwise nothing happens. Request code 1
                    // marks the result in the activity's permission callback, and any exception is
                    // logged and swallowed.
                    if (LanguageUtils.checkSelfPermission(routeSearchActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        routeSearchActivity.requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 1);
                        return;
                    }
                    return;
                } catch (Exception e9) {
                    AppHelper.logException(e9);
                    return;
                }
        }
    }
}
