/*
 * Converts a FareBlocks model to and from a JSON object with a single versionedFareBlocks array,
 * using BaseConverter's array helpers in both directions.
 */
package com.belsavik.justride.sdk.converters.fare_blocks;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.fare_blocks.FareBlocks;
import com.belsavik.justride.sdk.internal.models.fare_blocks.VersionedFareBlock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class FareBlocksResponseConverter extends BaseConverter<FareBlocks> {

    private final static String KEY_VERSIONED_FARE_BLOCKS = "versionedFareBlocks";

    /**
     * Public, unlike the error-logging converters, so code outside this package can create it.
     */
    public FareBlocksResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, FareBlocks.class);
    }

    @Override
    protected FareBlocks convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Each array element is read as a VersionedFareBlock, and the resulting list is handed
        // whole to the FareBlocks constructor.
        final List<VersionedFareBlock> versionedFareBlocks =
                getJSONArray(jsonObject, KEY_VERSIONED_FARE_BLOCKS, VersionedFareBlock.class);
        return new FareBlocks(versionedFareBlocks);
    }

    @Override
    protected JSONObject convertModelToJSONObject(final FareBlocks fareBlocks) throws JSONException {
        final JSONObject result = new JSONObject();
        // Mirrors the read side, writing the list under the same key.
        putJSONArray(result, KEY_VERSIONED_FARE_BLOCKS, fareBlocks.getVersionedFareBlocks());
        return result;
    }
}
