/*
 * Collects every payment route available for a purchase: capability flags, the new-card option,
 * saved cards, web options, stored-value info, split-payment settings, Apple Pay networks, a
 * Google Pay option and cash options. Three of the lists are stored as ImmutableLists.copyOf
 * results, while the cash option list is kept as the caller's reference. Getters expose each
 * field, and equals and hashCode cover all twelve fields.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.justride.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.justride.sdk.models.purchase.WebPaymentOption;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;
import java.util.Objects;

public class PaymentOptionsInternal {

    private final boolean canSave;
    /**
     * Still set by the constructor and still included in equals and hashCode, so two instances
     * that differ only in this flag are not equal.
     */
    @Deprecated
    private final boolean supportsNewCards;
    private final boolean supports3ds;
    private final boolean supportsStoredValue;
    private final NewCardPaymentOption newCardPaymentOption;
    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    private final StoredValueInfo storedValueInfo;
    private final SplitPaymentOptions splitPaymentOptions;
    private final List<String> applePaySupportedNetworks;
    private final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal;
    private final List<CashPaymentOptionInternal> cashPaymentOptions;

    public PaymentOptionsInternal(
            final boolean canSave,
            final boolean supportsNewCards,
            final boolean supports3ds,
            final boolean supportsStoredValue,
            final NewCardPaymentOption newCardPaymentOption,
            final List<Card> savedCards,
            final List<WebPaymentOption> webPaymentOptions,
            final StoredValueInfo storedValueInfo,
            final SplitPaymentOptions splitPaymentOptions,
            final List<String> applePaySupportedNetworks,
            final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal,
            final List<CashPaymentOptionInternal> cashPaymentOptions
    ) {
        this.canSave = canSave;
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.newCardPaymentOption = newCardPaymentOption;
        // The stored lists are whatever the helper returns, not the argument, so later changes the
        // caller makes to its own lists do not reach these three fields.
        this.savedCards = ImmutableLists.copyOf(savedCards);
        this.webPaymentOptions = ImmutableLists.copyOf(webPaymentOptions);
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.applePaySupportedNetworks = ImmutableLists.copyOf(applePaySupportedNetworks);
        this.googlePayPaymentOptionInternal = googlePayPaymentOptionInternal;
        // Assigned without the copy helper, unlike the three lists above, so the caller's list
        // reference is kept as is.
        this.cashPaymentOptions = cashPaymentOptions;
    }

    public boolean canSave() {
        return canSave;
    }

    public List<String> getApplePaySupportedNetworks() {
        return applePaySupportedNetworks;
    }

    public List<CashPaymentOptionInternal> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    public GooglePayPaymentOptionInternal getGooglePayPaymentOptionInternal() {
        return googlePayPaymentOptionInternal;
    }

    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    public List<Card> getSavedCards() {
        return savedCards;
    }

    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    /**
     * Returns the value passed to the constructor. Nothing in this class derives it from
     * newCardPaymentOption.
     */
    @Deprecated
    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }

    /**
     * Calls equals directly on savedCards, webPaymentOptions, applePaySupportedNetworks and
     * cashPaymentOptions, so those must be non-null. The cash list is never passed through a
     * helper, so a null argument for it makes equals throw NullPointerException. The single-object
     * options and storedValueInfo go through Objects.equals and may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final PaymentOptionsInternal that = (PaymentOptionsInternal) o;
        return supportsNewCards == that.supportsNewCards && supports3ds == that.supports3ds && supportsStoredValue == that.supportsStoredValue && canSave == that.canSave && Objects.equals(
                newCardPaymentOption,
                that.newCardPaymentOption
        ) && savedCards.equals(that.savedCards) && webPaymentOptions.equals(that.webPaymentOptions) && Objects.equals(
                storedValueInfo,
                that.storedValueInfo
        ) && Objects.equals(splitPaymentOptions, that.splitPaymentOptions) && applePaySupportedNetworks.equals(
                that.applePaySupportedNetworks
        ) && Objects.equals(googlePayPaymentOptionInternal, that.googlePayPaymentOptionInternal) && cashPaymentOptions.equals(
                that.cashPaymentOptions
        );
    }

    /**
     * Hashes the same twelve fields that equals compares, including the deprecated flag, so the
     * two methods stay consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                supportsNewCards,
                supports3ds,
                supportsStoredValue,
                canSave,
                newCardPaymentOption,
                savedCards,
                webPaymentOptions,
                storedValueInfo,
                splitPaymentOptions,
                applePaySupportedNetworks,
                googlePayPaymentOptionInternal,
                cashPaymentOptions
        );
    }

}
