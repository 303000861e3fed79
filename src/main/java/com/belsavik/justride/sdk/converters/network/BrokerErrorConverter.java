/*
 * Converts a BrokerError to and from a JSON object with three string fields: module, code and
 * description. Both directions use the same key constants.
 */
package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.BrokerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link BrokerError}.
 */
public class BrokerErrorConverter extends BaseConverter<BrokerError> {

    private static final String MODULE = "module";
    private static final String CODE = "code";
    private static final String DESCRIPTION = "description";

    BrokerErrorConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, BrokerError.class);
    }

    @Override
    protected BrokerError convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {

        // Values are read in the order code, description, module but passed as module, code,
        // description to match the BrokerError constructor. All three are Strings, so the compiler
        // cannot catch a misordering.
        final String code = getString(jsonObject, CODE);
        final String description = getString(jsonObject, DESCRIPTION);
        final String module = getString(jsonObject, MODULE);

        return new BrokerError(module, code, description);
    }

    @Override
    protected JSONObject convertModelToJSONObject(final BrokerError model) throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        // The order of the put calls does not affect reading, which looks each key up by name.
        putString(jsonObject, CODE, model.getCode());
        putString(jsonObject, DESCRIPTION, model.getDescription());
        putString(jsonObject, MODULE, model.getModule());

        return jsonObject;
    }
}
