/*
 * Serves as the listener object for several Play Billing calls and as a window-insets listener;
 * the byte type fixed at construction decides what onQueryPurchasesResponse does. With type 6, a
 * successful purchase query acknowledges every purchase through the shared
 * StartApplication.billingClient and then clears StartApplication.purchases. With any other type,
 * it consumes purchased items that are not yet acknowledged and stores the returned list in
 * StartApplication.purchases. Each acknowledge or consume request gets a fresh hub (type 7 or 9)
 * as its listener, and those response callbacks only read StartApplication.instance. The static
 * helpers each build a message and throw.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.config.SearchSpeedResultActivity;

/**
 * One class serves the app's Play Billing callbacks (kinds 5, 7, 8, 9) and the system-bar padding
 * of SearchSpeedResultActivity (kind 2); type selects the branch in onQueryPurchasesResponse. The
 * library roles it also carried are in BillingCallbackHubLibraryCopies.
 */
public final class BillingCallbackHub implements OnApplyWindowInsetsListener, AcknowledgePurchaseResponseListener, ConsumeResponseListener, PurchasesUpdatedListener, PurchasesResponseListener {
    /**
     * Set once in the constructor. onQueryPurchasesResponse treats 6 as the acknowledge branch and
     * every other value as the consume branch; the other callbacks never read it.
     */
    public final byte type;

    public BillingCallbackHub(byte type) {
        this.type = type;
    }

    /**
     * Each static helper below always throws and never returns normally.
     */
    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The int is cast to char, so throwWriteFailed(65, 3) reports "Failed writing A at index 3".
     */
    public static void throwWriteFailed(int character, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) character + " at index " + index);
    }

    /**
     * The message comes first and the number is appended with no separator, so ("limit: ", 5)
     * gives "limit: 5".
     */
    public static void throwIllegalArgumentWithLong(long value, String message) {
        String text = new StringBuilder(message).append(value).toString();
        throw new IllegalArgumentException(text);
    }

    public static void throwUnsupportedOperation(Object value, String message) {
        throw new UnsupportedOperationException(new StringBuilder(message).append(value).toString());
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    /**
     * The three values are appended directly, with no separators between them.
     */
    public static void throwIllegalState(String message, Object first, Object second, Object third) {
        String text = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new IllegalStateException(text);
    }

    public static void throwRuntime(String message, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(message).append(value).toString(), cause);
    }

    /**
     * String.format can itself throw an IllegalFormatException if the format and args do not
     * match, before the array-index exception is built.
     */
    public static void throwArrayIndexFormatted(String format, Object[] args) {
        String text = String.format(format, args);
        throw new ArrayIndexOutOfBoundsException(text);
    }

    /**
     * Appends to the caller's builder, so that builder is changed; a builder holding "5" with
     * minimum 10 ends as "5 is less than minimum 10.".
     */
    public static void throwLessThanMinimum(StringBuilder builder, Object minimum) {
        builder.append(" is less than minimum ");
        builder.append(minimum);
        builder.append('.');
        String text = builder.toString();
        throw new IllegalArgumentException(text);
    }

    public static void throwIllegalStateCause(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    public static void throwIllegalArgumentJoined(String message, Object first, Object second, Object third) {
        String text = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new IllegalArgumentException(text);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i = SearchSpeedResultActivity.resultCode;
        // The padding replaces any earlier padding on all four sides; the insets are returned
        // unchanged, so this listener does not consume them.
        Insets insets = windowInsetsCompat.getInsets(519);
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        StartApplication app = StartApplication.instance;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String str) {
        StartApplication app = StartApplication.instance;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        StartApplication app = StartApplication.instance;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        switch (type) {
            case 6: {
                StartApplication app = StartApplication.instance;
                // 0 is BillingResponseCode.OK; on any other code nothing is acknowledged and
                // StartApplication.purchases keeps its value.
                if (result.getResponseCode() == 0) {
                    for (Purchase purchaseItem : purchases) {
                        String purchaseToken = purchaseItem.getPurchaseToken();
                        // A null token goes to MultiHandler.throwIllegalArgument and then returns,
                        // so later purchases are not acknowledged and the list is not cleared.
                        if (purchaseToken != null) {
                            AcknowledgePurchaseParams.Builder acknowledgeParams = AcknowledgePurchaseParams.newBuilder();
                            acknowledgeParams.setPurchaseToken(purchaseToken);
                            // Each request gets its own hub of type 7 as its response listener.
                            StartApplication.billingClient.acknowledgePurchase(acknowledgeParams.build(), new BillingCallbackHub((byte) 7));
                            continue;
                        }
                        MultiHandler.throwIllegalArgument("Purchase token must be set");
                        return;
                    }
                    // Reached only when the loop ends without a null token, which includes an
                    // empty purchase list.
                    StartApplication.purchases = null;
                }
                return;
            }
            default: {
                StartApplication app = StartApplication.instance;
                if (result.getResponseCode() == 0) {
                    for (Purchase purchaseItem : purchases) {
                        for (String product : purchaseItem.getProducts()) {
                        }
                        // A purchase with no "acknowledged" field counts as acknowledged and is
                        // not consumed.
                        if (purchaseItem.getPurchaseState() == 1 && !purchaseItem.isAcknowledged()) {
                            // Only purchases in state 1 (PURCHASED in Play Billing) that are not
                            // yet acknowledged reach this point.
                            BillingClient client = StartApplication.billingClient;
                            String purchaseToken = purchaseItem.getPurchaseToken();
                            if (purchaseToken != null) {
                                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                                consumeParams.setPurchaseToken(purchaseToken);
                                // consumeAsync returns at once with a new type 9 hub as the
                                // listener, so the list is stored below before any consume
                                // response arrives.
                                client.consumeAsync(consumeParams.build(), new BillingCallbackHub((byte) 9));
                                continue;
                            }
                            MultiHandler.throwIllegalArgument("Purchase token must be set");
                            return;
                        }
                    }
                    // Stores the whole list, including items just sent for consumption; an empty
                    // successful result stores an empty list.
                    StartApplication.purchases = purchases;
                    return;
                }
                return;
            }
        }
    }
}
