/*
 * Maps an AccountStatus model to and from a flat JSON object with six keys: two string arrays, two
 * flags and two integer counts. Reading and writing use the same key constants, so renaming a
 * constant changes the JSON field name in both directions at once.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.abt.AccountStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStatusConverter extends BaseConverter<AccountStatus> {

    private static final String KEY_AVAILABLE_HIERARCHY_TYPES = "availableHierarchyTypes";
    private static final String KEY_USED_LABELS = "usedLabels";
    private static final String KEY_CAN_ENROL_BARCODE = "canEnrolBarcode";
    private static final String KEY_IS_LABEL_REQUIRED = "isLabelRequired";
    private static final String KEY_REMAINING_SECONDARY_TOKENS = "remainingSecondaryTokens";
    private static final String KEY_MAXIMUM_SECONDARY_TOKENS = "maximumSecondaryTokens";

    /* package */ AccountStatusConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, AccountStatus.class);
    }

    @Override
    protected AccountStatus convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // Comparing a boxed TRUE against the looked-up value turns anything other than true into
        // false, so if getBoolean gives null for a flag, the model still receives false rather
        // than null.
        final Boolean trueValue = true;
        // Arguments are matched to the AccountStatus constructor by position, not by key, so
        // reordering them would silently swap same-typed values such as the two label lists or the
        // two token counts.
        return new AccountStatus(
                getJSONArray(jsonObject, KEY_AVAILABLE_HIERARCHY_TYPES, String.class),
                getJSONArray(jsonObject, KEY_USED_LABELS, String.class),
                trueValue.equals(getBoolean(jsonObject, KEY_CAN_ENROL_BARCODE)),
                trueValue.equals(getBoolean(jsonObject, KEY_IS_LABEL_REQUIRED)),
                getInteger(jsonObject, KEY_REMAINING_SECONDARY_TOKENS),
                getInteger(jsonObject, KEY_MAXIMUM_SECONDARY_TOKENS)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final AccountStatus model) throws JSONException {
        // Writes the same six keys that the reader consumes, taking the two flags from the model's
        // boolean accessors.
        JSONObject body = new JSONObject();
        putJSONArray(body, KEY_AVAILABLE_HIERARCHY_TYPES, model.getAvailableHierarchyTypes());
        putJSONArray(body, KEY_USED_LABELS, model.getUsedLabels());
        putBoolean(body, KEY_CAN_ENROL_BARCODE, model.canEnrolBarcode());
        putBoolean(body, KEY_IS_LABEL_REQUIRED, model.isLabelRequired());
        putInteger(body, KEY_REMAINING_SECONDARY_TOKENS, model.getRemainingSecondaryTokens());
        putInteger(body, KEY_MAXIMUM_SECONDARY_TOKENS, model.getMaximumSecondaryTokens());
        return body;
    }
}
