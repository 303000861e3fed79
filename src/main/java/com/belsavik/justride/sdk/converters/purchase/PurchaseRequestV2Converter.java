/*
 * Converts a version-two purchase request between JSON and PurchaseRequestV2, which holds just two
 * nested objects: an Auth3DSRequest under "auth3dsRequest" and the payment products under
 * "products". Both are delegated by class to the shared JsonConverter, so this class only fixes
 * the key names and the constructor argument order.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRequestV2Converter extends BaseConverter<PurchaseRequestV2> {

    /**
     * The constant name splits the letters, but the wire key is the exact string "auth3dsRequest",
     * not a form derived from the constant name.
     */
    private static final String KEY_AUTH3_D_S_REQUEST = "auth3dsRequest";
    private static final String KEY_PRODUCTS = "products";

    PurchaseRequestV2Converter(final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseRequestV2.class);
    }

    @Override
    protected PurchaseRequestV2 convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Argument order must match the PurchaseRequestV2 constructor: the authentication request
        // first, then products.
        return new PurchaseRequestV2(
                getJSONObject(jsonObject, KEY_AUTH3_D_S_REQUEST, Auth3DSRequest.class),
                getJSONObject(jsonObject, KEY_PRODUCTS, PaymentProducts.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PurchaseRequestV2 model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, KEY_AUTH3_D_S_REQUEST, model.getAuth3DSRequest());
        putJSONObject(jsonObject, KEY_PRODUCTS, model.getProducts());
        return jsonObject;
    }

}
