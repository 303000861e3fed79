/*
 * Converts a text block with a body and a title to and from JSON, using the same package-visible
 * key constants in both directions.
 */
package com.belsavik.justride.sdk.converters.common;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.common.TextBlock;

import org.json.JSONException;
import org.json.JSONObject;

public class TextBlockConverter extends BaseConverter<TextBlock> {

    static final String KEY_BODY = "body";
    static final String KEY_TITLE = "title";

    TextBlockConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TextBlock.class);
    }

    @Override
    protected TextBlock convertJSONObjectToModel(JSONObject object) throws JSONException {
        // The body is passed before the title to match the TextBlock constructor's argument order.
        // Both are strings, so swapping them would exchange the fields without any error.
        return new TextBlock(getString(object,KEY_BODY),
                getString(object,KEY_TITLE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(TextBlock model) throws JSONException {
        final JSONObject object = new JSONObject();

        putString(object, KEY_BODY, model.getBody());
        putString(object, KEY_TITLE, model.getTitle());

        return object;
    }
}
