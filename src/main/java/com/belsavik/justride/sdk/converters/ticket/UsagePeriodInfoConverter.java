/*
 * Converts UsagePeriodInfo to and from JSON holding four boolean flags, a duration in milliseconds
 * and an expiry date. Unlike the setter-based converters beside it, reading collects every value
 * into a local first and then passes all six to the model's constructor. The argument order in
 * that call must therefore follow the constructor's parameter order. Writing reads the model's
 * getters back out under the same keys.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class UsagePeriodInfoConverter extends BaseConverter<UsagePeriodInfo> {

    private static final String KEY_IS_USAGE_PERIOD_TICKET = "isUsagePeriodTicket";
    private static final String KEY_IS_IN_USAGE_PERIOD = "isInUsagePeriod";
    private static final String KEY_EFFECTIVE_DURATION_MILLIS = "effectiveDurationMillis";
    /**
     * The model holds the expiry as a Date, but the JSON key is named for milliseconds; getDate
     * and putDate from BaseConverter handle the Date on both sides.
     */
    private static final String KEY_EXPIRY_TIME_MILLIS = "expiryTimeMillis";
    private static final String KEY_IS_DURATION_WARNING_NEEDED = "isDurationWarningNeeded";
    private static final String KEY_IS_USE_IT_OR_LOSE_IT_WARNING_NEEDED = "isUseItOrLoseItWarningNeeded";

    UsagePeriodInfoConverter(JsonConverter jsonConverter) {
        super(jsonConverter, UsagePeriodInfo.class);
    }

    @Override
    protected UsagePeriodInfo convertJSONObjectToModel(JSONObject jsonObject)
            throws JSONException {
        // All six values are read before the model is built. Four of the constructor's parameters
        // are booleans, so swapping two of these locals in the call below would still compile but
        // would quietly exchange the flags.
        boolean isUsagePeriodTicket = getBoolean(jsonObject, KEY_IS_USAGE_PERIOD_TICKET);
        boolean isInUsagePeriod = getBoolean(jsonObject, KEY_IS_IN_USAGE_PERIOD);
        long effectiveDurationMillis = getLong(jsonObject, KEY_EFFECTIVE_DURATION_MILLIS);
        Date expiryDate = getDate(jsonObject, KEY_EXPIRY_TIME_MILLIS);
        boolean isDurationWarningNeeded = getBoolean(jsonObject, KEY_IS_DURATION_WARNING_NEEDED);
        boolean isUseItOrLoseItWarningNeeded =
                getBoolean(jsonObject, KEY_IS_USE_IT_OR_LOSE_IT_WARNING_NEEDED);

        // The arguments follow the same order as the reads above: the two usage-period flags, the
        // duration, the expiry, then the two warning flags.
        return new UsagePeriodInfo(
                isUsagePeriodTicket,
                isInUsagePeriod,
                effectiveDurationMillis,
                expiryDate,
                isDurationWarningNeeded,
                isUseItOrLoseItWarningNeeded);

    }

    @Override
    protected JSONObject convertModelToJSONObject(UsagePeriodInfo model) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        putBoolean(jsonObject, KEY_IS_USAGE_PERIOD_TICKET, model.isUsagePeriodTicket());
        putBoolean(jsonObject, KEY_IS_IN_USAGE_PERIOD, model.isInUsagePeriod());
        putLong(jsonObject, KEY_EFFECTIVE_DURATION_MILLIS, model.getEffectiveDurationMillis());
        // The Date written here with putDate goes under the same key that getDate reads, keeping
        // the round trip symmetric.
        putDate(jsonObject, KEY_EXPIRY_TIME_MILLIS, model.getExpiryDate());
        putBoolean(jsonObject, KEY_IS_DURATION_WARNING_NEEDED, model.isDurationWarningNeeded());
        putBoolean(jsonObject, KEY_IS_USE_IT_OR_LOSE_IT_WARNING_NEEDED, model.isUseItOrLoseItWarningNeeded());

        return jsonObject;
    }
}
