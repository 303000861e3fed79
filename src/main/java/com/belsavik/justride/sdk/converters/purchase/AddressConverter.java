/*
 * Converts an Address to and from JSON. Reading takes five string fields: addressLine1, city,
 * state, postCode and countryCode. Writing emits the postCode key alone, and the other four fields
 * are not written.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Address;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link Address}.
 */
public class AddressConverter extends BaseConverter<Address> {

    private static final String ADDRESS_LINE_1 = "addressLine1";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String POST_CODE = "postCode";
    private static final String COUNTRY_CODE = "countryCode";

    AddressConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Address.class);
    }

    @Override
    protected Address convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // Arguments follow the Address constructor's order: address line, city, state, post code,
        // country code. All are Strings, so a swap would still compile.
        return new Address(
                getString(json, ADDRESS_LINE_1),
                getString(json, CITY),
                getString(json, STATE),
                getString(json, POST_CODE),
                getString(json, COUNTRY_CODE)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Address model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, POST_CODE, model.getPostCode());
        return json;
    }
}
