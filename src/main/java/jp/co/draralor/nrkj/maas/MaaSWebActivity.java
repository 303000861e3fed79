/*
 * Runs the ticket web screen: a WebView that shows locally cached ticket pages and turns scans, QR
 * intents and server replies into ticket activations. handleScanResult and onResume pick a Ticket
 * from TicketFileManager.ticketDetail. activateTicket or handleRideTicket then asks for
 * confirmation, stamps the ticket as activated offline, or starts a TicketTask whose integer
 * result handleResult branches on. Each use is formatted as a query fragment and appended to the
 * comma-separated PF_MAAS_TICKET_LOG preference, either directly or after a location request
 * through dispatchAction and runPendingAction. State is shared through static fields of
 * TicketFileManager and ServerRequest, and through WebViewActivity.pendingUrl, which onResume
 * loads and clears.
 */
package jp.co.draralor.nrkj.maas;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.co.draralor.nrkj.NFCHandlingLifecycleEventObserver;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.AnimationUtils2;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CancelClickListener;
import unnamed.CommonUtils;
import unnamed.DialogClickHandler3;
import unnamed.LanguageUtils;
import unnamed.LocationPermissionUtil;
import unnamed.LocationTracker;
import unnamed.MediaUtils;
import unnamed.ObserverCallback;
import unnamed.ProductGroup;
import unnamed.ProtoFieldHelper;
import unnamed.RideTicketLocationCallback;
import unnamed.ServerRequest;
import unnamed.StorageUtil;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TabWebChromeClient;
import unnamed.TaggedAdapter;
import unnamed.TaggedCallbackDispatcher;
import unnamed.ThemeColors;
import unnamed.Ticket;
import unnamed.TicketActivationListener;
import unnamed.SessionData2;
import unnamed.TicketFileManager;
import unnamed.TicketOption;
import unnamed.TicketTask;
import unnamed.UrlRouterWebViewClient;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Builds on WebViewActivity: webView, self, httpTask, customSetup, loadOnCreate and the
 * handleResult hook are inherited, not declared here. Most ticket state lives in static fields
 * elsewhere. Two instances of this activity therefore read and write the same ticketDetail,
 * ServerRequest values and pendingUrl, and one instance can start another when it opens a TIS
 * ticket page.
 */
public class MaaSWebActivity extends WebViewActivity {
    public static final int NO_REQUEST;
    /**
     * Created by dispatchAction when a step needs a location reading, with a back-reference to
     * this activity, and set to null whenever a step is run. requestTicketList and the
     * auto-activation branch of handleResult read its latitude, longitude and accuracy, and skip
     * them unless both coordinates are above zero.
     */
    public LocationTracker locationTracker = null;
    /** Set while a ticket activation is in flight; QR scans are refused meanwhile. */
    public boolean ticketActivated;
    /**
     * URL that was showing before activateTicket or handleRideTicket loaded a ticket_RIDEJ page.
     * The toolbar home button loads it once and empties it; when it is empty, the same button
     * finishes the activity.
     */
    public String previousUrl = "";
    /**
     * Taken from the boolean intent extra fromqr and false when the extra is missing. onResume
     * acts on TicketFileManager.cachedJson only while this is true, then sets it back to false, so
     * a QR payload is handled once.
     */
    public boolean fromQr = false;
    /**
     * Step code from 0 to 8. dispatchAction stores it, and it is read back either by
     * runPendingAction or straight away when no location reading is possible.
     */
    public byte pendingAction = 0;
    /**
     * Code of the ticket being activated offline while a location reading for its log entry is
     * requested with step 4.
     */
    public String activatedTicketCode = "";
    /**
     * One usage-log fragment waiting to be appended to PF_MAAS_TICKET_LOG. Each place that appends
     * it resets it to an empty string afterwards, so a non-empty value means it has not been
     * appended yet.
     */
    public String ticketLogEntry = "";
    /**
     * Codes stamped as activated offline by handleRideTicket that still wait for step 8. Step 8
     * clears the list and sets the field to null, and handleRideTicket creates a new list before
     * adding to it again.
     */
    public ArrayList activatingTicketCodes = new ArrayList<>();
    /**
     * The same fragment as ticketLogEntry but built without the optional_data suffix; it is
     * assigned next to every ticketLogEntry.
     */
    public String ticketUsageParams = "";
    /**
     * Usage-log fragments for several tickets at once. handleRideTicket and the 237 branch of
     * handleResult fill it, and it is flushed to PF_MAAS_TICKET_LOG by steps 7 and 8 or directly.
     * Null when nothing is queued.
     */
    public ArrayList pendingLogEntries = null;
    /**
     * Companion list to pendingLogEntries, holding each fragment without optional_data in the same
     * order.
     */
    public ArrayList pendingUsageParams = null;
    /**
     * Reset to -1 in onCreate. handleResult writes the taxi preferences only when this holds 0 or
     * 1, and the value 1 turns the resource-keyed boolean on.
     */
    public int taxiMode = -1;
    public boolean hasPendingFlag = false;
    /** Set when the page failed to load (the error view replaces the web view), cleared on the next load. */
    public boolean loadError;

    /**
     * Holds optional data in two forms. First it is the raw, URL-decoded value taken from a scan
     * or QR payload; once a log entry is built, it is the encoded &optional_data=... suffix. The
     * entry builders in onResume, handleScanResult, activateTicket, handleRideTicket and the 236
     * branch reset it to empty after use.
     */
    public String optionalDataParam = "";
    /**
     * Layout value taken from the scan (result[1]) or from the QR child_layout_id. It becomes the
     * layout= parameter of ticket_RIDEJ.html, and the 236 branch of handleResult passes it back
     * into activateTicket.
     */
    public String ticketCodeArg = "";
    /**
     * Scan array last handed to handleRideTicket. The 237 branch of handleResult feeds it back in,
     * and a code= query inside it then rebuilds ServerRequest.pendingRequests.
     */
    public String[] pendingArgs = null;
    /**
     * Registered in a field initializer, so the launcher exists before the activity reaches the
     * started state, as the AndroidX result API requires. Results are routed to
     * TaggedCallbackDispatcher with tag 6 and this activity.
     */
    public final ActivityResultLauncher permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new TaggedCallbackDispatcher((byte) 6, this));

    static {
        NO_REQUEST = 0;
    }

    /**
     * Requests the ticket list for the current ticket detail. The URL is API URL 4, then optional
     * location parameters, the eid parameter, and ticket_code set to ticketDetail.code; a new
     * TicketTask sends it with tag 110. The task is kept in httpTask, replacing any earlier
     * reference.
     */
    public final void requestTicketList() {
        String locationParam = "";
        LocationTracker tracker = locationTracker;
        // Location is added only when a tracker exists and both coordinates are above zero;
        // otherwise locationParam stays empty and the request carries no lat, lon or accuracy.
        if (tracker != null
                && tracker.latitude > 0.0D
                && tracker.longitude > 0.0D) {
            locationParam =
                    "&lat="
                            + AnimationUtils2.toCoordinate(locationTracker.latitude)
                            + "&lon="
                            + AnimationUtils2.toCoordinate(locationTracker.longitude)
                            + locationTracker.getAccuracyParam();
        }
        (httpTask = new TicketTask(this)).execute(self, new StringBuilder(TicketFileManager.getApiUrl(4)).append(locationParam).append(TicketFileManager.getEidParam()).append("&ticket_code=").append(TicketFileManager.ticketDetail.code).toString(), Integer.valueOf(110));
    }

    /**
     * Sets up the page without loading anything: the web view client, optional geolocation, the QR
     * flag and the NFC lifecycle observer. Pages come later, from onResume through pendingUrl or
     * from the ticket flows.
     */
    @Override
    public final void onCreate(Bundle value) {
        // Both inherited flags are assigned before super.onCreate, so any reading of them during
        // the base setup already sees these values.
        customSetup = true;
        loadOnCreate = false;
        super.onCreate(value);
        Bundle extras = getIntent().getExtras();
        // A missing bundle or a missing key counts as not coming from a QR code.
        if (extras == null || !extras.containsKey("fromqr")) {
            fromQr = false;
        } else {
            extras.getBoolean("fromqr");
            boolean fromQrExtra;
            fromQrExtra = extras.getBoolean("fromqr");
            fromQr = fromQrExtra;
        }
        // Without a QR launch, any cached QR payload is dropped, so onResume cannot act on data
        // left by an earlier launch.
        if (!fromQr) {
            TicketFileManager.cachedJson = null;
        }
        // A fresh screen starts with no taxi mode and no activation in progress, so scans are
        // accepted.
        taxiMode = -1;
        ticketActivated = false;
        webView = ((AdWebView) findViewById(R.id.id_09100f));
        // URL routing is handed to UrlRouterWebViewClient with tag 6.
        webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 6));
        // Geolocation in the page and the TabWebChromeClient are enabled only when fine location
        // is already granted at creation; nothing in this class enables them later.
        if (LanguageUtils.checkSelfPermission(self, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            webView.getSettings().setGeolocationEnabled(true);
            webView.setWebChromeClient(new TabWebChromeClient(this, (byte) 1));
        }
        // pendingUrl is static and shared by every instance, so it is emptied here; otherwise
        // onResume would load a page queued by an earlier instance.
        WebViewActivity.pendingUrl = "";
        previousUrl = "";
        // Attaches an NFCHandlingLifecycleEventObserver with an ObserverCallback, so it follows
        // this activity's lifecycle events.
        getLifecycle().addObserver(new NFCHandlingLifecycleEventObserver(this, new ObserverCallback()));
    }

    /**
     * Intercepts only the toolbar home button; other items go to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A ticket page opened from another page steps back to that page once; with nothing
            // saved, the activity finishes.
            if (TextUtils.isEmpty(previousUrl)) {
                finish();
            } else {
                webView.loadUrl(previousUrl);
                previousUrl = "";
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Undoes what onResume sets, so the brightness override and window flag 128 hold only while
     * this screen is in front.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A negative screenBrightness removes the override, so the user's own brightness applies
        // again.
        attributes.screenBrightness = -0.1f;
        window.setAttributes(attributes);
        window.clearFlags(128);
    }

    /**
     * Handles two request codes. For code 2, the first ACCESS_FINE_LOCATION entry decides: granted
     * runs step 0 through dispatchAction, so the ticket list is fetched after a location reading,
     * and denied fetches the list at once without location. For code 3, which handleResult asks
     * for, each denied ACTIVITY_RECOGNITION entry stores no_data under RECOGNITION.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = 0;
        if (requestCode == 2) {
            for (int id = 0; id < permissions.length; id++) {
                String permission = permissions[id];
                int result = grantResults[id];
                if (permissions[id].equals("android.permission.ACCESS_FINE_LOCATION")) {
                    // 0 is PackageManager.PERMISSION_GRANTED. The method returns after the first
                    // location entry, so later entries are ignored.
                    if (grantResults[id] == 0) {
                        dispatchAction(0);
                        return;
                    }
                    requestTicketList();
                    return;
                }
            }
        } else if (requestCode == 3) {
            // Reuses index, still 0, as the loop counter; granted entries leave the preference
            // untouched.
            for (; index < permissions.length; index++) {
                if (permissions[index].equals("android.permission.ACTIVITY_RECOGNITION") && grantResults[index] != 0) {
                    AppSettings.saveString("RECOGNITION", "no_data");
                }
            }
        }
    }

    /**
     * Runs the queued work each time the screen returns. It reloads the stamp list page, loads
     * pendingUrl, and acts on a QR payload once. It then raises the brightness and sets window
     * flag 128, both undone in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        WebView view = webView;
        // Only a shop_list.html page with layout=DISCOUNT_STAMPS is reloaded on return from
        // another screen.
        if (view != null && !TextUtils.isEmpty(view.getUrl())) {
            webView.getUrl();
            if (webView.getUrl().contains("shop_list.html") && webView.getUrl().contains("layout=DISCOUNT_STAMPS")) {
                webView.reload();
            }
        }
        // writeTopPage runs before the queued URL loads. If either call throws, the exception is
        // logged and pendingUrl is still emptied, so a failing page is not retried on every
        // resume.
        if (!TextUtils.isEmpty(WebViewActivity.pendingUrl)) {
            try {
                TicketFileManager.writeTopPage();
                webView.loadUrl(WebViewActivity.pendingUrl);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            WebViewActivity.pendingUrl = "";
        }
        // A QR payload in cachedJson names a child ticket product and possibly a shop product;
        // which of the two branches runs depends on whether shop_product_code is empty.
        if (fromQr) {
            JSONObject cachedJson = TicketFileManager.cachedJson;
            if (cachedJson != null) {
                String childCode = cachedJson.optString("child_ticket_product_code");
                String shopCode = TicketFileManager.cachedJson.optString("shop_product_code");
                String childLayoutId = TicketFileManager.cachedJson.optString("child_layout_id");
                // Without a shop code, the first ticket whose productCode equals the child code is
                // activated. The loop conditions also stop when ticketDetail or its ticket list is
                // null.
                if (TextUtils.isEmpty(shopCode)) {
                    for (int i = 0;
                         TicketFileManager.ticketDetail != null
                                 && TicketFileManager.ticketDetail.tickets != null
                                 && i < TicketFileManager.ticketDetail.tickets.size();
                         i++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).productCode.equals(childCode)) {
                            // In this path, optionalDataParam gets the raw value, which
                            // activateTicket turns into the "&optional_data=..." form.
                            if (!TextUtils.isEmpty(TicketFileManager.cachedJson.optString("optional_data"))) {
                                optionalDataParam = TicketFileManager.cachedJson.optString("optional_data");
                            }
                            // childLayoutId serves as the layout for ticket_RIDEJ.html.
                            // confirmNeeded false makes activateTicket ask the user first when the
                            // ticket is not yet activated.
                            activateTicket((Ticket) TicketFileManager.ticketDetail.tickets.get(i), childLayoutId, false, true);
                            break;
                        }
                    }
                } else {
                    ArrayList candidates = new ArrayList<>();
                    ProductGroup group = null;
                    // Finds the product group whose code equals the child code; the break keeps
                    // the first match.
                    for (int i = 0;
                         TicketFileManager.ticketDetail != null
                                 && TicketFileManager.ticketDetail.productGroups != null
                                 && i < TicketFileManager.ticketDetail.productGroups.size();
                         i++) {
                        if (((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i)).code.equals(childCode)) {
                            group = (ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i);
                            break;
                        }
                    }
                    // Collects every ticket of the child product, since several tickets can share
                    // one product code and differ by shop.
                    for (int i = 0;
                         TicketFileManager.ticketDetail != null
                                 && TicketFileManager.ticketDetail.tickets != null
                                 && i < TicketFileManager.ticketDetail.tickets.size();
                         i++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).productCode.equals(childCode)) {
                            candidates.add((Ticket) TicketFileManager.ticketDetail.tickets.get(i));
                        }
                    }
                    // Nothing is opened unless both a group and at least one candidate exist;
                    // errors inside are logged.
                    if (group != null && candidates.size() > 0) {
                        try {
                            Ticket figureTicket = null;
                            // Picks the ticket to log. Each candidate that is not yet activated
                            // replaces the pick, but a candidate with the scanned shop code wins
                            // and ends the loop. Example: A (activated, shop X), B (not activated,
                            // shop Y) and C (not activated, shop Z) with shop Z give C. With shop
                            // W they also give C, the last unactivated one. If all are activated
                            // and none match, the pick stays null.
                            for (int i = 0; i < candidates.size(); i++) {
                                if (!TicketFileManager.parseFlag(((Ticket) candidates.get(i)).activateTime)) {
                                    figureTicket = (Ticket) candidates.get(i);
                                }
                                if (((Ticket) candidates.get(i)).shopProductCode.equals(shopCode)) {
                                    figureTicket = (Ticket) candidates.get(i);
                                    break;
                                }
                            }
                            // Unlike the branch above, this branch stores the ready
                            // &optional_data= suffix with the value URL-encoded.
                            if (!TextUtils.isEmpty(TicketFileManager.cachedJson.optString("optional_data"))) {
                                optionalDataParam =
                                        "&optional_data=" + MediaUtils.urlEncode(TicketFileManager.cachedJson.optString("optional_data"));
                            }
                            // A usage entry is built and logged only when a ticket was picked.
                            if (figureTicket != null) {
                                // One Calendar snapshot feeds both strings, so ticketLogEntry and
                                // ticketUsageParams carry the same timestamp.
                                Calendar calendar = Calendar.getInstance();
                                // Builds a query fragment. use_type is act or pre from the
                                // activation state, followed by type, code, shop code, and a date
                                // made of the year and then two-digit month, day, hour, minute and
                                // second, then type=ticket plus optional data. Calendar.MONTH
                                // counts from 0, hence the +1; %02d turns month 3 into 03 and
                                // second 7 into 07. Locale.ROOT keeps the digits ASCII.
                                ticketLogEntry =
                                        String.format(
                                                Locale.ROOT,
                                                "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                                new Object[]{
                                                        TicketFileManager.parseFlag(figureTicket.activateTime) ? "act" : "pre",
                                                        figureTicket.type,
                                                        figureTicket.code,
                                                        figureTicket.shopProductCode,
                                                        calendar.get(Calendar.YEAR),
                                                        calendar.get(Calendar.MONTH) + 1,
                                                        calendar.get(Calendar.DATE),
                                                        calendar.get(Calendar.HOUR_OF_DAY),
                                                        calendar.get(Calendar.MINUTE),
                                                        calendar.get(Calendar.SECOND),
                                                        optionalDataParam
                                                });
                                // The optional data belongs to this one entry only.
                                optionalDataParam = "";
                                ticketUsageParams =
                                        String.format(
                                                Locale.ROOT,
                                                "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                                new Object[]{
                                                        TicketFileManager.parseFlag(figureTicket.activateTime) ? "act" : "pre",
                                                        figureTicket.type,
                                                        figureTicket.code,
                                                        figureTicket.shopProductCode,
                                                        calendar.get(Calendar.YEAR),
                                                        calendar.get(Calendar.MONTH) + 1,
                                                        calendar.get(Calendar.DATE),
                                                        calendar.get(Calendar.HOUR_OF_DAY),
                                                        calendar.get(Calendar.MINUTE),
                                                        calendar.get(Calendar.SECOND)
                                                });
                                // With fine location granted, step 2 appends the entry after a
                                // location reading, or at once when location is off. Without the
                                // permission, the entry is appended here with a trailing comma and
                                // cleared.
                                if (LanguageUtils.checkSelfPermission(
                                        getApplicationContext(),
                                        "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                    dispatchAction(2);
                                } else {
                                    AppSettings.saveString(
                                            "PF_MAAS_TICKET_LOG",
                                            AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")
                                                    + ticketLogEntry
                                                    + ",");
                                    ticketLogEntry = "";
                                }
                            }
                            // A single candidate with no pick opens through openTicketPage with
                            // the detail's activation time; every other case opens figureTicket
                            // through openTicketFromTab.
                            if (figureTicket == null && candidates.size() == 1) {
                                TicketFileManager.openTicketPage(
                                        (Ticket) candidates.get(0),
                                        -1,
                                        shopCode,
                                        self,
                                        group,
                                        TicketFileManager.ticketDetail.activateTime,
                                        false);
                            } else {
                                TicketFileManager.openTicketFromTab(
                                        figureTicket,
                                        -1,
                                        shopCode,
                                        self,
                                        group,
                                        false);
                            }
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    }
                }
                // Clearing both the flag and the payload makes the QR handling one-shot. This
                // happens only when a payload was present.
                fromQr = false;
                TicketFileManager.cachedJson = null;
            }
        }
        // Full brightness plus window flag 128 while the ticket screen is in front; onPause
        // restores both.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = 1.0f;
        window.setAttributes(attributes);
        window.addFlags(128);
    }

    /**
     * Handles a scan result. result[1] is a layout id, and an optional result[2] is a query string
     * that may carry code= and optional_data=. Arrays with fewer than two entries are ignored. The
     * chosen ticket decides the route: TIS or JRDCP QR tickets open a web page, RIDE_J tickets go
     * to handleRideTicket or activateTicket, and other types do nothing.
     */
    public final void handleScanResult(String[] result) {
        if (result.length > 1) {
            // While ticketActivated is true, the scan is refused with a short toast whose text
            // depends on LanguageUtils.isJapanese.
            if (ticketActivated) {
                Toast.makeText(
                                getApplicationContext(),
                                LanguageUtils.isJapanese() ? R.string.text_13072d : R.string.text_1306c0,
                                Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            String tag = result[1];
            try {
                int length = result.length;
                Ticket ride = null;
                // With code= in the query, the ticket is chosen by ticket code; otherwise it is
                // chosen by matching the layout id.
                if (length > 2
                        && !TextUtils.isEmpty(result[2])
                        && result[2].contains("code=")) {
                    String query = result[2];
                    // A leading ? is dropped before splitting on &. Only a parameter that starts
                    // with code= counts, so a query whose only match is shop_product_code= leaves
                    // codes null and no ticket is chosen.
                    String[] params = (query.startsWith("?") ? query.substring(1) : query).split("&");
                    String[] codes = null;
                    for (int i = 0; i < params.length; i++) {
                        String param = params[i];
                        if (param.startsWith("code=")) {
                            codes = param.substring(5).split(",");
                            break;
                        }
                    }
                    // Walks the listed codes in order and stops at the first one whose ticket is
                    // not yet activated. Example: code=A,B with A activated and B not gives B. If
                    // both are activated, the last match, B, remains. A code with no ticket leaves
                    // the previous match in place.
                    for (int i = 0; codes != null && i < codes.length; i++) {
                        for (int j = 0; j < TicketFileManager.ticketDetail.tickets.size(); j++) {
                            if (((Ticket) TicketFileManager.ticketDetail.tickets.get(j)).code.equals(codes[i])) {
                                ride = (Ticket) TicketFileManager.ticketDetail.tickets.get(j);
                                break;
                            }
                        }
                        if (ride != null && !TicketFileManager.parseFlag(ride.activateTime)) {
                            break;
                        }
                    }
                } else {
                    // Without codes, the first ticket whose layoutId equals result[1] is used.
                    for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).layoutId.equals(result[1])) {
                            ride = (Ticket) TicketFileManager.ticketDetail.tickets.get(i);
                            break;
                        }
                    }
                }
                if (ride != null) {
                    TicketOption option = ride.option;
                    if (option != null && !TextUtils.isEmpty(option.conflictPrefix)) {
                        // Another already activated ticket of the same kind blocks this one
                        String activeName = "";
                        for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                            Ticket other = (Ticket) TicketFileManager.ticketDetail.tickets.get(i);
                            if (other != ride
                                    && other.productCode.startsWith(ride.option.conflictPrefix)
                                    && TicketFileManager.parseFlag(other.activateTime)) {
                                activeName = other.name;
                                break;
                            }
                        }
                        // The dialog names both the scanned ticket and the active one. The scan
                        // stops here whether or not the dialog can be shown.
                        if (!TextUtils.isEmpty(activeName)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(self);
                            builder.setMessage(getString(R.string.text_130758, ride.name, activeName));
                            builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
                            if (!isFinishing()) {
                                builder.show();
                                return;
                            }
                            return;
                        }
                    }
                    if (ride.type.equals("QR")) {
                        JSONObject qrInfo = ride.qrInfo;
                        // A TIS ticket opens its webview_url in a new instance of this activity;
                        // when no network is available, the offline dialog is shown instead.
                        if (qrInfo != null && qrInfo.optString("qr_type").equals("TIS")) {
                            JSONObject webviewInfo = ride.webviewInfo;
                            if (webviewInfo != null && !TextUtils.isEmpty(webviewInfo.optString("webview_url"))) {
                                // The activation is recorded only after the network check passes,
                                // so an offline scan changes no state.
                                if (ThemeColors.isNetworkAvailable()) {
                                    Calendar calendar = Calendar.getInstance();
                                    // optionalDataParam is still raw here and becomes the encoded
                                    // suffix before use.
                                    if (!TextUtils.isEmpty(optionalDataParam)) {
                                        optionalDataParam = "&optional_data=" + MediaUtils.urlEncode(optionalDataParam);
                                    }
                                    // The same fragment as in onResume but without
                                    // shop_product_code. Calendar fields 1, 2, 5, 11, 12 and 13
                                    // are YEAR, MONTH, DATE, HOUR_OF_DAY, MINUTE and SECOND.
                                    ticketLogEntry =
                                            String.format(
                                                    Locale.ROOT,
                                                    "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                                    new Object[]{
                                                            TicketFileManager.parseFlag(ride.activateTime) ? "act" : "pre",
                                                            ride.type,
                                                            ride.code,
                                                            Integer.valueOf(calendar.get(1)),
                                                            Integer.valueOf(calendar.get(2) + 1),
                                                            Integer.valueOf(calendar.get(5)),
                                                            Integer.valueOf(calendar.get(11)),
                                                            Integer.valueOf(calendar.get(12)),
                                                            Integer.valueOf(calendar.get(13)),
                                                            optionalDataParam
                                                    });
                                    optionalDataParam = "";
                                    ticketUsageParams =
                                            String.format(
                                                    Locale.ROOT,
                                                    "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                                    new Object[]{
                                                            TicketFileManager.parseFlag(ride.activateTime) ? "act" : "pre",
                                                            ride.type,
                                                            ride.code,
                                                            Integer.valueOf(calendar.get(1)),
                                                            Integer.valueOf(calendar.get(2) + 1),
                                                            Integer.valueOf(calendar.get(5)),
                                                            Integer.valueOf(calendar.get(11)),
                                                            Integer.valueOf(calendar.get(12)),
                                                            Integer.valueOf(calendar.get(13))
                                                    });
                                    // An already activated ticket only has its use logged: through
                                    // step 2 when fine location is granted, or appended directly
                                    // otherwise.
                                    if (TicketFileManager.parseFlag(ride.activateTime)) {
                                        if (LanguageUtils.checkSelfPermission(
                                                getApplicationContext(),
                                                "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                            dispatchAction(2);
                                        } else {
                                            AppSettings.saveString(
                                                    "PF_MAAS_TICKET_LOG",
                                                    AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")
                                                            + ticketLogEntry
                                                            + ",");
                                            ticketLogEntry = "";
                                        }
                                    } else {
                                        // First use: stamps the current time as the activation
                                        // time, stores it under <code>activate_time, then records
                                        // the code in PF_MAAS_ACTIVATE_TICKETS2 with its brand.
                                        ride.activateTime = TicketFileManager.nowDateString();
                                        String nowDate = TicketFileManager.nowDateString();
                                        AppSettings.saveString(ride.code + "activate_time", nowDate);
                                        String activatedCodes = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                                        // Membership test on the comma list. Prefixing a comma
                                        // puts every code between commas. Example: the list A1,B2,
                                        // becomes ,A1,B2, which contains ,B2, but not ,1, so code
                                        // 1 is not mistaken for part of A1. Logging and location
                                        // run only when the code is newly added.
                                        if (!("," + activatedCodes).contains("," + ride.code + ",")) {
                                            AppSettings.saveString(
                                                    "PF_MAAS_ACTIVATE_TICKETS2",
                                                    activatedCodes + ride.code + ",");
                                            AppSettings.saveString(
                                                    ride.code + "_BRAND",
                                                    ride.brand);
                                            // With fine location, the entry waits for step 4,
                                            // which appends it and calls activatePendingTickets;
                                            // locationLogPending marks that wait.
                                            if (LanguageUtils.checkSelfPermission(
                                                    getApplicationContext(),
                                                    "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                                BaseTabActivity.locationLogPending = true;
                                                activatedTicketCode = ride.code;
                                                dispatchAction(4);
                                            } else {
                                                AppSettings.saveString(
                                                        "PF_MAAS_TICKET_LOG",
                                                        AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")
                                                                + ticketLogEntry
                                                                + ",");
                                                ticketLogEntry = "";
                                            }
                                        }
                                    }
                                    // Opens webview_url in another MaaSWebActivity with the detail
                                    // title, LAYER_TYPE_SOFTWARE false and WEBVIEW_EXTERNAL set;
                                    // the scan handling ends here.
                                    Intent intent = new Intent(this, MaaSWebActivity.class);
                                    intent.putExtra("WEBVIEW_TITLE", TicketFileManager.ticketDetail.title);
                                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                                    intent.putExtra("WEBVIEW_TARGETURL", ride.webviewInfo.optString("webview_url"));
                                    intent.putExtra("WEBVIEW_EXTERNAL", true);
                                    startActivity(intent);
                                    return;
                                }
                                // Reached when the TIS page needs the network but none is
                                // available.
                                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                                builder.setMessage(getString(R.string.text_1309f7));
                                builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
                                if (!isFinishing()) {
                                    builder.show();
                                    return;
                                }
                                return;
                            }
                        }
                        // A JRDCP ticket follows the same steps as TIS but opens
                        // CouponWebViewActivity.
                        JSONObject couponInfo = ride.qrInfo;
                        if (couponInfo != null && couponInfo.optString("qr_type").equals("JRDCP")) {
                            JSONObject webviewInfo = ride.webviewInfo;
                            if (webviewInfo != null && !TextUtils.isEmpty(webviewInfo.optString("webview_url"))) {
                                if (ThemeColors.isNetworkAvailable()) {
                                    Calendar calendar = Calendar.getInstance();
                                    if (!TextUtils.isEmpty(optionalDataParam)) {
                                        optionalDataParam = "&optional_data=" + MediaUtils.urlEncode(optionalDataParam);
                                    }
                                    ticketLogEntry =
                                            String.format(
                                                    Locale.ROOT,
                                                    "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                                    new Object[]{
                                                            TicketFileManager.parseFlag(ride.activateTime) ? "act" : "pre",
                                                            ride.type,
                                                            ride.code,
                                                            Integer.valueOf(calendar.get(1)),
                                                            Integer.valueOf(calendar.get(2) + 1),
                                                            Integer.valueOf(calendar.get(5)),
                                                            Integer.valueOf(calendar.get(11)),
                                                            Integer.valueOf(calendar.get(12)),
                                                            Integer.valueOf(calendar.get(13)),
                                                            optionalDataParam
                                                    });
                                    optionalDataParam = "";
                                    ticketUsageParams =
                                            String.format(
                                                    Locale.ROOT,
                                                    "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                                    new Object[]{
                                                            TicketFileManager.parseFlag(ride.activateTime) ? "act" : "pre",
                                                            ride.type,
                                                            ride.code,
                                                            Integer.valueOf(calendar.get(1)),
                                                            Integer.valueOf(calendar.get(2) + 1),
                                                            Integer.valueOf(calendar.get(5)),
                                                            Integer.valueOf(calendar.get(11)),
                                                            Integer.valueOf(calendar.get(12)),
                                                            Integer.valueOf(calendar.get(13))
                                                    });
                                    if (TicketFileManager.parseFlag(ride.activateTime)) {
                                        if (LanguageUtils.checkSelfPermission(
                                                getApplicationContext(),
                                                "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                            dispatchAction(2);
                                        } else {
                                            AppSettings.saveString(
                                                    "PF_MAAS_TICKET_LOG",
                                                    AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")
                                                            + ticketLogEntry
                                                            + ",");
                                            ticketLogEntry = "";
                                        }
                                    } else {
                                        ride.activateTime = TicketFileManager.nowDateString();
                                        String nowDate = TicketFileManager.nowDateString();
                                        AppSettings.saveString(ride.code + "activate_time", nowDate);
                                        String activatedCodes = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                                        if (!("," + activatedCodes).contains("," + ride.code + ",")) {
                                            AppSettings.saveString(
                                                    "PF_MAAS_ACTIVATE_TICKETS2",
                                                    activatedCodes + ride.code + ",");
                                            AppSettings.saveString(
                                                    ride.code + "_BRAND",
                                                    ride.brand);
                                            if (LanguageUtils.checkSelfPermission(
                                                    getApplicationContext(),
                                                    "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                                BaseTabActivity.locationLogPending = true;
                                                activatedTicketCode = ride.code;
                                                dispatchAction(4);
                                            } else {
                                                AppSettings.saveString(
                                                        "PF_MAAS_TICKET_LOG",
                                                        AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")
                                                                + ticketLogEntry
                                                                + ",");
                                                ticketLogEntry = "";
                                            }
                                        }
                                    }
                                    // pendingUrl is emptied after the coupon screen starts, so
                                    // returning here does not reload a queued ticket page.
                                    Intent intent = new Intent(this, CouponWebViewActivity.class);
                                    intent.putExtra("WEBVIEW_TITLE", TicketFileManager.ticketDetail.title);
                                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                                    intent.putExtra("WEBVIEW_TARGETURL", ride.webviewInfo.optString("webview_url"));
                                    intent.putExtra("COUPON_FROM_MOBILE_TICKET", true);
                                    startActivity(intent);
                                    WebViewActivity.pendingUrl = "";
                                    return;
                                }
                                // Offline JRDCP shows only the dialog and changes no state.
                                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                                builder.setMessage(getString(R.string.text_1309f7));
                                builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
                                if (!isFinishing()) {
                                    builder.show();
                                    return;
                                }
                            }
                        }
                    } else if (ride.type.equals("RIDE_J")) {
                        // A code= list makes this a multi-ticket scan, handled by handleRideTicket
                        // with confirmation still required and logging on.
                        if (result.length > 2
                                && !TextUtils.isEmpty(result[2])
                                && result[2].contains("code=")) {
                            handleRideTicket(ride, result, false, true);
                            return;
                        }
                        // Otherwise only optional_data is read. The last such parameter wins, and
                        // its decoded value waits in optionalDataParam for activateTicket.
                        if (result.length > 2
                                && !TextUtils.isEmpty(result[2])
                                && result[2].contains("optional_data=")) {
                            String query = result[2];
                            for (String param : (query.startsWith("?") ? query.substring(1) : query).split("&")) {
                                if (param.startsWith("optional_data=")) {
                                    optionalDataParam = MediaUtils.urlDecode(param.substring(14));
                                }
                            }
                        }
                        // The scanned layout id becomes the ticket page layout. confirmNeeded
                        // false means an unactivated ticket shows the confirm dialog first.
                        activateTicket(ride, result[1], false, true);
                        return;
                    }
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }

    /**
     * Carries out the step stored in pendingAction. 0 fetches the ticket list, 1 activates pending
     * tickets, and 2 appends ticketLogEntry. 3 sends a single or multi-ticket request, and 4
     * appends ticketLogEntry and then activates. 5 and 6 request the single or multi-ticket view.
     * 7 flushes pendingLogEntries, and 8 flushes them, activates, and drops activatingTicketCodes.
     * dispatchAction runs the same switch itself when no location reading can be made.
     */
    public final void runPendingAction() {
        // The tracker is released before the step runs, so the next dispatchAction creates a new
        // one.
        locationTracker = null;
        byte action = pendingAction;
        if (action == 0) {
            requestTicketList();
            return;
        } else if (action == 1) {
            activatePendingTickets();
            return;
        } else if (action == 2) {
            // appendAndPost receives the stored log, the entry, a comma and the preference key.
            // The entry is cleared afterwards, so it cannot be appended twice.
            CommonUtils.appendAndPost(
                    StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                    ticketLogEntry,
                    ",",
                    "PF_MAAS_TICKET_LOG");
            ticketLogEntry = "";
            return;
        } else if (action == 3) {
            // A ticket code in ServerRequest.apiBaseUrl selects the single-ticket request; an
            // empty value falls back to the code list in ServerRequest.pendingRequests.
            if (!TextUtils.isEmpty(ServerRequest.apiBaseUrl)) {
                requestSingleTicket();
                return;
            }
            requestMultipleTickets();
            return;
        } else if (action == 4) {
            // Ends the wait flagged by locationLogPending before logging and activating.
            BaseTabActivity.locationLogPending = false;
            CommonUtils.appendAndPost(
                    StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                    ticketLogEntry,
                    ",",
                    "PF_MAAS_TICKET_LOG");
            ticketLogEntry = "";
            activatePendingTickets();
            return;
        } else if (action == 5) {
            requestSingleTicketView();
            return;
        } else if (action == 6) {
            requestMultipleTicketsView();
            return;
        } else if (action == 7) {
            // Each pending entry is followed by a comma, so the preference stays a
            // comma-terminated list; the entry list is then cleared and set to null.
            StringBuilder ticketLog =
                    new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
            for (int i = 0;
                 pendingLogEntries != null && i < pendingLogEntries.size();
                 i++) {
                ticketLog.append((String) pendingLogEntries.get(i));
                ticketLog.append(",");
            }
            AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
            if (pendingLogEntries != null) {
                pendingLogEntries.clear();
                pendingLogEntries = null;
            }
            return;
        } else if (action == 8) {
            // Like step 7, then activates pending tickets and releases activatingTicketCodes.
            BaseTabActivity.locationLogPending = false;
            StringBuilder ticketLog =
                    new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
            for (int i = 0;
                 pendingLogEntries != null && i < pendingLogEntries.size();
                 i++) {
                ticketLog.append((String) pendingLogEntries.get(i));
                ticketLog.append(",");
            }
            AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
            if (pendingLogEntries != null) {
                pendingLogEntries.clear();
                pendingLogEntries = null;
            }
            activatePendingTickets();
            activatingTicketCodes.clear();
            activatingTicketCodes = null;
            return;
        }
    }

    /**
     * Stores the step and either waits for a location reading or runs the step at once. A tracker
     * is created only when none exists; it is reset with this context and given a back-reference.
     * With location services off or airplane mode on, the tracker is dropped and the step runs
     * immediately, as runPendingAction would run it. Otherwise requestLocation is called and the
     * step stays in pendingAction for runPendingAction.
     */
    public final void dispatchAction(int step) {
        pendingAction = ((byte) step);
        if (locationTracker == null) {
            LocationTracker tracker = new LocationTracker();
            locationTracker = tracker;
            tracker.reset(self);
            tracker.maasWebActivity = this;
        }
        // Location services are off, so no reading can arrive and the step runs now.
        if (!LocationTracker.isLocationEnabled()) {
            locationTracker = null;
            byte action = pendingAction;
            if (action == 0) {
                requestTicketList();
                return;
            } else if (action == 1) {
                activatePendingTickets();
                return;
            } else if (action == 2) {
                CommonUtils.appendAndPost(
                        StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                        ticketLogEntry,
                        ",",
                        "PF_MAAS_TICKET_LOG");
                ticketLogEntry = "";
                return;
            } else if (action == 3) {
                if (!TextUtils.isEmpty(ServerRequest.apiBaseUrl)) {
                    requestSingleTicket();
                    return;
                }
                requestMultipleTickets();
                return;
            } else if (action == 4) {
                BaseTabActivity.locationLogPending = false;
                CommonUtils.appendAndPost(
                        StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                        ticketLogEntry,
                        ",",
                        "PF_MAAS_TICKET_LOG");
                ticketLogEntry = "";
                activatePendingTickets();
                return;
            } else if (action == 5) {
                requestSingleTicketView();
                return;
            } else if (action == 6) {
                requestMultipleTicketsView();
                return;
            } else if (action == 7) {
                StringBuilder localStringBuilder =
                        new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                for (int i = 0;
                     pendingLogEntries != null && i < pendingLogEntries.size();
                     i++) {
                    localStringBuilder.append((String) pendingLogEntries.get(i));
                    localStringBuilder.append(",");
                }
                AppSettings.saveString("PF_MAAS_TICKET_LOG", localStringBuilder.toString());
                if (pendingLogEntries != null) {
                    pendingLogEntries.clear();
                    pendingLogEntries = null;
                }
                return;
            } else if (action == 8) {
                BaseTabActivity.locationLogPending = false;
                StringBuilder ticketLog =
                        new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                for (int i = 0;
                     pendingLogEntries != null && i < pendingLogEntries.size();
                     i++) {
                    ticketLog.append((String) pendingLogEntries.get(i));
                    ticketLog.append(",");
                }
                AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
                if (pendingLogEntries != null) {
                    pendingLogEntries.clear();
                    pendingLogEntries = null;
                }
                activatePendingTickets();
                activatingTicketCodes.clear();
                activatingTicketCodes = null;
                return;
            }
        } else if (LocationTracker.isAirplaneModeOn()) {
            locationTracker = null;
            byte action = pendingAction;
            if (action == 0) {
                requestTicketList();
                return;
            } else if (action == 1) {
                activatePendingTickets();
                return;
            } else if (action == 2) {
                CommonUtils.appendAndPost(
                        StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                        ticketLogEntry,
                        ",",
                        "PF_MAAS_TICKET_LOG");
                ticketLogEntry = "";
                return;
            } else if (action == 3) {
                if (!TextUtils.isEmpty(ServerRequest.apiBaseUrl)) {
                    requestSingleTicket();
                    return;
                }
                requestMultipleTickets();
                return;
            } else if (action == 4) {
                BaseTabActivity.locationLogPending = false;
                CommonUtils.appendAndPost(
                        StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                        ticketLogEntry,
                        ",",
                        "PF_MAAS_TICKET_LOG");
                ticketLogEntry = "";
                activatePendingTickets();
                return;
            } else if (action == 5) {
                requestSingleTicketView();
                return;
            } else if (action == 6) {
                requestMultipleTicketsView();
                return;
            } else if (action == 7) {
                StringBuilder localStringBuilder =
                        new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                for (int i = 0;
                     pendingLogEntries != null && i < pendingLogEntries.size();
                     i++) {
                    localStringBuilder.append((String) pendingLogEntries.get(i));
                    localStringBuilder.append(",");
                }
                AppSettings.saveString("PF_MAAS_TICKET_LOG", localStringBuilder.toString());
                if (pendingLogEntries != null) {
                    pendingLogEntries.clear();
                    pendingLogEntries = null;
                }
                return;
            } else if (action == 8) {
                BaseTabActivity.locationLogPending = false;
                StringBuilder ticketLog =
                        new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                for (int i = 0;
                     pendingLogEntries != null && i < pendingLogEntries.size();
                     i++) {
                    ticketLog.append((String) pendingLogEntries.get(i));
                    ticketLog.append(",");
                }
                AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
                if (pendingLogEntries != null) {
                    pendingLogEntries.clear();
                    pendingLogEntries = null;
                }
                activatePendingTickets();
                activatingTicketCodes.clear();
                activatingTicketCodes = null;
                return;
            }
        } else {
            // Only here does the step stay queued; the tracker reference is kept until
            // runPendingAction clears it.
            LocationTracker tracker = locationTracker;
            if (tracker != null) {
                tracker.requestLocation();
            }
        }
    }

    /**
     * Requests one ticket, tagged 131. The URL is API URL 4 with eid, response_mode=full,
     * ticket_code from ServerRequest.apiBaseUrl, and shop_product_code from
     * ServerRequest.apiVersion. Location stored for that code is appended and the stored values
     * are removed, so each is sent only once.
     */
    public final void requestSingleTicket() {
        String url =
                new StringBuilder(TicketFileManager.getApiUrl(4))
                        .append(TicketFileManager.getEidParam())
                        .append("&response_mode=full&ticket_code=")
                        .append(ServerRequest.apiBaseUrl)
                        .append("&shop_product_code=")
                        .append(ServerRequest.apiVersion)
                        .toString();
        // The keys are the ticket code plus lat, lon or accuracy, as written by the
        // auto-activation loop in handleResult.
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lat", ""))) {
            url =
                    StringUtils2.startBuilder(url, "&lat=")
                            .append(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lat", ""))
                            .toString();
            AppSettings.removePref(ServerRequest.apiBaseUrl + "lat");
        }
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lon", ""))) {
            url =
                    StringUtils2.startBuilder(url, "&lon=")
                            .append(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lon", ""))
                            .toString();
            AppSettings.removePref(ServerRequest.apiBaseUrl + "lon");
        }
        // Accuracy is an int preference. 0, which is also the default when the key is missing,
        // sends nothing.
        if (AppSettings.getInt(0, ServerRequest.apiBaseUrl + "accuracy") > 0) {
            url =
                    StringUtils2.startBuilder(url, "&accuracy=")
                            .append(AppSettings.getInt(0, ServerRequest.apiBaseUrl + "accuracy"))
                            .toString();
            AppSettings.removePref(ServerRequest.apiBaseUrl + "accuracy");
        }
        (httpTask = new TicketTask(this)).execute(self, url, Integer.valueOf(131));
    }

    /**
     * Requests several tickets at once, tagged 159. The codes in ServerRequest.pendingRequests are
     * joined with commas and URL-encoded, and one shop_product_code value applies to all of them.
     * The stored location of every code is removed, but only the first non-empty value of each
     * kind is sent.
     */
    public final void requestMultipleTickets() {
        String ticketCodes = "";
        String latParam = "";
        String lonParam = "";
        String accuracyParam = "";
        for (String ticketCode : ServerRequest.pendingRequests) {
            if (!TextUtils.isEmpty(ticketCodes)) {
                ticketCodes = ProtoFieldHelper.concatThree(ticketCodes, ",", ticketCode);
            } else {
                ticketCodes = ticketCode;
            }
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ticketCode + "lat", ""))) {
                // Example: if codes A and B both have a stored latitude, only A's value is sent,
                // and both entries are removed.
                if (TextUtils.isEmpty(latParam)) {
                    latParam = "&lat=" + AppSettings.getStringOrDefault(ticketCode + "lat", "");
                }
                AppSettings.removePref(ticketCode + "lat");
            }
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ticketCode + "lon", ""))) {
                if (TextUtils.isEmpty(lonParam)) {
                    lonParam = "&lon=" + AppSettings.getStringOrDefault(ticketCode + "lon", "");
                }
                AppSettings.removePref(ticketCode + "lon");
            }
            if (AppSettings.getInt(0, ticketCode + "accuracy") > 0) {
                if (TextUtils.isEmpty(accuracyParam)) {
                    accuracyParam = "&accuracy=" + AppSettings.getInt(0, ticketCode + "accuracy");
                }
                AppSettings.removePref(ticketCode + "accuracy");
            }
        }
        // appendFour gets the builder ending in &shop_product_code= plus apiVersion and the three
        // location fragments, any of which may be empty.
        String url = CommonUtils.appendFour(new StringBuilder(TicketFileManager.getApiUrl(8)).append(TicketFileManager.getEidParam()).append("&response_mode=full&ticket_codes=").append(MediaUtils.urlEncode(ticketCodes)).append("&shop_product_code="), ServerRequest.apiVersion, latParam, lonParam, accuracyParam);
        (httpTask = new TicketTask(this)).execute(self, url, Integer.valueOf(159));
    }

    /**
     * Same as requestSingleTicket without shop_product_code, tagged 165. activateTicket reaches it
     * through step 5 or calls it directly.
     */
    public final void requestSingleTicketView() {
        String url =
                new StringBuilder(TicketFileManager.getApiUrl(4))
                        .append(TicketFileManager.getEidParam())
                        .append("&response_mode=full&ticket_code=")
                        .append(ServerRequest.apiBaseUrl)
                        .toString();
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lat", ""))) {
            url =
                    StringUtils2.startBuilder(url, "&lat=")
                            .append(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lat", ""))
                            .toString();
            AppSettings.removePref(ServerRequest.apiBaseUrl + "lat");
        }
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lon", ""))) {
            url =
                    StringUtils2.startBuilder(url, "&lon=")
                            .append(AppSettings.getStringOrDefault(ServerRequest.apiBaseUrl + "lon", ""))
                            .toString();
            AppSettings.removePref(ServerRequest.apiBaseUrl + "lon");
        }
        if (AppSettings.getInt(0, ServerRequest.apiBaseUrl + "accuracy") > 0) {
            url =
                    StringUtils2.startBuilder(url, "&accuracy=")
                            .append(AppSettings.getInt(0, ServerRequest.apiBaseUrl + "accuracy"))
                            .toString();
            AppSettings.removePref(ServerRequest.apiBaseUrl + "accuracy");
        }
        (httpTask = new TicketTask(this)).execute(self, url, Integer.valueOf(165));
    }

    /**
     * Same as requestMultipleTickets without shop_product_code, tagged 166. handleRideTicket
     * reaches it through step 6 or calls it directly.
     */
    public final void requestMultipleTicketsView() {
        String ticketCodes = "";
        String latParam = "";
        String lonParam = "";
        String accuracyParam = "";
        for (String ticketCode : ServerRequest.pendingRequests) {
            if (!TextUtils.isEmpty(ticketCodes)) {
                ticketCodes = ProtoFieldHelper.concatThree(ticketCodes, ",", ticketCode);
            } else {
                ticketCodes = ticketCode;
            }
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ticketCode + "lat", ""))) {
                if (TextUtils.isEmpty(latParam)) {
                    latParam = "&lat=" + AppSettings.getStringOrDefault(ticketCode + "lat", "");
                }
                AppSettings.removePref(ticketCode + "lat");
            }
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault(ticketCode + "lon", ""))) {
                if (TextUtils.isEmpty(lonParam)) {
                    lonParam = "&lon=" + AppSettings.getStringOrDefault(ticketCode + "lon", "");
                }
                AppSettings.removePref(ticketCode + "lon");
            }
            if (AppSettings.getInt(0, ticketCode + "accuracy") > 0) {
                if (TextUtils.isEmpty(accuracyParam)) {
                    accuracyParam = "&accuracy=" + AppSettings.getInt(0, ticketCode + "accuracy");
                }
                AppSettings.removePref(ticketCode + "accuracy");
            }
        }
        String url = new StringBuilder(TicketFileManager.getApiUrl(8)).append(TicketFileManager.getEidParam()).append("&response_mode=full&ticket_codes=").append(MediaUtils.urlEncode(ticketCodes)).append(latParam).append(lonParam).append(accuracyParam).toString();
        (httpTask = new TicketTask(this)).execute(self, url, Integer.valueOf(166));
    }

    /**
     * Shows or activates one ticket and opens its ticket_RIDEJ page with srcUrl as the layout.
     * confirmNeeded false with an unactivated ticket only shows a confirm dialog, whose listener
     * gets the ticket, srcUrl and isNeeded. Otherwise an activated ticket is logged. An
     * unactivated one is sent to the server, and the method returns, or is stamped locally when
     * offline and not online-only. The activation is then stored, the page loaded and location
     * tracking started. isNeeded controls whether a usage entry is built.
     */
    public final void activateTicket(Ticket selectedCode, String srcUrl, boolean confirmNeeded, boolean isNeeded) {
        // Saved first, so the 236 branch of handleResult can reopen the same layout later.
        ticketCodeArg = srcUrl;
        boolean activated = TicketFileManager.parseFlag(selectedCode.activateTime);
        String message = "";
        if (!activated && !confirmNeeded) {
            AlertDialog.Builder document = new AlertDialog.Builder(self);
            document.setTitle(selectedCode.name);
            // A non-empty notice is shown with each <br> turned into a line break; an empty one
            // falls back to a default string.
            if (!TextUtils.isEmpty(selectedCode.notice)) {
                String notice = selectedCode.notice;
                String baseUrl = AppSettings.baseUrl;
                if (!TextUtils.isEmpty(notice)) {
                    message = notice.replace("<br>", "\n");
                }
            } else {
                message = getString(R.string.text_130764);
            }
            document.setMessage(message);
            document.setPositiveButton(
                    R.string.text_130767,
                    new TicketActivationListener(this, selectedCode, srcUrl, isNeeded, (byte) 0));
            document.setNegativeButton(R.string.text_1302d7, new CancelClickListener((byte) 10));
            // Nothing is shown while the activity is finishing. The method ends either way, since
            // the other branch does not run.
            if (!isFinishing()) {
                document.show();
                return;
            }
        } else {
            // Keep the ticket screen out of screenshots
            getWindow().addFlags(8192);
            // && binds tighter than ||, so entries are built when the option exists and allows
            // offline use, or when the ticket is already activated. With no option and an
            // unactivated ticket, nothing is built here.
            if (isNeeded) {
                TicketOption option = selectedCode.option;
                if (option != null && !option.requiresOnline || TicketFileManager.parseFlag(selectedCode.activateTime)) {
                    Calendar calendar = Calendar.getInstance();
                    // appendEncoded turns the raw optional data into the suffix starting with
                    // &optional_data=.
                    if (!TextUtils.isEmpty(optionalDataParam)) {
                        StringBuilder builder = new StringBuilder("&optional_data=");
                        optionalDataParam = CommonUtils.appendEncoded(optionalDataParam, builder);
                    }
                    ticketLogEntry =
                            String.format(
                                    Locale.ROOT,
                                    "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                    new Object[]{
                                            TicketFileManager.parseFlag(selectedCode.activateTime) ? "act" : "pre",
                                            selectedCode.type,
                                            selectedCode.code,
                                            calendar.get(Calendar.YEAR),
                                            CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                            calendar.get(Calendar.DATE),
                                            calendar.get(Calendar.HOUR_OF_DAY),
                                            calendar.get(Calendar.MINUTE),
                                            calendar.get(Calendar.SECOND),
                                            optionalDataParam
                                    });
                    optionalDataParam = "";
                    ticketUsageParams =
                            String.format(
                                    Locale.ROOT,
                                    "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                    new Object[]{
                                            TicketFileManager.parseFlag(selectedCode.activateTime) ? "act" : "pre",
                                            selectedCode.type,
                                            selectedCode.code,
                                            calendar.get(Calendar.YEAR),
                                            CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                            calendar.get(Calendar.DATE),
                                            calendar.get(Calendar.HOUR_OF_DAY),
                                            calendar.get(Calendar.MINUTE),
                                            calendar.get(Calendar.SECOND)
                                    });
                }
            }
            // An already activated ticket needs only logging, and only when isNeeded, before its
            // activation is stored and the page shown.
            if (TicketFileManager.parseFlag(selectedCode.activateTime)) {
                if (isNeeded) {
                    if (LanguageUtils.checkSelfPermission(
                            getApplicationContext(),
                            "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        dispatchAction(2);
                    } else {
                        CommonUtils.appendAndPost(
                                StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                                ticketLogEntry,
                                ",",
                                "PF_MAAS_TICKET_LOG");
                        ticketLogEntry = "";
                    }
                }
            } else {
                TicketOption option = selectedCode.option;
                // Goes to the server when the option demands online use or a network exists. An
                // offline ticket without that demand is activated locally below.
                if (option != null && option.requiresOnline || ThemeColors.isNetworkAvailable()) {
                    TicketOption option1 = selectedCode.option;
                    // An online-only ticket with no network gets a dialog and stops here.
                    if (option1 != null && option1.requiresOnline && !ThemeColors.isNetworkAvailable()) {
                        AlertDialog.Builder document = new AlertDialog.Builder(self);
                        document.setMessage(R.string.text_13074f);
                        document.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
                        if (!isFinishing()) {
                            document.show();
                            return;
                        }
                        return;
                    }
                    // ServerRequest.apiBaseUrl carries the ticket code for the single-ticket view
                    // request, and the other three values are emptied. The method returns without
                    // loading the ticket page.
                    ServerRequest.apiBaseUrl = selectedCode.code;
                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                    if (LanguageUtils.checkSelfPermission(
                            getApplicationContext(),
                            "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        dispatchAction(5);
                        return;
                    }
                    requestSingleTicketView();
                    return;
                }
                // Offline local activation: stamps the current time on the ticket and under
                // <code>activate_time.
                selectedCode.activateTime = TicketFileManager.nowDateString();
                String nowDate = TicketFileManager.nowDateString();
                AppSettings.saveString(selectedCode.code + "activate_time", nowDate);
                String activatedCodes = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                // Only a code not yet in PF_MAAS_ACTIVATE_TICKETS2 is added, given a brand and
                // logged; activatePendingTickets then runs, through step 4 or directly.
                if (!("," + activatedCodes).contains("," + selectedCode.code + ",")) {
                    AppSettings.saveString(
                            "PF_MAAS_ACTIVATE_TICKETS2",
                            new StringBuilder(activatedCodes).append(selectedCode.code).append(",").toString());
                    StringBuilder builder = new StringBuilder();
                    AppSettings.saveString(StringUtils.appendTwo(selectedCode.code, "_BRAND", builder), selectedCode.brand);
                    if (LanguageUtils.checkSelfPermission(
                            getApplicationContext(),
                            "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        BaseTabActivity.locationLogPending = true;
                        activatedTicketCode = selectedCode.code;
                        dispatchAction(4);
                    } else {
                        CommonUtils.appendAndPost(
                                StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")),
                                ticketLogEntry,
                                ",",
                                "PF_MAAS_TICKET_LOG");
                        ticketLogEntry = "";
                        activatePendingTickets();
                    }
                }
            }
            // Records the activation as activate_time and shop_product_code under the ticket code
            // in the detail's MAAS_ACTIVATED_TICKETS preference. It then rebuilds callbackScript
            // as callback(...) around the detail JSON with activated_tickets, and writes it.
            // Failures are logged, and the page still loads.
            try {
                JSONObject ticketJson = new JSONObject();
                ticketJson.put("activate_time", selectedCode.activateTime);
                if (!TextUtils.isEmpty(selectedCode.shopProductCode)) {
                    ticketJson.put("shop_product_code", selectedCode.shopProductCode);
                }
                JSONObject activatedTickets = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                if (activatedTickets == null) {
                    activatedTickets = new JSONObject();
                }
                activatedTickets.put(selectedCode.code, ticketJson);
                activatedTickets.toString();
                AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", activatedTickets.toString());
                JSONObject callbackJson = new JSONObject(TicketFileManager.ticketDetail.json);
                callbackJson.put("activated_tickets", activatedTickets);
                TicketFileManager.ticketDetail.callbackScript = "callback(" + callbackJson + ")";
                TicketFileManager.writeTicketDetailJson();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            // Saved before loading, so the home button can come back to it.
            previousUrl = webView.getUrl();
            String url = WebViewActivity.pendingUrl =
                    StringUtils2.appendThree(
                            new StringBuilder("file://")
                                    .append(StorageUtil.getRootPath())
                                    .append(TicketFileManager.cacheDirName)
                                    .append(TicketFileManager.ticketDetail.directory)
                                    .append("/"),
                            TicketFileManager.ticketDetail.directory,
                            "/ticket_RIDEJ.html?layout=",
                            srcUrl);
            webView.loadUrl(url);
            SessionData2 detail = TicketFileManager.ticketDetail;
            // Starts location tracking for the detail only when it has a code, location is on,
            // airplane mode is off and fine location is granted.
            if (detail != null
                    && !TextUtils.isEmpty(detail.code)
                    && LocationTracker.isLocationEnabled()
                    && !LocationTracker.isAirplaneModeOn()
                    && LanguageUtils.checkSelfPermission(
                            getApplicationContext(),
                            "android.permission.ACCESS_FINE_LOCATION") == 0) {
                StringBuilder builder = new StringBuilder();
                String locationKey = StringUtils.appendTwo(TicketFileManager.ticketDetail.code, "_LOCATION", builder);
                // Stores the start time under <detail code>_LOCATION and adds the code to the
                // semicolon-separated TICKET_LOCATION_ID list, unless the list already contains it
                // as text.
                AppSettings.saveLong(System.currentTimeMillis(), locationKey);
                String locationIds = AppSettings.getStringOrDefault("TICKET_LOCATION_ID", "");
                if (TextUtils.isEmpty(locationIds)) {
                    locationIds = TicketFileManager.ticketDetail.code;
                } else if (!locationIds.contains(TicketFileManager.ticketDetail.code)) {
                    locationIds = StringUtils2.startBuilder(locationIds, ";").append(TicketFileManager.ticketDetail.code).toString();
                }
                AppSettings.saveString("TICKET_LOCATION_ID", locationIds);
                // One RideTicketLocationCallback is shared through TicketFileManager.ticketSession
                // and created on first use.
                RideTicketLocationCallback session = TicketFileManager.ticketSession;
                if (session == null) {
                    session = new RideTicketLocationCallback();
                    TicketFileManager.ticketSession = session;
                }
                session.startTracking(getApplicationContext());
            }
        }
    }

    /**
     * Reacts to the integer result of a TicketTask request. 226 and 195 refresh the stored
     * activation state and load a product page. 236 and 237 log and reopen single or multiple
     * RIDE_J tickets. 172 stores the PPSDK ticket code, auto-activates chosen tickets and loads
     * the top page. 176 and 181 show a blocking dialog, and any other value clears ticketActivated
     * and shows an error alert.
     */
    @Override
    public final void handleResult(Object o1) {
        // One boxed Integer is reused as the first count of every layout key.
        Integer one = 1;
        int resultCode = (Integer) o1;
        // Reads the activation time of the first code in ServerRequest.pendingRequests, so the
        // list must hold at least one code.
        if (resultCode == 226) {
            String activateTime = "";
            for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).code.equals(ServerRequest.pendingRequests.get(0))) {
                    activateTime = ((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).activateTime;
                    break;
                }
            }
            // Counts unactivated tickets per layoutId. Example: two unactivated L1 tickets, an
            // activated L2 and an unactivated L3 give {L1=2, L3=1}, which becomes &L1=2&L3=1 in
            // HashMap order.
            HashMap hashMap = new HashMap<>();
            for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                Ticket ticket = (Ticket) TicketFileManager.ticketDetail.tickets.get(i);
                if (!TicketFileManager.parseFlag(ticket.activateTime)) {
                    if (hashMap.containsKey(ticket.layoutId)) {
                        hashMap.put(ticket.layoutId, ((Integer) hashMap.get(ticket.layoutId)).intValue() + 1);
                    } else {
                        hashMap.put(ticket.layoutId, one);
                    }
                }
            }
            String entryCount = "";
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                entryCount = StringUtils2.startBuilder(entryCount, "&").append((String) entry.getKey()).append("=").append(entry.getValue()).toString();
            }
            try {
                // callbackScript is refreshed only when activated tickets are stored;
                // writeTicketDetailJson runs either way.
                JSONObject jsonObject = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                if (jsonObject != null) {
                    jsonObject.toString();
                    JSONObject json = new JSONObject(TicketFileManager.ticketDetail.json);
                    json.put("activated_tickets", jsonObject);
                    TicketFileManager.ticketDetail.callbackScript = "callback(" + json + ")";
                }
                TicketFileManager.writeTicketDetailJson();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            String rootPath = StorageUtil.getRootPath();
            String cacheDirName = TicketFileManager.cacheDirName;
            // The top page is only queued in pendingUrl, so the next onResume loads it; the
            // product page below is shown now.
            WebViewActivity.pendingUrl =
                    "file://"
                            + rootPath
                            + cacheDirName
                            + TicketFileManager.ticketDetail.directory
                            + "/"
                            + TicketFileManager.ticketDetail.directory
                            + "/top2.html?activated="
                            + TicketFileManager.toFlagString(TicketFileManager.ticketDetail.activateTime)
                            + entryCount;
            // The product page name is appVersion, productSeparator and apiVersion. Its query
            // carries auth_type from cachedKeyD, the activation time and flag of the first pending
            // ticket, the detail's expiry, and after_activation=true.
            webView.loadUrl(
                    "file://"
                            + StorageUtil.getRootPath()
                            + cacheDirName
                            + TicketFileManager.ticketDetail.directory
                            + "/"
                            + TicketFileManager.ticketDetail.directory
                            + "/"
                            + ServerRequest.appVersion
                            + TicketFileManager.productSeparator
                            + ServerRequest.apiVersion
                            + ".html?auth_type="
                            + ServerRequest.cachedKeyD
                            + "&activated_time="
                            + TicketFileManager.formatCompactDate(activateTime)
                            + "&activated="
                            + TicketFileManager.toFlagString(activateTime)
                            + "&expire_time="
                            + TicketFileManager.formatCompactDate(TicketFileManager.ticketDetail.expireTime)
                            + "&ticket_product_code="
                            + ServerRequest.appVersion
                            + "&after_activation=true&shop_product_code="
                            + ServerRequest.apiVersion);
            // The request state is cleared only after it has been used to build both URLs.
            ArrayList pendingRequests = ServerRequest.pendingRequests;
            if (pendingRequests != null) {
                pendingRequests.clear();
                ServerRequest.pendingRequests = null;
            }
            ServerRequest.apiVersion = "";
            ServerRequest.appVersion = "";
            ServerRequest.cachedKeyD = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.text_13077c);
            builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
            if (!isFinishing()) {
                builder.show();
            }
        } else if (resultCode == 236) {
            Ticket ridejTicket = null;
            for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).code.equals(ServerRequest.apiBaseUrl)) {
                    ridejTicket = (Ticket) TicketFileManager.ticketDetail.tickets.get(i);
                    break;
                }
            }
            if (ridejTicket != null) {
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(optionalDataParam)) {
                    StringBuilder builder = new StringBuilder("&optional_data=");
                    optionalDataParam = CommonUtils.appendEncoded(optionalDataParam, builder);
                }
                ticketLogEntry =
                        String.format(
                                Locale.ROOT,
                                "&use_type=pre&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                new Object[]{
                                        ridejTicket.type,
                                        ridejTicket.code,
                                        calendar.get(Calendar.YEAR),
                                        CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                        calendar.get(Calendar.DATE),
                                        calendar.get(Calendar.HOUR_OF_DAY),
                                        calendar.get(Calendar.MINUTE),
                                        calendar.get(Calendar.SECOND),
                                        optionalDataParam
                                });
                optionalDataParam = "";
                ticketUsageParams =
                        String.format(
                                Locale.ROOT,
                                "&use_type=pre&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                new Object[]{
                                        ridejTicket.type,
                                        ridejTicket.code,
                                        calendar.get(Calendar.YEAR),
                                        CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                        calendar.get(Calendar.DATE),
                                        calendar.get(Calendar.HOUR_OF_DAY),
                                        calendar.get(Calendar.MINUTE),
                                        calendar.get(Calendar.SECOND)
                                });
                CommonUtils.appendAndPost(
                        StringBuilderUtils.newBuilder(AppSettings.getString2("PF_MAAS_TICKET_LOG")),
                        ticketLogEntry,
                        ",",
                        "PF_MAAS_TICKET_LOG");
                ticketLogEntry = "";
                // ticketCodeArg still holds the layout saved by the earlier activateTicket call.
                activateTicket(ridejTicket, ticketCodeArg, true, false);
            }
            // Cleared only after activateTicket returns.
            ServerRequest.apiBaseUrl = "";
            ServerRequest.apiVersion = "";
            ServerRequest.appVersion = "";
            ServerRequest.cachedKeyD = "";
        } else if (resultCode == 237) {
            pendingLogEntries = new ArrayList<>();
            pendingUsageParams = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(optionalDataParam)) {
                StringBuilder builder = new StringBuilder("&optional_data=");
                optionalDataParam = CommonUtils.appendEncoded(optionalDataParam, builder);
            }
            Ticket lastTicket = null;
            for (int i = 0;
                 ServerRequest.pendingRequests != null && i < ServerRequest.pendingRequests.size();
                 i++) {
                for (int j = 0; j < TicketFileManager.ticketDetail.tickets.size(); j++) {
                    if (((Ticket) TicketFileManager.ticketDetail.tickets.get(j)).code.equals(ServerRequest.pendingRequests.get(i))) {
                        lastTicket = (Ticket) TicketFileManager.ticketDetail.tickets.get(j);
                        pendingLogEntries.add(
                                String.format(
                                        Locale.ROOT,
                                        "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                        new Object[]{
                                                TicketFileManager.parseFlag(lastTicket.activateTime) ? "act" : "pre",
                                                lastTicket.type,
                                                lastTicket.code,
                                                calendar.get(Calendar.YEAR),
                                                CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                                calendar.get(Calendar.DATE),
                                                calendar.get(Calendar.HOUR_OF_DAY),
                                                calendar.get(Calendar.MINUTE),
                                                calendar.get(Calendar.SECOND),
                                                optionalDataParam
                                        }));
                        pendingUsageParams.add(
                                String.format(
                                        Locale.ROOT,
                                        "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                        new Object[]{
                                                TicketFileManager.parseFlag(lastTicket.activateTime) ? "act" : "pre",
                                                lastTicket.type,
                                                lastTicket.code,
                                                calendar.get(Calendar.YEAR),
                                                CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                                calendar.get(Calendar.DATE),
                                                calendar.get(Calendar.HOUR_OF_DAY),
                                                calendar.get(Calendar.MINUTE),
                                                calendar.get(Calendar.SECOND)
                                        }));
                        break;
                    }
                }
            }
            // Entries are appended only when at least one code matched a ticket; with no match,
            // handleRideTicket is not called.
            if (lastTicket != null) {
                StringBuilder ticketLog = new StringBuilder(AppSettings.getString2("PF_MAAS_TICKET_LOG"));
                for (int i = 0;
                     pendingLogEntries != null && i < pendingLogEntries.size();
                     i++) {
                    ticketLog.append((String) pendingLogEntries.get(i));
                    ticketLog.append(",");
                }
                AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
                if (pendingLogEntries != null) {
                    pendingLogEntries.clear();
                    pendingLogEntries = null;
                }
                // Runs before pendingRequests is cleared below; a code= query in pendingArgs
                // rebuilds that list inside handleRideTicket.
                handleRideTicket(lastTicket, pendingArgs, true, false);
            }
            ArrayList pendingRequests = ServerRequest.pendingRequests;
            if (pendingRequests != null) {
                pendingRequests.clear();
                ServerRequest.pendingRequests = null;
            }
            ServerRequest.apiVersion = "";
            ServerRequest.appVersion = "";
            ServerRequest.cachedKeyD = "";
        } else if (resultCode == 195) {
            String activateTime = "";
            for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).code.equals(ServerRequest.apiBaseUrl)) {
                    activateTime = ((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).activateTime;
                    break;
                }
            }
            HashMap hashMap2 = new HashMap<>();
            for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                Ticket ticket = (Ticket) TicketFileManager.ticketDetail.tickets.get(i);
                if (!TicketFileManager.parseFlag(ticket.activateTime)) {
                    if (hashMap2.containsKey(ticket.layoutId)) {
                        hashMap2.put(ticket.layoutId, ((Integer) hashMap2.get(ticket.layoutId)).intValue() + 1);
                    } else {
                        hashMap2.put(ticket.layoutId, one);
                    }
                }
            }
            String entryCount = "";
            for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
                entryCount = StringUtils2.startBuilder(entryCount, "&").append((String) entry.getKey()).append("=").append(entry.getValue()).toString();
            }
            try {
                JSONObject jsonObject2 = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                if (jsonObject2 != null) {
                    jsonObject2.toString();
                    JSONObject json = new JSONObject(TicketFileManager.ticketDetail.json);
                    json.put("activated_tickets", jsonObject2);
                    TicketFileManager.ticketDetail.callbackScript = "callback(" + json + ")";
                }
                TicketFileManager.writeTicketDetailJson();
            } catch (Exception e2) {
                AppHelper.logException(e2);
            }
            String rootPath = StorageUtil.getRootPath();
            String cacheDirName = TicketFileManager.cacheDirName;
            WebViewActivity.pendingUrl =
                    "file://"
                            + rootPath
                            + cacheDirName
                            + TicketFileManager.ticketDetail.directory
                            + "/"
                            + TicketFileManager.ticketDetail.directory
                            + "/top2.html?activated="
                            + TicketFileManager.toFlagString(TicketFileManager.ticketDetail.activateTime)
                            + entryCount;
            webView.loadUrl(
                    "file://"
                            + StorageUtil.getRootPath()
                            + cacheDirName
                            + TicketFileManager.ticketDetail.directory
                            + "/"
                            + TicketFileManager.ticketDetail.directory
                            + "/"
                            + ServerRequest.appVersion
                            + TicketFileManager.productSeparator
                            + ServerRequest.apiVersion
                            + ".html?auth_type="
                            + ServerRequest.cachedKeyD
                            + "&activated_time="
                            + TicketFileManager.formatCompactDate(activateTime)
                            + "&activated="
                            + TicketFileManager.toFlagString(activateTime)
                            + "&expire_time="
                            + TicketFileManager.formatCompactDate(TicketFileManager.ticketDetail.expireTime)
                            + "&shop_product_code="
                            + ServerRequest.apiVersion);
            ServerRequest.apiBaseUrl = "";
            ServerRequest.apiVersion = "";
            ServerRequest.appVersion = "";
            ServerRequest.cachedKeyD = "";
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.text_13077c);
            builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
            if (!isFinishing()) {
                builder.show();
            }
        } else if (resultCode == 172) {
            // Saves the ticket detail code and its codeTime. The PPSDK's geo (area) monitoring is
            // switched on only when the PPSDK service flag is set.
            AppSettings.saveString("MAAS_PPSDK_TICKET_CODE", TicketFileManager.ticketDetail.code);
            AppSettings.saveLong(TicketFileManager.ticketDetail.codeTime, "MAAS_PPSDK_TICKET_CODE_TIME");
            if (PPSDKManager.sharedManager(getApplicationContext()).getServiceFlag()) {
                PPSDKManager.sharedManager(getApplicationContext()).setGeoServiceFlag(true);
            }
            // Set before tickets are chosen and cleared again below when none are picked, so scans
            // stay refused only when some tickets were picked for auto-activation.
            ticketActivated = true;
            int mode = taxiMode;
            // For taxi mode 0 or 1, MAAS_TAXI is seeded from the resource-keyed boolean only while
            // no taxi expiry is stored. The expiry then becomes the detail's expire time in
            // milliseconds, and the resource-keyed boolean becomes taxiMode == 1.
            if (mode == 0 || mode == 1) {
                if (AppSettings.getLong2(0L, "MAAS_TAXI_EXPIRE_TIME") == 0L) {
                    AppSettings.saveBoolean("MAAS_TAXI", AppSettings.getBoolPrefByRes(R.string.text_130d24, R.string.text_130d23));
                }
                AppSettings.saveLong(TicketFileManager.parseDateTime(TicketFileManager.ticketDetail.expireTime).getTimeInMillis(), "MAAS_TAXI_EXPIRE_TIME");
                AppSettings.saveBooleanByRes(R.string.text_130d24, taxiMode == 1);
            }
            // Picks the tickets to activate automatically: those whose productCode starts with the
            // detail option's prefix.
            ArrayList indexes = new ArrayList<>();
            TicketOption autoOption = TicketFileManager.ticketDetail.option;
            if (autoOption != null && !TextUtils.isEmpty(autoOption.prefix)) {
                for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                    if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).productCode.startsWith(TicketFileManager.ticketDetail.option.prefix)) {
                        indexes.add(Integer.valueOf(i));
                    }
                }
            }
            // Fallback: QR tickets with qr_type TIS, used only when exactly one exists. Two or
            // more TIS tickets leave nothing picked.
            if (indexes.isEmpty()) {
                for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                    if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).type.equals("QR")
                            && ((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).qrInfo != null
                            && ((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).qrInfo.optString("qr_type").equals("TIS")) {
                        indexes.add(Integer.valueOf(i));
                    }
                }
                if (indexes.size() != 1) {
                    indexes.clear();
                }
            }
            if (indexes.isEmpty()) {
                ticketActivated = false;
            }
            // The counts are taken before the loop below stamps activateTime on the picked QR or
            // RIDE_J tickets.
            HashMap hashMap3 = new HashMap<>();
            for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                Ticket ticket = (Ticket) TicketFileManager.ticketDetail.tickets.get(i);
                if (!TicketFileManager.parseFlag(ticket.activateTime)) {
                    if (hashMap3.containsKey(ticket.layoutId)) {
                        hashMap3.put(ticket.layoutId, ((Integer) hashMap3.get(ticket.layoutId)).intValue() + 1);
                    } else {
                        hashMap3.put(ticket.layoutId, one);
                    }
                }
            }
            String entryCount = "";
            for (Map.Entry entry : (Set<Map.Entry>) hashMap3.entrySet()) {
                entryCount = StringUtils2.startBuilder(entryCount, "&").append((String) entry.getKey()).append("=").append(entry.getValue()).toString();
            }
            try {
                JSONObject jsonObject3 = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                if (jsonObject3 == null) {
                    jsonObject3 = new JSONObject();
                }
                // A missing preference starts as an empty object. Picked tickets are stored with
                // the detail's activation time, not their own.
                for (int i = 0; i < indexes.size(); i++) {
                    JSONObject json3 = new JSONObject();
                    String detailActivateTime = TicketFileManager.ticketDetail.activateTime;
                    json3.put("activate_time", detailActivateTime);
                    if (!TextUtils.isEmpty(((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).shopProductCode)) {
                        json3.put("shop_product_code", ((Ticket) TicketFileManager.ticketDetail.tickets.get(((Integer) indexes.get(i)).intValue())).shopProductCode);
                    }
                    jsonObject3.put(((Ticket) TicketFileManager.ticketDetail.tickets.get(((Integer) indexes.get(i)).intValue())).code, json3);
                }
                jsonObject3.toString();
                AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", jsonObject3.toString());
                JSONObject jsonObject4 = new JSONObject(TicketFileManager.ticketDetail.json);
                jsonObject4.put("activated_tickets", jsonObject3);
                TicketFileManager.ticketDetail.callbackScript = "callback(" + jsonObject4 + ")";
                TicketFileManager.writeTicketDetailJson();
                TicketFileManager.writeTopPage();
                // top2.html gets the detail's activation flag, expiry and activation time, plus
                // the per-layout counts; the URL is also kept in pendingUrl.
                String url = WebViewActivity.pendingUrl =
                        "file://"
                                + StorageUtil.getRootPath()
                                + TicketFileManager.cacheDirName
                                + TicketFileManager.ticketDetail.directory
                                + "/"
                                + TicketFileManager.ticketDetail.directory
                                + "/top2.html?activated="
                                + TicketFileManager.toFlagString(TicketFileManager.ticketDetail.activateTime)
                                + "&expire_time="
                                + TicketFileManager.formatCompactDate(TicketFileManager.ticketDetail.expireTime)
                                + "&activated_time="
                                + TicketFileManager.formatCompactDate(TicketFileManager.ticketDetail.activateTime)
                                + entryCount;
                webView.loadUrl(url);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            // Each picked QR or RIDE_J ticket is stamped with the current time. On its first
            // activation, its time, tracker location, brand and expire_time are also stored;
            // requestSingleTicket and requestMultipleTickets later read and remove the location
            // keys.
            for (int i = 0; i < indexes.size(); i++) {
                String detail = ((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).detail;
                long expireTime = ((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).expireTime;
                String ticketCode = ((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).code;
                int index = (Integer) indexes.get(i);
                String ticketBrand = ((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).brand;
                if (((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).type.equals("QR")
                        || ((Ticket) TicketFileManager.ticketDetail.tickets.get((Integer) indexes.get(i))).type.equals("RIDE_J")) {
                    ((Ticket) TicketFileManager.ticketDetail.tickets.get(index)).activateTime = TicketFileManager.nowDateString();
                    String activatedCodes = AppSettings.getString2("PF_MAAS_ACTIVATE_TICKETS2");
                    if (!("," + activatedCodes).contains("," + ticketCode + ",")) {
                        AppSettings.saveString(StringBuilderUtils.concat(ticketCode, "activate_time"), TicketFileManager.nowDateString());
                        LocationTracker tracker = locationTracker;
                        // Coordinates are stored only when both are above zero, and accuracy only
                        // when it is above zero.
                        if (tracker != null && tracker.latitude > 0.0d && tracker.longitude > 0.0d) {
                            AppSettings.saveString(StringBuilderUtils.concat(ticketCode, "lat"), Long.toString(AnimationUtils2.toCoordinate(locationTracker.latitude)));
                            AppSettings.saveString(ticketCode + "lon", Long.toString(AnimationUtils2.toCoordinate(locationTracker.longitude)));
                            if (locationTracker.accuracy > 0) {
                                String accuracyKey = StringBuilderUtils.concat(ticketCode, "accuracy");
                                AppSettings.saveInt(locationTracker.accuracy, accuracyKey);
                            }
                        }
                        AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", new StringBuilder(activatedCodes).append(ticketCode).append(",").toString());
                        AppSettings.saveString(ticketCode + "_BRAND", ticketBrand);
                        AppSettings.saveString(ticketCode + "expire_time", TicketFileManager.nowDateString());
                    }
                    // activatePendingTickets runs once, after the last picked ticket. Because the
                    // check sits inside the type test, it runs only when that last ticket is QR or
                    // RIDE_J.
                    if (i == indexes.size() - 1) {
                        activatePendingTickets();
                    }
                }
            }
            // Asks for ACTIVITY_RECOGNITION with code 3 when it is required and the check returns
            // -1; onRequestPermissionsResult stores a denial.
            if (AppSettings.isActivityRecognitionRequired()
                    && LanguageUtils.checkSelfPermission(getApplicationContext(), "android.permission.ACTIVITY_RECOGNITION") == -1) {
                requestPermissions(new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 3);
            }
        } else if (resultCode == 176
                || resultCode == 181) {
            // 176 and 181 show the same non-cancelable dialog, with 181 appending one more string
            // to the message. The button goes to DialogClickHandler3 with tag 15.
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(R.string.text_13072a);
            builder.setMessage(new StringBuilder().append(getString(R.string.text_13075b))
                    .append(resultCode == 181 ? getString(R.string.text_13072b) : "").toString());
            builder.setPositiveButton(R.string.text_130727, new DialogClickHandler3((byte) 15, this));
            builder.setCancelable(false);
            if (!isFinishing()) {
                builder.show();
            }
        } else {
            // Any other code ends the activation state so scans are accepted again, and shows
            // SessionState's alert text or a default message.
            ticketActivated = false;
            String errorMessage = SessionState.getAlertTextOrNull();
            if (errorMessage != null) {
                TaggedAdapter.showAlert(this, errorMessage);
                return;
            }
            TaggedAdapter.showAlert(this, getString(R.string.text_13040a));
        }
    }

    /**
     * Opens one or several RIDE_J tickets from scan args, using the code= list in args[2]. It
     * saves the args, reads code= and optional_data=, and restores the stored activation time. It
     * then asks for confirmation, or logs, activates and opens ticket_RIDEJ.html with the layout
     * and code list. Activation goes to the server when online, which returns early, or is done
     * locally when offline. The 237 branch of handleResult calls back in with confirmed true and
     * logUsage false.
     */
    public final void handleRideTicket(Ticket ticket, String[] args, boolean confirmed, boolean logUsage) {
        pendingArgs = args;
        // An empty or missing args[1] keeps the previous ticketCodeArg.
        if (args.length > 1 && !TextUtils.isEmpty(args[1])) {
            ticketCodeArg = args[1];
        }
        int length = args.length;
        String message = "";
        String codeParam = "";
        // code=A,B becomes codeParam &code=A,B for the page URL and the list [A, B] in
        // ServerRequest.pendingRequests. Without code=, codeParam stays empty and pendingRequests
        // keeps its previous value.
        if (length > 2 && !TextUtils.isEmpty(args[2]) && args[2].contains("code=")) {
            String query = args[2];
            for (String param : (query.startsWith("?") ? query.substring(1) : query).split("&")) {
                if (param.startsWith("code=")) {
                    codeParam = "&".concat(param);
                    // Copying into an ArrayList gives a resizable list that handleResult can
                    // clear; Arrays.asList alone is fixed-size.
                    ServerRequest.pendingRequests = new ArrayList<>(Arrays.asList(param.substring(5).split(",")));
                    break;
                }
            }
        }
        // The last optional_data parameter wins; its decoded value stays raw until entries are
        // built.
        if (args.length > 2 && !TextUtils.isEmpty(args[2]) && args[2].contains("optional_data=")) {
            String query = args[2];
            for (String param : (query.startsWith("?") ? query.substring(1) : query).split("&")) {
                if (param.startsWith("optional_data=")) {
                    optionalDataParam = MediaUtils.urlDecode(param.substring(14));
                }
            }
        }
        // A stored activate_time for this ticket in MAAS_ACTIVATED_TICKETS overrides the in-memory
        // value, so a ticket activated earlier is treated as activated.
        try {
            JSONObject activatedTickets = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
            if (activatedTickets != null && activatedTickets.has(ticket.code)) {
                JSONObject ticketJson = activatedTickets.optJSONObject(ticket.code);
                if (ticketJson != null) {
                    ticket.activateTime = ticketJson.optString("activate_time");
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        // An unactivated, unconfirmed ticket gets only the confirm dialog, whose
        // TicketActivationListener (tag 1) receives the same args and logUsage.
        if (!TicketFileManager.parseFlag(ticket.activateTime) && !confirmed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(ticket.name);
            if (!TextUtils.isEmpty(ticket.notice)) {
                String notice = ticket.notice;
                String baseUrl = AppSettings.baseUrl;
                if (!TextUtils.isEmpty(notice)) {
                    message = notice.replace("<br>", "\n");
                }
            } else {
                message = getString(R.string.text_130764);
            }
            builder.setMessage(message);
            builder.setPositiveButton(R.string.text_130767, new TicketActivationListener(this, ticket, args, logUsage, (byte) 1));
            builder.setNegativeButton(R.string.text_1302d7, new CancelClickListener((byte) 10));
            if (!isFinishing()) {
                builder.show();
            }
        } else {
            // Keep the ticket screen out of screenshots
            getWindow().addFlags(8192);
            if (logUsage) {
                TicketOption option = ticket.option;
                // Same precedence as in activateTicket: entries are built when the option allows
                // offline use or the ticket is already activated.
                if (option != null && !option.requiresOnline || TicketFileManager.parseFlag(ticket.activateTime)) {
                    pendingLogEntries = new ArrayList<>();
                    pendingUsageParams = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    if (!TextUtils.isEmpty(optionalDataParam)) {
                        StringBuilder builder = new StringBuilder("&optional_data=");
                        optionalDataParam = CommonUtils.appendEncoded(optionalDataParam, builder);
                    }
                    // One entry per listed code that has a ticket, all with the same timestamp and
                    // optional suffix. Example: code=A,B gives two entries, and a code without a
                    // ticket adds none.
                    for (int i = 0;
                         ServerRequest.pendingRequests != null && i < ServerRequest.pendingRequests.size();
                         i++) {
                        for (int j = 0; j < TicketFileManager.ticketDetail.tickets.size(); j++) {
                            if (((Ticket) TicketFileManager.ticketDetail.tickets.get(j)).code.equals(ServerRequest.pendingRequests.get(i))) {
                                Ticket item = (Ticket) TicketFileManager.ticketDetail.tickets.get(j);
                                pendingLogEntries.add(
                                        String.format(
                                                Locale.ROOT,
                                                "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s",
                                                new Object[]{
                                                        TicketFileManager.parseFlag(item.activateTime) ? "act" : "pre",
                                                        item.type,
                                                        item.code,
                                                        calendar.get(Calendar.YEAR),
                                                        CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                                        calendar.get(Calendar.DATE),
                                                        calendar.get(Calendar.HOUR_OF_DAY),
                                                        calendar.get(Calendar.MINUTE),
                                                        calendar.get(Calendar.SECOND),
                                                        optionalDataParam
                                                }));
                                pendingUsageParams.add(
                                        String.format(
                                                Locale.ROOT,
                                                "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket",
                                                new Object[]{
                                                        TicketFileManager.parseFlag(item.activateTime) ? "act" : "pre",
                                                        item.type,
                                                        item.code,
                                                        calendar.get(Calendar.YEAR),
                                                        CommonUtils.getCalendarFieldOffset(calendar, 2, 1),
                                                        calendar.get(Calendar.DATE),
                                                        calendar.get(Calendar.HOUR_OF_DAY),
                                                        calendar.get(Calendar.MINUTE),
                                                        calendar.get(Calendar.SECOND)
                                                }));
                                break;
                            }
                        }
                    }
                    optionalDataParam = "";
                }
            }
            // An unactivated ticket goes to the server when a network exists or the option is
            // online-only; otherwise every listed code is activated locally.
            if (!TicketFileManager.parseFlag(ticket.activateTime)) {
                TicketOption option = ticket.option;
                if (option != null && option.requiresOnline || ThemeColors.isNetworkAvailable()) {
                    TicketOption option1 = ticket.option;
                    if (option1 != null && option1.requiresOnline && !ThemeColors.isNetworkAvailable()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setMessage(R.string.text_13074f);
                        builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 10));
                        if (!isFinishing()) {
                            builder.show();
                        }
                        return;
                    }
                    // The single-ticket values are emptied, since the multi-ticket view request
                    // uses pendingRequests instead. The method returns before the page loads.
                    ServerRequest.apiBaseUrl = "";
                    ServerRequest.apiVersion = "";
                    ServerRequest.appVersion = "";
                    ServerRequest.cachedKeyD = "";
                    if (LanguageUtils.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        dispatchAction(6);
                        return;
                    }
                    requestMultipleTicketsView();
                    return;
                }
                // Offline activation: the scanned ticket and each listed ticket get the same
                // timestamp, stored per code under <code>activate_time.
                ticket.activateTime = TicketFileManager.nowDateString();
                String nowDate = TicketFileManager.nowDateString();
                for (int i = 0;
                     ServerRequest.pendingRequests != null && i < ServerRequest.pendingRequests.size();
                     i++) {
                    for (int j = 0; j < TicketFileManager.ticketDetail.tickets.size(); j++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(j)).code.equals(ServerRequest.pendingRequests.get(i))) {
                            Ticket item = (Ticket) TicketFileManager.ticketDetail.tickets.get(j);
                            item.activateTime = nowDate;
                            AppSettings.saveString(item.code + "activate_time", nowDate);
                            break;
                        }
                    }
                }
                // Collects the newly listed codes. The permission check gives the same answer for
                // each code, so the list holds all of them or none.
                activatingTicketCodes = new ArrayList<>();
                String activatedCodes = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                for (int i = 0;
                     ServerRequest.pendingRequests != null && i < ServerRequest.pendingRequests.size();
                     i++) {
                    for (int j = 0; j < TicketFileManager.ticketDetail.tickets.size(); j++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(j)).code.equals(ServerRequest.pendingRequests.get(i))) {
                            Ticket item = (Ticket) TicketFileManager.ticketDetail.tickets.get(j);
                            if (!("," + activatedCodes).contains("," + item.code + ",")) {
                                activatedCodes = new StringBuilder(activatedCodes).append(item.code).append(",").toString();
                                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", activatedCodes);
                                StringBuilder builder = new StringBuilder();
                                AppSettings.saveString(StringUtils.appendTwo(item.code, "_BRAND", builder), item.brand);
                                if (LanguageUtils.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                                    activatingTicketCodes.add(item.code);
                                }
                            }
                            break;
                        }
                    }
                }
                // With codes collected, step 8 waits for a location reading before flushing
                // entries and activating; otherwise the entries are flushed and tickets activated
                // now.
                if (!activatingTicketCodes.isEmpty()) {
                    BaseTabActivity.locationLogPending = true;
                    dispatchAction(8);
                } else {
                    StringBuilder ticketLog = new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                    for (int i = 0;
                         pendingLogEntries != null && i < pendingLogEntries.size();
                         i++) {
                        ticketLog.append((String) pendingLogEntries.get(i));
                        ticketLog.append(",");
                    }
                    AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
                    if (pendingLogEntries != null) {
                        pendingLogEntries.clear();
                        pendingLogEntries = null;
                    }
                    activatePendingTickets();
                    activatingTicketCodes.clear();
                    activatingTicketCodes = null;
                }
            } else if (logUsage) {
                // For an already activated ticket with logging on, the entries are appended
                // directly when fine location is missing; with it, step 7 appends them after a
                // location reading.
                if (LanguageUtils.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    StringBuilder ticketLog = new StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""));
                    for (int i = 0;
                         pendingLogEntries != null && i < pendingLogEntries.size();
                         i++) {
                        ticketLog.append((String) pendingLogEntries.get(i));
                        ticketLog.append(",");
                    }
                    AppSettings.saveString("PF_MAAS_TICKET_LOG", ticketLog.toString());
                    if (pendingLogEntries != null) {
                        pendingLogEntries.clear();
                        pendingLogEntries = null;
                    }
                } else {
                    dispatchAction(7);
                }
            }
            // Stores activate_time and shop_product_code for each listed code in
            // MAAS_ACTIVATED_TICKETS and rebuilds callbackScript. The scanned ticket itself is
            // stored only when its code is in the list.
            try {
                JSONObject activatedTickets = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                if (activatedTickets == null) {
                    activatedTickets = new JSONObject();
                }
                for (int i = 0;
                     ServerRequest.pendingRequests != null && i < ServerRequest.pendingRequests.size();
                     i++) {
                    for (int j = 0; j < TicketFileManager.ticketDetail.tickets.size(); j++) {
                        if (((Ticket) TicketFileManager.ticketDetail.tickets.get(j)).code.equals(ServerRequest.pendingRequests.get(i))) {
                            Ticket item = (Ticket) TicketFileManager.ticketDetail.tickets.get(j);
                            JSONObject ticketJson = new JSONObject();
                            ticketJson.put("activate_time", item.activateTime);
                            if (!TextUtils.isEmpty(item.shopProductCode)) {
                                ticketJson.put("shop_product_code", item.shopProductCode);
                            }
                            activatedTickets.put(item.code, ticketJson);
                            break;
                        }
                    }
                }
                activatedTickets.toString();
                AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", activatedTickets.toString());
                JSONObject callbackJson = new JSONObject(TicketFileManager.ticketDetail.json);
                callbackJson.put("activated_tickets", activatedTickets);
                TicketFileManager.ticketDetail.callbackScript = "callback(" + callbackJson + ")";
                TicketFileManager.writeTicketDetailJson();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            // Saved so the home button can return to the current page.
            previousUrl = webView.getUrl();
            StringBuilder builder = new StringBuilder("file://").append(StorageUtil.getRootPath()).append(TicketFileManager.cacheDirName).append(TicketFileManager.ticketDetail.directory)
                    .append("/").append(TicketFileManager.ticketDetail.directory).append("/ticket_RIDEJ.html?layout=");
            // Example: layout L1 and codeParam &code=A,B give
            // .../ticket_RIDEJ.html?layout=L1&code=A,B; the URL is also queued in pendingUrl.
            String url = WebViewActivity.pendingUrl = StringUtils.appendTwo(ticketCodeArg, codeParam, builder);
            webView.loadUrl(url);
            SessionData2 detail = TicketFileManager.ticketDetail;
            // Location tracking starts under the same conditions and with the same keys as in
            // activateTicket.
            if (detail != null
                    && !TextUtils.isEmpty(detail.code)
                    && LocationTracker.isLocationEnabled()
                    && !LocationTracker.isAirplaneModeOn()
                    && LanguageUtils.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
                StringBuilder keyBuilder = new StringBuilder();
                String locationKey = StringUtils.appendTwo(TicketFileManager.ticketDetail.code, "_LOCATION", keyBuilder);
                AppSettings.saveLong(System.currentTimeMillis(), locationKey);
                String locationIds = AppSettings.getStringOrDefault("TICKET_LOCATION_ID", "");
                if (TextUtils.isEmpty(locationIds)) {
                    locationIds = TicketFileManager.ticketDetail.code;
                } else if (!locationIds.contains(TicketFileManager.ticketDetail.code)) {
                    locationIds = StringUtils2.startBuilder(locationIds, ";").append(TicketFileManager.ticketDetail.code).toString();
                }
                AppSettings.saveString("TICKET_LOCATION_ID", locationIds);
                RideTicketLocationCallback session = TicketFileManager.ticketSession;
                if (session == null) {
                    session = new RideTicketLocationCallback();
                    TicketFileManager.ticketSession = session;
                }
                session.startTracking(getApplicationContext());
            }
        }
    }
}
