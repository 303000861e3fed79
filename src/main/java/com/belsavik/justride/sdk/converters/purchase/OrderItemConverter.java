/*
 * Converts an order item between its model and JSON: two strings (product reference and journey
 * id) and three integers (quantity, origin id and destination id). The model comes from the
 * sdk.models package, where most converters here use sdk.internal.models.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.purchase.OrderItem;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemConverter extends BaseConverter<OrderItem> {

    private static final String PRODUCT_REF = "productRef";
    private static final String JOURNEY_ID = "journeyId";
    private static final String QUANTITY = "quantity";
    private static final String ORIGIN_ID = "originId";
    private static final String DESTINATION_ID = "destinationId";

    OrderItemConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, OrderItem.class);
    }

    @Override
    protected OrderItem convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The three integer reads are adjacent and share a type. Reordering them still compiles
        // but misplaces values: for example, a quantity of 2 would end up as originId.
        return new OrderItem(
                getString(jsonObject, PRODUCT_REF),
                getString(jsonObject, JOURNEY_ID),
                getInteger(jsonObject, QUANTITY),
                getInteger(jsonObject, ORIGIN_ID),
                getInteger(jsonObject, DESTINATION_ID));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final OrderItem orderItem) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putString(jsonObject, PRODUCT_REF, orderItem.getProductRef());
        putString(jsonObject, JOURNEY_ID, orderItem.getJourneyId());
        putInteger(jsonObject, QUANTITY, orderItem.getQuantity());
        putInteger(jsonObject, ORIGIN_ID, orderItem.getOriginId());
        putInteger(jsonObject, DESTINATION_ID, orderItem.getDestinationId());

        return jsonObject;
    }

}
