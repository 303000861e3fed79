/*
 * Converts a version-one purchase request between JSON and PurchaseRequestV1. Strings are read and
 * written directly, and the amount, products and user identity are nested objects resolved by
 * class through the shared JsonConverter. Payments is a JSON array whose elements are each
 * converted as Payment. Reading and writing use the same six keys, so a request written here is
 * read back under the same field names.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRequestV1Converter extends BaseConverter<PurchaseRequestV1> {

    /**
     * Wire keys used by both the reader and the writer below.
     */
    private static final String AMOUNT = "amount";
    private static final String DESCRIPTION = "description";
    private static final String PAYMENTS = "payments";
    private static final String PRODUCTS = "products";
    private static final String REQUEST_REFERENCE = "requestReference";
    private static final String USER_IDENTITY = "userIdentity";

    /**
     * Only same-package code can construct this; PurchaseRequestV1.class tells the base the model
     * type.
     */
    PurchaseRequestV1Converter(final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseRequestV1.class);
    }

    @Override
    protected PurchaseRequestV1 convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Arguments follow the PurchaseRequestV1 constructor order, which differs from the order
        // the writer below emits keys in; the two need not match, since each value is found by
        // key.
        return new PurchaseRequestV1(
                getJSONObject(jsonObject, AMOUNT, Price.class),
                getString(jsonObject, DESCRIPTION),
                getJSONArray(jsonObject, PAYMENTS, Payment.class),
                getJSONObject(jsonObject, PRODUCTS, PaymentProducts.class),
                getString(jsonObject, REQUEST_REFERENCE),
                getJSONObject(jsonObject, USER_IDENTITY, UserIdentity.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PurchaseRequestV1 model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, USER_IDENTITY, model.getUserIdentity());
        putString(jsonObject, REQUEST_REFERENCE, model.getRequestReference());
        putJSONObject(jsonObject, AMOUNT, model.getAmount());
        putString(jsonObject, DESCRIPTION, model.getDescription());
        // Payments go through the array helper rather than putJSONObject, because the model holds
        // a sequence of Payment entries and each element is converted by its own class.
        putJSONArray(jsonObject, PAYMENTS, model.getPayments());
        putJSONObject(jsonObject, PRODUCTS, model.getProducts());
        return jsonObject;
    }

}
