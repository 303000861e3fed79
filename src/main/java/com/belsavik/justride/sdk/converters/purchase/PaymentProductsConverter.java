/*
 * Converts a set of products to be paid for between its model and JSON. The fields are origin and
 * destination ids, a list of order items, the rider's email, an effective purchase value held as a
 * long, a multi-leg journey id, and previous and next transfer agency ids. Order items are read
 * through getJSONArray with OrderItem.class and wrapped in CollectionUtils.emptyIfNull. Writing
 * puts the same eight keys back.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.CollectionUtils;
import com.belsavik.justride.sdk.models.purchase.OrderItem;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentProductsConverter extends BaseConverter<PaymentProducts> {

    private static final String ORIGIN_ID = "originId";
    private static final String DESTINATION_ID = "destinationId";
    private static final String ORDER_ITEMS = "orderItems";
    private static final String RIDER_EMAIL_ADDRESS = "riderEmailAddress";
    /**
     * This value is read with getLong and written with putLong, so it keeps the full 64-bit range,
     * unlike the integer fields.
     */
    private static final String EFFECTIVE_PURCHASE_DATE_UTC = "effectivePurchaseDateUtc";
    private static final String MULTI_LEG_JOURNEY_ID = "multiLegJourneyId";
    private static final String PREVIOUS_TRANSFER_AGENCY_ID = "previousTransferAgencyId";
    private static final String NEXT_TRANSFER_AGENCY_ID = "nextTransferAgencyId";

    PaymentProductsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentProducts.class);
    }

    @Override
    protected PaymentProducts convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // The arguments follow the order of the PaymentProducts constructor. Origin and
        // destination are both integers, and the last three are strings, so a swap within either
        // group compiles silently. Only the order item list passes through
        // CollectionUtils.emptyIfNull; every other field goes to the constructor straight from the
        // helpers.
        return new PaymentProducts(
                getInteger(jsonObject, ORIGIN_ID),
                getInteger(jsonObject, DESTINATION_ID),
                CollectionUtils.emptyIfNull(getJSONArray(jsonObject, ORDER_ITEMS, OrderItem.class)),
                getString(jsonObject, RIDER_EMAIL_ADDRESS),
                getLong(jsonObject, EFFECTIVE_PURCHASE_DATE_UTC),
                getString(jsonObject, MULTI_LEG_JOURNEY_ID),
                getString(jsonObject, PREVIOUS_TRANSFER_AGENCY_ID),
                getString(jsonObject, NEXT_TRANSFER_AGENCY_ID));
    }

    /**
     * The parameter named orderItem holds the whole PaymentProducts value, not a single OrderItem.
     */
    @Override
    protected JSONObject convertModelToJSONObject(final PaymentProducts orderItem)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, ORIGIN_ID, orderItem.getOriginId());
        putInteger(jsonObject, DESTINATION_ID, orderItem.getDestinationId());
        // The list is written exactly as the model holds it; the emptyIfNull step from the read
        // side is not applied here.
        putJSONArray(jsonObject, ORDER_ITEMS, orderItem.getOrderItems());
        putString(jsonObject, RIDER_EMAIL_ADDRESS, orderItem.getRiderEmailAddress());
        putLong(jsonObject, EFFECTIVE_PURCHASE_DATE_UTC, orderItem.getEffectivePurchaseDateUtc());
        putString(jsonObject, MULTI_LEG_JOURNEY_ID, orderItem.getMultiLegJourneyId());
        putString(jsonObject, PREVIOUS_TRANSFER_AGENCY_ID,
                orderItem.getPreviousTransferAgencyId());
        putString(jsonObject, NEXT_TRANSFER_AGENCY_ID, orderItem.getNextTransferAgencyId());
        return jsonObject;
    }
}
