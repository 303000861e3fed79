/*
 * Template base for response converters. Subclasses map the response-specific body through
 * convertBody, and this class adds three fields shared by every broker response: a ResponseHeader
 * under header, a list of BrokerError under errorList, and a status string. Both directions handle
 * the body first. Reading needs the model instance that convertBody creates, and writing needs the
 * JSON object it returns.
 */
package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.BrokerError;
import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.ResponseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic abstract {@link JsonConverter} for {@link BrokerResponse} models.
 * @param <T> The type of {@link BrokerResponse} this converter is for.
 */
public abstract class BrokerResponseConverter<T extends BrokerResponse> extends BaseConverter<T> {

    private static final String HEADER = "header";
    private static final String ERROR_LIST = "errorList";
    private static final String STATUS = "status";

    protected BrokerResponseConverter(final JsonConverter jsonConverter,
            final Class<T> type) {
        super(jsonConverter, type);
    }

    @Override
    public T convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {

        // The header, errorList and status fields are filled by the setters after convertBody
        // returns, so a subclass body converter does not need to read them.
        final T model = convertBody(jsonObject);
        model.setHeader(getJSONObject(jsonObject, HEADER, ResponseHeader.class));
        // Each element of the errorList array is requested as a BrokerError.
        model.setErrorList(getJSONArray(jsonObject, ERROR_LIST, BrokerError.class));
        model.setStatus(getString(jsonObject, STATUS));

        return model;
    }

    @Override
    public JSONObject convertModelToJSONObject(final T model) throws JSONException {

        final JSONObject jsonObject = convertBody(model);
        putJSONObject(jsonObject, HEADER, model.getHeader());
        putJSONArray(jsonObject, ERROR_LIST, model.getErrorList());
        putString(jsonObject, STATUS, model.getStatus());

        return jsonObject;
    }

    protected abstract T convertBody(JSONObject jsonObject) throws JSONException;

    protected abstract JSONObject convertBody(T model) throws JSONException;
}
