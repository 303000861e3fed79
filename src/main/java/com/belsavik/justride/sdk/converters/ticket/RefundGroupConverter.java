/*
 * Converts a refund group between its JSON form and the RefundGroup model in both directions, on
 * top of BaseConverter's typed get and put helpers. Reading pulls ten keys and passes them in
 * order to the RefundGroup constructor. The tickets and adjustments come in as typed arrays and
 * the two prices as nested Price objects. Writing puts the same ten keys from the model's getters.
 * Both directions share the key constants below, so renaming a constant changes the wire name for
 * reading and for writing at once.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.justride.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.justride.sdk.models.ticket.Price;
import com.belsavik.justride.sdk.models.ticket.RefundAdjustment;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundGroupConverter extends BaseConverter<RefundGroup> {
    /**
     * Wire names of the JSON fields; each is used once when reading and once when writing.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TICKETS = "tickets";
    private static final String KEY_PURCHASE_PRICE = "purchasePrice";
    private static final String KEY_ADJUSTMENTS = "adjustments";
    private static final String KEY_REFUNDABLE_VALUE = "refundableValue";
    private static final String KEY_SUB_BRAND_ID = "subBrandId";
    private static final String KEY_EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PURCHASE_CHANNEL = "purchaseChannel";
    private static final String KEY_PURCHASE_PARTNER = "purchasePartner";

    /**
     * Package-private, so only code in this package can build the converter; it hands the shared
     * JsonConverter and RefundGroup.class up to BaseConverter.
     */
    RefundGroupConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, RefundGroup.class);
    }

    @Override
    protected RefundGroup convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Arguments are positional and must match the RefundGroup constructor's order: group id,
        // tickets, purchase price, adjustments, refundable value, sub-brand id, external product
        // reference, product id, channel, partner. Swapping two String arguments still compiles
        // but mixes the fields.
        return new RefundGroup(
            getString(jsonObject, KEY_GROUP_ID),
            getJSONArray(jsonObject, KEY_TICKETS, RefundTicket.class),
            getJSONObject(jsonObject, KEY_PURCHASE_PRICE, Price.class),
            getJSONArray(jsonObject, KEY_ADJUSTMENTS, RefundAdjustment.class),
            getJSONObject(jsonObject, KEY_REFUNDABLE_VALUE, Price.class),
            getString(jsonObject, KEY_SUB_BRAND_ID),
            getString(jsonObject, KEY_EXTERNAL_PRODUCT_REFERENCE),
            getInteger(jsonObject, KEY_PRODUCT_ID),
            getString(jsonObject, KEY_PURCHASE_CHANNEL),
            getString(jsonObject, KEY_PURCHASE_PARTNER)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RefundGroup model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putString(jsonObject, KEY_GROUP_ID, model.getGroupId());
        putJSONArray(jsonObject, KEY_TICKETS, model.getTickets());
        putJSONObject(jsonObject, KEY_PURCHASE_PRICE, model.getPurchasePrice());
        putJSONArray(jsonObject, KEY_ADJUSTMENTS, model.getAdjustments());
        putJSONObject(jsonObject, KEY_REFUNDABLE_VALUE, model.getRefundableValue());
        putString(jsonObject, KEY_SUB_BRAND_ID, model.getSubBrandId());
        putString(jsonObject, KEY_EXTERNAL_PRODUCT_REFERENCE, model.getExternalProductReference());
        // The product id is the one Integer field here; the other scalar fields go through
        // putString.
        putInteger(jsonObject, KEY_PRODUCT_ID, model.getProductId());
        putString(jsonObject, KEY_PURCHASE_CHANNEL, model.getPurchaseChannel());
        putString(jsonObject, KEY_PURCHASE_PARTNER, model.getPurchasePartner());

        return jsonObject;
    }
}
