/*
 * Converts a Policy with two integer fields, days to check and maximum times, to and from JSON.
 * Reading fills a new Policy through its setters, and writing copies its getters into a new
 * JSONObject under the same keys. Both directions use BaseConverter's integer helpers.
 */
package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.account.Policy;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyConverter extends BaseConverter<Policy> {

    private static final String DAYS_TO_CHECK = "daysToCheck";
    private static final String MAXIMUM_TIMES = "maximumTimes";

    PolicyConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Policy.class);
    }

    @Override
    protected Policy convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // Policy is built empty and then set field by field. A new field therefore needs a setter
        // call here and a matching put in convertModelToJSONObject.
        Policy policy = new Policy();
        policy.setDaysToCheck(getInteger(jsonObject, DAYS_TO_CHECK));
        policy.setMaximumTimes(getInteger(jsonObject, MAXIMUM_TIMES));
        return policy;
    }

    @Override
    protected JSONObject convertModelToJSONObject(Policy policy) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, DAYS_TO_CHECK, policy.getDaysToCheck());
        putInteger(jsonObject, MAXIMUM_TIMES, policy.getMaximumTimes());
        return jsonObject;
    }

}
