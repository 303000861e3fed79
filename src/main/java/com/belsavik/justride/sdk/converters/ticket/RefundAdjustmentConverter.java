/*
 * Converts a RefundAdjustment, a reason string plus an amount, to and from a JSONObject.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.ticket.RefundAdjustment;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundAdjustmentConverter extends BaseConverter<RefundAdjustment> {

    /**
     * Here the amount key holds a nested Price object, while in PriceConverter the same key name
     * holds a plain integer.
     */
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_REASON = "reason";

    RefundAdjustmentConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            RefundAdjustment.class
        );
    }

    @Override
    protected RefundAdjustment convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // The constructor takes the reason first. Passing Price.class makes the amount parse as a
        // Price object, not a number.
        return new RefundAdjustment(
            getString(jsonObject, KEY_REASON),
            getJSONObject(jsonObject, KEY_AMOUNT, Price.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RefundAdjustment refundAdjustment)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_REASON, refundAdjustment.getReason());
        putJSONObject(jsonObject, KEY_AMOUNT, refundAdjustment.getAmount());
        return jsonObject;
    }

}
