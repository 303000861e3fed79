/*
 * Acts as a mode-switched callback object: the byte mode picks which behaviour runs, and target
 * holds the object that behaviour works on. As a billing client state listener, it either reports
 * a setup failure to the billing screen or starts purchase and product-detail queries. Mode 7
 * serves PlayBillingActivity and its static ticketList, and every other mode serves
 * PlayBillingWebviewActivity and its productList. applySelection later turns the per-product
 * loaded flags and details stored on the BillingRouter into the ticket list and picks the
 * preselected ticket.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzkh;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

import kotlin.collections.CollectionsKt;

public class CompositeHandler implements BillingClientStateListener {
    /**
     * Selects behaviour: the billing switches single out 7, the byte-only constructor singles out
     * 6, 9 and 13, and every other value takes the default branch.
     */
    public byte mode;
    /**
     * Passed to ActionRunnable when billing setup succeeds; set by some constructors and by
     * activate, deactivate and reset.
     */
    public boolean active;
    /**
     * The billing methods cast this to BillingRouter, while the byte-only constructor may leave a
     * list, a main-looper Handler, a SparseBooleanArray or null here.
     */
    public Object target;

    private void resetState() {
    }

    private void releaseResources() {
    }

    public boolean isActive() {
        return this.active;
    }

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }

    /**
     * Same effect as deactivate: only active is cleared, and mode and target stay as they are.
     */
    public void reset() {
        this.active = false;
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    @Override
    public void onBillingServiceDisconnected() {
        byte b = this.mode;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Both branches run the same steps and differ in the activity type, where the catalog
        // lives (static ticketList versus the instance productList), the error runnable class and
        // the tags given to listeners.
        byte b = this.mode;
        switch (b) {
            case 7:
                BillingRouter billingRouter = (BillingRouter) this.target;
                PlayBillingActivity playBillingActivity = (PlayBillingActivity) billingRouter.delegate;
                // Non-OK results are logged first; the following check then picks what the screen
                // shows.
                if (billingResult.getResponseCode() != 0) {
                    AppHelper.logError("onBillingSetupFinished " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }
                if (billingResult.getResponseCode() != 0) {
                    // Codes follow BillingClient.BillingResponseCode: 2 SERVICE_UNAVAILABLE, 3
                    // BILLING_UNAVAILABLE and 4 ITEM_UNAVAILABLE share error variant 3, 12
                    // NETWORK_ERROR gets variant 2, and any other failure gets variant 4.
                    switch (billingResult.getResponseCode()) {
                        case 2:
                        case 3:
                        case 4:
                            playBillingActivity.runOnUiThread(new ShowErrorRunnable(this, (byte) 3));
                            break;
                        case 12:
                            playBillingActivity.runOnUiThread(new ShowErrorRunnable(this, (byte) 2));
                            break;
                        default:
                            playBillingActivity.runOnUiThread(new ShowErrorRunnable(this, (byte) 4));
                            break;
                    }
                } else if (PlayBillingActivity.ticketList == null) {
                    // Setup succeeded but there is no catalog, so error variant 0 is shown and no
                    // queries are sent.
                    playBillingActivity.runOnUiThread(new ShowErrorRunnable(this, (byte) 0));
                } else {
                    // Posted before any query starts, carrying the current active value and tag 4.
                    playBillingActivity.runOnUiThread(new ActionRunnable(this, this.active, (byte) 4));
                    BillingClient purchaseClient = playBillingActivity.billingClient;
                    // Owned purchases are requested for both product types, each with its own
                    // listener tagged 0 for in-app and 1 for subscriptions; these run alongside
                    // the detail requests below.
                    QueryPurchasesParams.Builder consumeParams = QueryPurchasesParams.newBuilder();
                    consumeParams.setProductType("inapp");
                    purchaseClient.queryPurchasesAsync(consumeParams.build(), new ProductDetailsListener(this, (byte) 0));
                    BillingClient purchaseClient2 = playBillingActivity.billingClient;
                    QueryPurchasesParams.Builder params2 = QueryPurchasesParams.newBuilder();
                    params2.setProductType("subs");
                    purchaseClient2.queryPurchasesAsync(params2.build(), new ProductDetailsListener(this, (byte) 1));
                    // One flag and one ProductDetails slot per catalog entry, indexed by ticket
                    // position; they are stored on the BillingRouter so applySelection can read
                    // them later, and every flag starts false.
                    int length = PlayBillingActivity.ticketList.ticketCount;
                    boolean[] loadedFlags = new boolean[length];
                    billingRouter.loadedFlags = loadedFlags;
                    billingRouter.productDetails = new ProductDetails[length];
                    Arrays.fill(loadedFlags, false);
                    // productIds keeps every catalog id in order, including ids whose type matches
                    // neither resource string; only matched ids go into the two query lists.
                    ArrayList productIds = new ArrayList();
                    ArrayList inappParams = new ArrayList();
                    ArrayList subsParams = new ArrayList();
                    try {
                        int k = 0;
                        while (true) {
                            int k2 = k;
                            if (k2 < PlayBillingActivity.ticketList.ticketCount) {
                                productIds.add(PlayBillingActivity.ticketList.ticketIds[k2]);
                                // A type equal to string resource text_1308a6 is queried as a
                                // subscription and one equal to text_13037e as in-app; any other
                                // type gets no detail request.
                                if (PlayBillingActivity.ticketList.ticketTypes[k2].equals(playBillingActivity.getString(R.string.text_1308a6))) {
                                    QueryProductDetailsParams.Product.Builder queryProductParams = QueryProductDetailsParams.Product.newBuilder();
                                    queryProductParams.setProductType("subs");
                                    queryProductParams.setProductId(PlayBillingActivity.ticketList.ticketIds[k2]);
                                    subsParams.add(queryProductParams.build());
                                } else if (PlayBillingActivity.ticketList.ticketTypes[k2].equals(playBillingActivity.getString(R.string.text_13037e))) {
                                    QueryProductDetailsParams.Product.Builder params3 = QueryProductDetailsParams.Product.newBuilder();
                                    params3.setProductType("inapp");
                                    params3.setProductId(PlayBillingActivity.ticketList.ticketIds[k2]);
                                    inappParams.add(params3.build());
                                }
                                k = k2 + 1;
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // If the catalog arrays are shorter than ticketCount or a type is null,
                        // the loop stops here and the exception is logged; the ids collected so
                        // far are still queried below.
                        Exception exc = e;
                        AppHelper.logException(exc);
                    }
                    // Emptied before the detail requests go out, so applySelection appends onto
                    // fresh lists instead of adding to a previous load.
                    PlayBillingActivity.ticketList.tickets = new ArrayList();
                    PlayBillingActivity.ticketList.productDetails.clear();
                    try {
                        // In-app details are requested first with tag 11, then subscriptions with
                        // tag 13 and the setup result; if building or sending the first request
                        // throws, the subscription request is skipped and only the exception is
                        // logged.
                        QueryProductDetailsParams.Builder params4 = QueryProductDetailsParams.newBuilder();
                        params4.setProductList(inappParams);
                        QueryProductDetailsParams inapp = params4.build();
                        playBillingActivity.billingClient.queryProductDetailsAsync(inapp, new TaggedDispatcher2(this, productIds, (byte) 11));
                        QueryProductDetailsParams.Builder params5 = QueryProductDetailsParams.newBuilder();
                        params5.setProductList(subsParams);
                        QueryProductDetailsParams sub = params5.build();
                        playBillingActivity.billingClient.queryProductDetailsAsync(sub, new TaggedTaskHandler(this, productIds, billingResult, (byte) 13));
                        break;
                    } catch (Exception e2) {
                        AppHelper.logException(e2);
                        break;
                    }
                }
                break;
            default:
                // Same flow as mode 7 for the webview activity, with ActionRunnable tag 5,
                // PurchaseUpdateListener for purchases and detail tags 12 and 14; failures are
                // logged and also reported as onBillingSetupFinished.
                BillingRouter billingRouter2 = (BillingRouter) this.target;
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) billingRouter2.delegate;
                if (billingResult.getResponseCode() != 0) {
                    AppHelper.logMessage(billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                    AppHelper.reportError("onBillingSetupFinished");
                }
                if (billingResult.getResponseCode() != 0) {
                    switch (billingResult.getResponseCode()) {
                        case 2:
                        case 3:
                        case 4:
                            playBillingWebviewActivity.runOnUiThread(new ShowErrorRunnableWeb(this, (byte) 3));
                            break;
                        case 12:
                            playBillingWebviewActivity.runOnUiThread(new ShowErrorRunnableWeb(this, (byte) 2));
                            break;
                        default:
                            playBillingWebviewActivity.runOnUiThread(new ShowErrorRunnableWeb(this, (byte) 4));
                            break;
                    }
                } else if (playBillingWebviewActivity.productList == null) {
                    playBillingWebviewActivity.runOnUiThread(new ShowErrorRunnableWeb(this, (byte) 0));
                } else {
                    playBillingWebviewActivity.runOnUiThread(new ActionRunnable(this, this.active, (byte) 5));
                    BillingClient purchaseClient3 = playBillingWebviewActivity.billingClient;
                    QueryPurchasesParams.Builder consumeParams2 = QueryPurchasesParams.newBuilder();
                    consumeParams2.setProductType("inapp");
                    purchaseClient3.queryPurchasesAsync(consumeParams2.build(), new PurchaseUpdateListener(this, (byte) 0));
                    BillingClient purchaseClient4 = playBillingWebviewActivity.billingClient;
                    QueryPurchasesParams.Builder params6 = QueryPurchasesParams.newBuilder();
                    params6.setProductType("subs");
                    purchaseClient4.queryPurchasesAsync(params6.build(), new PurchaseUpdateListener(this, (byte) 1));
                    // Fresh arrays sized from productList.ticketCount replace any left on
                    // billingRouter2 by an earlier setup.
                    int length2 = playBillingWebviewActivity.productList.ticketCount;
                    boolean[] loadedFlags2 = new boolean[length2];
                    billingRouter2.loadedFlags = loadedFlags2;
                    billingRouter2.productDetails = new ProductDetails[length2];
                    Arrays.fill(loadedFlags2, false);
                    ArrayList productIds2 = new ArrayList();
                    ArrayList inappParams2 = new ArrayList();
                    ArrayList subsParams2 = new ArrayList();
                    try {
                        int k3 = 0;
                        while (true) {
                            int k4 = k3;
                            if (k4 < playBillingWebviewActivity.productList.ticketCount) {
                                productIds2.add(playBillingWebviewActivity.productList.ticketIds[k4]);
                                if (playBillingWebviewActivity.productList.ticketTypes[k4].equals(playBillingWebviewActivity.getString(R.string.text_1308a6))) {
                                    QueryProductDetailsParams.Product.Builder queryProductParams2 = QueryProductDetailsParams.Product.newBuilder();
                                    queryProductParams2.setProductType("subs");
                                    queryProductParams2.setProductId(playBillingWebviewActivity.productList.ticketIds[k4]);
                                    subsParams2.add(queryProductParams2.build());
                                } else if (playBillingWebviewActivity.productList.ticketTypes[k4].equals(playBillingWebviewActivity.getString(R.string.text_13037e))) {
                                    QueryProductDetailsParams.Product.Builder params7 = QueryProductDetailsParams.Product.newBuilder();
                                    params7.setProductType("inapp");
                                    params7.setProductId(playBillingWebviewActivity.productList.ticketIds[k4]);
                                    inappParams2.add(params7.build());
                                }
                                k3 = k4 + 1;
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e3) {
                        Exception exc2 = e3;
                        AppHelper.logException(exc2);
                    }
                    playBillingWebviewActivity.productList.tickets = new ArrayList();
                    playBillingWebviewActivity.productList.productDetails.clear();
                    try {
                        QueryProductDetailsParams.Builder params8 = QueryProductDetailsParams.newBuilder();
                        params8.setProductList(inappParams2);
                        QueryProductDetailsParams inapp2 = params8.build();
                        playBillingWebviewActivity.billingClient.queryProductDetailsAsync(inapp2, new TaggedDispatcher2(this, productIds2, (byte) 12));
                        QueryProductDetailsParams.Builder params9 = QueryProductDetailsParams.newBuilder();
                        params9.setProductList(subsParams2);
                        QueryProductDetailsParams sub2 = params9.build();
                        playBillingWebviewActivity.billingClient.queryProductDetailsAsync(sub2, new TaggedTaskHandler(this, productIds2, billingResult, (byte) 14));
                        break;
                    } catch (Exception e4) {
                        AppHelper.logException(e4);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the visible catalog from the BillingRouter state: each position whose loaded flag
     * is true becomes an InAppTicket copied from the parallel catalog arrays, and its
     * ProductDetails is appended alongside. Example: ticketCount 3, flags {true, false, true} and
     * a preselected id equal to ticketIds[2]: tickets receives positions 0 and 2, and selectTicket
     * gets 2.
     */
    public void applySelection() {
        byte b = this.mode;
        // Stays -1 when the preselected ticket id (TICKETID extra) is empty or matches no loaded product. Otherwise it
        // holds the catalog index, which differs from the ticket position when earlier products
        // failed to load.
        int selectedIndex = -1;
        switch (b) {
            case 7:
                BillingRouter billingRouter = (BillingRouter) this.target;
                PlayBillingActivity playBillingActivity = (PlayBillingActivity) billingRouter.delegate;
                // If the catalog or the flags are missing, the lists stay as they are, but the UI
                // runnable and selectTicket(-1) still run.
                if (!(PlayBillingActivity.ticketList == null || (boolean[]) billingRouter.loadedFlags == null)) {
                    for (int i = 0; i < PlayBillingActivity.ticketList.ticketCount; i++) {
                        if (((boolean[]) billingRouter.loadedFlags)[i]) {
                            InAppTicket ticket = new InAppTicket();
                            ticket.productId = PlayBillingActivity.ticketList.ticketIds[i];
                            ticket.name = PlayBillingActivity.ticketList.ticketNames[i];
                            ticket.type = PlayBillingActivity.ticketList.ticketTypes[i];
                            ticket.price = PlayBillingActivity.ticketList.prices[i];
                            ticket.description = PlayBillingActivity.ticketList.ticketDetails[i];
                            // With duplicate ids the last loaded match wins, since later positions
                            // overwrite selectedIndex.
                            if (!TextUtils.isEmpty(playBillingActivity.ticketId) && playBillingActivity.ticketId.equals(ticket.productId)) {
                                selectedIndex = i;
                            }
                            PlayBillingActivity.ticketList.tickets.add(ticket);
                            // Adding the details together with the ticket keeps tickets and
                            // productDetails aligned index for index.
                            PlayBillingActivity.ticketList.productDetails.add(((ProductDetails[]) billingRouter.productDetails)[i]);
                        }
                    }
                    // Only this branch calls refreshList; the webview branch goes straight to the
                    // UI runnable.
                    playBillingActivity.refreshList();
                }
                // runOnUiThread runs variant 1 at once only when already on the UI thread,
                // otherwise it is queued; selectTicket is called directly afterwards on the
                // current thread.
                playBillingActivity.runOnUiThread(new ShowErrorRunnable(this, (byte) 1));
                playBillingActivity.selectTicket(selectedIndex);
                return;
            default:
                BillingRouter billingRouter2 = (BillingRouter) this.target;
                PlayBillingWebviewActivity playBillingWebviewActivity = (PlayBillingWebviewActivity) billingRouter2.delegate;
                if (!(playBillingWebviewActivity.productList == null || (boolean[]) billingRouter2.loadedFlags == null)) {
                    for (int i2 = 0; i2 < playBillingWebviewActivity.productList.ticketCount; i2++) {
                        if (((boolean[]) billingRouter2.loadedFlags)[i2]) {
                            InAppTicket ticket2 = new InAppTicket();
                            ticket2.productId = playBillingWebviewActivity.productList.ticketIds[i2];
                            ticket2.name = playBillingWebviewActivity.productList.ticketNames[i2];
                            ticket2.type = playBillingWebviewActivity.productList.ticketTypes[i2];
                            ticket2.price = playBillingWebviewActivity.productList.prices[i2];
                            ticket2.description = playBillingWebviewActivity.productList.ticketDetails[i2];
                            // The webview activity keeps its preselected id in TicketId; an empty
                            // id never matches.
                            if (!TextUtils.isEmpty(playBillingWebviewActivity.TicketId) && playBillingWebviewActivity.TicketId.equals(ticket2.productId)) {
                                selectedIndex = i2;
                            }
                            playBillingWebviewActivity.productList.tickets.add(ticket2);
                            playBillingWebviewActivity.productList.productDetails.add(((ProductDetails[]) billingRouter2.productDetails)[i2]);
                        }
                    }
                }
                playBillingWebviewActivity.runOnUiThread(new ShowErrorRunnableWeb(this, (byte) 1));
                playBillingWebviewActivity.selectTicket(selectedIndex);
                return;
        }
    }

    /**
     * Stores all three fields as given; this overload and the (boolean, Object, byte) one differ
     * only in argument order.
     */
    public CompositeHandler(Object aX, boolean select, byte b) {
        this.mode = b;
        this.active = select;
        this.target = aX;
    }

    /**
     * Leaves active at its default false.
     */
    public CompositeHandler(byte b, Object aX) {
        this.mode = b;
        this.target = aX;
    }

    public CompositeHandler(boolean select, Object aX, byte b) {
        this.mode = b;
        this.active = select;
        this.target = aX;
    }

    /**
     * Builds target from the mode alone: 6 gives an active handler over a one-element list holding
     * null, 9 a Handler on the main looper using SnackbarHandlerCallback variant 1, 13 leaves
     * target null, and any other mode an empty SparseBooleanArray.
     */
    public CompositeHandler(byte b) {
        this.mode = b;
        byte b2 = b;
        switch (b2) {
            case 6:
                this.active = true;
                this.target = Collections.singletonList((Object) null);
                return;
            case 9:
                this.target = new Handler(Looper.getMainLooper(), new SnackbarHandlerCallback((byte) 1));
                return;
            case 13:
                return;
            default:
                this.target = new SparseBooleanArray();
                return;
        }
    }

    /**
     * Uses mode 6 with the given list kept by reference and active false, unlike the byte-only
     * mode 6, which sets active true.
     */
    public CompositeHandler(ArrayList arrayList) {
        this.mode = (byte) 6;
        this.active = false;
        this.target = arrayList;
    }
}
