/*
 * Validates registration response JSON: the string must be non-empty and parse as a JSON object,
 * otherwise MultiHandler.throwIllegalArgument is called; the parsed object is not kept.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

public final class RegistrationResponse {
    public RegistrationResponse() {
    }

    public RegistrationResponse(String registrationResponseJson, Bundle extras) {
        if (registrationResponseJson.length() != 0) {
            try {
                new JSONObject(registrationResponseJson);
                return;
            } catch (Exception ignored) {
            }
        }
        MultiHandler.throwIllegalArgument("registrationResponseJson must not be empty, and must be a valid JSON");
        throw null;
    }
}
