/*
 * Template base for request converters. A subclass maps the request-specific body through the two
 * convertBody methods, and this class adds the shared header object under the header key. Reading
 * builds the model from the body first and then attaches a RequestHeader. Writing builds the body
 * JSON first and then adds the header to that same object, so body keys and the header share one
 * top level.
 */
package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;
import com.belsavik.justride.sdk.internal.models.network.RequestHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic abstract {@link JsonConverter} for {@link BrokerRequest} models.
 * @param <T> The type of {@link BrokerRequest} this converter is for.
 */
public abstract class BrokerRequestConverter<T extends BrokerRequest> extends BaseConverter<T> {

    /**
     * Public, so other code can refer to this key. A subclass body must not use this name, because
     * the header is put into the same object after the body.
     */
    public static final String HEADER = "header";

    protected BrokerRequestConverter(final JsonConverter jsonConverter,
            final Class<T> type) {
        super(jsonConverter, type);
    }

    @Override
    public T convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {

        final T childModel = convertBody(jsonObject);
        childModel.setHeader(getJSONObject(jsonObject, HEADER, RequestHeader.class));
        return childModel;
    }

    @Override
    public JSONObject convertModelToJSONObject(final T model) throws JSONException {

        final JSONObject jsonObject = convertBody(model);
        putJSONObject(jsonObject, HEADER, model.getHeader());
        return jsonObject;
    }

    protected abstract T convertBody(JSONObject jsonObject) throws JSONException;

    protected abstract JSONObject convertBody(T model) throws JSONException;
}
