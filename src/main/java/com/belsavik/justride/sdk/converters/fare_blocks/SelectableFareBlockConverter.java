/*
 * Converts a SelectableFareBlock, which pairs a device type string with a list of integer fare
 * block ids, to and from a two-field JSON object.
 */
package com.belsavik.justride.sdk.converters.fare_blocks;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.fare_blocks.SelectableFareBlock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SelectableFareBlockConverter extends BaseConverter<SelectableFareBlock> {

    private final static String KEY_DEVICE_TYPE = "deviceType";

    private final static String KEY_FARE_BLOCK_IDS = "fareBlockIds";

    public SelectableFareBlockConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, SelectableFareBlock.class);
    }

    @Override
    protected SelectableFareBlock convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        final String deviceType = getString(jsonObject, KEY_DEVICE_TYPE);
        // Integer.class sets the element type of the returned list, which is the type the model's
        // List<Integer> field takes.
        final List<Integer> fareBlockIds =
                getJSONArray(jsonObject, KEY_FARE_BLOCK_IDS, Integer.class);
        return new SelectableFareBlock(deviceType, fareBlockIds);
    }

    @Override
    protected JSONObject convertModelToJSONObject(final SelectableFareBlock selectableFareBlock)
            throws JSONException {
        final JSONObject result = new JSONObject();
        // Writes the same two keys the reader expects, so this method's output can be fed back
        // into convertJSONObjectToModel.
        putString(result, KEY_DEVICE_TYPE, selectableFareBlock.getDeviceType());
        putJSONArray(result, KEY_FARE_BLOCK_IDS, selectableFareBlock.getFareBlockIds());
        return result;
    }

}
