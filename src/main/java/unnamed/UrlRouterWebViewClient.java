package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.auth.JagSignupWebviewActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.coupon.CouponManagerWebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSQRActivity;
import jp.co.draralor.nrkj.maas.MaaSShopListActivity;
import jp.co.draralor.nrkj.maas.MaaSWebActivity;
import jp.co.draralor.nrkj.other.WCarnaviWebViewActivity;
import jp.co.draralor.nrkj.routesearch.AnnounceWebViewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponStationWebViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.user.RegistrationWebActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import org.json.JSONObject;

/**
 * One instance serves one screen. Every overridden callback switches on type and casts activity to
 * the class that branch expects, so the type and activity given to the constructor must agree or
 * the first callback throws ClassCastException. Types 6 and 11 delegate navigation to the two
 * private handlers; most other types handle it inline in shouldOverrideUrlLoading.
 */
public final class UrlRouterWebViewClient extends RoutingWebViewClient {
    /**
     * Values that change behavior here: 0 to 9 and 11 for navigation, 6, 10 and 11 for page start,
     * 6 and 10 for page finish, and only 6 for errors. Any other value, or a callback with no case
     * for it, goes straight to the base class.
     */
    public final byte type;
    /**
     * Kept as the concrete screen so each branch can cast it and touch that screen's fields; the
     * same object is also given to the base constructor.
     */
    public final WebViewActivity activity;

    /**
     * The base is always built with kind 2 and the activity, whatever b is; b is stored separately
     * as type and drives all dispatch in this class.
     */
    public UrlRouterWebViewClient(WebViewActivity webViewActivity, byte b) {
        super((byte) 2, webViewActivity);
        this.type = b;
        this.activity = webViewActivity;
    }

    // Handles app:// commands issued by the bundled MaaS ticket pages.
    private final boolean handleMaasUrl(WebView view, WebResourceRequest request) {
        MaaSWebActivity host = (MaaSWebActivity) this.activity;
        String url = request.getUrl().toString();
        String lowerUrl = url.toLowerCase();
        if (url.startsWith("app://") && TicketFileManager.ticketDetail != null) {
            String[] parts = url.substring(6).split("/");
            // The optional second segment is a query whose pairs are split on '&' and '='; pairs
            // without a value are skipped. Whatever the query holds, the confirmation dialog below
            // is shown afterwards.
            if (parts[0].equals("activate_ticket")) {
                if (parts.length > 1 && parts[1].startsWith("?")) {
                    parts[1].substring(1);
                    String[] params = parts[1].substring(1).split("&");
                    if (params.length > 0) {
                        for (String param : params) {
                            String[] kv = param.split("=");
                            if (kv.length > 1) {
                                String key = kv[0];
                                String value = kv[1];
                                // Any key starting with config carries a JSON object. Its taxi
                                // member sets host.taxiMode to 1 for on and 0 for off. Other taxi
                                // values or a missing member leave the mode unchanged, and
                                // unparsable JSON is only logged. Because the URL was split on
                                // '/', '&' and '=', the JSON text must avoid those characters to
                                // arrive intact.
                                if (key.startsWith("config")) {
                                    try {
                                        String json = kv[1];
                                        JSONObject config = new JSONObject(json);
                                        if (config.has("taxi")) {
                                            config.optString("taxi");
                                            if (config.optString("taxi").equals("on")) {
                                                host.taxiMode = 1;
                                            } else if (config.optString("taxi").equals("off")) {
                                                host.taxiMode = 0;
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppHelper.logException(e);
                                    }
                                }
                            }
                        }
                    }
                }

                // The message depends on whether the ticket detail is already activated. The
                // positive button hands control to TicketDialogListener with mode 0 and this
                // client; the negative one only closes. The method then returns true at its end
                // whether or not a dialog appeared.
                BaseTabActivity tabActivity = host.self;
                AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                builder.setMessage(TicketFileManager.ticketDetail.alreadyActivated ? jp.co.draralor.nrkj.R.string.text_130775 : jp.co.draralor.nrkj.R.string.text_130776);
                builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_13109f, new TicketDialogListener(this, (byte) 0));
                builder.setNegativeButton(jp.co.draralor.nrkj.R.string.text_1302d7, new DialogClickListener3((byte) 27));
                // Dialogs are skipped for a finishing host so none is attached to an activity on
                // its way out; the same guard precedes every dialog in this handler.
                if (!host.isFinishing()) builder.show();

            } else if (parts[0].equals("expire")) {
                // The second segment must start with a six-character prefix followed by
                // comma-separated ticket codes, so ?code=A,B yields A and B. Any failure while
                // reading or writing the records lands in the catch below, which shows an error
                // dialog instead of reloading.
                try {
                    if (parts.length > 1) {
                        String[] tickets = parts[1].substring(6).split(",");
                        String expireList = AppSettings.getString2("MAAS_EXPIRE_TICKETS");

                        // Each listed code gets an expire_time entry in the JSON stored under the
                        // ticket detail code plus MAAS_ACTIVATED_TICKETS. The map is re-read from
                        // preferences on every pass, so entries saved for earlier codes in the
                        // same loop are kept.
                        for (String ticket : tickets) {
                            JSONObject activated = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                            if (activated == null) {
                                activated = new JSONObject();
                            }
                            JSONObject ticketEntry = new JSONObject();

                            ticketEntry.put("expire_time", TicketFileManager.nowDateString());
                            activated.put(ticket, ticketEntry);
                            activated.toString();
                            AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", activated.toString());
                            // The page callback script is rebuilt from the stored detail JSON,
                            // with the whole activated map under activated_tickets, and then
                            // written out, so the next page load sees the new state.
                            String rawState = TicketFileManager.ticketDetail.json;
                            JSONObject callbackJson = new JSONObject(rawState);
                            callbackJson.put("activated_tickets", activated);
                            TicketFileManager.ticketDetail.callbackScript = "callback(" + callbackJson + ")";
                            TicketFileManager.writeTicketDetailJson();

                            // MAAS_EXPIRE_TICKETS is a comma-terminated list. Adding a comma in
                            // front of both sides makes the search match whole codes only. With
                            // the list A,B, the text ,A,B, contains ,A,, so A is not added again.
                            // AB is not matched, so it is appended to give A,B,AB,.
                            if (!("," + expireList).contains("," + ticket + ",")) {
                                expireList = expireList + ticket + ",";
                            }
                        }

                        // The list is saved once after the loop. The view then reloads
                        // WebViewActivity.pendingUrl and the host processes the expired tickets.
                        // With no second segment nothing is recorded and the method still returns
                        // true at its end.
                        AppSettings.saveString("MAAS_EXPIRE_TICKETS", expireList);
                        int noRequest = MaaSWebActivity.NO_REQUEST;
                        host.webView.loadUrl(WebViewActivity.pendingUrl);
                        host.processExpiredTickets();

                        return true;
                    }
                } catch (Exception e) {
                    // Records for codes handled before the failure stay saved, since each code is
                    // written inside the loop. The user sees an error dialog and the method still
                    // returns true.
                    AppHelper.logException(e);
                    BaseTabActivity tabActivity = host.self;
                    AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                    builder.setMessage(jp.co.draralor.nrkj.R.string.text_130780);
                    builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                    if (!host.isFinishing()) builder.show();
                }

            } else if (parts[0].equals("show_shop_list_ex")) {
                if (parts.length > 1) {
                    String productCode = parts[1];
                    int noRequest = MaaSWebActivity.NO_REQUEST;
                    host.previousUrl = host.webView.getUrl();
                    host.webView.loadUrl("file://" + StorageUtil.getStorageRoot() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/shop_list.html" + parts[1]);
                    return true;
                }

            } else if (parts[0].equals("show_shop_product")) {
                // Needs both a product code and a ticket code. The first product group whose code
                // equals the product code is taken. The null checks on each pass let the loop stop
                // if the detail or its group list is absent.
                if (parts.length > 2) {
                    String productCode = parts[1];
                    String ticketCode = parts[2];
                    ProductGroup group = null;
                    ArrayList matchedTickets = new ArrayList();

                    int g = 0;
                    while (true) {
                        if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.productGroups == null || g >= TicketFileManager.ticketDetail.productGroups.size()) break;
                        if (((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(g)).code.equals(productCode)) {
                            group = (ProductGroup) TicketFileManager.ticketDetail.productGroups.get(g);
                            break;
                        }
                        g++;
                    }

                    // Collects every ticket of that product, in list order.
                    g = 0;
                    while (true) {
                        if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.tickets == null || g >= TicketFileManager.ticketDetail.tickets.size()) break;
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(g)).productCode.equals(productCode)) {
                            matchedTickets.add((Ticket) TicketFileManager.ticketDetail.tickets.get(g));
                        }
                        g++;
                    }

                    // An unknown product, or a product with no tickets, consumes the URL without
                    // any action.
                    if (group == null || matchedTickets.isEmpty()) return true;

                    try {
                        Ticket ticket = null;
                        // The last ticket whose activation flag is not set is remembered, but the
                        // first ticket whose shopProductCode equals the requested ticket code wins
                        // and ends the scan. Example: with T1 (not activated, shop code Y) and T2
                        // (activated, shop code X) and a request for X, T1 is picked first and
                        // then replaced by T2.
                        for (int k = 0; k < matchedTickets.size(); k++) {
                            if (!TicketFileManager.parseFlag(((Ticket) matchedTickets.get(k)).activateTime)) {
                                ticket = (Ticket) matchedTickets.get(k);
                            }
                            if (((Ticket) matchedTickets.get(k)).shopProductCode.equals(ticketCode)) {
                                ticket = (Ticket) matchedTickets.get(k);
                                break;
                            }
                        }
                        if (ticket != null) {
                            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH,
                            // DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND. MONTH is zero-based,
                            // hence the +1. One Calendar instance feeds both log strings, so they
                            // carry the same timestamp.
                            Calendar now = Calendar.getInstance();
                            // A non-empty host.optionalDataParam is rewritten into a URL-encoded
                            // &optional_data= parameter. It is appended only to ticketLogEntry and
                            // then cleared, so it is used once.
                            if (!TextUtils.isEmpty(host.optionalDataParam)) {
                                host.optionalDataParam = "&optional_data=" + MediaUtils.urlEncode(host.optionalDataParam);
                            }

                            Locale locale = Locale.ROOT;
                            String activation = TicketFileManager.parseFlag(ticket.activateTime) ? "act" : "pre";
                            Object[] args = new Object[11];
                            args[0] = activation;
                            String ticketType = ticket.ticketType;
                            String ticketCode1 = ticket.code;
                            String shopProductCode = ticket.shopProductCode;
                            Integer year = now.get(1);
                            Integer month = now.get(2) + 1;
                            Integer day = now.get(5);
                            Integer hour = now.get(11);
                            Integer minute = now.get(12);
                            Integer second = now.get(13);
                            String optionalData = host.optionalDataParam;
                            args[1] = ticketType;
                            args[2] = ticketCode1;
                            args[3] = shopProductCode;
                            args[4] = year;
                            args[5] = month;
                            args[6] = day;
                            args[7] = hour;
                            args[8] = minute;
                            args[9] = second;
                            args[10] = optionalData;
                            // Locale.ROOT keeps the digits ASCII on any device. The date field is
                            // the year followed by two-digit month, day, hour, minute and second
                            // with no separators. use_type is act for an activated ticket and pre
                            // otherwise.
                            host.ticketLogEntry = String.format(locale, "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s", args);
                            host.optionalDataParam = "";

                            String activation2 = TicketFileManager.parseFlag(ticket.activateTime) ? "act" : "pre";
                            Object[] args2 = new Object[10];
                            args2[0] = activation2;
                            String type2 = ticket.ticketType;
                            String code2 = ticket.code;
                            String shop2 = ticket.shopProductCode;
                            Integer year2 = now.get(1);
                            Integer month2 = now.get(2) + 1;
                            Integer day2 = now.get(5);
                            Integer hour2 = now.get(11);
                            Integer minute2 = now.get(12);
                            Integer second2 = now.get(13);
                            args2[1] = type2;
                            args2[2] = code2;
                            args2[3] = shop2;
                            args2[4] = year2;
                            args2[5] = month2;
                            args2[6] = day2;
                            args2[7] = hour2;
                            args2[8] = minute2;
                            args2[9] = second2;
                            // Same fields without the optional data. This copy stays on the host
                            // as the prefix that a later post_log command joins with the page's
                            // own parameters.
                            host.ticketUsageParams = String.format(locale, "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket", args2);

                            // With fine-location permission, the entry stays in
                            // host.ticketLogEntry and host.dispatchAction(2) is called. Without
                            // it, the entry is appended to PF_MAAS_TICKET_LOG at once,
                            // comma-terminated, and cleared so it is not written twice.
                            if (LanguageUtils.checkSelfPermission(host.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                host.dispatchAction(2);
                            } else {
                                AppSettings.saveString("PF_MAAS_TICKET_LOG", AppSettings.getString2("PF_MAAS_TICKET_LOG") + host.ticketLogEntry + ",");
                                host.ticketLogEntry = "";
                            }
                        }
                        // The ticket view opens with the requested ticket code and the matched
                        // group. Any exception in this block is logged and the URL still counts as
                        // handled.
                        TicketFileManager.openTicketFromTab(ticket, -1, ticketCode, host.self, group, false);
                        return true;
                    } catch (Exception e) {
                        AppHelper.logException(e);
                        return true;
                    }
                }

            } else if (!parts[0].equals("try_activate") && !parts[0].equals("try_activate_passcode")) {
                // Commands other than try_activate and try_activate_passcode are matched in this
                // chain; those two skip it and go to the expiry check further down. For ticket,
                // the whole segment array is passed to host.handleScanResult.
                if (parts[0].equals("ticket")) {
                    int noRequest = MaaSWebActivity.NO_REQUEST;
                    host.handleScanResult(parts);
                    return true;

                } else if (parts[0].equals("show_map_shop")) {
                    // Needs product, latitude, longitude and name segments. Latitude and longitude
                    // must be integer text, because Integer.parseInt throws otherwise; the name is
                    // URL-decoded. The map opens in map-only mode at that point.
                    if (parts.length > 4) {
                        String productCode = parts[1];
                        String latText = parts[2];
                        String lonText = parts[3];
                        String nameText = parts[4];
                        Intent intent = new Intent(host, WMapWebviewActivity.class);
                        intent.putExtra("STARTNAME", MediaUtils.urlDecode(parts[4]));
                        intent.putExtra("STARTLAT", Integer.parseInt(parts[2]));
                        intent.putExtra("STARTLON", Integer.parseInt(parts[3]));
                        intent.putExtra("MAPONLY", true);
                        host.startActivity(intent);
                        return true;
                    } else {
                        // Too few segments shows a dialog titled with the ticket detail title
                        // instead of opening the map.
                        BaseTabActivity tabActivity = host.self;
                        AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                        builder.setTitle(TicketFileManager.ticketDetail.title);
                        builder.setMessage(jp.co.draralor.nrkj.R.string.text_13075e);
                        builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                        if (!host.isFinishing()) {
                            builder.show();
                            return true;
                        }
                    }

                } else if (parts[0].equals("show_map_shop_list")) {
                    if (parts.length > 1) {
                        String productCode = parts[1];
                        return true;
                    }

                } else if (parts[0].equals("show_map_search")) {
                    host.startActivity(new Intent(host, WMapWebviewActivity.class));
                    return true;

                } else if (parts[0].equals("show_time_table")) {
                    // A second segment of exactly STA gives mode 1 for the timetable screen;
                    // anything else, including no segment, gives 2.
                    int viewNear = (parts.length > 1 && parts[1].equals("STA")) ? 1 : 2;
                    Intent intent = new Intent(host, TrainDiagramActivity.class);
                    intent.putExtra("VIEWNEAR", viewNear);
                    host.startActivity(intent);
                    return true;

                } else if (parts[0].equals("show_shop_list")) {
                    // The first ticket whose linkKey equals the second segment opens the shop list
                    // for its product code, and WebViewActivity.pendingUrl is cleared. With no
                    // segment or no match nothing happens, and the URL is still consumed.
                    for (int index = 0; parts.length > 1 && index < TicketFileManager.ticketDetail.tickets.size(); index++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(index)).linkKey.equals(parts[1])) {
                            Intent intent = new Intent(host, MaaSShopListActivity.class);
                            intent.putExtra("ticket_product_code", ((Ticket) TicketFileManager.ticketDetail.tickets.get(index)).productCode);
                            host.startActivity(intent);
                            int noRequest = MaaSWebActivity.NO_REQUEST;
                            WebViewActivity.pendingUrl = "";
                            return true;
                        }
                    }

                } else if (parts[0].equals("read_qr")) {
                    // With no argument, or one starting with ?skip_url=, the QR reader is launched
                    // through host.permissionLauncher in read-only mode for the current ticket
                    // detail code. The ten-character ?skip_url= prefix is cut off and the rest is
                    // URL-decoded into SKIP_URL.
                    if (parts.length <= 1 || parts[1].startsWith("?skip_url=")) {
                        Intent intent = new Intent(host, MaaSQRActivity.class);
                        if (parts.length > 1 && parts[1].startsWith("?skip_url=")) {
                            JSONObject ticketData = MaaSQRActivity.ticketData;
                            intent.putExtra("SKIP_URL", MediaUtils.urlDecode(parts[1].substring(10)));
                        }
                        JSONObject ticketData = MaaSQRActivity.ticketData;
                        intent.putExtra("READQRONLY", true);
                        intent.putExtra("ticket_code", TicketFileManager.ticketDetail.code);
                        host.permissionLauncher.launch(intent);
                        return true;
                    }

                    // Any other argument is treated as a link key: the first ticket with that
                    // linkKey opens the QR screen for its product code through a plain
                    // startActivity. No match leaves the URL consumed without action.
                    for (int index = 0; index < TicketFileManager.ticketDetail.tickets.size(); index++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(index)).linkKey.equals(parts[1])) {
                            Intent intent = new Intent(host, MaaSQRActivity.class);
                            intent.putExtra("ticket_product_code", ((Ticket) TicketFileManager.ticketDetail.tickets.get(index)).productCode);
                            host.startActivity(intent);
                            return true;
                        }
                    }

                } else if (parts[0].equals("ticket_top")) {
                    // top2.html is preferred when it exists on disk; otherwise top.html is loaded.
                    // Both get the ticket detail's activation flag as the activated query
                    // parameter.
                    StringBuilder builder = new StringBuilder().append(StorageUtil.getStorageRoot());
                    String dirName = TicketFileManager.cacheDirName;
                    StringBuilder builder1 = builder.append(dirName).append(TicketFileManager.ticketDetail.directory).append("/");
                    String top2Path = StringUtils.appendAndBuild(TicketFileManager.ticketDetail.directory, "/top2.html", builder1);
                    if (new File(top2Path).exists()) {
                        int noRequest = MaaSWebActivity.NO_REQUEST;
                        host.webView.loadUrl("file://" + StorageUtil.getStorageRoot() + dirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/top2.html?activated=" + TicketFileManager.toFlagString(TicketFileManager.ticketDetail.activateTime));
                        return true;
                    } else {
                        int noRequest = MaaSWebActivity.NO_REQUEST;
                        host.webView.loadUrl("file://" + StorageUtil.getStorageRoot() + dirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/top.html?activated=" + TicketFileManager.toFlagString(TicketFileManager.ticketDetail.activateTime));
                        return true;
                    }

                } else if (parts[0].equals("cancel_purchase")) {
                    // The total is count times price, summed over every price type, with counts
                    // looked up in ticketDetail.numbers by the price id as a string key; optInt
                    // gives 0 for absent ids. Example: price id 1 at 500 and id 2 at 250 with
                    // numbers {"1":2} gives 1000. Without numbers the total stays 0.
                    int total = 0;
                    for (int index = 0; index < TicketFileManager.ticketDetail.prices.size(); index++) {
                        PriceType priceType = (PriceType) TicketFileManager.ticketDetail.prices.get(index);
                        if (TicketFileManager.ticketDetail.numbers != null) {
                            total = TicketFileManager.ticketDetail.numbers.optInt(Integer.toString(priceType.id)) * priceType.price + total;
                        }
                    }
                    String optionValues = "";
                    if (parts.length > 2) {
                        optionValues = parts[2];
                    }
                    // A non-empty third segment means options were already chosen. The cancel URL
                    // from TicketFileManager is extended with the storage id as eid, the ticket
                    // code and the option values, and loaded in place.
                    if (!TextUtils.isEmpty(optionValues)) {
                        String baseUrl = TicketFileManager.getCancelUrl();
                        String cancelUrl = StringUtils2.appendAll(new StringBuilder(baseUrl).append("&eid=").append(AppSettings.getStorageId()).append("&ticket_code="), TicketFileManager.ticketDetail.code, "&option_values=", optionValues);
                        int noRequest = MaaSWebActivity.NO_REQUEST;
                        host.webView.loadUrl(cancelUrl);
                        return true;
                    } else {
                        // Without options the user confirms first. The message is built from two
                        // arguments, the second being the total followed by another resource
                        // string. The positive button hands control to TicketDialogListener mode
                        // 1.
                        BaseTabActivity tabActivity = host.self;
                        AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                        builder.setTitle(TicketFileManager.ticketDetail.title);
                        Object[] messageArgs = new Object[2];
                        String amountText = total + host.getString(jp.co.draralor.nrkj.R.string.text_13126a);
                        messageArgs[0] = host.getString(jp.co.draralor.nrkj.R.string.text_130760);
                        messageArgs[1] = amountText;
                        builder.setMessage(host.getString(jp.co.draralor.nrkj.R.string.text_130729, messageArgs));
                        builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_1302ab, new TicketDialogListener(this, (byte) 1));
                        builder.setNegativeButton(jp.co.draralor.nrkj.R.string.text_1302d7, new DialogClickListener3((byte) 27));
                        if (!host.isFinishing()) {
                            builder.show();
                            return true;
                        }
                    }

                } else if (parts[0].equals("canceled_purchase")) {
                    // The completion dialog cannot be dismissed by back or outside taps, so the
                    // user must press its button, which runs TicketDialogListener mode 2.
                    BaseTabActivity tabActivity = host.self;
                    AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                    builder.setTitle(jp.co.draralor.nrkj.R.string.text_13072a);
                    builder.setMessage(jp.co.draralor.nrkj.R.string.text_13075b);
                    builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130727, new TicketDialogListener(this, (byte) 2));
                    builder.setCancelable(false);
                    if (!host.isFinishing()) {
                        builder.show();
                        return true;
                    }

                } else if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                    // The remaining commands need a non-empty second segment; anything else
                    // reaching this point goes to the base class.
                    if (parts[0].equals("post_log")) {
                        // Two sources of usage prefixes exist. When host.ticketUsageParams is set,
                        // a single entry is appended: the prefix, '&', the page parameters without
                        // their leading ? or &, and the location fields, ended by a comma.
                        if ((parts[1].startsWith("?") || parts[1].startsWith("&")) && !TextUtils.isEmpty(host.ticketUsageParams)) {
                            String queryPart = parts[1];
                            String locationParams = "";
                            // Location fields are added only when TransitUtils.gpsLat and gpsLon
                            // are both non-zero, so a reading with either value exactly zero is
                            // logged without coordinates.
                            if (TransitUtils.gpsLat != 0 && TransitUtils.gpsLon != 0) {
                                locationParams = "&lat=" + TransitUtils.gpsLat + "&lon=" + TransitUtils.gpsLon + "&accuracy=" + TransitUtils.gpsAccuracy;
                            }
                            AppSettings.saveString("PF_MAAS_TICKET_LOG", StringBuilderUtils.builderFrom(AppSettings.getString2("PF_MAAS_TICKET_LOG")).append(host.ticketUsageParams).append("&").append(parts[1].substring(1)).append(locationParams).append(",").toString());
                            return true;
                        }

                        // Otherwise each string in host.pendingUsageParams gets its own entry, in
                        // list order, with the same page parameters and location. With neither
                        // source present the command is consumed without logging.
                        if (parts[1].startsWith("?") || parts[1].startsWith("&")) {
                            ArrayList pending = host.pendingUsageParams;
                            if (pending != null && !pending.isEmpty()) {
                                String queryPart = parts[1];
                                String locationParams = "";
                                if (TransitUtils.gpsLat != 0 && TransitUtils.gpsLon != 0) {
                                    locationParams = "&lat=" + TransitUtils.gpsLat + "&lon=" + TransitUtils.gpsLon + "&accuracy=" + TransitUtils.gpsAccuracy;
                                }
                                String existing = AppSettings.getString2("PF_MAAS_TICKET_LOG");
                                StringBuilder builder = new StringBuilder(existing);
                                int index = 0;
                                while (true) {
                                    ArrayList pending2 = host.pendingUsageParams;
                                    if (pending2 == null || index >= pending2.size()) break;
                                    String item = (String) host.pendingUsageParams.get(index);
                                    builder.append((String) host.pendingUsageParams.get(index));
                                    builder.append("&");
                                    builder.append(parts[1].substring(1));
                                    builder.append(locationParams);
                                    builder.append(",");
                                    index++;
                                }
                                // After saving, the pending list is emptied and dropped, so a
                                // later post_log cannot log the same prefixes again.
                                AppSettings.saveString("PF_MAAS_TICKET_LOG", builder.toString());
                                ArrayList pending3 = host.pendingUsageParams;
                                if (pending3 != null) {
                                    pending3.clear();
                                    host.pendingUsageParams = null;
                                    return true;
                                }
                                return true;
                            }
                        }

                    } else if (parts[0].equals("set_current_location")) {
                        // The callback name is checked with isCallbackName before it is placed
                        // into a javascript: URL, so only identifier paths run. The call is made
                        // only when TransitUtils.currentLat and currentLon are both non-zero.
                        // Example: ?callback=app.onPos calls app.onPos with latitude and longitude
                        // as its two arguments. Failing any check consumes the URL without a call.
                        if (parts[1].startsWith("?callback=") && isCallbackName(parts[1].substring(10)) && TransitUtils.currentLat != 0.0 && TransitUtils.currentLon != 0.0) {
                            String callbackName = parts[1].substring(10);
                            int noRequest = MaaSWebActivity.NO_REQUEST;
                            host.webView.loadUrl(StringUtils2.builderOf("javascript:", callbackName, "(").append(TransitUtils.currentLat).append(",").append(TransitUtils.currentLon).append(")").toString());
                            return true;
                        }

                    } else {
                        // Unrecognised commands that carry an argument are left to the base class.
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                } else {
                    // Unrecognised commands without a usable second segment also go to the base
                    // class.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            } else if (TicketFileManager.ticketDetail.expireMillis < System.currentTimeMillis()) {
                // Both activation commands are refused once the ticket detail's expireMillis is
                // earlier than System.currentTimeMillis(); the user sees a dialog and nothing is
                // activated.
                BaseTabActivity tabActivity = host.self;
                AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                builder.setMessage(jp.co.draralor.nrkj.R.string.text_130770);
                builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                if (!host.isFinishing()) {
                    builder.show();
                    return true;
                }
            } else {
                ArrayList codes = new ArrayList();
                String passcode = "";
                String codeParam = "";
                String productCode = "";

                if (parts[0].equals("try_activate_passcode")) {
                    if (parts.length > 1) {
                        passcode = parts[1];
                    }
                    if (parts.length > 2) {
                        productCode = parts[2];
                    }
                    if (parts.length > 3) {
                        codeParam = parts[3];
                    }
                } else {
                    if (parts.length > 1) {
                        productCode = parts[1];
                    }
                    if (parts.length > 2) {
                        codeParam = parts[2];
                    }
                }

                // Only a segment starting with ?code= fills the code list, split on commas. An
                // empty list means any unactivated ticket of the product may be used.
                if (!TextUtils.isEmpty(codeParam) && codeParam.startsWith("?code=")) {
                    Collections.addAll(codes, codeParam.substring(6).split(","));
                }

                // Both stay -1 until a match, and the loop conditions test groupIndex, so the
                // search ends at the first hit. An option matches when its code equals the product
                // code. If codes were given, at least one listed code must also name a ticket
                // whose productCode equals that group's code.
                int groupIndex = -1;
                int productIndex = -1;

                // Find the product option, restricted to the given ticket codes when present.
                for (int g = 0; groupIndex == -1 && g < TicketFileManager.ticketDetail.productGroups.size(); g++) {
                    for (int p = 0; groupIndex == -1 && p < ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(g)).options.size(); p++) {
                        if (((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(g)).options.get(p)).code.equals(productCode)) {
                            if (codes.isEmpty()) {
                                groupIndex = g;
                                productIndex = p;
                            } else {
                                for (int k = 0; groupIndex == -1 && k < codes.size(); k++) {
                                    for (int t = 0; t < TicketFileManager.ticketDetail.tickets.size(); t++) {
                                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code.equals(codes.get(k)) && ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).productCode.equals(((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(g)).code)) {
                                            groupIndex = g;
                                            productIndex = p;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // With no matching option the page is told through activateNG(), and nothing
                // changes.
                if (groupIndex == -1) {
                    int noRequest = MaaSWebActivity.NO_REQUEST;
                    host.webView.loadUrl("javascript:activateNG()");

                } else if (parts[0].equals("try_activate_passcode") && (TextUtils.isEmpty(passcode) || !passcode.equals(((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).passcode))) {
                    // For the passcode command, an empty passcode or one different from the
                    // matched option's passcode is reported the same way.
                    String shopProduct = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).passcode;
                    int noRequest = MaaSWebActivity.NO_REQUEST;
                    host.webView.loadUrl("javascript:activateNG()");

                } else {
                    // Without explicit codes, the first ticket of the matched group whose
                    // activation flag is not set is used.
                    if (codes.isEmpty()) {
                        int t = 0;
                        while (true) {
                            if (t >= TicketFileManager.ticketDetail.tickets.size()) {
                                t = -1;
                                break;
                            }
                            if (((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).productCode.equals(((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).code) && !TicketFileManager.parseFlag(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).activateTime)) {
                                break;
                            }
                            t++;
                        }
                        // If every ticket of the group is already activated, the URL is consumed
                        // silently.
                        if (t == -1) return true;

                        // Tickets whose authSetting is required are never activated locally. A
                        // signed-out user gets a dialog; for a signed-in user the activation goes
                        // to the host's request path instead.
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).authSetting != null && ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).authSetting.required) {
                            if (!ThemeColors.isSignedIn()) {
                                BaseTabActivity tabActivity = host.self;
                                AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                                builder.setMessage(jp.co.draralor.nrkj.R.string.text_13074f);
                                builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                                if (!host.isFinishing()) builder.show();
                                return true;
                            } else {
                                // The static ServerRequest fields get the ticket code, option
                                // code, group code and option authType here, before either host
                                // call below runs.
                                ServerRequest.apiBaseUrl = ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code;
                                ServerRequest.apiVersion = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code;
                                ServerRequest.appVersion = ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).code;
                                ServerRequest.cachedKeyD = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).authType;
                                String brand = ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).brand;
                                // With fine-location permission the host runs action 3; without it
                                // the single-ticket request starts at once.
                                if (LanguageUtils.checkSelfPermission(host.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                    int noRequest = MaaSWebActivity.NO_REQUEST;
                                    host.dispatchAction(3);
                                    return true;
                                } else {
                                    int noRequest = MaaSWebActivity.NO_REQUEST;
                                    host.requestSingleTicket();
                                    return true;
                                }
                            }
                        } else {
                            ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).activateTime = TicketFileManager.nowDateString();
                            ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).shopProductCode = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code;

                            // The ticket has already been given the current time and the option
                            // code. Its entry (activate_time, plus shop_product_code when
                            // non-empty) is merged into the activated map under the ticket detail
                            // code plus MAAS_ACTIVATED_TICKETS, and the page callback script is
                            // rebuilt. A failure here is only logged, and the steps after the
                            // block still run.
                            try {
                                JSONObject activated = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                                if (activated == null) {
                                    activated = new JSONObject();
                                }

                                JSONObject ticketEntry = new JSONObject();
                                ticketEntry.put("activate_time", ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).activateTime);

                                if (!TextUtils.isEmpty(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).shopProductCode)) {
                                    ticketEntry.put("shop_product_code", ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).shopProductCode);
                                }

                                activated.put(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code, ticketEntry);
                                activated.toString();
                                AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", activated.toString());
                                String rawState = TicketFileManager.ticketDetail.json;
                                JSONObject callbackJson = new JSONObject(rawState);
                                callbackJson.put("activated_tickets", activated);
                                TicketFileManager.ticketDetail.callbackScript = "callback(" + callbackJson + ")";
                                TicketFileManager.writeTicketDetailJson();
                            } catch (Exception e) {
                                AppHelper.logException(e);
                            }

                            // Two per-ticket keys receive the time: the ticket code plus
                            // activate_time, and the ticket code, its shop product code and
                            // activate_time joined together.
                            String activateTime = TicketFileManager.nowDateString();
                            AppSettings.saveString(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code + "activate_time", activateTime);
                            AppSettings.saveString(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code + ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).shopProductCode + "activate_time", activateTime);

                            String ticketCode = ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code;
                            String ticketCode1 = ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code;
                            String shopProduct = ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).shopProductCode;

                            String activatedList = AppSettings.getString2("PF_MAAS_ACTIVATE_TICKETS2");

                            // PF_MAAS_ACTIVATE_TICKETS2 uses the same comma-terminated whole-code
                            // check as the expiry list. Only on a code's first activation are its
                            // brand and option code saved under the code plus _BRAND and
                            // shop_product_code, and the host asked to process it. A code already
                            // in the list skips all of that.
                            if (!("," + activatedList).contains("," + ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code + ",")) {
                                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", new StringBuilder(activatedList).append(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code).append(",").toString());
                                StringBuilder builder = new StringBuilder();
                                AppSettings.saveString(StringUtils.appendAndBuild(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code, "_BRAND", builder), ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).brand);
                                StringBuilder builder1 = new StringBuilder();
                                AppSettings.saveString(StringUtils.appendAndBuild(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code, "shop_product_code", builder1), ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code);

                                // With permission, the code is parked in host.activatedTicketCode
                                // and action 1 is dispatched; without it,
                                // host.activatePendingTickets() runs directly.
                                if (LanguageUtils.checkSelfPermission(host.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                    host.activatedTicketCode = ((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).code;
                                    host.dispatchAction(1);
                                } else {
                                    int noRequest = MaaSWebActivity.NO_REQUEST;
                                    host.activatePendingTickets();
                                }
                            }

                            int noRequest = MaaSWebActivity.NO_REQUEST;
                            // The option page is named from the group code,
                            // TicketFileManager.productSeparator, the option code and .html. Its
                            // query holds auth_type, compact activation and expiry times, the
                            // activated flag and the requested product code.
                            host.webView.loadUrl("file://" + StorageUtil.getStorageRoot() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/" + ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).code + TicketFileManager.productSeparator + ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code + ".html?auth_type=" + ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).authType + "&activated_time=" + TicketFileManager.formatCompactDate(activateTime) + "&activated=" + TicketFileManager.toFlagString(((Ticket) TicketFileManager.ticketDetail.tickets.get(t)).activateTime) + "&expire_time=" + TicketFileManager.formatCompactDate(TicketFileManager.ticketDetail.expireTime) + "&shop_product_code=" + productCode);

                            // A confirmation dialog follows the page load; the method returns true
                            // whether or not it is shown.
                            BaseTabActivity tabActivity = host.self;
                            AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                            builder.setMessage(jp.co.draralor.nrkj.R.string.text_13077c);
                            builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                            if (!host.isFinishing()) {
                                builder.show();
                                return true;
                            }
                        }
                        return true;
                    }

                    // With explicit codes, every ticket whose code is in the list and is not yet
                    // activated is collected by index, in ticket order. A code repeated in the
                    // list adds its index once per repeat.
                    ArrayList matchedIndexes = new ArrayList();
                    for (int k = 0; k < TicketFileManager.ticketDetail.tickets.size(); k++) {
                        String ticketCode = ((Ticket) TicketFileManager.ticketDetail.tickets.get(k)).code;
                        for (String code : (ArrayList<String>) codes) {
                            if (((Ticket) TicketFileManager.ticketDetail.tickets.get(k)).code.equals(code) && !TicketFileManager.parseFlag(((Ticket) TicketFileManager.ticketDetail.tickets.get(k)).activateTime)) {
                                matchedIndexes.add(k);
                            }
                        }
                    }

                    // No collectable ticket consumes the URL silently.
                    if (matchedIndexes.isEmpty()) return true;

                    // hasBrand becomes true when any collected ticket requires authentication.
                    // blocked stops the whole activation, after one dialog, when such a ticket is
                    // met while signed out.
                    boolean blocked = false;
                    boolean hasBrand = false;

                    for (int intValue : (ArrayList<Integer>) matchedIndexes) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(intValue)).authSetting != null && ((Ticket) TicketFileManager.ticketDetail.tickets.get(intValue)).authSetting.required) {
                            hasBrand = true;
                            if (!ThemeColors.isSignedIn()) {
                                BaseTabActivity tabActivity = host.self;
                                AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                                builder.setMessage(jp.co.draralor.nrkj.R.string.text_13074f);
                                builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                                if (!host.isFinishing()) builder.show();
                                blocked = true;
                                break;
                            }
                        }
                    }

                    if (blocked) return true;

                    // If any collected ticket needs authentication, all collected codes go into
                    // ServerRequest.pendingRequests, apiBaseUrl is emptied, and option, group and
                    // authType are set as in the single case. No ticket is activated locally.
                    if (hasBrand) {
                        ServerRequest.pendingRequests = new ArrayList();
                        ServerRequest.apiBaseUrl = "";

                        for (Integer idx : (ArrayList<Integer>) matchedIndexes) {
                            int index1 = idx;
                            ServerRequest.pendingRequests.add(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code);
                        }

                        ServerRequest.apiVersion = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code;
                        ServerRequest.appVersion = ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).code;
                        ServerRequest.cachedKeyD = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).authType;
                        String brand = ((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) matchedIndexes.get(0))).brand;

                        if (LanguageUtils.checkSelfPermission(host.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            int noRequest = MaaSWebActivity.NO_REQUEST;
                            host.dispatchAction(3);
                            return true;
                        } else {
                            int noRequest = MaaSWebActivity.NO_REQUEST;
                            host.requestMultipleTickets();
                            return true;
                        }
                    }

                    // Otherwise each collected ticket is activated locally as in the single case.
                    // activateTime is taken once here for the preference keys and the page URL,
                    // while each ticket gets its own freshly taken activateTime.
                    String activateTime = TicketFileManager.nowDateString();
                    for (Integer idx : (ArrayList<Integer>) matchedIndexes) {
                        int index1 = idx;
                        ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).activateTime = TicketFileManager.nowDateString();
                        ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).shopProductCode = ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code;

                        try {
                            JSONObject activated = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                            if (activated == null) {
                                activated = new JSONObject();
                            }

                            JSONObject ticketEntry = new JSONObject();
                            ticketEntry.put("activate_time", ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).activateTime);

                            if (!TextUtils.isEmpty(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).shopProductCode)) {
                                ticketEntry.put("shop_product_code", ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).shopProductCode);
                            }

                            activated.put(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code, ticketEntry);
                            activated.toString();
                            AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", activated.toString());
                            String rawState = TicketFileManager.ticketDetail.json;
                            JSONObject callbackJson = new JSONObject(rawState);
                            callbackJson.put("activated_tickets", activated);
                            TicketFileManager.ticketDetail.callbackScript = "callback(" + callbackJson + ")";
                            TicketFileManager.writeTicketDetailJson();
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }

                        AppSettings.saveString(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code + "activate_time", activateTime);
                        AppSettings.saveString(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code + ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).shopProductCode + "activate_time", activateTime);

                        String ticketCode = ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code;
                        String ticketCode1 = ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code;
                        String shopProduct = ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).shopProductCode;
                    }

                    // Registration runs in a second pass after all records are written.
                    // PF_MAAS_ACTIVATE_TICKETS2 is re-read for each code, so codes added earlier
                    // in the same pass are seen.
                    for (Integer idx : (ArrayList<Integer>) matchedIndexes) {
                        int index1 = idx;
                        String activatedList = AppSettings.getString2("PF_MAAS_ACTIVATE_TICKETS2");
                        if (!("," + activatedList).contains("," + ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code + ",")) {
                            AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", new StringBuilder(activatedList).append(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code).append(",").toString());
                            StringBuilder builder = new StringBuilder();
                            AppSettings.saveString(StringUtils.appendAndBuild(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code, "_BRAND", builder), ((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).brand);
                            StringBuilder builder1 = new StringBuilder();
                            AppSettings.saveString(StringUtils.appendAndBuild(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code, "shop_product_code", builder1), ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code);
                        }
                    }

                    // Unlike the single case, the host is notified however registration went. With
                    // permission, all collected codes go into host.activatingTicketCodes,
                    // activatedTicketCode is emptied and action 1 is dispatched; without it,
                    // host.activatePendingTickets() runs.
                    if (LanguageUtils.checkSelfPermission(host.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        host.activatingTicketCodes = new ArrayList();
                        host.activatedTicketCode = "";

                        for (Integer idx : (ArrayList<Integer>) matchedIndexes) {
                            int index1 = idx;
                            host.activatingTicketCodes.add(((Ticket) TicketFileManager.ticketDetail.tickets.get(index1)).code);
                        }

                        host.dispatchAction(1);
                    } else {
                        int noRequest = MaaSWebActivity.NO_REQUEST;
                        host.activatePendingTickets();
                    }

                    int noRequest = MaaSWebActivity.NO_REQUEST;
                    // The option page uses the first collected ticket for the activated flag and
                    // ticket_product_code, and after_activation=true marks this multi-ticket path.
                    host.webView.loadUrl("file://" + StorageUtil.getStorageRoot() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/" + ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).code + TicketFileManager.productSeparator + ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).code + ".html?auth_type=" + ((ProductOption) ((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(groupIndex)).options.get(productIndex)).authType + "&activated_time=" + TicketFileManager.formatCompactDate(activateTime) + "&activated=" + TicketFileManager.toFlagString(((Ticket) TicketFileManager.ticketDetail.tickets.get(((Integer) matchedIndexes.get(0)).intValue())).activateTime) + "&expire_time=" + TicketFileManager.formatCompactDate(TicketFileManager.ticketDetail.expireTime) + "&ticket_product_code=" + ((Ticket) TicketFileManager.ticketDetail.tickets.get(((Integer) matchedIndexes.get(0)).intValue())).productCode + "&after_activation=true&shop_product_code=" + productCode);

                    BaseTabActivity tabActivity = host.self;
                    AlertDialog.Builder builder = new AlertDialog.Builder(tabActivity);
                    builder.setMessage(jp.co.draralor.nrkj.R.string.text_13077c);
                    builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickListener3((byte) 27));
                    if (!host.isFinishing()) {
                        builder.show();
                        return true;
                    }
                }
            }
        } else if (lowerUrl.equals("about:blank")) {
            // Navigating to about:blank closes the screen.
            host.finish();
            return true;

        } else if (AppSettings.isAppScheme(lowerUrl) || host.openExternal) {
            // Runs for app-scheme URLs or while the host is in openExternal mode. In that mode,
            // URLs containing either of the first two TicketFileManager.allowedHosts entries stay
            // in the view through the base class, so that array needs at least two entries.
            // Everything else opens with ACTION_VIEW, and the host finishes afterwards only for
            // app-scheme URLs.
            int noRequest = MaaSWebActivity.NO_REQUEST;
            if (host.openExternal) {
                String[] allowedHosts = TicketFileManager.allowedHosts;
                for (int index = 0; index < 2; index++) {
                    if (lowerUrl.contains(allowedHosts[index])) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
            }

            Uri uri = Uri.parse(url);
            host.startActivity(new Intent("android.intent.action.VIEW", uri));
            if (AppSettings.isAppScheme(lowerUrl)) {
                host.finish();
            }

        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Every branch above that consumed the URL without returning ends here, so the WebView
        // does not load it.
        return true;
    }

    // A callback name is a JavaScript identifier or a dotted path of identifiers.
    private static boolean isCallbackName(String name) {
        // Each dot-separated segment must be non-empty and made of letters, '_' or '$', with
        // digits allowed after the first character. app.onPos and $cb1 pass; 1cb, a..b, a. and
        // cb() fail.
        if (TextUtils.isEmpty(name)) return false;
        // The limit -1 keeps trailing empty segments, which is what makes a name ending in a dot
        // fail.
        for (String segment : name.split("\\.", -1)) {
            if (segment.isEmpty()) return false;
            for (int i = 0; i < segment.length(); i++) {
                char c = segment.charAt(i);
                // Character.isLetter and Character.isDigit also accept non-ASCII letters and
                // digits.
                boolean allowed = Character.isLetter(c) || c == '_' || c == '$' || (i > 0 && Character.isDigit(c));
                if (!allowed) return false;
            }
        }
        return true;
    }

    // Handles app:// commands issued by the map page.
    private final boolean handleMapUrl(WebView view, WebResourceRequest request) {
        // The cast means this handler must only run for type 11. The branches for map_loaded,
        // set_from, set_to, goto, tts, status_updated and open_dia do not return, so after acting
        // they fall through to the base-class call at the end.
        WMapWebviewActivity host = (WMapWebviewActivity) this.activity;
        String url = request.getUrl().toString();
        String lowerUrl = url.toLowerCase();

        if (url.startsWith("app://")) {
            if (url.startsWith("app://map_loaded")) {
                // Pins are placed only on the first map_loaded after a spot search starts, because
                // isSpotSearch is cleared at the end of this block.
                if (host.isSpotSearch) {
                    // A start name equal to that particular string resource centres the map on the
                    // start coordinates and level instead of placing a start pin.
                    if (host.startName.equals(host.getString(jp.co.draralor.nrkj.R.string.text_13000b))) {
                        host.webView.loadUrl("javascript:setCurrentPosition(" + host.startLat + "," + host.startLon + "," + host.startLevel + ")");
                    } else if (host.endLat == 0 || host.endLon == 0) {
                        // With no end point, a start reached from a route is renamed to the x-
                        // form with an @POS suffix of both coordinates, each zero-padded to nine
                        // digits (latitude 12345678 becomes 012345678). The pin kind is poi when
                        // fromRoute is set and sel otherwise.
                        if (host.fromRoute) {
                            String startName = host.startName;
                            Locale locale = Locale.ROOT;
                            host.startName = "x-" + startName + "@POS" + String.format(locale, "%09d", Integer.valueOf(host.startLat)) + String.format(locale, "%09d", Integer.valueOf(host.startLon));
                            ((NrkjEditText) host.findViewById(jp.co.draralor.nrkj.R.id.wmapwebviewAnotherEdit)).setText(MetadataHelper.formatStationName(host.startName, true));
                        }
                        host.webView.loadUrl(new StringBuilder("javascript:setPin('").append(!host.fromRoute ? "sel" : "poi").append("',").append(host.startLat).append(",").append(host.startLon).append(",'").append(MetadataHelper.formatStationName(host.startName, true)).append("')").toString());
                    } else {
                        // With an end point, the start is pinned as fr and the end below as to,
                        // each labelled with its formatted station name.
                        host.webView.loadUrl("javascript:setPin('fr'," + host.startLat + "," + host.startLon + ",'" + MetadataHelper.formatStationName(host.startName, true) + "')");
                    }
                    if (host.endLat != 0 && host.endLon != 0) {
                        host.webView.loadUrl("javascript:setPin('to'," + host.endLat + "," + host.endLon + ",'" + MetadataHelper.formatStationName(host.endName, true) + "')");
                    }
                    host.isSpotSearch = false;
                }
                // The state dialog shown when the page started loading is dismissed on every
                // map_loaded, whether or not pins were placed.
                Dialog dialog = host.stateHolder;
                if (dialog != null && dialog.isShowing()) {
                    host.stateHolder.dismiss();
                }

            } else if (url.startsWith("app://set_from?")) {
                String[] params = url.substring(15).split("&");
                host.startLat = 0;
                host.startLon = 0;
                String name = "";
                String kind = "";
                String code = "";
                for (String kv : params) {
                    String key = kv.split("=")[0];
                    // Each pair must contain '='. The limit -1 makes name= give an empty value
                    // instead of an exception.
                    String value = kv.split("=", -1)[1];
                    switch (key) {
                        case "kind": {
                            kind = value;
                            break;
                        }
                        case "code": {
                            code = value;
                            break;
                        }
                        case "name": {
                            name = MediaUtils.urlDecode(value);
                            break;
                        }
                        case "lat": {
                            host.startLat = Integer.parseInt(value);
                            break;
                        }
                        case "lon": {
                            host.startLon = Integer.parseInt(value);
                            break;
                        }
                    }
                }

                // The start name is assembled from the kind, the station code (kind S only), the
                // decoded name and, for kind x only, an @POS suffix of the nine-digit padded
                // coordinates. The departure field shows its formatted form and the other field is
                // cleared.
                StringBuilder builder = StringUtils.startBuilder(kind, "-").append(kind.equals("S") ? StringBuilderUtils.concat(code, "-") : "").append(name);
                String posSuffix;
                if (kind.equals("x")) {
                    Locale locale = Locale.ROOT;
                    posSuffix = "@POS" + String.format(locale, "%09d", Integer.valueOf(host.startLat)) + String.format(locale, "%09d", Integer.valueOf(host.startLon));
                } else {
                    posSuffix = "";
                }
                host.startName = builder.append(posSuffix).toString();
                ((NrkjEditText) host.findViewById(jp.co.draralor.nrkj.R.id.wmapwebviewAnotherEdit)).setText("");
                ((NrkjEditText) host.findViewById(jp.co.draralor.nrkj.R.id.wmapwebviewDepartureEdit)).setText(MetadataHelper.formatStationName(host.startName, true));
                host.setInputVisibility(true);

            } else if (url.startsWith("app://set_to?")) {
                // Same parsing and naming as set_from, for the end point after the 13-character
                // prefix. It writes endLat, endLon and the arrival field and leaves the other
                // field untouched.
                String[] params = url.substring(13).split("&");
                host.endLat = 0;
                host.endLon = 0;
                String name = "";
                String kind = "";
                String code = "";
                for (String kv : params) {
                    String key = kv.split("=")[0];
                    String value = kv.split("=", -1)[1];
                    switch (key) {
                        case "kind": {
                            kind = value;
                            break;
                        }
                        case "code": {
                            code = value;
                            break;
                        }
                        case "name": {
                            name = MediaUtils.urlDecode(value);
                            break;
                        }
                        case "lat": {
                            host.endLat = Integer.parseInt(value);
                            break;
                        }
                        case "lon": {
                            host.endLon = Integer.parseInt(value);
                            break;
                        }
                    }
                }

                StringBuilder builder = StringUtils.startBuilder(kind, "-").append(kind.equals("S") ? StringBuilderUtils.concat(code, "-") : "").append(name);
                String posSuffix;
                if (kind.equals("x")) {
                    Locale locale = Locale.ROOT;
                    posSuffix = "@POS" + String.format(locale, "%09d", Integer.valueOf(host.endLat)) + String.format(locale, "%09d", Integer.valueOf(host.endLon));
                } else {
                    posSuffix = "";
                }
                host.endName = builder.append(posSuffix).toString();
                ((NrkjEditText) host.findViewById(jp.co.draralor.nrkj.R.id.wmapwebviewArrivalEdit)).setText(MetadataHelper.formatStationName(host.endName, true));
                host.setInputVisibility(true);

            } else if (url.startsWith("app://set_notify_mode?")) {
                // Here pairs are split without a limit, so each needs a non-empty value. kind dire
                // drives the orientation sensors and kind pos the location tracker; mode start or
                // stop picks the action, and every combination returns true.
                String[] params = url.substring(22).split("&");
                String kind = "";
                String mode = "";
                for (String kv : params) {
                    String key = kv.split("=")[0];
                    String value = kv.split("=")[1];
                    if (key.equals("kind")) {
                        kind = value;
                    } else if (key.equals("mode")) {
                        mode = value;
                    }
                }
                if (kind.equals("dire")) {
                    if (mode.equals("start")) {
                        int zeroValue = WMapWebviewActivity.ZERO_VALUE;
                        // Sensor types 1 and 2 are the accelerometer and the magnetic field
                        // sensor, registered at delay 2 (SENSOR_DELAY_UI) with the host as
                        // listener. A non-null sensorManager means they are already registered, so
                        // a repeated start does nothing.
                        if (host.sensorManager == null) {
                            SensorManager sensorManager = (SensorManager) host.getSystemService("sensor");
                            host.sensorManager = sensorManager;
                            sensorManager.registerListener(host, sensorManager.getDefaultSensor(1), 2);
                            SensorManager manager = host.sensorManager;
                            manager.registerListener(host, manager.getDefaultSensor(2), 2);
                            return true;
                        }
                    } else if (mode.equals("stop")) {
                        int zeroValue = WMapWebviewActivity.ZERO_VALUE;
                        // Stopping unregisters the host from every sensor and clears the manager
                        // and the stored readings, so the next start registers afresh.
                        SensorManager manager = host.sensorManager;
                        if (manager != null) {
                            manager.unregisterListener(host);
                            host.sensorManager = null;
                            host.sensorValues = null;
                            host.previousSensorValues = null;
                            host.lastSensorTime = 0;
                            return true;
                        }
                    }
                } else if (kind.equals("pos")) {
                    if (mode.equals("start")) {
                        int zeroValue = WMapWebviewActivity.ZERO_VALUE;
                        // The tracker is created and bound to the host only once, but
                        // startLocationUpdates runs on every start command.
                        if (host.locationTracker == null) {
                            LocationTracker locationTracker = new LocationTracker();
                            host.locationTracker = locationTracker;
                            locationTracker.reset(host.self);
                            locationTracker.wMapWebViewActivity = host;
                        }
                        host.locationTracker.startLocationUpdates();
                        return true;
                    } else if (mode.equals("stop")) {
                        int zeroValue = WMapWebviewActivity.ZERO_VALUE;
                        // Stopping ends updates and drops the tracker; stop without a tracker does
                        // nothing.
                        LocationTracker existingTracker = host.locationTracker;
                        if (existingTracker != null) {
                            existingTracker.stopLocationUpdates();
                            host.locationTracker = null;
                            return true;
                        }
                    }
                }
                return true;

            } else if (url.startsWith("app://goto?")) {
                for (String kv : url.substring("app://goto?".length()).split("&")) {
                    String key = kv.split("=")[0];
                    String value = kv.split("=")[1];
                    switch (key) {
                        case "lat": {
                            Integer.parseInt(value);
                            break;
                        }
                        case "lon": {
                            Integer.parseInt(value);
                            break;
                        }
                    }
                }

            } else if (url.startsWith("app://tts")) {
                // The msg value is URL-decoded and spoken with queue mode 1 (QUEUE_ADD) under the
                // utterance id speech. A message that arrives while speech is in progress, or when
                // no TextToSpeech exists, is dropped.
                if (url.startsWith("app://tts/start?")) {
                    String[] params = url.substring(16).split("&");
                    String message = "";
                    for (String kv : params) {
                        String key = kv.split("=")[0];
                        String value = kv.split("=")[1];
                        if (key.equals("msg")) {
                            message = MediaUtils.urlDecode(value);
                        }
                    }

                    if (!TextUtils.isEmpty(message)) {
                        TextToSpeech tts = host.textToSpeech;
                        if (tts != null && !tts.isSpeaking()) {
                            host.textToSpeech.speak(message, 1, null, "speech");
                        }
                    }

                } else if (url.startsWith("app://tts/stop")) {
                    // Stopping acts only when speech is in progress.
                    TextToSpeech tts = host.textToSpeech;
                    if (tts != null && tts.isSpeaking()) {
                        host.textToSpeech.stop();
                    }
                }

            } else if (url.startsWith("app://status_updated?")) {
                // Parameters follow the 21-character prefix; each pair needs a non-empty value.
                String[] params = url.substring(21).split("&");
                String itemName = "";
                String itemValue = "";
                for (String kv : params) {
                    String key = kv.split("=")[0];
                    String value = kv.split("=")[1];
                    if (key.equals("name")) {
                        itemName = value;
                    } else if (key.equals("value")) {
                        itemValue = value;
                    }
                }
                // A zoom report is stored under map_zoom as the query fragment &zm= plus the
                // value; other names and empty values are ignored.
                if (itemName.equals("zoom") && !TextUtils.isEmpty(itemValue)) {
                    AppSettings.saveString("map_zoom", "&zm=" + itemValue);
                }

            } else if (url.startsWith("app://finish")) {
                // Closes the map screen and consumes the URL.
                host.finish();
                return true;

            } else if (url.startsWith("app://open_dia?")) {
                // A non-empty name is URL-decoded and passed to the train diagram screen under the
                // extra key &f=, together with a true flag extra.
                String[] params = url.substring(15).split("&");
                String diaName = "";
                for (String kv : params) {
                    String key = kv.split("=")[0];
                    String value = kv.split("=")[1];
                    if (key.equals("name")) {
                        diaName = value;
                    }
                }
                if (!TextUtils.isEmpty(diaName)) {
                    String decoded = MediaUtils.urlDecode(diaName);
                    Intent intent = new Intent(host, TrainDiagramActivity.class);
                    intent.putExtra("draralor.NorikaeSDK", true);
                    intent.putExtra("&f=", decoded);
                    host.startActivity(intent);
                }
            }

        } else if (lowerUrl.equals("about:blank")) {
            // about:blank closes the map screen.
            host.finish();
            return true;

        } else if (AppSettings.isAppScheme(lowerUrl)) {
            // App-scheme URLs go to the system with ACTION_VIEW, and the map screen closes.
            host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            if (AppSettings.isAppScheme(lowerUrl)) {
                host.finish();
            }
            return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Types 6 and 10 act on finish. For type 6, onPageStarted and onReceivedError set the flags
     * read here.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        switch (this.type) {
            case 6: {
                super.onPageFinished(view, url);
                Object o = this.activity;
                MaaSWebActivity activity = (MaaSWebActivity) o;
                View v1 = activity.findViewById(jp.co.draralor.nrkj.R.id.id_09100f);
                int noRequest = MaaSWebActivity.NO_REQUEST;
                // The content view is shown and the error view hidden unless onReceivedError
                // flagged a main-frame error since the last page start.
                v1.setVisibility(activity.loadError ? View.GONE : View.VISIBLE);
                activity.findViewById(jp.co.draralor.nrkj.R.id.id_091010).setVisibility(activity.loadError ? View.VISIBLE : View.GONE);
                // Cleared after each load, so from here on any main-frame error, including
                // net::ERR_ACCESS_DENIED, sets loadError.
                activity.hasPendingFlag = false;
                break;
            }
            case 10: {
                super.onPageFinished(view, url);
                // Type 10 dismisses the progress dialog that onPageStarted showed, if it is still
                // visible.
                BaseTabActivity tabActivity = (WCarnaviWebViewActivity) this.activity;
                int defaultValue = WCarnaviWebViewActivity.defaultValue;
                Dialog dialog = tabActivity.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    tabActivity.progressDialog.dismiss();
                    break;
                }
                break;
            }
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    /**
     * Type 6 resets its error state, type 10 shows its progress dialog, and type 11 shows the
     * map's state dialog, which map_loaded dismisses.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.type) {
            case 6: {
                super.onPageStarted(view, url, favicon);
                Object o = this.activity;
                MaaSWebActivity activity = (MaaSWebActivity) o;
                activity.hasPendingFlag = url.contains("file:///");
                activity.loadError = false;
                break;
            }
            case 10: {
                super.onPageStarted(view, url, favicon);
                BaseTabActivity tabActivity = (WCarnaviWebViewActivity) this.activity;
                int defaultValue = WCarnaviWebViewActivity.defaultValue;
                Dialog dialog = tabActivity.progressDialog;
                // Shown only if the dialog exists and is not already visible.
                if (dialog != null && !dialog.isShowing()) {
                    tabActivity.progressDialog.show();
                    break;
                }
                break;
            }
            case 11: {
                super.onPageStarted(view, url, favicon);
                WMapWebviewActivity activity = (WMapWebviewActivity) this.activity;
                // No dialog is shown on a finishing or destroyed activity.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    int zeroValue = WMapWebviewActivity.ZERO_VALUE;
                    Dialog dialog = activity.stateHolder;
                    if (dialog != null && !dialog.isShowing()) {
                        activity.stateHolder.show();
                        break;
                    }
                }
                break;
            }
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    /**
     * Only type 6 reacts to load errors.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (this.type) {
            case 6: {
                MaaSWebActivity host = (MaaSWebActivity) this.activity;
                super.onReceivedError(view, request, error);
                // Sub-resource errors never count. A main-frame error counts unless the current
                // page is local (hasPendingFlag) and its text is exactly net::ERR_ACCESS_DENIED.
                // Local pages tolerate that one error, while any other marks the load failed for
                // onPageFinished.
                if (request.isForMainFrame() && (!host.hasPendingFlag || !error.getDescription().equals("net::ERR_ACCESS_DENIED"))) {
                    host.loadError = true;
                }
                break;
            }
            default:
                super.onReceivedError(view, request, error);
                break;
        }
    }

    /**
     * Each case claims its own custom schemes and passes everything else to the base class; cases
     * 6 and 11 use the private handlers above.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (this.type) {
            case 0: {
                AnnounceWebViewActivity host = (AnnounceWebViewActivity) this.activity;
                String url = request.getUrl().toString();
                if (url.equals("announce://never")) {
                    host.setResult(Activity.RESULT_OK);
                    host.finish();
                    return true;
                } else if (url.equals("announce://close")) {
                    host.setResult(Activity.RESULT_CANCELED);
                    host.finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            case 1: {
                Object o = this.activity;
                CouponBanarWebViewActivity host = (CouponBanarWebViewActivity) o;
                String url = request.getUrl().toString();
                url.startsWith("http://");
                if (url.startsWith("http://")) {
                    String[] parts = url.split("\\?");
                    if (parts.length >= 2) {
                        String[] pairs = parts[1].split("&");
                        try {
                            int length = pairs.length;
                            String stationName = "";
                            String latitude = "";
                            for (int index = 0; index < length; index++) {
                                String[] pair = pairs[index].split("=");
                                if (pair.length >= 2) {
                                    String key = pair[0];
                                    String value = pair[1];
                                    if (key.equalsIgnoreCase("eki2")) {
                                        stationName = MediaUtils.urlDecode(value);
                                    } else if (key.equalsIgnoreCase("eok2")) {
                                        latitude = value;
                                    }
                                }
                            }
                            // A non-empty station name opens the route search screen with it. In
                            // every case the navigation itself still goes to the base class below.
                            if (stationName != null && !stationName.isEmpty()) {
                                Intent intent = new Intent(host, RouteSearchActivity.class);
                                intent.putExtra("result_station", true);
                                intent.putExtra("result_facility_name", stationName);
                                intent.putExtra("result_object", "");
                                try {
                                    // The latitude extra is eok2 with the station name inserted
                                    // after its first two characters: eok2 AB123 with name N gives
                                    // ABN123. A value shorter than two characters makes substring
                                    // throw, and the raw value is used instead.
                                    intent.putExtra("result_facility_latitude", new StringBuilder().append(latitude.substring(0, 2)).append(stationName).append(latitude.substring(2)).toString());
                                } catch (StringIndexOutOfBoundsException e) {
                                    intent.putExtra("result_facility_latitude", latitude);
                                }
                                host.startActivity(intent);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            // Same handling as case 1 for another coupon screen; the four copies have to be
            // changed together to keep the same behavior.
            case 2: {
                Object o = this.activity;
                CouponManagerWebViewActivity host = (CouponManagerWebViewActivity) o;
                String url = request.getUrl().toString();
                url.startsWith("http://");
                if (url.startsWith("http://")) {
                    String[] parts = url.split("\\?");
                    if (parts.length >= 2) {
                        String[] pairs = parts[1].split("&");
                        try {
                            int length = pairs.length;
                            String stationName = "";
                            String latitude = "";
                            for (int index = 0; index < length; index++) {
                                String[] pair = pairs[index].split("=");
                                if (pair.length >= 2) {
                                    String key = pair[0];
                                    String value = pair[1];
                                    if (key.equalsIgnoreCase("eki2")) {
                                        stationName = MediaUtils.urlDecode(value);
                                    } else if (key.equalsIgnoreCase("eok2")) {
                                        latitude = value;
                                    }
                                }
                            }
                            if (stationName != null && !stationName.isEmpty()) {
                                Intent intent = new Intent(host, RouteSearchActivity.class);
                                intent.putExtra("result_station", true);
                                intent.putExtra("result_facility_name", stationName);
                                intent.putExtra("result_object", "");
                                try {
                                    intent.putExtra("result_facility_latitude", new StringBuilder().append(latitude.substring(0, 2)).append(stationName).append(latitude.substring(2)).toString());
                                } catch (StringIndexOutOfBoundsException e) {
                                    intent.putExtra("result_facility_latitude", latitude);
                                }
                                host.startActivity(intent);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            // Same handling as case 1 for another coupon screen.
            case 3: {
                Object o = this.activity;
                CouponStationWebViewActivity host = (CouponStationWebViewActivity) o;
                String url = request.getUrl().toString();
                url.startsWith("http://");
                if (url.startsWith("http://")) {
                    String[] parts = url.split("\\?");
                    if (parts.length >= 2) {
                        String[] pairs = parts[1].split("&");
                        try {
                            int length = pairs.length;
                            String stationName = "";
                            String latitude = "";
                            for (int index = 0; index < length; index++) {
                                String[] pair = pairs[index].split("=");
                                if (pair.length >= 2) {
                                    String key = pair[0];
                                    String value = pair[1];
                                    if (key.equalsIgnoreCase("eki2")) {
                                        stationName = MediaUtils.urlDecode(value);
                                    } else if (key.equalsIgnoreCase("eok2")) {
                                        latitude = value;
                                    }
                                }
                            }
                            if (stationName != null && !stationName.isEmpty()) {
                                Intent intent = new Intent(host, RouteSearchActivity.class);
                                intent.putExtra("result_station", true);
                                intent.putExtra("result_facility_name", stationName);
                                intent.putExtra("result_object", "");
                                try {
                                    intent.putExtra("result_facility_latitude", new StringBuilder().append(latitude.substring(0, 2)).append(stationName).append(latitude.substring(2)).toString());
                                } catch (StringIndexOutOfBoundsException e) {
                                    intent.putExtra("result_facility_latitude", latitude);
                                }
                                host.startActivity(intent);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            // Same handling as case 1 for another coupon screen.
            case 4: {
                Object o = this.activity;
                CouponWebViewActivity host = (CouponWebViewActivity) o;
                String url = request.getUrl().toString();
                url.startsWith("http://");
                if (url.startsWith("http://")) {
                    String[] parts = url.split("\\?");
                    if (parts.length >= 2) {
                        String[] pairs = parts[1].split("&");
                        try {
                            int length = pairs.length;
                            String stationName = "";
                            String latitude = "";
                            for (int index = 0; index < length; index++) {
                                String[] pair = pairs[index].split("=");
                                if (pair.length >= 2) {
                                    String key = pair[0];
                                    String value = pair[1];
                                    if (key.equalsIgnoreCase("eki2")) {
                                        stationName = MediaUtils.urlDecode(value);
                                    } else if (key.equalsIgnoreCase("eok2")) {
                                        latitude = value;
                                    }
                                }
                            }
                            if (stationName != null && !stationName.isEmpty()) {
                                Intent intent = new Intent(host, RouteSearchActivity.class);
                                intent.putExtra("result_station", true);
                                intent.putExtra("result_facility_name", stationName);
                                intent.putExtra("result_object", "");
                                try {
                                    // Plain concatenation gives the same text as the StringBuilder
                                    // form in the other three cases.
                                    intent.putExtra("result_facility_latitude", latitude.substring(0, 2) + stationName + latitude.substring(2));
                                } catch (StringIndexOutOfBoundsException e) {
                                    intent.putExtra("result_facility_latitude", latitude);
                                }
                                host.startActivity(intent);
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            case 5: {
                String url = request.getUrl().toString();
                if (url.toLowerCase().startsWith("nrkj://".toLowerCase())) {
                    Uri uri = Uri.parse(url);
                    // The first query parameter named eid, in any letter case, supplies the
                    // storage id.
                    Iterator iterator = uri.getQueryParameterNames().iterator();
                    String eid = null;
                    while (true) {
                        if (!iterator.hasNext()) break;
                        String name = (String) iterator.next();
                        if (name.equalsIgnoreCase("eid")) {
                            eid = uri.getQueryParameter(name);
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(eid)) {
                        AppSettings.saveStorageId(eid);
                        Object o = this.activity;
                        JagSignupWebviewActivity host = (JagSignupWebviewActivity) o;
                        int signupFlag = JagSignupWebviewActivity.SIGNUP_FLAG;
                        // After the id is saved, a request is launched through TaskRunner with the
                        // login parameter and the settings parameters appended to its query.
                        new TaskRunner((byte) 0, host).launchRequest(host, "https://ssl.transit-service.example/nplusreg-android/getenddate.cgi?mget=1" + SettingActivity.getLoginParam() + SettingActivity.buildUrl("&", false, false, true) + "&edataflg=1&allpayflg=1&wififlg=1&EAuth=1", AppSettings.getStringRes(jp.co.draralor.nrkj.R.string.text_130df4));
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            case 6: {
                return handleMaasUrl(view, request);
            }
            case 7: {
                Uri url = request.getUrl();
                if (url.toString().startsWith("requesttransaction://")) {
                    String id = url.getQueryParameter("id");
                    if (!TextUtils.isEmpty(id)) {
                        PlayBillingWebviewActivity host = (PlayBillingWebviewActivity) this.activity;
                        // When themeBlack is set, the purchase goes through a BillingRouter. The
                        // first request builds one; later requests ask the existing router to
                        // restore the web ticket.
                        if (host.themeBlack && !TextUtils.isEmpty(id)) {
                            BillingRouter router = host.accountRegistrar;
                            if (router == null) {
                                BillingRouter newRouter = new BillingRouter(host, (byte) 3);
                                host.accountRegistrar = newRouter;
                                BillingClient oldClient = host.billingClient;
                                // Any earlier BillingClient is disconnected and dropped before a
                                // new one is built, so the host keeps at most one client.
                                if (oldClient != null) {
                                    oldClient.endConnection();
                                    host.billingClient = null;
                                }
                                BaseTabActivity tabActivity = host.self;
                                BillingClient.Builder builder = BillingClient.newBuilder(tabActivity);
                                // The new client accepts pending one-time purchases and reports
                                // updates to the router. startConnection gets a listener holding
                                // the router and the requested id.
                                builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
                                builder.setListener(newRouter);
                                host.billingClient = builder.build();
                                host.billingClient.startConnection(new MultiRoleHolder2((byte) 16, newRouter, id, false));
                            } else {
                                router.restoreWebTicket();
                            }
                        } else if (!TextUtils.isEmpty(id)) {
                            // Otherwise the id is looked up in host.productList.tickets; only the
                            // first product with that productId is handled, and the loop stops
                            // there.
                            InAppTicketList inventory = host.productList;
                            if (inventory != null) {
                                ArrayList items = inventory.tickets;
                                if (items != null && !items.isEmpty()) {
                                    for (int index = 0; index < host.productList.tickets.size(); index++) {
                                        if (host.productList.tickets.get(index).productId.equals(id)) {
                                            // When LanguageUtils.isJapanese() is true,
                                            // host.selectTicket takes over for that index.
                                            if (LanguageUtils.isJapanese()) {
                                                host.selectTicket(index);
                                                break;
                                            }
                                            InAppTicketList inventory2 = host.productList;
                                            // Otherwise the index and product details are checked
                                            // again, and the billing manager is initialised when
                                            // AppState2.instance is null. A disconnected billing
                                            // state shows a three-button dialog instead of
                                            // continuing.
                                            if (inventory2 != null && inventory2.tickets.size() > index && host.productList.productDetails != null && index >= 0) {
                                                if (AppState2.instance == null) {
                                                    host.billingManager.init(host.getApplication());
                                                }
                                                if (!AppState2.instance.isConnected()) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(host.self);
                                                    builder.setTitle(host.self.getString(R.string.app_name));
                                                    String message = host.getString(jp.co.draralor.nrkj.R.string.text_1301d7) + "\n\n" + host.getString(jp.co.draralor.nrkj.R.string.text_130a33) + "\n";
                                                    builder.setMessage(message);
                                                    builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130f38, new BillingButtonListener(host, (byte) 3)).setNegativeButton(jp.co.draralor.nrkj.R.string.text_1305f1, new BillingButtonListener(host, (byte) 4)).setNeutralButton(jp.co.draralor.nrkj.R.string.text_1302a9, new AppDialogClickListener((byte) 6)).show();
                                                    break;
                                                }
                                                String productId = host.productList.tickets.get(index).productId;
                                                int span = host.productList.tickets.get(index).span;
                                                String ticketType = host.productList.tickets.get(index).type;
                                                int trialFlag = host.productList.tickets.get(index).trialFlag;
                                                int price = host.productList.tickets.get(index).price;
                                                Account account = AccountService.getInstance().accountStore.account;
                                                // An account with more than three days before expiry
                                                // is stopped here for the ticket type named by that
                                                // string resource, and a message with the product
                                                // label and the number 3 is shown instead.
                                                if (account != null && account.paymentStatus.daysUntilExpiry() > 3 && ticketType.equals(host.getString(jp.co.draralor.nrkj.R.string.text_1308a6))) {
                                                    String message = host.getString(jp.co.draralor.nrkj.R.string.text_130182, host.productList.labelAt(index), 3);
                                                    TaggedAdapter.showMessage(host.self, message);
                                                    break;
                                                }
                                                // The product's id, span, type, trial flag and price
                                                // are saved under the INAPP_BILLING_ keys; saveInt
                                                // takes the value first and the key second. Saved
                                                // signed data is removed before
                                                // host.accountRegistrar.restoreTickets() runs.
                                                AppSettings.saveString("INAPP_BILLING_TICKET", productId);
                                                AppSettings.saveInt(span, "INAPP_BILLING_TICKETSPAN");
                                                AppSettings.saveString("INAPP_BILLING_TICKETTYPE", ticketType);
                                                AppSettings.saveInt(trialFlag, "INAPP_BILLING_TRIALFLAG");
                                                AppSettings.saveInt(price, "INAPP_BILLING_TICKETPRICE");
                                                AppSettings.removePref("INAPP_BILLING_SIGNEDDATA");
                                                host.accountRegistrar.restoreTickets();
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
            case 8: {
                Object o = this.activity;
                RegistrationWebActivity host = (RegistrationWebActivity) o;
                String url = request.getUrl().toString();
                String lowerUrl = url.toLowerCase();
                // query is the text between the first and any second '?', or empty. The schemes
                // below are compared on the lowercased URL, so any letter case matches.
                String query = "";
                try {
                    String[] parts = url.split("\\?");
                    if (parts.length >= 2) {
                        query = parts[1];
                    }
                } catch (NullPointerException e) {
                    AppHelper.logException(e);
                }
                if (lowerUrl.startsWith("registration://")) {
                    host.startDidCheck(2, query, "");
                    return true;
                } else if (lowerUrl.startsWith("login://")) {
                    Intent intent = new Intent(host, SharedAuthWebActivity.class);
                    intent.putExtra("title", host.getString(jp.co.draralor.nrkj.R.string.text_130f36));
                    intent.putExtra("cginame", "login.cgi");
                    intent.putExtra("nexturl", "nrkj://");
                    intent.putExtra("pagevalue", query);
                    host.startActivity(intent);
                    return true;
                } else if (lowerUrl.startsWith("subscription://")) {
                    host.startActivity(new Intent(host, PlayBillingWebviewActivity.class));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            case 9: {
                Object o = this.activity;
                SharedAuthWebActivity host = (SharedAuthWebActivity) o;
                String url = request.getUrl().toString();
                String lowerUrl = url.toLowerCase();
                if (lowerUrl.startsWith("nrkjc://".toLowerCase())) {
                    String ifValue = "";
                    String compValue = "";
                    try {
                        String[] parts = url.split("\\?");
                        if (parts.length >= 2) {
                            String[] params = parts[1].split("&");
                            for (String part : params) {
                                try {
                                    String[] kv = part.split("=");
                                    if (kv.length >= 2) {
                                        String key = kv[0];
                                        String value = kv[1];
                                        if (key.equalsIgnoreCase("eid")) {
                                            AppSettings.removePref("EID_EXPIRED");
                                            AppSettings.saveStorageId(value);
                                            AppSettings.saveBoolean("valid", true);
                                        } else if (key.equalsIgnoreCase("if")) {
                                            ifValue = value;
                                        } else if (key.equalsIgnoreCase("comp")) {
                                            compValue = value;
                                        }
                                    }
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }

                    boolean flag = false;
                    // flag is true only for if=comif with a non-empty comp. It picks the dialog
                    // message and is passed on to DialogClickHandler2.
                    if (!TextUtils.isEmpty(ifValue) && ifValue.equals("comif") && !TextUtils.isEmpty(compValue)) {
                        flag = true;
                    }
                    int defaultCode = SharedAuthWebActivity.DEFAULT_CODE;
                    AlertDialog.Builder builder = new AlertDialog.Builder(host);
                    builder.setTitle(ImageLoader.getAppLabel());
                    builder.setMessage(flag ? jp.co.draralor.nrkj.R.string.text_1303fc : jp.co.draralor.nrkj.R.string.text_1303fb);
                    builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickHandler2(host, flag, (byte) 2));
                    builder.create();
                    if (!host.isFinishing()) {
                        builder.show();
                    }
                } else if (lowerUrl.startsWith("nrkjee://".toLowerCase())) {
                    AppSettings.saveBoolean("EID_EXPIRED", true);
                    AppSettings.clearUserData();

                    Intent intent = new Intent(host, SharedAuthWebActivity.class);
                    intent.putExtra("title", host.getString(jp.co.draralor.nrkj.R.string.text_130f36));
                    intent.putExtra("cginame", "login.cgi");
                    intent.putExtra("nexturl", "nrkj://");
                    intent.putExtra("EidExpired", true);
                    host.startActivity(intent);
                    host.finish();
                } else if (lowerUrl.startsWith("nrkj://".toLowerCase())) {
                    int uidNum = -1;
                    int time = 0;
                    try {
                        String[] parts = url.split("\\?");
                        if (parts.length >= 2) {
                            String[] params = parts[1].split("&");
                            for (String part : params) {
                                try {
                                    String[] kv = part.split("=");
                                    if (kv.length >= 2) {
                                        String key = kv[0];
                                        String value = kv[1];
                                        if (key.equalsIgnoreCase("eid")) {
                                            AppSettings.removePref("EID_EXPIRED");
                                            AppSettings.saveStorageId(value);
                                            AppSettings.saveBoolean("valid", true);
                                        } else if (key.equalsIgnoreCase("Uidnum")) {
                                            uidNum = Integer.parseInt(value);
                                        } else if (key.equalsIgnoreCase("Totime")) {
                                            time = Integer.parseInt(value);
                                        } else if (key.equalsIgnoreCase("OtherPayFlg")) {
                                            AppSettings.saveInt(Integer.parseInt(value), "OtherPay");
                                        } else if (key.equalsIgnoreCase("InfinityFlg")) {
                                            AppSettings.saveInt(Integer.parseInt(value), "Infinity");
                                        } else if (key.equalsIgnoreCase("Mail")) {
                                            // Mail is saved only when it differs from the stored
                                            // value.
                                            String mailValue = AppSettings.getStringOrDefault("mail", "");
                                            if (!mailValue.equals(value)) {
                                                AppSettings.saveString("mail", value);
                                            }
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    break;
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        // ignore
                    }
                    AppSettings.saveBoolean("PF_MYPOINT_HISTORY_OK", true);
                    int defaultCode = SharedAuthWebActivity.DEFAULT_CODE;
                    Calendar now = Calendar.getInstance();
                    // A positive Uidnum shows the result dialog; otherwise the screen finishes
                    // with result code 1 and an empty Intent.
                    if (uidNum > 0) {
                        String message = null;
                        Object[] args = new Object[4];
                        // Totime is a yyyymmdd date.
                        int year = time / 10000;
                        int month = time % 10000 / 100;
                        int day = time % 100;
                        // AppHelper.toCalendar receives the date with a zero-based month, so month
                        // 4 goes into the month position as 3. The formatted text is
                        // year/month/day followed by the weekday name.
                        Calendar calendar = AppHelper.toCalendar(year * 10000 + (month - 1) * 100 + day, 0, false);
                        Locale locale = Locale.JAPAN;
                        args[0] = year;
                        args[1] = month;
                        args[2] = day;
                        args[3] = AppHelper.getWeekdayName(calendar);
                        String dateText = String.format(locale, "%d/%d/%d%s", args);
                        // When AppHelper.daysBetween(calendar, now) is zero or more, the message
                        // includes the formatted date; otherwise a different lead string is used
                        // without it. Both forms end with the Uidnum count between two resource
                        // strings.
                        if (AppHelper.daysBetween(calendar, now) >= 0) {
                            message = String.format(Locale.JAPAN, "%s%s%s\n%s%d%s", host.getString(jp.co.draralor.nrkj.R.string.text_13121c), dateText, host.getString(jp.co.draralor.nrkj.R.string.text_1303a6), host.getString(jp.co.draralor.nrkj.R.string.text_1309ca), Integer.valueOf(uidNum), host.getString(jp.co.draralor.nrkj.R.string.text_130e6b));
                        } else {
                            message = String.format(Locale.JAPAN, "%s%s%d%s", host.getString(jp.co.draralor.nrkj.R.string.text_1306e4), host.getString(jp.co.draralor.nrkj.R.string.text_1309ca), Integer.valueOf(uidNum), host.getString(jp.co.draralor.nrkj.R.string.text_130e6b));
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(host);
                        builder.setTitle(ImageLoader.getAppLabel());
                        builder.setMessage(message);
                        // Both buttons go to PointHistoryListener: mode 0 for the positive button
                        // and 1 for the negative one.
                        builder.setPositiveButton(host.getString(jp.co.draralor.nrkj.R.string.text_130a02), new PointHistoryListener(host, (byte) 0));
                        builder.setNegativeButton(host.getString(jp.co.draralor.nrkj.R.string.text_1300d4), new PointHistoryListener(host, (byte) 1));
                        builder.create();
                        if (!host.isFinishing()) {
                            builder.show();
                        }
                    } else {
                        host.setResult(1, new Intent());
                        host.finish();
                    }
                } else if (lowerUrl.startsWith("DeleteJid://".toLowerCase())) {
                    // User data is cleared before the dialog appears. The dialog cannot be
                    // cancelled, so its button, handled by DialogClickHandler3 with this client,
                    // is the only way out.
                    AppSettings.clearUserData();
                    AlertDialog.Builder builder = new AlertDialog.Builder(host.self);
                    builder.setMessage(jp.co.draralor.nrkj.R.string.text_13039a);
                    builder.setPositiveButton(jp.co.draralor.nrkj.R.string.text_130a02, new DialogClickHandler3((byte) 27, this));
                    builder.setCancelable(false);
                    builder.create();
                    if (!host.isFinishing()) {
                        builder.show();
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                // Every scheme handled above returns true after its branch.
                return true;
            }
            // Map screen navigation goes through handleMapUrl.
            case 11: {
                return handleMapUrl(view, request);
            }
            default: {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }
}
