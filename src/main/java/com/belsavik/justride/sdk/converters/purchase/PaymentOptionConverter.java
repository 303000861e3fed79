package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionSubitem;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentProvider;
import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValuePots;
import com.belsavik.justride.sdk.models.purchase.Card;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One payment instrument of the payment service's answer (new cards, saved cards, stored value,
 * wallets, web and cash payments), with its sub-items (the web payment places and cash top-up
 * services that PaymentOptionsInternalFactory turns into web and cash options).
 */
public class PaymentOptionConverter extends BaseConverter<PaymentOption> {

    private static final String ABLE_TO_SAVE = "ableToSave";
    private static final String SUPPORTS_3DS = "supports3ds";
    private static final String CARDS = "cards";
    private static final String COUNTRIES_REQUIRING_STATE = "countriesRequiringState";
    private static final String PROVIDERS = "providers";
    private static final String REQUIRED_FIELDS = "requiredFields";
    private static final String TYPE = "type";
    private static final String STORED_VALUE_POTS = "storedValuePots";
    private static final String STORED_VALUE_HEALTH_STATUS = "storedValueHealthStatus";
    private static final String LEDGER_POSITION = "ledgerPosition";
    private static final String MIN_SPLIT_AMOUNT = "minSplitAmount";
    private static final String NETWORKS = "networks";
    private static final String GATEWAY = "gateway";
    private static final String GATEWAY_MERCHANT_ID = "gatewayMerchantId";
    private static final String METHODS = "methods";
    /**
     * The option's sub-items: label, sessionId, type, url, billerId, upc, lowerLimit, upperLimit.
     */
    private static final String ITEMS = "items";

    PaymentOptionConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentOption.class);
    }

    private static List<String> orEmpty(final List<String> list) {
        return list == null ? Collections.<String>emptyList() : list;
    }

    @Override
    protected PaymentOption convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        final Map<String, List<String>> countriesRequiringState = new HashMap<>();
        final JSONObject countries = jsonObject.optJSONObject(COUNTRIES_REQUIRING_STATE);
        if (countries != null) {
            final Iterator<String> codes = countries.keys();
            while (codes.hasNext()) {
                final String code = codes.next();
                final JSONArray states = countries.getJSONArray(code);
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < states.length(); i++) {
                    list.add(states.getString(i));
                }
                countriesRequiringState.put(code, list);
            }
        }
        final List<PaymentOptionSubitem> items = new ArrayList<>();
        final JSONArray itemsJson = jsonObject.optJSONArray(ITEMS);
        for (int i = 0; itemsJson != null && i < itemsJson.length(); i++) {
            final JSONObject item = itemsJson.getJSONObject(i);
            items.add(new PaymentOptionSubitem(item.optString("label", null),
                    item.optString("sessionId", null), item.optBoolean(SUPPORTS_3DS, false),
                    item.optString(TYPE, null), item.optString("url", null),
                    item.optString("billerId", null), item.optString("upc", null),
                    item.has("lowerLimit") ? item.getLong("lowerLimit") : null,
                    item.has("upperLimit") ? item.getLong("upperLimit") : null));
        }
        final List<Card> cards = getJSONArray(jsonObject, CARDS, Card.class);
        final List<PaymentProvider> providers =
                getJSONArray(jsonObject, PROVIDERS, PaymentProvider.class);
        return new PaymentOption(
                jsonObject.optBoolean(ABLE_TO_SAVE, false),
                jsonObject.optBoolean(SUPPORTS_3DS, false),
                cards == null ? Collections.<Card>emptyList() : cards,
                countriesRequiringState,
                items,
                providers == null ? Collections.<PaymentProvider>emptyList() : providers,
                orEmpty(getJSONArray(jsonObject, REQUIRED_FIELDS, String.class)),
                getString(jsonObject, TYPE),
                getJSONObject(jsonObject, STORED_VALUE_POTS, StoredValuePots.class),
                getString(jsonObject, STORED_VALUE_HEALTH_STATUS),
                getString(jsonObject, LEDGER_POSITION),
                getLong(jsonObject, MIN_SPLIT_AMOUNT),
                orEmpty(getJSONArray(jsonObject, NETWORKS, String.class)),
                getString(jsonObject, GATEWAY),
                getString(jsonObject, GATEWAY_MERCHANT_ID),
                orEmpty(getJSONArray(jsonObject, METHODS, String.class)));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PaymentOption model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putBoolean(jsonObject, ABLE_TO_SAVE, model.isAbleToSave());
        putBoolean(jsonObject, SUPPORTS_3DS, model.supports3ds());
        putJSONArray(jsonObject, CARDS, model.getCards());
        putJSONArray(jsonObject, REQUIRED_FIELDS, model.getRequiredFields());
        putString(jsonObject, TYPE, model.getType());
        putString(jsonObject, LEDGER_POSITION, model.getLedgerPosition());
        putLong(jsonObject, MIN_SPLIT_AMOUNT, model.getMinSplitAmount());
        putJSONArray(jsonObject, NETWORKS, model.getNetworks());
        putString(jsonObject, GATEWAY, model.getGateway());
        putString(jsonObject, GATEWAY_MERCHANT_ID, model.getGatewayMerchantId());
        putJSONArray(jsonObject, METHODS, model.getMethods());
        return jsonObject;
    }
}
