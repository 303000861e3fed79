/*
 * Handles clicks for views on the route search screen, each listener running one action chosen by
 * the byte actionId fixed at construction. Each case reads or changes fields of the
 * RouteSearchActivity it was built with, then starts another screen, shows a dialog or calls a
 * method on that activity. Remote config read through MetadataHelper decides where the api and
 * announcement actions go. Case 11 branches on the activity's pendingState to pick a banner
 * target, often saving a preference flag first. Dialogs are shown only while the activity is not
 * finishing, and store links try the market scheme before the web page.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.game.noutrain.MainActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.AnnounceWebViewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.WifiDialogActivity;
import jp.co.draralor.nrkj.routesearch.ZipanguWebViewActivity;
import jp.co.draralor.nrkj.season.SeasonWebViewActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingPersonalActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * Each view gets its own instance, so one activity can back many listeners that differ only in
 * actionId.
 */
public final class RouteSearchActionListener implements View.OnClickListener {
    public final byte actionId;
    public final RouteSearchActivity activity;

    public RouteSearchActionListener(RouteSearchActivity activity, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RouteSearchActivity ctx = this.activity;
        switch (this.actionId) {
            // Cases 0 to 3 pass a reordered history index: action 0 sends 2, 1 sends 3, 2 sends 0
            // and 3 sends 1.
            case 0:
                // Every case starts with this call, a null check of the screen, before any
                // action runs.
                ctx.getClass();
                ctx.shiftKeywordHistory(2);
                return;
            case 1:
                ctx.getClass();
                ctx.shiftKeywordHistory(3);
                return;
            case 2:
                ctx.getClass();
                ctx.shiftKeywordHistory(0);
                return;
            case 3:
                ctx.getClass();
                ctx.shiftKeywordHistory(1);
                return;
            case 4:
                ctx.getClass();
                ctx.startActivity(new Intent(ctx, UserInfoActivity.class));
                return;
            case 5:
                ctx.getClass();
                // The api type is read from remote config again at each comparison. "export" opens
                // the api URL in an external viewer, "app_web" opens it in the in-app web view,
                // and "ticket" opens the ticket screen. Any other value shows a dialog.
                if (MetadataHelper.getRemoteString(MetadataHelper.getApiType()).equals("export")) {
                    Uri uri = Uri.parse(MetadataHelper.getRemoteString(MetadataHelper.getApiUrl()));
                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri));
                } else if (MetadataHelper.getRemoteString(MetadataHelper.getApiType()).equals("app_web")) {
                    Intent intent8 = new Intent(ctx, WebViewActivity.class);
                    // Title and message keys have the getMultiSuffix value appended before lookup.
                    intent8.putExtra("WEBVIEW_TITLE", MetadataHelper.getRemoteString("api_title".concat(MetadataHelper.getMultiSuffix())));
                    intent8.putExtra("WEBVIEW_TARGETURL", MetadataHelper.getRemoteString(MetadataHelper.getApiUrl()));
                    ctx.startActivity(intent8);
                } else {
                    if (MetadataHelper.getRemoteString(MetadataHelper.getApiType()).equals("ticket")) {
                        Intent intent9 = new Intent(ctx, MaaSTicketActivity.class);
                        intent9.putExtra("WEBVIEW_TARGETURL", MetadataHelper.getRemoteString(MetadataHelper.getApiUrl()));
                        ctx.startActivity(intent9);
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx.self);
                    // Pipes in the remote title and message become line breaks before display.
                    builder.setTitle(AppSettings.convertPipesToNewlines(MetadataHelper.getRemoteString("api_title".concat(MetadataHelper.getMultiSuffix()))));
                    builder.setMessage(AppSettings.convertPipesToNewlines(MetadataHelper.getRemoteString("api_message".concat(MetadataHelper.getMultiSuffix()))));
                    builder.setNeutralButton(ctx.getString(R.string.alert_hide), new AppDialogClickListener((byte) 18));
                    // Skipping show on a finishing activity avoids attaching a dialog window to a
                    // screen that is closing; every dialog in this listener has this guard.
                    if (!ctx.isFinishing()) {
                        builder.show();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ctx.getClass();
                // Cases 6 and 7 page the banner forward or back by one, and updateBanner gets the
                // new index as is.
                ctx.adPosition++;
                ctx.updateBanner(ctx.adPosition);
                // Cancelling the auto-update timer and clearing the field stops automatic rotation
                // once the user pages by hand; with no timer nothing more happens.
                Timer t = ctx.autoUpdateTimer;
                if (t != null) {
                    t.cancel();
                    ctx.autoUpdateTimer = null;
                    return;
                }
                return;
            case 7:
                ctx.getClass();
                ctx.adPosition--;
                ctx.updateBanner(ctx.adPosition);
                Timer t2 = ctx.autoUpdateTimer;
                if (t2 != null) {
                    t2.cancel();
                    ctx.autoUpdateTimer = null;
                    return;
                }
                return;
            case 8:
                ctx.getClass();
                Intent intent2 = new Intent(ctx.self, ThemeStampDialogActivity.class);
                intent2.putExtra("MONST_COIN_ID", CoinCollector.currentState());
                ctx.startActivity(intent2);
                return;
            case 9:
                ctx.getClass();
                TransitUtils.startLpActivity(0, ctx.self);
                return;
            case 10:
                ctx.getClass();
                // In freepass mode the banner is blocked with an error dialog and no page opens.
                if (ctx.freepassMode) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx.self);
                    builder2.setTitle(R.string.alert_title_error);
                    builder2.setMessage(R.string.alert_freepass_mode);
                    builder2.setPositiveButton(R.string.alert_hide, new AppDialogClickListener((byte) 18));
                    if (!ctx.isFinishing()) {
                        builder2.show();
                        return;
                    }
                    return;
                }
                Intent intent3 = new Intent(ctx, ZipanguWebViewActivity.class);
                // zipanguEnabled picks both the title string and the page path, so the title
                // always matches the page.
                intent3.putExtra("ZipanguTitle", ctx.getString(ctx.zipanguEnabled ? R.string.zipangu_banner_title : R.string.youth_18_banner_title));
                intent3.putExtra("ZipanguPath", ctx.zipanguEnabled ? "https://app.routeinfo.example/norikae/zipang/" : "https://app.routeinfo.example/norikae/youth18ticket/");
                ctx.startActivity(intent3);
                return;
            case 11:
                ctx.getClass();
                // Case 11 branches on pendingState in a fixed order: 3, 1 and 6 first, then the
                // BannerLinks table, then the remaining explicit values, and finally a store
                // review fallback.
                byte b = ctx.pendingState;
                // States 3 and 1 open external pages with ACTION_VIEW and log which banner was
                // used.
                if (b == 3) {
                    Uri uri2 = Uri.parse("https://www.sugotoku.docomo.ne.jp/cs/cpsite.html?url=https://app.routeinfo.example/dcm/tmpl/&mopoa=MOPOA_ID&listcparam=LISTC_PARAM&listsparam=MOPOA_ID");
                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri2));
                    MetadataHelper.logRouteSearch("sugotokuBanner");
                    return;
                } else if (b == 1) {
                    Uri uri3 = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.draralor.NrkjPaidKDDI");
                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri3));
                    MetadataHelper.logRouteSearch("auspassBanner");
                    return;
                } else if (b == 6) {
                    TransitUtils.startLpActivity(21, ctx.self);
                    return;
                } else {
                    byte b2 = ctx.pendingState;
                    // The BannerLinks table wins over every later check: if enabled[pendingState]
                    // is true, that state's target id goes to startLpActivity even when a branch
                    // below names the same value. pendingState must be a non-negative index inside
                    // the table, or this lookup throws.
                    if (BannerLinks.enabled[b2]) {
                        TransitUtils.startLpActivity(BannerLinks.targetIds[b2], ctx.self);
                        return;
                    } else if (ctx.pendingState == 49) {
                        Intent intent4 = new Intent(ctx, WifiDialogActivity.class);
                        intent4.putExtra("NEW_ROUTE_SHORTCUT", true);
                        ctx.startActivity(intent4);
                        return;
                    } else if (ctx.pendingState == 50) {
                        Intent infoIntent = new Intent(ctx, UnifiedInformationListActivity.class);
                        infoIntent.putExtra("intentShortcutLive", false);
                        ctx.startActivity(infoIntent);
                        return;
                    } else if (ctx.pendingState == 4) {
                        AppSettings.saveBoolean("PF_NOUTRAIN_BANNER", true);
                        ctx.startActivity(new Intent(ctx, MainActivity.class));
                        return;
                    } else {
                        byte b3 = ctx.pendingState;
                        // States 20 and 21 share one branch that picks the flag key by value and
                        // opens the other-menu screen from the application context.
                        if (b3 == 20 || b3 == 21) {
                            AppSettings.saveBoolean(b3 == 20 ? "PF_CUSTOM_BANNER" : "PF_NFC_BANNER", true);
                            ctx.startActivity(new Intent(ctx.getApplicationContext(), OtherMenuActivity.class));
                            return;
                        } else if (ctx.pendingState == 39) {
                            AppSettings.saveBoolean("NOMALTHEME_4_22_0", true);
                            Intent intent5 = new Intent(ctx, ThemeApiActivity.class);
                            intent5.putExtra("FROM_CUSTOM", true);
                            ctx.startActivity(intent5);
                            return;
                        } else if (ctx.pendingState == 40) {
                            AppSettings.saveBoolean("PENGUINTHEME", true);
                            Intent intent6 = new Intent(ctx, ThemeApiActivity.class);
                            intent6.putExtra("FROM_CUSTOM", true);
                            ctx.startActivity(intent6);
                            return;
                        } else if (ctx.pendingState == 41) {
                            AppSettings.saveBoolean("DOGTHEME", true);
                            Intent intent7 = new Intent(ctx, ThemeApiActivity.class);
                            intent7.putExtra("FROM_CUSTOM", true);
                            ctx.startActivity(intent7);
                            return;
                        } else if (ctx.pendingState == 42) {
                            AppSettings.saveBoolean("SMALLFONT", true);
                            ctx.startActivity(new Intent(ctx, UnitedSettingPersonalActivity.class));
                            return;
                        } else if (ctx.pendingState == 9) {
                            AppSettings.saveBoolean("EVENT_THEME_2020_RESULTBANNER", true);
                            Intent intent10 = new Intent(ctx, WebViewActivity.class);
                            intent10.putExtra("WEBVIEW_TITLE", ctx.getString(R.string.event_2020_title));
                            intent10.putExtra("WEBVIEW_TARGETURL", "https://m.routeinfo.example/sp/event2020.html");
                            intent10.putExtra("LAYER_TYPE_SOFTWARE", false);
                            intent10.putExtra("VIEWPORT", true);
                            ctx.startActivity(intent10);
                            return;
                        } else if (ctx.pendingState == 28) {
                            AppSettings.saveBoolean("PF_LOCALTRAIN_BANNER", true);
                            Intent intent11 = new Intent(ctx, WifiDialogActivity.class);
                            intent11.putExtra("LOCALTRAIN", true);
                            ctx.localTrainDialogLauncher.launch(intent11);
                            return;
                        } else if (ctx.pendingState == 37) {
                            AppSettings.saveBoolean("LOCATION_BANNER", true);
                            Intent intent12 = new Intent(ctx, WifiDialogActivity.class);
                            intent12.putExtra("GEOAREA", true);
                            ctx.geoAreaLauncher.launch(intent12);
                            return;
                        } else if (ctx.pendingState == 38) {
                            AppSettings.saveBoolean("LOCATION_BANNER2", true);
                            ctx.startActivity(new Intent(ctx, LocationInfoDialogActivity.class));
                            return;
                        } else if (ctx.pendingState == 22) {
                            MetadataHelper.logRouteSearch("jtpBanner");
                            // The market link is tried first. If startActivity throws, as it does
                            // when nothing handles that scheme, the web store page is tried, and a
                            // second failure is dropped without notice.
                            try {
                                Uri uri4 = Uri.parse("market://details?id=jp.co.draralor.japantransit");
                                ctx.startActivity(new Intent("android.intent.action.VIEW", uri4));
                                return;
                            } catch (Exception e) {
                                try {
                                    Uri uri5 = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.draralor.japantransit");
                                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri5));
                                    return;
                                } catch (Exception e2) {
                                    return;
                                }
                            }
                        } else if (ctx.pendingState == 34) {
                            // State 34 stores the int 5 under BIKESHARE_BANNER, then offers a hide
                            // button and a neutral button handled by RouteSearchDialogListener
                            // with tag 1.
                            AppSettings.saveInt(5, "BIKESHARE_BANNER");
                            AlertDialog.Builder builder3 = new AlertDialog.Builder(ctx.self);
                            builder3.setIcon(AppSettings.getPfIconResId());
                            builder3.setTitle(R.string.bikeshare_banner_title);
                            builder3.setMessage(R.string.bikeshare_banner_message);
                            builder3.setPositiveButton(R.string.alert_hide, new AppDialogClickListener((byte) 18));
                            builder3.setNeutralButton(R.string.style_mobile_recommend_button, new RouteSearchDialogListener(ctx, (byte) 1));
                            if (!ctx.isFinishing()) {
                                builder3.show();
                                return;
                            }
                            return;
                        } else {
                            // Any state not matched above ends here. It sets the flag named by
                            // AppState.getSessionKey() and removes PF_REVIEW_BANNER. It then opens
                            // the app's own store page with the same market-then-web fallback.
                            AppSettings.saveBoolean(AppState.getSessionKey(), true);
                            AppSettings.removePref("PF_REVIEW_BANNER");
                            MetadataHelper.logRouteSearch("reviewBanner");
                            try {
                                Uri uri7 = Uri.parse("market://details?id=jp.co.draralor.nrkj");
                                ctx.startActivity(new Intent("android.intent.action.VIEW", uri7));
                                return;
                            } catch (Exception e3) {
                                try {
                                    ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=jp.co.draralor.nrkj")));
                                    return;
                                } catch (Exception e4) {
                                    return;
                                }
                            }
                        }
                    }
                }
            // Every path in case 11 returns, so control never falls through into this case.
            case 12:
                ctx.getClass();
                ctx.restartWithThemeChange();
                return;
            case 13:
                ctx.getClass();
                MetadataHelper.logRouteSearch("AboutTheme");
                // A null season info does nothing, and so does one with an empty path and a
                // messageId of -1. A non-empty path wins over the dialog.
                SeasonInfo seasonInfo = SessionState.Companion.getSeasonInfo();
                if (seasonInfo != null) {
                    int messageId = seasonInfo.messageRes;
                    int titleId = seasonInfo.titleRes;
                    String url = seasonInfo.path;
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent13 = new Intent(ctx, SeasonWebViewActivity.class);
                        intent13.putExtra("SeasonTitle", ctx.getString(titleId));
                        intent13.putExtra("SeasonPath", url);
                        ctx.startActivity(intent13);
                        return;
                    } else if (messageId != -1) {
                        AlertDialog.Builder builder4 = new AlertDialog.Builder(ctx.self);
                        builder4.setTitle(titleId).setMessage(messageId).setPositiveButton(R.string.alert_hide, new AppDialogClickListener((byte) 18));
                        if (!ctx.isFinishing()) {
                            builder4.show();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 14:
                ctx.getClass();
                // Cases 14 to 17 set departureTimeType to 0, 1, 2 and 3 in turn, log the matching
                // label, then call refreshTabs.
                MetadataHelper.logEventWithLabel("RouteSearchType", "ORIGIN");
                ctx.departureTimeType = 0;
                ctx.refreshTabs();
                return;
            case 15:
                ctx.getClass();
                MetadataHelper.logEventWithLabel("RouteSearchType", "DEPARTURE");
                ctx.departureTimeType = 1;
                ctx.refreshTabs();
                return;
            case 16:
                ctx.getClass();
                MetadataHelper.logEventWithLabel("RouteSearchType", "ARRAIVAL");
                ctx.departureTimeType = 2;
                ctx.refreshTabs();
                return;
            case 17:
                ctx.getClass();
                MetadataHelper.logEventWithLabel("RouteSearchType", "TERMINAL");
                ctx.departureTimeType = 3;
                ctx.refreshTabs();
                return;
            case 18:
                ctx.getClass();
                MetadataHelper.logRouteSearch("TopSearchSetting");
                // Mode precedence is zipanguEnabled, then freepassMode, then seishun18Enabled,
                // with MODE_ROUTE_SEARCH when none is set.
                ctx.openRouteSettings(ctx.zipanguEnabled ? "MODE_ZIPANGU" : ctx.freepassMode ? "MODE_FREEPASS" : ctx.seishun18Enabled ? "MODE_SEISHUN18" : "MODE_ROUTE_SEARCH");
                return;
            case 19:
                ctx.getClass();
                // Cases 19 and 27 both swap the route points; only 27 also logs TopExchange.
                ctx.swapRoutePoints();
                return;
            case 20:
                ctx.getClass();
                ctx.resetSearchForm();
                return;
            case 21:
                ctx.getClass();
                // dateChanged is cleared before startSearch(-1) runs, so the search sees it as
                // false.
                ctx.dateChanged = false;
                ctx.startSearch(-1);
                return;
            case 22:
                ctx.getClass();
                ctx.showExitDialog();
                return;
            case 23:
                ctx.getClass();
                // Case 23 clears saved values, reloads the current date, updates the date-time
                // label and rebuilds the views, in that order. It then clears flag and restores
                // the arrival hint.
                ctx.clearSavedValues();
                ctx.loadCurrentDate();
                ctx.updateDateTimeLabel();
                ctx.setUpViews();
                ctx.flag = false;
                ctx.arrivalInput.setHintResource(R.string.route_top_arrival);
                return;
            case 24:
                ctx.getClass();
                // Announcement types "export" and "ticket" match case 5. Any other type opens the
                // announcement view through announceLauncher, so its result comes back here.
                if (MetadataHelper.getAnnounceType().equals("export")) {
                    Uri uri8 = Uri.parse(MetadataHelper.getAnnounceUrl());
                    ctx.startActivity(new Intent("android.intent.action.VIEW", uri8));
                    return;
                } else if (MetadataHelper.getAnnounceType().equals("ticket")) {
                    Intent intent14 = new Intent(ctx, MaaSTicketActivity.class);
                    intent14.putExtra("WEBVIEW_TARGETURL", MetadataHelper.getAnnounceUrl());
                    ctx.startActivity(intent14);
                    return;
                } else {
                    Intent intent15 = new Intent(ctx, AnnounceWebViewActivity.class);
                    intent15.putExtra("WEBVIEW_TITLE", MetadataHelper.getAnnounceTitle());
                    intent15.putExtra("WEBVIEW_TARGETURL", MetadataHelper.getAnnounceUrl());
                    ctx.announceLauncher.launch(intent15);
                    return;
                }
            case 25:
                ctx.getClass();
                try {
                    // Cases 25 and 26 are identical and both deliver results to speechLauncher. If no
                    // speech recognizer handles the intent, launch throws and a long toast is
                    // shown instead.
                    Intent intent16 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent16.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent16.putExtra("android.speech.extra.PROMPT", ctx.getString(R.string.intent_prompt));
                    ctx.speechLauncher.launch(intent16);
                    return;
                } catch (Exception e4) {
                    Toast.makeText(ctx.getApplicationContext(), ctx.getApplicationContext().getText(R.string.message_speechrecognition_not_installed), Toast.LENGTH_LONG).show();
                    return;
                }
            case 26:
                ctx.getClass();
                try {
                    Intent intent17 = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent17.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    intent17.putExtra("android.speech.extra.PROMPT", ctx.getString(R.string.intent_prompt));
                    ctx.speechLauncher.launch(intent17);
                    return;
                } catch (Exception e5) {
                    Toast.makeText(ctx.getApplicationContext(), ctx.getApplicationContext().getText(R.string.message_speechrecognition_not_installed), Toast.LENGTH_LONG).show();
                    return;
                }
            case 27:
                ctx.getClass();
                MetadataHelper.logRouteSearch("TopExchange");
                ctx.swapRoutePoints();
                return;
            // Any actionId without its own case, 28 and up or negative, logs TopPass and shows the
            // next via field.
            default:
                ctx.getClass();
                MetadataHelper.logRouteSearch("TopPass");
                ctx.showNextViaField();
                return;
        }
    }
}
