/*
 * Converts a line item summary between its model and a JSON object holding two integers, a product
 * id and a quantity. It uses the read and write hooks of BaseConverter.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.LineItemSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class LineItemSummaryConverter extends BaseConverter<LineItemSummary> {

    private static final String PRODUCT_ID = "productId";
    private static final String QUANTITY = "quantity";

    /**
     * Unlike most converters in this package, this constructor is public, so code outside the
     * package can build one.
     */
    public LineItemSummaryConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, LineItemSummary.class);
    }

    @Override
    protected LineItemSummary convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // The arguments are positional and both are integers. Swapping the two reads would still
        // compile and would silently exchange product id and quantity.
        return new LineItemSummary(
                getInteger(jsonObject, PRODUCT_ID),
                getInteger(jsonObject, QUANTITY));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final LineItemSummary lineItemSummary)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putInteger(jsonObject, PRODUCT_ID, lineItemSummary.getProductId());
        putInteger(jsonObject, QUANTITY, lineItemSummary.getQuantity());

        return jsonObject;
    }
}
