/*
 * Shows the shops on offer for one ticket product, or skips the list and opens the ticket straight
 * away. Each onResume rebuilds tickets and product from TicketFileManager.ticketDetail using the
 * "ticket_product_code" extra. With exactly one ticket and one option, it logs or tracks a usage
 * query and opens the ticket, as the QR screen does. Otherwise it sets up the toolbar, a count of
 * unactivated tickets, and a ShopListAdapter over the product's options, with taps routed through
 * ItemClickDispatcher.
 */
package jp.co.draralor.nrkj.maas;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.DeviceUtils;
import unnamed.ItemClickDispatcher;
import unnamed.LanguageUtils;
import unnamed.ProductGroup;
import unnamed.ProductOption;
import unnamed.ShopListAdapter;
import unnamed.CommonUtils;
import unnamed.StringBuilderUtils;
import unnamed.Ticket;
import unnamed.ThemeColors;
import unnamed.TicketFileManager;
import unnamed.AppHelper;
import unnamed.LocationTracker;
import unnamed.AppSettings;

public class MaaSShopListActivity extends BaseTabActivity {

    /**
     * Rebuilt on every onResume from the tickets whose productCode equals the extra.
     */
    public ArrayList tickets = null;
    public ProductGroup product = null;
    public LocationTracker locator = null;

    /**
     * Cleared after logging when fine-location permission is missing; left set when tracking
     * starts.
     */
    public String ticketQuery = "";

    @Override
    public final void initViews() {
        // Views are not filled here; onResume does that on every resume.
        contentLayoutId = R.layout.maas_shop_list;
        resumeSaved = true;
    }

    @Override
    public final void loadData() {

    }

    /**
     * Same rules as the QR screen's version, but bound through maasShopListActivity and created
     * with self.
     */
    public final void startLocationTracking() {
        if (this.locator == null) {
            LocationTracker locationTracker = new LocationTracker();
            this.locator = locationTracker;
            locationTracker.reset(self);
            locationTracker.maasShopListActivity = this;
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

    @Override
    public final void handleResult(Object result) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The lists are rebuilt on each resume, so the screen follows any change to ticketDetail made
     * while another screen was open.
     */
    @Override
    public final void onResume() {
        super.onResume();

        this.tickets = null;
        ArrayList arrayList = new ArrayList();
        this.tickets = arrayList;
        arrayList.clear();
        this.product = null;
        BaseBundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ticket_product_code")) {
            extras.getString("ticket_product_code");
            int i = 0;
            while (true) {
                if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.tickets == null || i >= TicketFileManager.ticketDetail.tickets.size()) {
                    break;
                }
                if (((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).productCode.equals(extras.getString("ticket_product_code"))) {
                    this.tickets.add(TicketFileManager.ticketDetail.tickets.get(i));
                }
                i++;
            }
            int i2 = 0;
            while (true) {
                if (TicketFileManager.ticketDetail == null || TicketFileManager.ticketDetail.productGroups == null || i2 >= TicketFileManager.ticketDetail.productGroups.size()) {
                    break;
                }
                if (((ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i2)).code.equals(extras.getString("ticket_product_code"))) {
                    this.product = (ProductGroup) TicketFileManager.ticketDetail.productGroups.get(i2);
                    break;
                }
                i2++;
            }
        }

        // The shortcut for one ticket with one option opens option 0 and finishes, so the list is
        // never shown. With two tickets or two options, the list is built instead.
        if (this.tickets.size() == 1 && this.product != null && this.product.options.size() == 1) {
            Ticket ticket = (Ticket) this.tickets.get(0);
            if (ticket != null) {
                Calendar instance = Calendar.getInstance();
                this.ticketQuery = String.format(Locale.JAPAN, "&use_type=%s&ticket_type=%s&ticket_code=%s&shop_product_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket", TicketFileManager.parseFlag(ticket.activateTime) ? "act" : "pre", ticket.type, ticket.code, ticket.shopProductCode, Integer.valueOf(instance.get(Calendar.YEAR)), CommonUtils.getCalendarFieldOffset(instance, Calendar.MONTH, 1), Integer.valueOf(instance.get(Calendar.DATE)), Integer.valueOf(instance.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(instance.get(Calendar.MINUTE)), Integer.valueOf(instance.get(Calendar.SECOND)));
                if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startLocationTracking();
                } else {
                    // Without fine-location permission, the query is passed with the
                    // PF_MAAS_TICKET_LOG key to CommonUtils.appendAndPost and then cleared.
                    CommonUtils.appendAndPost(StringBuilderUtils.startWith(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")), this.ticketQuery, ",", "PF_MAAS_TICKET_LOG");
                    this.ticketQuery = "";
                }
            }
            String str = ((ProductOption) product.options.get(0)).authType;
            String str2 = ((ProductOption) product.options.get(0)).passcode;
            try {
                // A failure to open is only logged; the screen finishes either way.
                TicketFileManager.openTicketFromTab(ticket, 0, "", this.self, this.product, false);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        // Each toolbar step has its own try, so a failure in one does not stop the others or the
        // list setup.
        try {
            // The first ticket's name is used as the title, with a fallback string when there are no
            // tickets.
            toolbar.setTitle(!this.tickets.isEmpty() ? ((Ticket) this.tickets.get(0)).name : getString(R.string.REQ_TAG109));
            setTitle(!this.tickets.isEmpty() ? ((Ticket) this.tickets.get(0)).name : getString(R.string.REQ_TAG109));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }
        try {
            findViewById(R.id.toolbarId).setBackgroundColor(ThemeColors.getBackgroundColor());
        } catch (Exception ignored) {

        }
        // On tablets the toolbar is hidden after being set up.
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }

        // The status line is shown only when the product has tickets.
        findViewById(R.id.maas_ticket_status).setVisibility(!this.tickets.isEmpty() ? View.VISIBLE : View.GONE);


        // Counts the tickets parseFlag does not accept as activated; for three tickets with one
        // activated, the count is 2.
        int i3 = 0;
        for (int i4 = 0; i4 < this.tickets.size(); i4++) {
            if (!TicketFileManager.parseFlag(((Ticket) this.tickets.get(i4)).activateTime)) {
                i3++;
            }
        }

        // A count of zero selects a fixed message. Otherwise TAG062 is formatted with a noun,
        // chosen by whether the first ticket's type is "DISCOUNT", and the count, followed by a
        // newline.
        String str3 = i3 == 0 ? getString(R.string.cPpdenSokuryo) : (getString(R.string.TAG062, getString((this.tickets.size() <= 0 || !((Ticket) this.tickets.get(0)).type.equals("DISCOUNT")) ? R.string.REQ_TAG103 : R.string.mer_paypay_disp7), Integer.valueOf(i3)) + "\n");

        ((TextView) findViewById(R.id.maas_ticket_status)).setText(str3);
        ListView listView = findViewById(R.id.listView);
        Context applicationContext = getApplicationContext();
        ProductGroup productGroup = this.product;
        // Without a product group, the status text stays but no adapter is attached.
        if (productGroup == null) {
            return;
        }
        // The adapter receives every session ticket and shop, along with this product's code and
        // options.
        ArrayList sessionTickets = TicketFileManager.ticketDetail.tickets;
        ArrayList secondaryList = TicketFileManager.ticketDetail.shops;
        ShopListAdapter adapter = new ShopListAdapter(applicationContext, 0);
        adapter.inflater = (LayoutInflater) applicationContext.getSystemService("layout_inflater");
        adapter.options = productGroup.options;
        adapter.productCode = productGroup.code;
        adapter.tickets = sessionTickets;
        adapter.secondaryList = secondaryList;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher((byte) 16, this));

    }

    public static final int MODE_NONE = 0;
}
