package com.belsavik.justride.sdk.converters.brand_data;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.brand_data.TicketFaceMetadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ticket faces metadata under "lastModified" and "lastChecked" (0 when missing).
 */
public class TicketFaceMetadataConverter extends BaseConverter<TicketFaceMetadata> {

    private static final String KEY_LAST_MODIFIED = "lastModified";
    private static final String KEY_LAST_CHECKED = "lastChecked";

    TicketFaceMetadataConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketFaceMetadata.class);
    }

    @Override
    protected TicketFaceMetadata convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new TicketFaceMetadata(getString(jsonObject, KEY_LAST_MODIFIED),
                getLong(jsonObject, KEY_LAST_CHECKED, 0L));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TicketFaceMetadata model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_LAST_MODIFIED, model.getLastModified());
        putLong(jsonObject, KEY_LAST_CHECKED, model.getLastChecked());
        return jsonObject;
    }
}
