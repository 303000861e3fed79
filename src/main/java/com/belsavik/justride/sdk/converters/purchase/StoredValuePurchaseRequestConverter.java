/*
 * Converts a stored-value purchase request between JSON and StoredValuePurchaseRequest. Ledger
 * position, reason and svaId are plain strings. Price, payment products and user identity are
 * nested objects that the shared JsonConverter converts by their classes Price, PaymentProducts
 * and UserIdentity. Both directions use the same six key constants, so a request written here is
 * read back through the same keys.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.justride.sdk.models.purchase.PaymentProducts;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePurchaseRequestConverter
        extends BaseConverter<StoredValuePurchaseRequest> {

    private static final String KEY_LEDGER_POSITION = "ledgerPosition";
    /**
     * The constant is named for the model's payment products, but the wire key is "productItems",
     * unlike the "products" key used by the purchase request converters in this package.
     */
    private static final String KEY_PAYMENT_PRODUCTS = "productItems";
    private static final String KEY_PRICE = "price";
    private static final String KEY_REASON = "reason";
    private static final String KEY_SVA_ID = "svaId";
    private static final String KEY_USER_IDENTITY = "userIdentity";

    StoredValuePurchaseRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, StoredValuePurchaseRequest.class);
    }

    @Override
    protected StoredValuePurchaseRequest convertJSONObjectToModel(JSONObject storedValuePurchaseRequestObject) throws JSONException {

        // Arguments follow the StoredValuePurchaseRequest constructor order: ledger position,
        // price, products, reason, svaId, user identity. That order differs from the alphabetical
        // listing of the key constants above.
        return new StoredValuePurchaseRequest(
                getString(storedValuePurchaseRequestObject, KEY_LEDGER_POSITION),
                getJSONObject(storedValuePurchaseRequestObject, KEY_PRICE, Price.class),
                getJSONObject(storedValuePurchaseRequestObject, KEY_PAYMENT_PRODUCTS, PaymentProducts.class),
                getString(storedValuePurchaseRequestObject, KEY_REASON),
                getString(storedValuePurchaseRequestObject, KEY_SVA_ID),
                getJSONObject(storedValuePurchaseRequestObject, KEY_USER_IDENTITY, UserIdentity.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(StoredValuePurchaseRequest storedValuePurchaseRequest) throws JSONException {

        // Written in the same order the reader consumes the fields, though the order is not
        // required, since each value sits under its own key.
        final JSONObject svaPurchaseRequest = new JSONObject();
        putString(svaPurchaseRequest, KEY_LEDGER_POSITION, storedValuePurchaseRequest.getLedgerPosition());
        putJSONObject(svaPurchaseRequest, KEY_PRICE, storedValuePurchaseRequest.getPrice());
        putJSONObject(svaPurchaseRequest, KEY_PAYMENT_PRODUCTS, storedValuePurchaseRequest.getPaymentProducts());
        putString(svaPurchaseRequest, KEY_REASON, storedValuePurchaseRequest.getReason());
        putString(svaPurchaseRequest, KEY_SVA_ID, storedValuePurchaseRequest.getSvaId());
        putJSONObject(svaPurchaseRequest, KEY_USER_IDENTITY, storedValuePurchaseRequest.getUserIdentity());
        return svaPurchaseRequest;
    }
}
