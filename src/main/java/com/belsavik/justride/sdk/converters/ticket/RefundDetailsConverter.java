/*
 * Converts RefundDetails to and from a JSONObject that combines strings, a boolean, two nested
 * Price objects and two arrays of RefundGroup and RefundAdjustment elements. Reading passes all
 * nine values straight into the model's constructor. Writing puts the same nine back under the
 * same keys. Nested objects and arrays go through the base class helpers, which are given the
 * element class.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.justride.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.ticket.RefundAdjustment;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailsConverter extends BaseConverter<RefundDetails> {

    private static final String KEY_ADJUSTMENTS = "adjustments";
    private static final String KEY_IS_FULL_REFUNDED = "isFullRefunded";
    private static final String KEY_PURCHASE_CHANNEL = "purchaseChannel";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_PURCHASE_PARTNER = "purchasePartner";
    private static final String KEY_PURCHASE_PRICE = "purchasePrice";
    private static final String KEY_REFUND_AMOUNT = "refundAmount";
    private static final String KEY_REFUND_GROUPS = "refundGroups";
    private static final String KEY_USER_ID = "userId";

    RefundDetailsConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            RefundDetails.class
        );
    }

    @Override
    protected RefundDetails convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // Argument order must match the constructor: purchase ID, purchase price, refund amount,
        // full-refund flag, user ID, refund groups, adjustments, channel, partner. Five arguments
        // are strings and two are Price, so misplacing one among others of its type would still
        // compile.
        return new RefundDetails(
            getString(jsonObject, KEY_PURCHASE_ID),
            getJSONObject(jsonObject, KEY_PURCHASE_PRICE, Price.class),
            getJSONObject(jsonObject, KEY_REFUND_AMOUNT, Price.class),
            getBoolean(jsonObject, KEY_IS_FULL_REFUNDED),
            getString(jsonObject, KEY_USER_ID),
            getJSONArray(jsonObject, KEY_REFUND_GROUPS, RefundGroup.class),
            getJSONArray(jsonObject, KEY_ADJUSTMENTS, RefundAdjustment.class),
            getString(jsonObject, KEY_PURCHASE_CHANNEL),
            getString(jsonObject, KEY_PURCHASE_PARTNER)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RefundDetails refundDetails)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_PURCHASE_ID, refundDetails.getPurchaseId());
        putJSONObject(jsonObject, KEY_PURCHASE_PRICE, refundDetails.getPurchasePrice());
        putJSONObject(jsonObject, KEY_REFUND_AMOUNT, refundDetails.getRefundAmount());
        // Unlike the activation and barcode converters, the read side passes getBoolean's result
        // straight to the constructor, without the Boolean.TRUE.equals step. The model therefore
        // gets exactly what getBoolean yields, and this line writes getFullRefunded back
        // unchanged.
        putBoolean(jsonObject, KEY_IS_FULL_REFUNDED, refundDetails.getFullRefunded());
        putString(jsonObject, KEY_USER_ID, refundDetails.getUserId());
        putJSONArray(jsonObject, KEY_REFUND_GROUPS, refundDetails.getRefundGroups());
        putJSONArray(jsonObject, KEY_ADJUSTMENTS, refundDetails.getAdjustments());
        putString(jsonObject, KEY_PURCHASE_CHANNEL, refundDetails.getPurchaseChannel());
        putString(jsonObject, KEY_PURCHASE_PARTNER, refundDetails.getPurchasePartner());
        return jsonObject;
    }

}
