package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.auth.PhoneAuthActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.bimi.BimiWebViewActivity;
import jp.co.draralor.nrkj.cinema.CinemaWebViewActivity;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.season.SeasonWebViewActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import org.json.JSONObject;

/**
 * Every override switches on type. Cases a method does not list get the WebViewClient default,
 * except shouldOverrideUrlLoading(WebResourceRequest), whose default case forwards to target as a
 * WebViewClient.
 */
public class RoutingWebViewClient extends WebViewClient {
    // 動作の種類: 0=LP画面, 1=MaaSチケット画面, 2=WebViewActivity, 3=URLハンドラ, 4=別のWebViewClientへの委譲
    public final byte type;
    // 種類に応じた処理対象（画面・URLハンドラ・委譲先のWebViewClient）
    public final Object target;

    /**
     * Wraps another client as type 4, so every overridden callback reaches delegate. For URL
     * loading, AppUtils3.handleOmidNativeUrl gets the first chance at each URL.
     */
    public RoutingWebViewClient(WebViewClient delegate) {
        super();
        this.type = 4;
        this.target = delegate;
    }

    private final void ignoreHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {}

    // WebViewActivity向けのURL処理
    private boolean handleWebViewActivityUrl(WebView view, WebResourceRequest request) {
        // Used only for type 2. It tests the URL against a long, ordered chain of prefixes and
        // returns true for every URL it handles or swallows, so the WebView loads a page itself
        // only when the chain reaches the allowed-URL check near the end.
        WebViewActivity wa = (WebViewActivity) this.target;
        Uri url = request.getUrl();
        String urlInput = url.toString();
        String connScheme = urlInput.toLowerCase();
        // クエリ部分を先頭に"&"を付けて取り出す
        String super72 = urlInput.indexOf("?") > 0 && urlInput.length() > urlInput.indexOf("?") + 1
                ? "&" + urlInput.substring(urlInput.indexOf("?") + 1) : "";
        // SENDTO hands the whole mailto: URI to a mail app. If starting it throws, for example
        // because no app can take it, an alert with the no-mail message is shown instead. Either
        // way the link is consumed.
        if (connScheme.startsWith("mailto:")) {
            try {
                wa.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(urlInput)));
            } catch (Exception e) {
                Context context = wa.context;
                TaggedAdapter.showAlert(context, context.getString(R.string.str_mail_null));
            }
            return true;
        }
        // tel: opens a dialer through ACTION_VIEW and falls back to a no-phone alert when the
        // launch throws.
        if (connScheme.startsWith("tel:")) {
            try {
                wa.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlInput)));
            } catch (Exception e2) {
                Context context2 = wa.context;
                TaggedAdapter.showAlert(context2, context2.getString(R.string.str_tel_null));
            }
            return true;
        }
        // close: ends the hosting activity instead of navigating.
        if (connScheme.startsWith("close:")) {
            wa.finish();
            return true;
        }
        if (connScheme.startsWith("registration://")) {
            wa.startDidCheck(1, "", "");
            return true;
        }
        if (connScheme.startsWith("login://")) {
            wa.startLoginActivity(super72);
            return true;
        }
        // A subscription purchase needs a user identity first. Without one, the login flow starts
        // with the same query instead.
        if (connScheme.startsWith("subscription://")) {
            if (TransitUtils.hasUserIdentity()) {
                wa.startActivity(new Intent(wa, PlayBillingWebviewActivity.class));
            } else {
                wa.startLoginActivity(super72);
            }
            return true;
        }
        if (connScheme.startsWith("cinema://")) {
            wa.startActivity(new Intent(wa, CinemaWebViewActivity.class));
            return true;
        }
        if (connScheme.startsWith("season://")) {
            wa.startActivity(new Intent(wa, SeasonWebViewActivity.class));
            return true;
        }
        if (connScheme.startsWith("coupon://")) {
            wa.startActivity(new Intent(wa, CouponWebViewActivity.class));
            return true;
        }
        if (connScheme.startsWith("export://") || connScheme.startsWith("exports://")) {
            String connOut = connScheme.startsWith("export://") ? urlInput.replaceAll("export://", "http://")
                    : (connScheme.startsWith("exports://") ? urlInput.replaceAll("exports://", "https://") : connScheme);
            wa.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(connOut)));
            return true;
        }
        if (connScheme.startsWith("bimi://")) {
            wa.startActivity(new Intent(wa, BimiWebViewActivity.class));
            return true;
        }
        if (connScheme.startsWith("searchroute://")) {
            String[] connArgs2 = super72.split("&");
            wa.openRouteSearch(connArgs2, false);
            return true;
        }
        // The first argument equal to type=route or type=setting decides the action. If neither
        // appears, the URL is still swallowed.
        if (connScheme.startsWith("requestareamode://")) {
            String[] connArgs2 = super72.split("&");
            for (String connArg2 : connArgs2) {
                if (connArg2.equals("type=route")) {
                    wa.openRouteSearch(connArgs2, true);
                    return true;
                }
                if (connArg2.equals("type=setting")) {
                    wa.startActivity(new Intent(wa, UnitedSettingRouteActivity.class));
                    return true;
                }
            }
            return true;
        }
        // Only f= is read. It is URL-decoded, and when it is repeated the last one wins. The extra
        // keys keep their '&' and '=' characters as written, so the receiving screen must read
        // exactly these keys.
        if (connScheme.startsWith("searchdiagram://")) {
            String connF = "";
            String[] connArgs = super72.split("&");
            for (String connArg : connArgs) {
                if (connArg.startsWith("f=")) {
                    connF = MediaUtils.urlDecode(connArg.substring(2));
                }
            }
            Intent connIntent = new Intent(wa, TrainDiagramActivity.class);
            connIntent.putExtra("draralor.NorikaeSDK", true);
            connIntent.putExtra("&f=", connF);
            wa.startActivity(connIntent);
            return true;
        }
        // The two information schemes open the same list screen and differ only in the
        // intentShortcutLive flag.
        if (connScheme.startsWith("jorudanlive://")) {
            Intent liveIntent = new Intent(wa, UnifiedInformationListActivity.class);
            liveIntent.putExtra("intentShortcutLive", true);
            wa.startActivity(liveIntent);
            return true;
        }
        if (connScheme.startsWith("traininformation://")) {
            Intent infoIntent = new Intent(wa, UnifiedInformationListActivity.class);
            infoIntent.putExtra("intentShortcutLive", false);
            wa.startActivity(infoIntent);
            return true;
        }
        // The router receives the lower-cased URL and the split query, and the query parts keep
        // their original case.
        if (connScheme.startsWith("japantransit://")) {
            String[] connArgs2 = super72.split("&");
            DeepLinkRouter.handleDeepLink(wa.context, wa.mThisActivity, connScheme, connArgs2);
            return true;
        }
        if (connScheme.startsWith("exports://")) {
            wa.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(connScheme.replace("exports://", "https://"))));
            wa.finish();
            return true;
        }
        if (connScheme.startsWith("class://")) {
            String connCls = urlInput.substring(8);
            if (!Main.isLinkScreen("jp.co.draralor.nrkj." + connCls)) {
                return true;
            }
            Intent connIntent = new Intent();
            connIntent.setAction("android.intent.action.MAIN");
            connIntent.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj." + connCls);
            wa.startActivity(connIntent);
            return true;
        }
        if (connScheme.startsWith("openurlwithwgs84://?url=")) {
            wa.wgs84Url = urlInput.substring(urlInput.indexOf("=") + 1);
            int connWgsPerm = LanguageUtils.checkSelfPermission(wa.getApplicationContext(),
                    "android.permission.ACCESS_FINE_LOCATION");
            if (connWgsPerm == -1) {
                wa.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
            } else {
                wa.startLocationTracking();
            }
            return true;
        }
        // Other schemes accepted by AppSettings.isAppScheme open externally, and this screen
        // closes.
        if (AppSettings.isAppScheme(connScheme)) {
            wa.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlInput)));
            wa.finish();
            return true;
        }
        // The target is the text after the first 'url=' and before any second one. Location
        // sending is switched on before permissions are checked. Fine location is requested first
        // (code 11), then activity recognition (code 12) when AppSettings.isPlayServicesAvailable
        // is true. Only when neither request is needed does the page load motionUrl directly and
        // clear it.
        if (connScheme.startsWith("requestmotion://")) {
            wa.motionUrl = urlInput.split("url=")[1];
            AppSettings.saveBoolean("PF_LOCATION_SEND", true);
            int connPerm = LanguageUtils.checkSelfPermission(wa.getApplicationContext(),
                    "android.permission.ACCESS_FINE_LOCATION");
            if (connPerm == -1) {
                wa.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 11);
            } else if (AppSettings.isPlayServicesAvailable()
                    && LanguageUtils.checkSelfPermission(wa.getApplicationContext(),
                    "android.permission.ACTIVITY_RECOGNITION") == -1) {
                wa.requestPermissions(new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 12);
            } else {
                wa.webView.loadUrl(wa.motionUrl);
                wa.motionUrl = "";
            }
            return true;
        }
        // The and_id= and category= values are copied without URL decoding. The lengths 7 and 9
        // strip exactly those keys.
        if (connScheme.startsWith("theme://dress_up")) {
            Intent themeIntent = new Intent(wa, ThemeApiActivity.class);
            String[] connArgs3 = super72.split("&");
            for (String connArg3 : connArgs3) {
                if (connArg3.startsWith("and_id=")) {
                    themeIntent.putExtra("DRESSUPID", connArg3.substring(7));
                } else if (connArg3.startsWith("category=")) {
                    themeIntent.putExtra("CATEGORY", connArg3.substring(9));
                }
            }
            wa.startActivity(themeIntent);
            return true;
        }
        if (connScheme.startsWith("theme://miku")) {
            Intent collaboIntent = new Intent(wa, ThemeApiActivity.class);
            collaboIntent.putExtra("CONNECT_CATEGORY", "mm");
            wa.startActivity(collaboIntent);
            return true;
        }
        // The text after the first 'url=' goes to AppSettings.openUrl. An exception is logged, and
        // every path counts the URL as handled.
        if (connScheme.startsWith("theme://open_browser")) {
            try {
                String connUrl = urlInput.substring(urlInput.indexOf("url=") + 4);
                if (!TextUtils.isEmpty(connUrl)) {
                    AppSettings.openUrl(wa.context, connUrl);
                    return true;
                }
            } catch (Exception e3) {
                AppHelper.logException(e3);
            }
            return true;
        }
        // With a stored ID, a message dialog is shown, or a long toast when the activity is
        // finishing or destroyed, since a dialog cannot be attached then. Without an ID, the
        // sign-in screen opens.
        if (connScheme.startsWith("snslogin://")) {
            if (AppSettings.hasStorageId()) {
                AlertDialog.Builder connDlg = new AlertDialog.Builder(wa.context);
                connDlg.setMessage(R.string.label_eid_msg);
                connDlg.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 27));
                if (wa.isFinishing() || wa.isDestroyed()) {
                    Toast.makeText(wa.context, R.string.label_eid_msg, Toast.LENGTH_LONG).show();
                } else {
                    connDlg.show();
                }
            } else {
                wa.startActivity(new Intent(wa, FirebaseAuthActivity.class));
            }
            return true;
        }
        // The event is logged before this screen is replaced by the personal input screen.
        if (connScheme.startsWith("calcwalkspeed://")) {
            MetadataHelper.logEventWithLabel("WalkSpeedPersonalize", "LpNextStep");
            wa.startActivity(new Intent(wa, PersonalInputActivity.class));
            wa.finish();
            return true;
        }
        if (urlInput.startsWith("app://")) {
            String[] connSeg = urlInput.substring(6).split("/");
            String connBase = connSeg[0];
            if (connBase.startsWith("open_authed_page")) {
                String[] authedSegments = connBase.split("\\?url=");
                if (authedSegments.length > 1) {
                    String connAuthed = MediaUtils.urlDecode(authedSegments[1])
                            .replace("{EID}", AppSettings.getStorageId())
                            .replace("{SERVICE_ID}", "plus-android")
                            .replace("{TICKET_VER}", Integer.toString(26))
                            .replace("{DID}", AppConfig.getDeviceId(false));
                    wa.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(connAuthed)));
                    return true;
                }
            } else if (urlInput.startsWith("app://set_notify_mode?")) {
                String connKind = "", connMode = "";
                String[] connArgs4 = urlInput.substring(22).split("&");
                for (String connArg4 : connArgs4) {
                    String connKey = connArg4.split("=")[0];
                    String connVal = connArg4.split("=")[1];
                    if (connKey.equals("kind")) {
                        connKind = connVal;
                    } else if (connKey.equals("mode")) {
                        connMode = connVal;
                    }
                }
                if (connKind.equals("dire") && connMode.equals("start")) {
                    // 加速度センサーと磁気センサーで方位を取得する
                    if (wa.sensorManager == null) {
                        // The null check keeps a second start from registering the listeners
                        // twice. The activity itself is the listener, and a non-null sensorManager
                        // marks the readings as active.
                        wa.sensorManager = (SensorManager) wa.getSystemService(Context.SENSOR_SERVICE);
                        wa.sensorManager.registerListener(wa, wa.sensorManager.getDefaultSensor(1),
                                SensorManager.SENSOR_DELAY_UI);
                        wa.sensorManager.registerListener(wa, wa.sensorManager.getDefaultSensor(2),
                                SensorManager.SENSOR_DELAY_UI);
                    }
                } else if (connKind.equals("dire") && connMode.equals("stop")) {
                    // Stopping unregisters the activity and clears the readings and the timestamp,
                    // so the next start begins from empty state.
                    if (wa.sensorManager != null) {
                        wa.sensorManager.unregisterListener(wa);
                        wa.sensorManager = null;
                        wa.sensorValues = null;
                        wa.previousSensorValues = null;
                        wa.lastSensorTime = 0L;
                    }
                } else if (connKind.equals("pos") && connMode.equals("start")) {
                    // Position updates need fine location. When the check returns -1, permission
                    // is requested with code 14 and no tracker is created.
                    if (LanguageUtils.checkSelfPermission(wa.getApplicationContext(),
                            "android.permission.ACCESS_FINE_LOCATION") == -1) {
                        wa.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 14);
                    } else {
                        // The tracker is created once and linked back to the activity.
                        // startLocationUpdates runs on every start, even when a tracker already
                        // exists.
                        if (wa.locationTracker == null) {
                            wa.locationTracker = new LocationTracker();
                            wa.locationTracker.reset(wa.context);
                            wa.locationTracker.webViewActivity = wa;
                        }
                        wa.locationTracker.startLocationUpdates();
                    }
                } else if (connKind.equals("pos") && connMode.equals("stop")) {
                    // Stop halts updates and drops the tracker, so the next start builds a fresh
                    // one.
                    if (wa.locationTracker != null) {
                        wa.locationTracker.stopLocationUpdates();
                        wa.locationTracker = null;
                    }
                }
                // Every set_notify_mode URL is consumed, including unknown kind and mode pairs.
                return true;
            }
        }
        // Registering a home address needs a stored ID. Without one, the sign-in screen opens
        // instead of the address input.
        if (connScheme.startsWith("registerhome://")) {
            if (AppSettings.hasStorageId()) {
                Intent homeIntent = new Intent(wa, InputAddressActivity.class);
                homeIntent.putExtra("MODE_MY_HOME", true);
                wa.startActivity(homeIntent);
            } else {
                wa.startActivity(new Intent(wa, FirebaseAuthActivity.class));
            }
            return true;
        }
        if (connScheme.startsWith("registeroffice://")) {
            if (AppSettings.hasStorageId()) {
                Intent officeIntent = new Intent(wa, InputAddressActivity.class);
                officeIntent.putExtra("MODE_MY_OFFICE", true);
                // index comes from Uri.getQueryParameter. Only 1, 2 or 3 picks an office slot; a
                // missing or other value sends no OFFICE_CODE.
                String connIdx = url.getQueryParameter("index");
                if ("1".equals(connIdx)) {
                    officeIntent.putExtra("OFFICE_CODE", "PF_OFFICE1");
                } else if ("2".equals(connIdx)) {
                    officeIntent.putExtra("OFFICE_CODE", "PF_OFFICE2");
                } else if ("3".equals(connIdx)) {
                    officeIntent.putExtra("OFFICE_CODE", "PF_OFFICE3");
                }
                wa.startActivity(officeIntent);
            } else {
                wa.startActivity(new Intent(wa, FirebaseAuthActivity.class));
            }
            return true;
        }
        if (connScheme.startsWith("aiconcierge://")) {
            // The JSON is the text after the first 'user_information=', URL-decoded. The raw
            // decoded string is stored only when all the listed keys are present; invalid JSON is
            // logged and nothing is saved.
            String[] infoSegments = urlInput.split("user_information=");
            if (infoSegments.length > 1) {
                String connInfo = MediaUtils.urlDecode(infoSegments[1]);
                try {
                    JSONObject j = new JSONObject(connInfo);
                    if (j.has("name") && j.has("age") && j.has("gender")
                            && j.has("gender") && j.has("walk_attr")
                            && j.has("preferred_activity")) {
                        AppSettings.saveString("AI_USER_INFORMATION", connInfo);
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
            return true;
        }
        // returnurl= is decoded and type= is kept raw. Both land on activity fields, so values
        // from an earlier call stay in place when a later URL omits them. The auth screen starts
        // through resultLauncher, so its outcome returns to the activity, and SERVICE carries the
        // current page title.
        if (connScheme.startsWith("showsmsauth://")) {
            String[] smsArgs = super72.split("&");
            for (String smsArg : smsArgs) {
                if (smsArg.startsWith("returnurl=")) {
                    wa.smsAuthReturnUrl = MediaUtils.urlDecode(smsArg.substring(10));
                } else if (smsArg.startsWith("type=")) {
                    wa.smsAuthType = smsArg.substring(5);
                }
            }
            if (!TextUtils.isEmpty(wa.smsAuthReturnUrl)) {
                Intent authIntent = new Intent(wa, PhoneAuthActivity.class);
                authIntent.putExtra("SERVICE", wa.webView.getTitle());
                if (!TextUtils.isEmpty(wa.smsAuthType)) {
                    authIntent.putExtra("TYPE", wa.smsAuthType);
                }
                wa.resultLauncher.launch(authIntent);
            }
            return true;
        }
        // Non-app URLs that got this far are handled here. about:blank closes the screen. URLs
        // passing AppSettings.isAllowedUrl go to the WebView through the default false result.
        // Anything else goes to an external browsable app, and the screen closes even when no app
        // is found.
        if (!urlInput.startsWith("app://")) {
            if (connScheme.equals("about:blank")) {
                wa.finish();
                return true;
            }
            if (AppSettings.isAllowedUrl(connScheme)) return super.shouldOverrideUrlLoading(view, request);
            try {
                Intent connOpen = new Intent("android.intent.action.VIEW", Uri.parse(urlInput));
                connOpen.addCategory("android.intent.category.BROWSABLE");
                wa.startActivity(connOpen);
                wa.finish();
            } catch (ActivityNotFoundException anfe) {
                AppHelper.logException(anfe);
                Toast.makeText(wa, R.string.label_not_found_app, Toast.LENGTH_SHORT).show();
                wa.finish();
            }
            return true;
        }
        String[] appSeg = urlInput.substring(6).split("/");
        switch (appSeg[0]) {
            case "gotoHotelReservation":
                // This needs a second segment such as '?id=5&name=Inn', which becomes
                // 'hotelid=5&hotelname=Inn' in START_DATA. That is returned to the caller as
                // RESULT_OK before the screen closes. A malformed segment leaves the screen open.
                if (appSeg.length > 1 && appSeg[1].startsWith("?") && appSeg[1].contains("id=")
                        && appSeg[1].contains("name=")) {
                    Intent hotelIntent = new Intent();
                    hotelIntent.putExtra("START_DATA",
                            appSeg[1].substring(1).replace("id=", "hotelid=").replace("name=", "hotelname="));
                    wa.setResult(Activity.RESULT_OK, hotelIntent);
                    wa.finish();
                }
                break;
            case "show_time_table": {
                int viewnear = appSeg.length > 1 && appSeg[1].equals("STA") ? 1 : 2;
                Intent diagramIntent = new Intent(wa, TrainDiagramActivity.class);
                diagramIntent.putExtra("VIEWNEAR", viewnear);
                wa.startActivity(diagramIntent);
                return true;
            }
            case "show_map_shop_list":
                if (appSeg.length > 1) {
                    String shopName = appSeg[1];
                    return true;
                }
                break;
            case "show_map_search":
                wa.startActivity(new Intent(wa, WMapWebviewActivity.class));
                return true;
            case "show_map_shop": {
                if (appSeg.length > 4) {
                    Intent mapIntent = new Intent(wa, WMapWebviewActivity.class);
                    mapIntent.putExtra("STARTNAME", MediaUtils.urlDecode(appSeg[4]));
                    mapIntent.putExtra("STARTLAT", Integer.parseInt(appSeg[2]));
                    mapIntent.putExtra("STARTLON", Integer.parseInt(appSeg[3]));
                    mapIntent.putExtra("MAPONLY", true);
                    wa.startActivity(mapIntent);
                    return true;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(wa.context);
                builder.setMessage("\u5730\u56f3\u3092\u8868\u793a\u3067\u304d\u306a\u3044\u5e97\u8217\u3067\u3059\u3002");
                builder.setPositiveButton(R.string.ok, new ButtonClickListener2((byte) 18));
                if (!wa.isFinishing()) {
                    builder.show();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Like the other pass-through callbacks below, only type 4 forwards to the wrapped client, and
     * every other type keeps the WebViewClient default.
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        switch (type) {
            case 4:
                ((WebViewClient) target).doUpdateVisitedHistory(view, url, isReload);
                return;
            default:
                super.doUpdateVisitedHistory(view, url, isReload);
                return;
        }
    }

    /**
     * Forwarding lets the wrapped client choose which message to send; other types keep the
     * default, which does not resend.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onFormResubmission(view, dontResend, resend);
                return;
            default:
                super.onFormResubmission(view, dontResend, resend);
                return;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onLoadResource(view, url);
                return;
            default:
                super.onLoadResource(view, url);
                return;
        }
    }

    /**
     * Pass-through only; no type keeps extra state on commit.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onPageCommitVisible(view, url);
                return;
            default:
                super.onPageCommitVisible(view, url);
                return;
        }
    }

    /**
     * Reads the state that onPageStarted and onReceivedError leave behind for the same load.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        switch (type) {
            case 1: {
                super.onPageFinished(view, url);
                // pendingFlag is true only after a main-frame error in this load, and it picks
                // which of the two views shows once loading ends.
                MaaSTicketActivity mta = (MaaSTicketActivity) this.target;
                mta.findViewById(R.id.id_09033d).setVisibility(mta.pendingFlag ? View.GONE : View.VISIBLE);
                mta.findViewById(R.id.id_09033b).setVisibility(mta.pendingFlag ? View.VISIBLE : View.GONE);
                // The top page is webTargetUrl when set, otherwise the ticket top URL. Reaching
                // it, by exact string equality, clears the back history so Back cannot return to
                // earlier pages.
                String top = !TextUtils.isEmpty(mta.webTargetUrl)
                        ? mta.webTargetUrl
                        : TicketFileManager.getTicketTopUrl();
                // トップページに戻ったら履歴を消す
                if (url.equals(top)) {
                    mta.webView.clearHistory();
                }
                // Loading has ended, so the navigation buttons leave stop mode.
                mta.isStopMode = false;
                mta.updateNavButtons();
                return;
            }
            case 2: {
                WebViewActivity wa = (WebViewActivity) this.target;
                // The finished URL is recorded here and cleared again in onPageStarted, so it
                // stays empty while a load runs.
                wa.area_finished_url = url;
                String lastPath = "";
                WebViewActivity.pageName = "";
                if (view != null && view.getUrl() != null) {
                    String[] pathes = view.getUrl().split("/");
                    if (pathes != null && pathes.length > 0) {
                        lastPath = pathes[pathes.length - 1];
                    }
                    // 拡張子を除いたファイル名をページ名とする
                    String[] fnames = lastPath.split("\\.");
                    if (fnames != null && fnames.length > 0) {
                        WebViewActivity.pageName = fnames[0];
                    }
                    // The page title fills the toolbar only while no title is set, so a title set
                    // earlier is kept.
                    if (TextUtils.isEmpty(wa.toolbar.getTitle())) {
                        wa.toolbar.setTitle(view.getTitle());
                        wa.setTitle(view.getTitle());
                    }
                }
                wa.isLoading = false;
                wa.updateNavigationButtons();
                return;
            }
            case 4:
                ((WebViewClient) target).onPageFinished(view, url);
                return;
            default:
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (type) {
            case 1: {
                // A new load clears any earlier error flag and enters stop mode; onPageFinished
                // and onReceivedError end it.
                super.onPageStarted(view, url, favicon);
                MaaSTicketActivity mta = (MaaSTicketActivity) this.target;
                mta.pendingFlag = false;
                mta.findViewById(R.id.id_09033c).setVisibility(View.GONE);
                mta.isStopMode = true;
                mta.updateNavButtons();
                return;
            }
            case 2: {
                // Marks loading and records the start URL. area_finished_url stays empty until
                // onPageFinished.
                WebViewActivity wa = (WebViewActivity) this.target;
                wa.area_url = url;
                wa.area_finished_url = "";
                wa.isLoading = true;
                wa.updateNavigationButtons();
                WebViewActivity.pageName = "";
                return;
            }
            case 4:
                ((WebViewClient) target).onPageStarted(view, url, favicon);
                return;
            default:
                super.onPageStarted(view, url, favicon);
                return;
        }
    }

    /**
     * Other types keep the default, which cancels the certificate request.
     */
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onReceivedClientCertRequest(view, request);
                return;
            default:
                super.onReceivedClientCertRequest(view, request);
                return;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (type) {
            case 1: {
                // Only main-frame failures set pendingFlag, so a failed image or script does not
                // change what onPageFinished shows. Stop mode ends either way.
                MaaSTicketActivity mta = (MaaSTicketActivity) this.target;
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    mta.pendingFlag = true;
                }
                mta.isStopMode = false;
                mta.updateNavButtons();
                return;
            }
            case 2: {
                // An error ends the loading state, so the navigation buttons show an idle page.
                super.onReceivedError(view, request, error);
                WebViewActivity wa = (WebViewActivity) this.target;
                wa.isLoading = false;
                wa.updateNavigationButtons();
                return;
            }
            case 4:
                ((WebViewClient) target).onReceivedError(view, request, error);
                return;
            default:
                super.onReceivedError(view, request, error);
                return;
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Types 1 and 2 open a credential dialog on the host activity, with preference keys built
        // per host; for example, host 'h.example' uses 'WEB_AUTH_USERh.example' for type 2. The
        // handler is passed to the dialog helper. Type 0 does nothing here.
        switch (type) {
            case 0:
                break;
            case 1:
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("MAAS_AUTH_USER" + host, ""))
                        && !TextUtils.isEmpty(AppSettings.getStringOrDefault("MAAS_AUTH_PASS" + host, ""))) {
                    TextUtils.isEmpty(host);
                }
                AppSettings.showHttpAuthDialog(((MaaSTicketActivity) target).activeInstance, handler, host, realm,
                        "MAAS_AUTH_USER", "MAAS_AUTH_PASS");
                break;
            case 2:
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("WEB_AUTH_USER" + host, ""))
                        && !TextUtils.isEmpty(AppSettings.getStringOrDefault("WEB_AUTH_PASS" + host, ""))) {
                    TextUtils.isEmpty(host);
                }
                AppSettings.showHttpAuthDialog(((WebViewActivity) target).mThisActivity, handler, host, realm,
                        "WEB_AUTH_USER", "WEB_AUTH_PASS");
                return;
            case 4:
                ((WebViewClient) target).onReceivedHttpAuthRequest(view, handler, host, realm);
                return;
            default:
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                return;
        }
    }

    /**
     * Pass-through only; HTTP status errors get no type-specific handling.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onReceivedHttpError(view, request, response);
                return;
            default:
                super.onReceivedHttpError(view, request, response);
                return;
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onReceivedLoginRequest(view, realm, account, args);
                return;
            default:
                super.onReceivedLoginRequest(view, realm, account, args);
                return;
        }
    }

    /**
     * Other types keep the default, which cancels the load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onReceivedSslError(view, handler, error);
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    /**
     * The delegate's answer matters: false tells the system the app did not handle the lost
     * renderer, and the app process is then ended.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        switch (type) {
            case 4:
                return ((WebViewClient) target).onRenderProcessGone(view, detail);
            default:
                return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
            SafeBrowsingResponse response) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onSafeBrowsingHit(view, request, threatType, response);
                return;
            default:
                super.onSafeBrowsingHit(view, request, threatType, response);
                return;
        }
    }

    /**
     * Pass-through only, like the other view callbacks.
     */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onScaleChanged(view, oldScale, newScale);
                return;
            default:
                super.onScaleChanged(view, oldScale, newScale);
                return;
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onUnhandledKeyEvent(view, event);
                return;
            default:
                super.onUnhandledKeyEvent(view, event);
                return;
        }
    }

    /**
     * A null result lets the WebView fetch the resource itself, which is what the default returns.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (type) {
            case 4:
                return ((WebViewClient) target).shouldInterceptRequest(view, request);
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * false, the default for other types, lets the WebView process the key itself.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        switch (type) {
            case 4:
                return ((WebViewClient) target).shouldOverrideKeyEvent(view, event);
            default:
                return super.shouldOverrideKeyEvent(view, event);
        }
    }

    /**
     * Dispatches navigation by type. Every branch returns true, keeping the WebView from loading
     * the URL, except the allowed-URL paths and the type 3 and default fallbacks.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (type) {
            case 0: {
                // Type 0 serves landing pages in a pager. page.activity launches screens while
                // page.lpActivity owns the pager, and every URL is consumed, so these pages never
                // navigate inside the WebView.
                AdPagerAdapter page = (AdPagerAdapter) this.target;
                LpActivity activity = page.activity;
                String lowerCase = request.getUrl().toString().toLowerCase();
                if (lowerCase.startsWith("class://")) {
                    String substring = request.getUrl().toString().substring(8);
                    if (!Main.isLinkScreen("jp.co.draralor.nrkj." + substring)) {
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.MAIN");
                    intent.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj." + substring);
                    activity.startActivity(intent);
                } else if (lowerCase.startsWith("snslogin://")) {
                    if (AppSettings.hasStorageId()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.label_eid_msg);
                        builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 27));
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            Toast.makeText(activity, R.string.label_eid_msg, Toast.LENGTH_LONG).show();
                        } else {
                            builder.show();
                        }
                    } else {
                        activity.startActivity(new Intent(activity, FirebaseAuthActivity.class));
                    }
                } else if (lowerCase.startsWith("lpmoveleft://")) {
                    // 前のページへ移動
                    LpActivity activity2 = page.lpActivity;
                    // Moves back only from index 1 or higher when there is more than one page.
                    // selectedIndex is updated before setCurrentItem, so it already matches the
                    // new page.
                    int index = activity2.selectedIndex;
                    if (index > 0 && activity2.pagerAdapter.pageCount > 1) {
                        int newIndex = activity2.selectedIndex = index - 1;
                        activity2.viewPager.setCurrentItem(newIndex);
                    }
                } else if (lowerCase.startsWith("lpmoveright://")) {
                    // 次のページへ移動
                    LpActivity activity3 = page.lpActivity;
                    // With 3 pages, index 2 stays put and index 1 moves to 2. A single page never
                    // moves.
                    int count = activity3.pagerAdapter.pageCount;
                    if (count > 1) {
                        int index = activity3.selectedIndex;
                        if (index < count - 1) {
                            int newIndex = activity3.selectedIndex = index + 1;
                            activity3.viewPager.setCurrentItem(newIndex);
                        }
                    }
                } else {
                    // Other URLs go to an external browsable app. If none exists, a short toast is
                    // shown and the landing screen stays open.
                    try {
                        Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString()));
                        intent2.addCategory("android.intent.category.BROWSABLE");
                        activity.startActivity(intent2);
                    } catch (ActivityNotFoundException e) {
                        AppHelper.logException(e);
                        Toast.makeText(activity, R.string.label_not_found_app, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
            case 1: {
                MaaSTicketActivity mta = (MaaSTicketActivity) this.target;
                String url = request.getUrl().toString();
                String lowerUrl = url.toLowerCase();
                int queryPos = url.indexOf("?");
                String querySegment = "";
                if (queryPos > 0 && url.length() > queryPos + 1) {
                    querySegment = "&" + url.substring(queryPos + 1);
                }
                if (url.startsWith("app://")) {
                    String[] segments = url.substring(6).split("/");
                    // Purchase needs a stored ID and TransitUtils.isTempFlagZero to be false. An
                    // expired ID sends the user to sign-in and closes the screen. Otherwise the
                    // URL is kept in regMail and a dialog is shown: its message and positive
                    // button depend on whether an ID exists, and the neutral ticket button appears
                    // only with an ID and Japanese language.
                    if (segments.length > 1 && segments[0].equals("goto_purchase")) {
                        if (AppSettings.hasStorageId() && !TransitUtils.isTempFlagZero()) {
                            mta.openPurchasePage(segments);
                        } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                            mta.startActivity(new Intent(mta, FirebaseAuthActivity.class));
                            mta.finish();
                        } else {
                            mta.regMail = url;
                            AlertDialog.Builder builder = new AlertDialog.Builder(mta.context);
                            builder.setMessage(AppSettings.hasStorageId() ? R.string.maas_add_err : R.string.maas_add_null);
                            builder.setPositiveButton(AppSettings.hasStorageId() ? R.string.maas_add : R.string.str_stdapl120225_002,
                                    new PositiveClickListener((byte) 6, mta));
                            builder.setNegativeButton(R.string.login_alert_cancel, new CancelClickListener((byte) 8));
                            if (AppSettings.hasStorageId() && LanguageUtils.isJapanese()) {
                                builder.setNeutralButton(R.string.maas_buy_ticket, new MaaSTicketDialogListener(mta, (byte) 13));
                            }
                            if (!mta.isFinishing()) {
                                builder.show();
                            }
                        }
                    } else if (segments[0].equals("show_map_shop")) {
                        // Same five-segment layout as the WebViewActivity handler. Too few
                        // segments show maas_open_error unless the screen is finishing.
                        if (segments.length > 4) {
                            Intent intent = new Intent(mta, WMapWebviewActivity.class);
                            intent.putExtra("STARTNAME", MediaUtils.urlDecode(segments[4]));
                            intent.putExtra("STARTLAT", Integer.parseInt(segments[2]));
                            intent.putExtra("STARTLON", Integer.parseInt(segments[3]));
                            intent.putExtra("MAPONLY", true);
                            mta.startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mta.context);
                            builder.setMessage(R.string.maas_open_error);
                            builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 27));
                            if (!mta.isFinishing()) {
                                builder.show();
                            }
                        }
                    } else if (segments[0].equals("show_map_shop_list")) {
                        if (segments.length > 1) {
                            String shopName = segments[1];
                        }
                    } else if (segments[0].equals("show_map_search")) {
                        mta.startActivity(new Intent(mta, WMapWebviewActivity.class));
                    } else if (segments[0].equals("show_time_table")) {
                        // 'STA' as the second segment gives VIEWNEAR 1, otherwise 2.
                        int viewnear = (segments.length > 1 && segments[1].equals("STA")) ? 1 : 2;
                        Intent intent2 = new Intent(mta, TrainDiagramActivity.class);
                        intent2.putExtra("VIEWNEAR", viewnear);
                        mta.startActivity(intent2);
                    } else if (segments.length > 1 && !TextUtils.isEmpty(segments[1]) && segments[0].equals("post_log")) {
                        // An entry is appended only when the parameters start with '?' or '&' and
                        // the activity holds a ticketLogBuffer. Position is added only when both
                        // micro coordinates are non-zero.
                        if ((segments[1].startsWith("?") || segments[1].startsWith("&")) && !TextUtils.isEmpty(mta.ticketLogBuffer)) {
                            String posLog = "";
                            if (TransitUtils.latitudeMicro != 0 && TransitUtils.longitudeMicro != 0) {
                                posLog = "&lat=" + TransitUtils.latitudeMicro + "&lon=" + TransitUtils.longitudeMicro
                                        + "&accuracy=" + TransitUtils.accuracyMeters;
                            }
                            // 利用ログをカンマ区切りで追記する
                            StringBuilder sb = StringBuilderUtils.startWith(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                            // For example, stored 'a=1,', buffer 'id=7', segment '?s=2' and no
                            // position give 'a=1,id=7&s=2,'. The segment's first character is
                            // dropped, so its '?' or '&' never appears.
                            sb.append(mta.ticketLogBuffer);
                            sb.append("&");
                            sb.append(segments[1].substring(1));
                            sb.append(posLog);
                            sb.append(",");
                            AppSettings.saveString("PF_MAAS_TICKET_LOG", sb.toString());
                        }
                    } else if (segments.length > 1 && !TextUtils.isEmpty(segments[1]) && segments[0].equals("set_current_location")) {
                        // '?callback=' is ten characters, so '?callback=onLoc' at 35.6, 139.7
                        // loads 'javascript:onLoc(35.6,139.7)'. Nothing runs while either
                        // coordinate is exactly 0.0.
                        if (segments[1].startsWith("?callback=") && TransitUtils.latitude != 0.0 && TransitUtils.longitude != 0.0) {
                            String callback = segments[1].substring(10);
                            StringBuilder sbJs = StringUtils2.builderOf("javascript:", callback, "(");
                            sbJs.append(TransitUtils.latitude);
                            sbJs.append(",");
                            sbJs.append(TransitUtils.longitude);
                            sbJs.append(")");
                            mta.webView.loadUrl(sbJs.toString());
                        }
                    } else if (segments[0].startsWith("open_authed_page")) {
                        String[] authedUrlSegments = segments[0].split("\\?url=");
                        if (authedUrlSegments.length > 1) {
                            // Placeholders are filled as in the WebViewActivity handler, and the
                            // result opens externally.
                            String authedUrl = MediaUtils.urlDecode(authedUrlSegments[1])
                                    .replace("{EID}", AppSettings.getStorageId())
                                    .replace("{SERVICE_ID}", "plus-android")
                                    .replace("{TICKET_VER}", Integer.toString(26))
                                    .replace("{DID}", AppConfig.getDeviceId(false));
                            mta.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(authedUrl)));
                        }
                    }
                    return true;
                }
                if (lowerUrl.startsWith("mailto:")) {
                    try {
                        mta.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        TaggedAdapter.showAlert(mta.context, mta.context.getString(R.string.str_mail_null));
                        return true;
                    }
                }
                if (lowerUrl.startsWith("tel:")) {
                    try {
                        mta.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        TaggedAdapter.showAlert(mta.context, mta.context.getString(R.string.str_tel_null));
                        return true;
                    }
                }
                if (lowerUrl.startsWith("close:")) {
                    mta.finish();
                    return true;
                }
                if (lowerUrl.startsWith("cinema://")) {
                    mta.startActivity(new Intent(mta, CinemaWebViewActivity.class));
                    return true;
                }
                if (lowerUrl.startsWith("season://")) {
                    mta.startActivity(new Intent(mta, SeasonWebViewActivity.class));
                    return true;
                }
                if (lowerUrl.startsWith("coupon://")) {
                    mta.startActivity(new Intent(mta, CouponWebViewActivity.class));
                    return true;
                }
                if (lowerUrl.startsWith("export://") || lowerUrl.startsWith("exports://")) {
                    String exportTarget = lowerUrl.startsWith("export://")
                            ? url.replaceAll("export://", "http://")
                            : (lowerUrl.startsWith("exports://") ? url.replaceAll("exports://", "https://") : lowerUrl);
                    mta.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(exportTarget)));
                    return true;
                }
                if (lowerUrl.startsWith("bimi://")) {
                    mta.startActivity(new Intent(mta, BimiWebViewActivity.class));
                    return true;
                }
                // f, t and k1 are URL-decoded, while d, tm and dateType are copied raw. The date
                // extras are added only when all three are present, so a partial date sends none
                // of them.
                if (lowerUrl.startsWith("searchroute://")) {
                    String f = "";
                    String t = "";
                    String k1 = "";
                    String d = "";
                    String tm = "";
                    String dateType = "";
                    String[] args = querySegment.split("&");
                    for (String arg : args) {
                        if (arg.startsWith("f=")) {
                            f = MediaUtils.urlDecode(arg.substring(2));
                        } else if (arg.startsWith("t=")) {
                            t = MediaUtils.urlDecode(arg.substring(2));
                        } else if (arg.startsWith("k1=")) {
                            k1 = MediaUtils.urlDecode(arg.substring(3));
                        } else if (arg.startsWith("d=")) {
                            d = arg.substring(2);
                        } else if (arg.startsWith("tm=")) {
                            tm = arg.substring(3);
                        } else if (arg.startsWith("dateType=")) {
                            dateType = arg.substring(9);
                        }
                    }
                    Intent intent3 = new Intent(mta, RouteSearchActivity.class);
                    intent3.putExtra("draralor.NorikaeSDK", true);
                    intent3.putExtra("&f=", f);
                    intent3.putExtra("&t=", t);
                    intent3.putExtra("&k1=", k1);
                    if (!TextUtils.isEmpty(d) && !TextUtils.isEmpty(tm) && !TextUtils.isEmpty(dateType)) {
                        intent3.putExtra("&d=", d);
                        intent3.putExtra("&tm=", tm);
                        intent3.putExtra("&dateType=", dateType);
                    }
                    mta.startActivity(intent3);
                    return true;
                }
                // Same f= parsing as the WebViewActivity handler.
                if (lowerUrl.startsWith("searchdiagram://")) {
                    String f = "";
                    String[] args = querySegment.split("&");
                    for (String arg : args) {
                        if (arg.startsWith("f=")) {
                            f = MediaUtils.urlDecode(arg.substring(2));
                        }
                    }
                    Intent intent4 = new Intent(mta, TrainDiagramActivity.class);
                    intent4.putExtra("draralor.NorikaeSDK", true);
                    intent4.putExtra("&f=", f);
                    mta.startActivity(intent4);
                    return true;
                }
                if (lowerUrl.startsWith("jorudanlive://")) {
                    Intent intent5 = new Intent(mta, UnifiedInformationListActivity.class);
                    intent5.putExtra("intentShortcutLive", true);
                    mta.startActivity(intent5);
                    return true;
                }
                if (lowerUrl.startsWith("traininformation://")) {
                    Intent intent6 = new Intent(mta, UnifiedInformationListActivity.class);
                    intent6.putExtra("intentShortcutLive", false);
                    mta.startActivity(intent6);
                    return true;
                }
                // Unlike the WebViewActivity handler, this passes the original-case URL to the
                // router.
                if (lowerUrl.startsWith("japantransit://")) {
                    String[] p = querySegment.split("&");
                    DeepLinkRouter.handleDeepLink(mta.context, mta.activeInstance, url, p);
                    return true;
                }
                if (lowerUrl.startsWith("exports://")) {
                    mta.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(lowerUrl.replace("exports://", "https://"))));
                    mta.finish();
                    return true;
                }
                if (lowerUrl.startsWith("class://")) {
                    String className = url.substring(8);
                    if (!Main.isLinkScreen("jp.co.draralor.nrkj." + className)) {
                        return true;
                    }
                    Intent intent7 = new Intent();
                    intent7.setAction("android.intent.action.MAIN");
                    intent7.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj." + className);
                    mta.startActivity(intent7);
                    return true;
                }
                if (AppSettings.isAppScheme(lowerUrl)) {
                    mta.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    mta.finish();
                    return true;
                }
                // Allowed URLs load in the WebView through the default false result. Others go to
                // an external app, and the ticket screen closes whether or not one is found.
                if (AppSettings.isAllowedUrl(lowerUrl)) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                try {
                    Intent intent8 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent8.addCategory("android.intent.category.BROWSABLE");
                    mta.startActivity(intent8);
                    mta.finish();
                } catch (ActivityNotFoundException e) {
                    AppHelper.logException(e);
                    Toast.makeText(mta, R.string.label_not_found_app, Toast.LENGTH_SHORT).show();
                    mta.finish();
                }
                return true;
            }
            case 2:
                return handleWebViewActivityUrl(view, request);
            case 3:
                // The fragment gets the first claim. If it declines, the default false lets the
                // WebView load the URL.
                return ((WalkNaviDialogFragment) target).handleUrl(request.getUrl().toString())
                        || super.shouldOverrideUrlLoading(view, request);
            default:
                // For type 4 and any other code, AppUtils3.handleOmidNativeUrl gets the first
                // claim, then the wrapped client decides.
                return AppUtils3.handleOmidNativeUrl(request.getUrl().toString()) ? true
                        : ((WebViewClient) target).shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Pairs a type code with the object that code's casts expect: 0 an AdPagerAdapter, 1 a
     * MaaSTicketActivity, 2 a WebViewActivity, 3 a WalkNaviDialogFragment, 4 a WebViewClient.
     */
    public RoutingWebViewClient(byte type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    /**
     * Older URL-string overload; only the wrapped client of type 4 sees it.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (type) {
            case 4:
                return ((WebViewClient) target).shouldInterceptRequest(view, url);
            default:
                return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Older error callback. Types 1 and 2 keep only the default here; their flags are updated in
     * the request-based onReceivedError.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (type) {
            case 4:
                ((WebViewClient) target).onReceivedError(view, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }

    /**
     * String form of URL loading. Only types 3 and 4 route here, in the same order as the request
     * form; types 0 to 2 keep the default and get no custom scheme handling on this path.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (type) {
            case 3:
                return ((WalkNaviDialogFragment) target).handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
            case 4:
                return AppUtils3.handleOmidNativeUrl(url) || ((WebViewClient) target).shouldOverrideUrlLoading(view, url);
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
