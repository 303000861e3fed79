package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

/**
 * Class containing information related to Google Pay as a payment option.
 */
public class GooglePayPaymentOption {

    /**
     * Both values are kept as raw JSON strings and passed through unparsed; nothing here checks
     * that they are valid JSON.
     */
    private final String isReadyToPayRequestJson;
    private final String paymentDataRequestJson;

    /**
     * Class constructor for GooglePayPaymentOption.
     * @param isReadyToPayRequestJson JSON string to be sent to the Google Pay API for determining if the user
     *              is ready to pay.
     * @param paymentDataRequestJson JSON string to be sent to the Google Pay API for requesting payment data.
     */
    public GooglePayPaymentOption(String isReadyToPayRequestJson, String paymentDataRequestJson) {
        this.isReadyToPayRequestJson = isReadyToPayRequestJson;
        this.paymentDataRequestJson = paymentDataRequestJson;
    }

    /**
     * Two GooglePayPaymentOption objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        GooglePayPaymentOption that = (GooglePayPaymentOption) object;
        // Objects.equals lets either JSON string be null.
        return Objects.equals(isReadyToPayRequestJson, that.isReadyToPayRequestJson) &&
                Objects.equals(paymentDataRequestJson, that.paymentDataRequestJson);
    }

    /**
     * Returns the isReadyToPayRequestJson object as a string.
     * @return The JSON string representing the isReadyToPayRequest object
     */
    public String getIsReadyToPayRequestJson() {
        return isReadyToPayRequestJson;
    }

    /**
     * Returns the paymentDataRequestJson object as a string.
     * @return The JSON string representing the paymentDataRequest object
     */
    public String getPaymentDataRequestJson() {
        return paymentDataRequestJson;
    }

    @Override
    public int hashCode() {
        // Same two fields as equals, so equal options hash alike.
        return Objects.hash(isReadyToPayRequestJson, paymentDataRequestJson);
    }
}
