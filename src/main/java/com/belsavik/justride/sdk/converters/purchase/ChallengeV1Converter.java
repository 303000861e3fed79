/*
 * Converts a ChallengeV1 to and from a JSON object with five string fields: md, paReq, termUrl,
 * url and version. Each field is read and written under the same key constant.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.ChallengeV1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link ChallengeV1}.
 */
public class ChallengeV1Converter extends BaseConverter<ChallengeV1> {

    private static final String KEY_TERM_URL = "termUrl";
    private static final String KEY_PA_REQ = "paReq";
    private static final String KEY_MD = "md";
    private static final String KEY_VERSION = "version";
    private static final String KEY_URL = "url";

    ChallengeV1Converter(final JsonConverter jsonConverter) {
        super(jsonConverter, ChallengeV1.class);
    }

    @Override
    protected ChallengeV1 convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // The constructor takes md, paReq, termUrl, url, version, which is not the order the keys
        // are declared in. With five String parameters a misordering would still compile. The
        // write block below follows the same order as this call.
        return new ChallengeV1(
                getString(json, KEY_MD),
                getString(json, KEY_PA_REQ),
                getString(json, KEY_TERM_URL),
                getString(json, KEY_URL),
                getString(json, KEY_VERSION)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final ChallengeV1 model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, KEY_MD, model.getMd());
        putString(json, KEY_PA_REQ, model.getPaReq());
        putString(json, KEY_TERM_URL, model.getTermUrl());
        putString(json, KEY_URL, model.getUrl());
        putString(json, KEY_VERSION, model.getVersion());
        return json;
    }
}
