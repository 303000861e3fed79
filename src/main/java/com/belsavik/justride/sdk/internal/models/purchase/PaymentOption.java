/*
 * Describes one payment method the purchase flow can offer: its type, the fields it requires, the
 * saved cards, subitems and providers, stored-value pot data, and gateway, network and method
 * lists. Constructor values are stored as the references passed in. The class provides getters and
 * value-based equality that requires some fields to be present.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValuePots;
import com.belsavik.justride.sdk.models.purchase.Card;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PaymentOption {

    private final List<Card> cards;
    private final List<String> requiredFields;
    private final String type;
    private final boolean ableToSave;
    private final boolean supports3ds;
    private final Map<String, List<String>> countriesRequiringState;
    private final List<PaymentOptionSubitem> items;
    private final List<PaymentProvider> providers;
    private final StoredValuePots storedValuePots;
    private final String storedValueHealthStatus;
    private final String ledgerPosition;
    /**
     * Nullable Long, compared with Objects.equals, so an option with no minimum split amount is
     * valid.
     */
    private final Long minSplitAmount;
    private final List<String> networks;
    private final String gateway;
    private final String gatewayMerchantId;
    private final List<String> methods;

    /**
     * ableToSave arrives as a Boolean but is stored as a boolean, so passing null throws
     * NullPointerException during unboxing. supports3ds is already primitive.
     */
    public PaymentOption(
            final Boolean ableToSave,
            final boolean supports3ds,
            final List<Card> cards,
            final Map<String, List<String>> countriesRequiringState,
            final List<PaymentOptionSubitem> items,
            final List<PaymentProvider> providers,
            final List<String> requiredFields,
            final String type,
            final StoredValuePots storedValuePots,
            final String storedValueHealthStatus,
            final String ledgerPosition,
            final Long minSplitAmount,
            final List<String> networks,
            final String gateway,
            final String gatewayMerchantId,
            final List<String> methods
    ) {
        // Auto-unboxing happens here. A null Boolean fails at this line, before any later field is
        // assigned.
        this.ableToSave = ableToSave;
        this.supports3ds = supports3ds;
        this.countriesRequiringState = countriesRequiringState;
        this.items = items;
        this.requiredFields = requiredFields;
        this.type = type;
        // Lists and the map are assigned as the caller's references, so changes the caller makes
        // to them later are visible through the getters and also change equals and hashCode
        // results.
        this.cards = cards;
        this.providers = providers;
        this.storedValuePots = storedValuePots;
        this.storedValueHealthStatus = storedValueHealthStatus;
        this.ledgerPosition = ledgerPosition;
        this.minSplitAmount = minSplitAmount;
        this.networks = networks;
        this.gateway = gateway;
        this.gatewayMerchantId = gatewayMerchantId;
        this.methods = methods;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    public String getGateway() {
        return gateway;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public List<PaymentOptionSubitem> getItems() {
        return items;
    }

    public String getLedgerPosition() {
        return ledgerPosition;
    }

    public List<String> getMethods() {
        return methods;
    }

    public Long getMinSplitAmount() {
        return minSplitAmount;
    }

    public List<String> getNetworks() {
        return networks;
    }

    public List<PaymentProvider> getProviders() {
        return providers;
    }

    public List<String> getRequiredFields() {
        return requiredFields;
    }

    public String getStoredValueHealthStatus() {
        return storedValueHealthStatus;
    }

    public StoredValuePots getStoredValuePots() {
        return storedValuePots;
    }

    public String getType() {
        return type;
    }

    public boolean isAbleToSave() {
        return ableToSave;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    /**
     * Calls equals directly on cards, countriesRequiringState, items, providers, requiredFields,
     * type, networks and methods, so those must be non-null on this instance. storedValuePots,
     * minSplitAmount, storedValueHealthStatus, ledgerPosition, gateway and gatewayMerchantId go
     * through Objects.equals and may be null.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        final PaymentOption that = (PaymentOption) object;
        return ableToSave == that.ableToSave
                && supports3ds == that.supports3ds
                && cards.equals(that.cards)
                && countriesRequiringState.equals(that.countriesRequiringState)
                && items.equals(that.items)
                && providers.equals(that.providers)
                && requiredFields.equals(that.requiredFields)
                && type.equals(that.type)
                && Objects.equals(storedValuePots, that.storedValuePots)
                && Objects.equals(minSplitAmount, that.minSplitAmount)
                && Objects.equals(storedValueHealthStatus, that.storedValueHealthStatus)
                && Objects.equals(ledgerPosition, that.ledgerPosition)
                && networks.equals(that.networks)
                && Objects.equals(gateway, that.gateway)
                && Objects.equals(gatewayMerchantId, that.gatewayMerchantId)
                && methods.equals(that.methods);
    }

    /**
     * Hashes all sixteen fields that equals compares. Objects.hash accepts nulls, so hashing works
     * even where equals would throw.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                ableToSave,
                supports3ds,
                cards,
                countriesRequiringState,
                items,
                providers,
                requiredFields,
                type,
                storedValuePots,
                minSplitAmount,
                storedValueHealthStatus,
                ledgerPosition,
                networks,
                gateway,
                gatewayMerchantId,
                methods
        );
    }

}
