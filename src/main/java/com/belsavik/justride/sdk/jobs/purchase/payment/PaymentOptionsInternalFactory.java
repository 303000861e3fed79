/*
 * Folds the Platform's list of payment options into one PaymentOptionsInternal summary. create
 * walks every option once and switches on its type string. Flags become true if any option sets
 * them, and cards, web entries and cash entries accumulate across options. Single-valued results
 * (the new-card, split, stored-value, Apple Pay and Google Pay settings) are overwritten, so the
 * last matching option wins. The private helpers turn an option's sub-items into web or cash
 * payment options.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionSubitem;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.justride.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.justride.sdk.models.purchase.WebPaymentOption;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates {@link PaymentOptionsInternal}
 */
public class PaymentOptionsInternalFactory {

    /**
     * Each sub-item becomes a cash option whose lower and upper limits are converted to long
     * amounts in the given currency; the limits must be non-null because longValue is called on
     * them.
     */
    private List<CashPaymentOptionInternal> convertPaymentOptionSubItemListToCashPaymentOptionInternalList(
            List<PaymentOptionSubitem> paymentOptionSubitemList, String currencyCode) {
        List<CashPaymentOptionInternal> cashPaymentOptionInternalList = new ArrayList<>();
        for (PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubitemList) {
            cashPaymentOptionInternalList.add(new CashPaymentOptionInternal(
                    StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                    new Money(paymentOptionSubitem.getLowerLimit().longValue(), currencyCode),
                    new Money(paymentOptionSubitem.getUpperLimit().longValue(), currencyCode),
                    paymentOptionSubitem.getBillerId(),
                    paymentOptionSubitem.getUpc(),
                    paymentOptionSubitem.getUrl()
            ));
        }
        return cashPaymentOptionInternalList;
    }

    private List<WebPaymentOption> convertPaymentOptionSubitemListToWebPaymentOptionList(
            List<PaymentOptionSubitem> subitemList) {
        List<WebPaymentOption> webPaymentOptionList = new ArrayList<>();

        for (PaymentOptionSubitem paymentOptionSubitem : subitemList) {
            webPaymentOptionList.add(convertPaymentOptionSubitemToWebPaymentOption(paymentOptionSubitem));
        }

        return webPaymentOptionList;
    }

    /**
     * Label, type and URL pass through StringUtils.getNonNullString; the session ID is passed
     * through as it is.
     */
    private WebPaymentOption convertPaymentOptionSubitemToWebPaymentOption(PaymentOptionSubitem subitem) {
        return new WebPaymentOption(
                StringUtils.getNonNullString(subitem.getLabel()),
                subitem.getSessionId(),
                StringUtils.getNonNullString(subitem.getType()),
                StringUtils.getNonNullString(subitem.getUrl())
        );
    }

    /**
     * Passes a null currency, so CASH options are left out of the result.
     */
    public PaymentOptionsInternal create(List<PaymentOption> paymentOptionList, boolean isSvaEnabled) {
        return create(paymentOptionList, isSvaEnabled, null);
    }

    public PaymentOptionsInternal create(List<PaymentOption> paymentOptionList, boolean isSvaEnabled, String currencyCode) {
        boolean userEnabledToSave = false;
        boolean userEnabledToPayWithNewCard = false;
        boolean userEnabledToSpendSv = false;
        boolean supports3ds = false;
        NewCardPaymentOption newCardPaymentOption = null;
        StoredValueInfo storedValueInfo = null;
        SplitPaymentOptions splitPaymentOptions = null;
        List<Card> cardList = new ArrayList<>();
        List<WebPaymentOption> webPaymentOptionList = new ArrayList<>();
        GooglePayPaymentOptionInternal googlePayPaymentOptionInternal = null;
        List<String> appleWalletSupportedNetworks = new ArrayList<>();
        List<CashPaymentOptionInternal> cashPaymentOptionInternalList = new ArrayList<>();

        // One option can feed several results: for example, a NEW_CARDS option that is able to
        // save and lists cards sets the new-card option and the save flag, and adds to the card
        // list.
        for (PaymentOption paymentOption : paymentOptionList) {
            if (paymentOption.supports3ds()) {
                supports3ds = true;
            }

            if (paymentOption.getType().equals("NEW_CARDS")) {
                newCardPaymentOption = new NewCardPaymentOption(
                        paymentOption.getCountriesRequiringState(),
                        paymentOption.getRequiredFields()
                );
                userEnabledToPayWithNewCard = true;
            }

            if (paymentOption.getType().equals("SVA")) {
                userEnabledToSpendSv = true;
            }

            // The save flag can come from an option of any type, not only NEW_CARDS.
            if (paymentOption.isAbleToSave()) {
                userEnabledToSave = true;
            }

            // getCards is read for every option, so each option must return a list, empty when it
            // has no cards.
            if (!paymentOption.getCards().isEmpty()) {
                cardList.addAll(paymentOption.getCards());
            }

            if (paymentOption.getType().equals("WEBPAYMENTS")) {
                webPaymentOptionList.addAll(convertPaymentOptionSubitemListToWebPaymentOptionList(
                        paymentOption.getItems()));
            }

            if (paymentOption.getType().equals("SPLIT_PAYMENT")) {
                long minAmount = paymentOption.getMinSplitAmount();
                // Only the minimum split amount is kept; a later SPLIT_PAYMENT option replaces
                // this one.
                splitPaymentOptions = new SplitPaymentOptions(minAmount);
            }

            // userEnabledToSpendSv is set by any SVA option, but the balance is built only when
            // SVA is enabled and pots are present. For example, with isSvaEnabled false, an SVA
            // option gives true for spending and a null storedValueInfo.
            if (isSvaEnabled && paymentOption.getType().equals("SVA") && paymentOption.getStoredValuePots() != null) {
                Money primaryPotBalance = new Money(
                        paymentOption.getStoredValuePots().getPrimary().getAmount(),
                        paymentOption.getStoredValuePots().getPrimary().getCurrencyCode()
                );
                storedValueInfo = new StoredValueInfo(
                        primaryPotBalance,
                        paymentOption.getStoredValueHealthStatus()
                );
            }

            if (paymentOption.getType().equals("APPLE_PAY")) {
                // This replaces the empty default list, so without an APPLE_PAY option the
                // networks list is empty rather than null.
                appleWalletSupportedNetworks = paymentOption.getNetworks();
            }

            // Google Pay is offered only when the gateway and merchant ID are set and at least one
            // network and one method are listed; otherwise the field stays null or keeps an
            // earlier option's value.
            if (paymentOption.getType().equals("GOOGLE_PAY") &&
                    paymentOption.getGateway() != null && paymentOption.getGatewayMerchantId() != null &&
                    !paymentOption.getNetworks().isEmpty() && !paymentOption.getMethods().isEmpty()) {
                googlePayPaymentOptionInternal = new GooglePayPaymentOptionInternal(
                        paymentOption.getGateway(),
                        paymentOption.getGatewayMerchantId(),
                        paymentOption.getNetworks(),
                        paymentOption.getMethods());
            }

            // Cash options need a currency for their Money limits, so they are skipped when
            // currencyCode is null.
            if (currencyCode != null && paymentOption.getType().equals("CASH")) {
                cashPaymentOptionInternalList.addAll(convertPaymentOptionSubItemListToCashPaymentOptionInternalList(
                        paymentOption.getItems(), currencyCode));
            }
        }

        // The constructor arguments are positional: supports3ds comes before userEnabledToSpendSv,
        // unlike the order of the local declarations.
        return new PaymentOptionsInternal(
                userEnabledToSave,
                userEnabledToPayWithNewCard,
                supports3ds,
                userEnabledToSpendSv,
                newCardPaymentOption,
                cardList,
                webPaymentOptionList,
                storedValueInfo,
                splitPaymentOptions,
                appleWalletSupportedNetworks,
                googlePayPaymentOptionInternal,
                cashPaymentOptionInternalList
        );
    }

}
