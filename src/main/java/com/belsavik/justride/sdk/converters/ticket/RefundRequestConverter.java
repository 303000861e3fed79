/*
 * Converts a refund request between JSON and the RefundRequest model using six keys: four plain
 * strings, a nested Price for the refund amount and a nested UserIdentity. These are read through
 * BaseConverter's getters and written back under the same keys.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundRequestConverter extends BaseConverter<RefundRequest> {
    private static final String KEY_PARTNER = "partner";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_REFUND_AMOUNT = "refundAmount";
    private static final String KEY_REFUND_REASON = "refundReason";
    private static final String KEY_SVA_ID = "svaId";
    private static final String KEY_USER_IDENTITY = "userIdentity";

    RefundRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, RefundRequest.class);
    }

    /**
     * Declared public rather than protected, so any code holding this converter can call the
     * conversion directly.
     */
    @Override
    public RefundRequest convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The positional order differs from the order of the key declarations, because
        // RefundRequest takes the group id first and the partner second. Reordering these two
        // String arguments would swap the values without a compile error.
        return new RefundRequest(
            getString(jsonObject, KEY_GROUP_ID),
            getString(jsonObject, KEY_PARTNER),
            getJSONObject(jsonObject, KEY_REFUND_AMOUNT, Price.class),
            getString(jsonObject, KEY_REFUND_REASON),
            getString(jsonObject, KEY_SVA_ID),
            getJSONObject(jsonObject, KEY_USER_IDENTITY, UserIdentity.class)
        );
    }

    @Override
    public JSONObject convertModelToJSONObject(final RefundRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putString(jsonObject, KEY_GROUP_ID, model.getGroupId());
        putString(jsonObject, KEY_PARTNER, model.getPartner());
        putJSONObject(jsonObject, KEY_REFUND_AMOUNT, model.getRefundAmount());
        putString(jsonObject, KEY_REFUND_REASON, model.getRefundReason());
        putString(jsonObject, KEY_SVA_ID, model.getSvaId());
        putJSONObject(jsonObject, KEY_USER_IDENTITY, model.getUserIdentity());

        return jsonObject;
    }
}
