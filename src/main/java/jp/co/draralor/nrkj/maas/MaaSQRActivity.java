/*
 * Reads a ticket QR code with the ZXing scanner and opens the matching ticket page. onCreate
 * resets its state, loads one product group and its tickets from TicketFileManager.ticketDetail,
 * then either starts the scanner or asks for the camera permission, and onRequestPermissionsResult
 * starts the same scanner once it is granted. onActivityResult resolves a "jmaas-ticket:" code
 * against the product's options without the network, and otherwise sends the scanned text with a
 * TicketTask. handleResult reads the static ticketData to pick a child ticket, may record its
 * activation in AppSettings and the ticket detail file, builds a usage query and opens the ticket.
 * Paths that cannot resolve a ticket end in showErrorDialog2.
 */
package jp.co.draralor.nrkj.maas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.CaptureActivity2;

import org.json.JSONObject;

import unnamed.TicketTask;
import unnamed.CancelListener;
import unnamed.DialogClickHandler3;
import unnamed.AppHelper;
import unnamed.ProductGroup;
import unnamed.LanguageUtils;
import unnamed.Ticket;
import unnamed.TicketFileManager;
import unnamed.LocationTracker;
import unnamed.AppSettings;
import unnamed.ProductOption;
import unnamed.MediaUtils;

/**
 * Scans a QR code for a ticket product. The product and its tickets come from TicketFileManager.ticketDetail,
 * matched by the "ticket_product_code" extra. A "jmaas-ticket:" code is matched locally against
 * the product's options. Any other code is sent to the server, and handleResult deals with the
 * reply.
 */
public class MaaSQRActivity extends BaseTabActivity {
    /**
     * Set to this in onCreate; used as the context for dialogs and for the TicketFileManager calls
     * that open a ticket page.
     */
    public MaaSQRActivity activity;
    /**
     * Every ticket in ticketDetail whose productCode equals the "ticket_product_code" extra, in
     * list order; empty when the extra is absent or nothing matches.
     */
    public ArrayList tickets = null;
    /**
     * First product group whose code equals the extra, or null; the "jmaas-ticket:" path needs it
     * and its options.
     */
    public ProductGroup product = null;
    /**
     * Created lazily by startLocationTracking and dropped again whenever location is off or
     * airplane mode is on, so the next call builds a fresh one.
     */
    public LocationTracker locator = null;
    /**
     * Usage query built just before a ticket is opened. Without fine-location permission it is
     * appended to PF_MAAS_TICKET_LOG and cleared at once; with it, the value is left in place when
     * tracking starts.
     */
    public String ticketQuery = "";
    /**
     * From the "ticket_code" extra; when non-empty it is added to the server request as
     * active_ticket_code.
     */
    public String activeTicketCode = "";
    /**
     * From the "SKIP_URL" extra. When set, the scanner prompt gets a second line, a cancelled scan
     * returns it to the caller, and handleResult adds "finish" to its result.
     */
    public String skipUrl = "";

    /**
     * Static, so it outlives any one instance; onCreate clears it so data from an earlier scan
     * cannot drive handleResult.
     */
    public static JSONObject ticketData;

    /**
     * Set in handleResult to a child ticket's code, only on its first activation and only when
     * fine-location permission is granted.
     */
    public String pendingTicketCode = "";

    @Override
    public final void initViews() {

    }

    @Override
    public final void loadData() {

    }

    /**
     * Creates and binds the tracker only once, calling reset only then. The location and airplane
     * checks run on every call, so a tracker made earlier is discarded once either check fails,
     * and a location is requested only when both pass.
     */
    public final void startLocationTracking() {
        if (this.locator == null) {
            LocationTracker locationTracker = new LocationTracker();
            this.locator = locationTracker;
            locationTracker.reset(activity);
            locationTracker.maasQrActivity = this;
        }
        if (!LocationTracker.isLocationEnabled()) {
            this.locator = null;
            return;
        }
        if (LocationTracker.isAirplaneModeOn()) {
            this.locator = null;
            return;
        }
        LocationTracker locationTracker2 = this.locator;
        if (locationTracker2 != null) {
            locationTracker2.requestLocation();
        }
    }

    /**
     * Two outcomes need result 224 and a non-null ticketData: a child ticket is opened when both
     * its product code and shop code are present, or, failing that, a RIDE or RIDE_J layout id is
     * handed back to the caller. Every other case shows the error dialog.
     */
    @Override
    public final void handleResult(Object result) {
        // result must be an Integer. Any other type fails the cast.
        int intValue = (Integer) result;
        // If this branch is entered but no product group or no ticket matches the child code, the
        // method returns without a dialog and the screen stays open.
        if (intValue == 224 && ticketData != null && !TextUtils.isEmpty(ticketData.optString("child_ticket_product_code")) && !TextUtils.isEmpty(ticketData.optString("shop_product_code"))) {
            String optString = ticketData.optString("child_ticket_product_code");
            String optString2 = ticketData.optString("shop_product_code");
            Ticket ticket = null;
            ProductGroup productGroup = null;
            ArrayList arrayList = new ArrayList();
            int i = 0;
            // Linear search that keeps the first group whose code equals the child product code.
            while (true) {
                if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.productGroups == null || i >= TicketFileManager.ticketDetail.productGroups.size()) {
                    break;
                }
                if (((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i)).code.equals(optString)) {
                    productGroup = (ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i);
                    break;
                }
                i++;
            }
            int i2 = 0;
            // Unlike the group search, this collects every ticket with that product code, not just
            // the first.
            while (true) {
                if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.tickets == null || i2 >= TicketFileManager.ticketDetail.tickets.size()) {
                    break;
                }
                if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i2)).productCode.equals(optString)) {
                    arrayList.add(TicketFileManager.ticketDetail.tickets.get(i2));
                }
                i2++;
            }
            if (productGroup != null && !arrayList.isEmpty()) {
                try {
                    // Each unactivated ticket (parseFlag false) overwrites the choice, so the last
                    // one wins, but a ticket whose shopProductCode equals the scanned shop code
                    // wins outright and ends the loop. For [A unactivated, B activated] with no
                    // shop match, A is chosen; if every ticket is activated and none matches,
                    // ticket stays null. A null shopProductCode throws, and the catch shows the
                    // error dialog.
                    for (int i4 = 0; i4 < arrayList.size(); i4++) {
                        if (!TicketFileManager.parseFlag(((Ticket) arrayList.get(i4)).activateTime)) {
                            ticket = (Ticket) arrayList.get(i4);
                        }
                        if (((Ticket) arrayList.get(i4)).shopProductCode.equals(optString2)) {
                            ticket = (Ticket) arrayList.get(i4);
                            break;
                        }
                    }
                    String str = "";
                    // The URL-encoded optional data becomes the trailing %s of the query; without
                    // it that slot is empty.
                    if (!TextUtils.isEmpty(ticketData.optString("optional_data"))) {
                        str = "&optional_data=" + MediaUtils.urlEncode(ticketData.optString("optional_data"));
                    }
                    if (ticket != null) {
                        if (ticketData.optBoolean("activate_child_ticket")) {
                            // The stored list is comma-terminated, such as "T1,T2,". Prefixing a
                            // comma makes the check exact: ",T1,T2," contains ",T2,", while a code
                            // "T" does not match inside "T1". Brand and shop code are saved only
                            // on this first activation.
                            String stringOrDefault = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                            if (!("," + stringOrDefault).contains("," + ticket.code + ",")) {
                                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", stringOrDefault + ticket.code + ",");
                                AppSettings.saveString(ticket.code + "_BRAND", ticket.brand);
                                AppSettings.saveString(ticket.code + "shop_product_code", optString2);
                                if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    pendingTicketCode = ticket.code;
                                }
                            }
                            // Every session ticket with this code is stamped with the current time
                            // and the shop code. The activated-ticket map stored under the detail code
                            // is rewritten. callbackScript is rebuilt as "callback(...)" from json
                            // plus that map before the detail JSON is written.
                            for (int i6 = 0; i6 < TicketFileManager.ticketDetail.tickets.size(); i6++) {
                                // This stamping runs even when the code was already in the
                                // activation list, so scanning again moves activate_time to the
                                // current time and replaces the shop code.
                                if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).code.equals(ticket.code)) {
                                    ((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).activateTime = TicketFileManager.nowDateString();
                                    ((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).shopProductCode = optString2;
                                    // The map is keyed by ticket code, so a repeated activation
                                    // replaces that ticket's entry rather than adding one.
                                    JSONObject jsonPref = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                                    if (jsonPref == null) {
                                        jsonPref = new JSONObject();
                                    }
                                    JSONObject jSONObject = new JSONObject();
                                    jSONObject.put("activate_time", ((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).activateTime);
                                    if (!TextUtils.isEmpty(((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).shopProductCode)) {
                                        jSONObject.put("shop_product_code", ((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).shopProductCode);
                                    }
                                    jsonPref.put(((Ticket) TicketFileManager.ticketDetail.tickets.get(i6)).code, jSONObject);
                                    jsonPref.toString();
                                    AppSettings.saveString(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS", jsonPref.toString());
                                    // The base JSON is parsed afresh from ticketDetail.json each
                                    // time, so activated_tickets carries the whole stored map, not
                                    // only this ticket.
                                    JSONObject jSONObject2 = new JSONObject(TicketFileManager.ticketDetail.json);
                                    jSONObject2.put("activated_tickets", jsonPref);
                                    TicketFileManager.ticketDetail.callbackScript = "callback(" + jSONObject2 + ")";
                                    TicketFileManager.writeTicketDetailJson();
                                }
                            }
                        }
                        Calendar instance = Calendar.getInstance();
                        // Calendar.MONTH is zero-based, hence the +1; with a four-digit year the
                        // six zero-padded fields form a 14-digit yyyyMMddHHmmss stamp. use_type is
                        // "act" when parseFlag accepts activateTime and "pre" otherwise, and a
                        // ticket stamped above gets "act". The fixed locale keeps the number
                        // formatting independent of the device locale.
                        this.ticketQuery = String.format(Locale.JAPAN, "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket%s", new Object[]{TicketFileManager.parseFlag(ticket.activateTime) ? "act" : "pre", ticket.type, ticket.code, ticket.shopProductCode, Integer.valueOf(instance.get(Calendar.YEAR)), Integer.valueOf(instance.get(Calendar.MONTH) + 1), Integer.valueOf(instance.get(Calendar.DATE)), Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(instance.get(Calendar.MINUTE)), Integer.valueOf(instance.get(Calendar.SECOND)), str});
                        // With the permission, the query is left set and tracking starts; without
                        // it, the query is added to the comma-separated log and cleared.
                        if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            startLocationTracking();
                        } else {
                            AppSettings.saveString("PF_MAAS_TICKET_LOG", AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "") + this.ticketQuery + ",");
                            this.ticketQuery = "";
                        }
                    }
                    // When no ticket was chosen but there is exactly one candidate, that one opens
                    // with the detail's activateTime. In all other cases openTicketFromTab
                    // receives the chosen ticket, which is null when several candidates are all
                    // activated and none matches the shop code. The option index is -1 because no
                    // product option was scanned.
                    if (ticket == null && arrayList.size() == 1) {
                        //チケットが選択されていない場合
                        TicketFileManager.openTicketPage((Ticket) arrayList.get(0), -1, optString2, this.activity, productGroup, TicketFileManager.ticketDetail.activateTime, false);
                    } else {
                        TicketFileManager.openTicketFromTab(ticket, -1, optString2, this.activity, productGroup, false);
                    }
                    // Lets the caller see "finish" in the result; without skipUrl no result is set
                    // before finishing.
                    if (!TextUtils.isEmpty(this.skipUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("finish", true);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                    return;
                } catch (Exception e2) {
                    AppHelper.logException(e2);
                    showErrorDialog2();
                    return;
                }
            }
            return;
        }
        // Reached only when the first branch's conditions fail, such as a missing shop code. The
        // caller receives the layout id and any optional data rather than a ticket page.
        if (intValue == 224 && ticketData != null && (ticketData.optString("child_ticket_type").equals("RIDE") || ticketData.optString("child_ticket_type").equals("RIDE_J")) && !TextUtils.isEmpty(ticketData.optString("child_layout_id"))) {
            Intent intent2 = new Intent();
            intent2.putExtra("layout_id", ticketData.optString("child_layout_id"));
            if (!TextUtils.isEmpty(ticketData.optString("optional_data"))) {
                intent2.putExtra("optional_data", ticketData.optString("optional_data"));
            }
            setResult(Activity.RESULT_OK, intent2);
            finish();
            return;
        }
        showErrorDialog2();
    }

    /**
     * The isFinishing check keeps the dialog from being shown on an activity that is closing. The
     * button and cancel handlers are built from byte selectors and this activity; their behaviour
     * lives in those classes.
     */
    public final void showErrorDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(R.string.qr_verify_error1);
        builder.setPositiveButton(R.string.text_130a02, new DialogClickHandler3((byte) 14, this));
        builder.setOnCancelListener(new CancelListener((byte) 5, this));
        if (!isFinishing()) {
            builder.show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the camera request in onCreate. A grant result of 0 is
        // PERMISSION_GRANTED and starts the same scanner as onCreate, with a 60000 ms (60 s)
        // timeout; a denial finishes the screen. The two scanner setups must be kept alike.
        if (requestCode == 0) {
            for (int i2 = 0; i2 < permissions.length; i2++) {
                if (permissions[i2].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[i2] == 0) {
                        IntentIntegrator captureConfig = new IntentIntegrator(this);
                        captureConfig.setCaptureActivity(CaptureActivity2.class);
                        captureConfig.setTimeout(60000L);
                        captureConfig.setPrompt(getString(R.string.TAG078) + (!TextUtils.isEmpty(this.skipUrl) ? "\n" + getString(R.string.TAG079) : ""));
                        captureConfig.initiateScan();
                    } else {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * State, including the static ticketData, is reset before the extras are read, so nothing from
     * an earlier instance carries over.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.tickets = null;
        ArrayList arrayList = new ArrayList();
        this.tickets = arrayList;
        arrayList.clear();
        this.product = null;
        ticketData = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ticket_product_code")) {
            int i = 0;
            while (true) {
                if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.productGroups == null || i >= TicketFileManager.ticketDetail.productGroups.size()) {
                    break;
                }
                if (((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i)).code.equals(extras.getString("ticket_product_code"))) {
                    this.product = (ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i);
                    break;
                }
                i++;
            }
            int i2 = 0;
            while (true) {
                if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.tickets == null || i2 >= TicketFileManager.ticketDetail.tickets.size()) {
                    break;
                } else if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i2)).productCode.equals(extras.getString("ticket_product_code"))) {
                    this.tickets.add(TicketFileManager.ticketDetail.tickets.get(i2));
                }
                i2++;
            }
        }

        boolean readQrOnly = extras != null && extras.containsKey("READQRONLY") ? extras.getBoolean("READQRONLY") : false;
        if (extras != null && extras.containsKey("ticket_code")) {
            this.activeTicketCode = extras.getString("ticket_code");
        }
        if (extras != null && extras.containsKey("SKIP_URL")) {
            skipUrl = extras.getString("SKIP_URL");
        }
        // The scan goes ahead when READQRONLY is set or the product has at least one ticket;
        // otherwise the screen closes at once. With READQRONLY but no product, a "jmaas-ticket:"
        // code always ends in the error dialog, while other codes still go to the server.
        if (readQrOnly || (this.product != null && this.tickets.size() != 0)) {
            // A denied camera permission is requested with code 0 and the scan is started later
            // from onRequestPermissionsResult.
            if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},  0);
            } else {
                IntentIntegrator captureConfig = new IntentIntegrator(this);
                captureConfig.setCaptureActivity(CaptureActivity2.class);
                captureConfig.setTimeout(60000L);
                captureConfig.setPrompt(getString(R.string.TAG078) + (!TextUtils.isEmpty(this.skipUrl) ? "\n" + getString(R.string.TAG079) : ""));
                captureConfig.initiateScan();
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder sb;
        super.onActivityResult(requestCode, resultCode, data);
        // Only IntentIntegrator's request code (49374) is read as a scan; any other code gives
        // null and the screen finishes.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // resultCode -1 is RESULT_OK and 0 is RESULT_CANCELED. A cancelled scan with a skipUrl
        // hands SKIP_URL back as RESULT_OK so the caller can continue; every other failure simply
        // finishes.
        if (scanResult == null || resultCode != -1) {
            if (resultCode != 0 || TextUtils.isEmpty(this.skipUrl)) {
                finish();
                return;
            }
            Intent intent2 = new Intent();
            intent2.putExtra("SKIP_URL", this.skipUrl);
            setResult(Activity.RESULT_OK, intent2);
            finish();
            return;
        }
        String contents = scanResult.getContents();
        // Only the text between the first and second ":" is read, split on ";". The codes are
        // tried in order, and the first that equals some option's code sets i3 to that option's
        // index. For "jmaas-ticket:X;S2" with options [S1, S2], X matches nothing and S2 gives i3
        // = 1.
        if (contents.startsWith("jmaas-ticket:")) {
            String[] split = contents.split(":");
            int i3 = -1;
            if (split.length > 1) {
                ProductGroup productGroup = this.product;
                if (!(productGroup == null || productGroup.options == null)) {
                    String[] split2 = split[1].split(";");
                    int i4 = 0;
                    while (true) {
                        if (i3 != -1 || i4 >= split2.length) {
                            break;
                        }
                        int i5 = 0;
                        while (true) {
                            if (i5 >= this.product.options.size()) {
                                break;
                            } else if (((ProductOption) this.product.options.get(i5)).code != null && ((ProductOption) this.product.options.get(i5)).code.equals(split2[i4])) {
                                i3 = i5;
                                break;
                            } else {
                                i5++;
                            }
                        }
                        i4++;
                    }
                }
            }
            // Also reached when the product or its options are null, or the code has no text after
            // the colon.
            if (i3 == -1) {
                showErrorDialog2();
                return;
            }
            Ticket ticket = null;
            try {
                int i6 = 0;
                loop2:
                while (true) {
                    if (i6 >= this.tickets.size()) {
                        break loop2;
                    }
                    if (!TicketFileManager.parseFlag(((Ticket) this.tickets.get(i6)).activateTime)) {
                        ticket = (Ticket) this.tickets.get(i6);
                    }
                    if (((Ticket) this.tickets.get(i6)).shopProductCode.equals(((ProductOption) this.product.options.get(i3)).code)) {
                        ticket = (Ticket) this.tickets.get(i6);
                        break;
                    }
                    i6++;
                }

                if (ticket != null) {
                    Calendar instance = Calendar.getInstance();
                    // Same query as in handleResult, but without an optional_data suffix.
                    this.ticketQuery = String.format(Locale.JAPAN, "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket", new Object[]{TicketFileManager.parseFlag(ticket.activateTime) ? "act" : "pre", ticket.type, ticket.code, ticket.shopProductCode, Integer.valueOf(instance.get(Calendar.YEAR)), Integer.valueOf(instance.get(Calendar.MONTH) + 1), Integer.valueOf(instance.get(Calendar.DATE)), Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(instance.get(Calendar.MINUTE)), Integer.valueOf(instance.get(Calendar.SECOND))});
                    if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        startLocationTracking();
                    } else {
                        AppSettings.saveString("PF_MAAS_TICKET_LOG", AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "") + this.ticketQuery + ",");
                        this.ticketQuery = "";
                    }
                }
                // Unlike the child-ticket path, the scanned option index and an empty shop code
                // are passed.
                if (ticket == null && this.tickets.size() == 1) {
                    TicketFileManager.openTicketPage((Ticket) this.tickets.get(0), i3, "", this.activity, this.product, TicketFileManager.ticketDetail.activateTime, true);
                } else {
                    TicketFileManager.openTicketFromTab(ticket, i3, "", this.activity, this.product, true);
                }
                // After finish, the dialog call below is suppressed; if an exception skipped
                // finish, the dialog appears.
                finish();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            // Shows nothing when the activity is already finishing
            showErrorDialog2();
        } else if (!TextUtils.isEmpty(contents)) {
            // The request carries the URL-encoded scan, the storage id as eid and, when set,
            // active_ticket_code; the task is kept in httpTask.
            Object[] objArr = new Object[3];
            objArr[0] = this.activity;
            if (TextUtils.isEmpty(this.activeTicketCode)) {
                sb = new StringBuilder();
            } else {
                sb = new StringBuilder();
                sb.append("&active_ticket_code=");
                sb.append(this.activeTicketCode);
            }
            httpTask = new TicketTask(this);
            objArr[1] = "https://ticket.example/products/qr2ticket.php?qrdata=" + MediaUtils.urlEncode(contents) + "&eid=" + AppSettings.getStorageId() + sb.toString();
            objArr[2] = Integer.valueOf(156);
            httpTask.execute(objArr);
        } else {
            showErrorDialog2();
        }
    }
}
