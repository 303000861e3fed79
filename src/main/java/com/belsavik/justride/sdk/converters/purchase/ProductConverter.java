package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductConverter extends BaseConverter<Product> {

    private static final String PRODUCT_ID = "productId";
    private static final String NAME = "name";
    private static final String PRICE = "price";
    private static final String SUB_BRAND_ID = "subBrandId";
    private static final String EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    private static final String JOURNEY_ID = "journeyId";
    private static final String REQUIRED_FEATURES = "requiredFeatures";

    ProductConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Product.class);
    }

    @Override
    protected Product convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        return new Product(
                getInteger(jsonObject, PRODUCT_ID),
                getString(jsonObject, NAME),
                getJSONObject(jsonObject, PRICE, Price.class),
                getString(jsonObject, SUB_BRAND_ID),
                getString(jsonObject, EXTERNAL_PRODUCT_REFERENCE),
                getString(jsonObject, JOURNEY_ID),
                getJSONArray(jsonObject, REQUIRED_FEATURES, String.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Product product) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, PRODUCT_ID, product.getProductId());
        putString(jsonObject, NAME, product.getName());
        putJSONObject(jsonObject, PRICE, product.getPrice());
        putString(jsonObject, SUB_BRAND_ID, product.getSubBrandId());
        putString(jsonObject, EXTERNAL_PRODUCT_REFERENCE, product.getExternalProductReference());
        putString(jsonObject, JOURNEY_ID, product.getJourneyId());
        putJSONArray(jsonObject, REQUIRED_FEATURES, product.getRequiredFeatures());
        return jsonObject;
    }
}
