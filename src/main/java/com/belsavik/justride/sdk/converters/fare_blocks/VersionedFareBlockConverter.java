package com.belsavik.justride.sdk.converters.fare_blocks;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.fare_blocks.FareBlock;
import com.belsavik.justride.sdk.internal.models.fare_blocks.SelectableFareBlock;
import com.belsavik.justride.sdk.internal.models.fare_blocks.VersionedFareBlock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A version of the fare block rules: when it takes effect ("validFrom", "yyyy/MM/dd HH:mm" in the
 * brand's time zone), whether the retail SDK uses it, its rules and its selectable fare blocks.
 */
public class VersionedFareBlockConverter extends BaseConverter<VersionedFareBlock> {

    private static final String KEY_VALID_FROM = "validFrom";
    private static final String KEY_ENABLED_FOR_RETAIL_SDK = "enabledForRetailSdk";
    private static final String KEY_RULES = "rules";
    private static final String KEY_SELECTABLE_FARE_BLOCKS = "selectableFareBlocks";

    VersionedFareBlockConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, VersionedFareBlock.class);
    }

    @Override
    protected VersionedFareBlock convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new VersionedFareBlock(
                getString(jsonObject, KEY_VALID_FROM),
                Boolean.TRUE.equals(getBoolean(jsonObject, KEY_ENABLED_FOR_RETAIL_SDK)),
                getJSONArray(jsonObject, KEY_RULES, FareBlock.class),
                getJSONArray(jsonObject, KEY_SELECTABLE_FARE_BLOCKS, SelectableFareBlock.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final VersionedFareBlock model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_VALID_FROM, model.getValidFrom());
        putBoolean(jsonObject, KEY_ENABLED_FOR_RETAIL_SDK, model.isEnabledForRetailSdk());
        putJSONArray(jsonObject, KEY_RULES, model.getRules());
        putJSONArray(jsonObject, KEY_SELECTABLE_FARE_BLOCKS, model.getSelectableFareBlocks());
        return jsonObject;
    }
}
