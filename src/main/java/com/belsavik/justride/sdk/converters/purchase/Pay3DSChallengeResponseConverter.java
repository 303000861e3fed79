/*
 * Converts a 3DS challenge response between its model and JSON. The JSON holds a challenge type
 * string plus two nested objects, under "challengeV1" and "authenticationChallenge". Each nested
 * object is read through getJSONObject with its model class and written back with putJSONObject
 * under the same key, so the base class handles the inner conversion.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.AuthenticationChallenge;
import com.belsavik.justride.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.justride.sdk.internal.models.purchase.Pay3DSChallengeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay3DSChallengeResponseConverter extends BaseConverter<Pay3DSChallengeResponse> {

    private static final String KEY_CHALLENGE_TYPE = "challengeType";
    private static final String KEY_CHALLENGE_V1 = "challengeV1";
    private static final String KEY_AUTHENTICATION_CHALLENGE = "authenticationChallenge";

    Pay3DSChallengeResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Pay3DSChallengeResponse.class);
    }

    @Override
    protected Pay3DSChallengeResponse convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // The challenge type is kept as a plain string and is not checked against the nested
        // objects. The type and the two nested values are read independently of each other.
        return new Pay3DSChallengeResponse(
                getString(jsonObject, KEY_CHALLENGE_TYPE),
                getJSONObject(jsonObject, KEY_CHALLENGE_V1, ChallengeV1.class),
                getJSONObject(jsonObject, KEY_AUTHENTICATION_CHALLENGE,
                        AuthenticationChallenge.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(
            final Pay3DSChallengeResponse challengeResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Both nested objects are written whatever the challenge type is. Handling of a missing
        // one is left to putJSONObject.
        putString(jsonObject, KEY_CHALLENGE_TYPE, challengeResponse.getChallengeType());
        putJSONObject(jsonObject, KEY_CHALLENGE_V1, challengeResponse.getChallengeV1());
        putJSONObject(jsonObject,
                KEY_AUTHENTICATION_CHALLENGE, challengeResponse.getAuthenticationChallenge());
        return jsonObject;
    }
}
