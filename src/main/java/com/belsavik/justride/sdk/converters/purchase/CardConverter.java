/*
 * Converts a Card to and from a flat JSON object of five string fields: cardType, expiryDate,
 * label, lastFour and savedToken. Each field uses the same key in both directions.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.purchase.Card;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link Card}.
 */
public class CardConverter extends BaseConverter<Card> {

    private static final String CARD_TYPE = "cardType";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String LABEL = "label";
    private static final String LAST_FOUR = "lastFour";
    private static final String SAVED_TOKEN = "savedToken";

    /**
     * Protected rather than package-private, so subclasses can create the converter as well as
     * code in this package.
     */
    protected CardConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Card.class);
    }

    @Override
    protected Card convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // Arguments follow the Card constructor: card type, expiry date, label, last four, saved
        // token. All are Strings, so a swap would still compile.
        return new Card(
                getString(json, CARD_TYPE),
                getString(json, EXPIRY_DATE),
                getString(json, LABEL),
                getString(json, LAST_FOUR),
                getString(json, SAVED_TOKEN)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Card model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, CARD_TYPE, model.getCardType());
        putString(json, EXPIRY_DATE, model.getExpiryDate());
        putString(json, LABEL, model.getLabel());
        putString(json, LAST_FOUR, model.getLastFour());
        putString(json, SAVED_TOKEN, model.getSavedToken());
        return json;
    }
}
