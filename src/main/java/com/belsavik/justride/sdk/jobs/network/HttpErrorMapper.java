package com.belsavik.justride.sdk.jobs.network;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.network.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a failed request of a service onto an error of a feature's domain: an HTTP error (the
 * failure itself or its cause, as a payment job wraps it) whose body names a known server code
 * (the body's "error" field, or the whole body) becomes that code's error; any other failure
 * becomes code 200, an underlying network error. The original error is kept as the cause.
 */
public class HttpErrorMapper {

    static final int CODE_UNDERLYING_NETWORK_ERROR = 200;

    private final String domain;
    private final Map<String, Integer> errorMappings;

    private HttpErrorMapper(final String domain, final Map<String, Integer> errorMappings) {
        this.domain = domain;
        this.errorMappings = errorMappings;
    }

    private static String serverCode(final String body) {
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body).optString("error", null);
        } catch (final JSONException notJson) {
            return body.trim();
        }
    }

    public Error mapError(final Error error) {
        Error http = error;
        while (http != null && !(http instanceof HttpError)) {
            http = http.getCause();
        }
        if (http != null) {
            final Integer code = errorMappings.get(serverCode(http.getMessage()));
            if (code != null) {
                return new Error(domain, code, http.getMessage(), error);
            }
        }
        return new Error(domain, CODE_UNDERLYING_NETWORK_ERROR, "Underlying network error.", error);
    }

    /**
     * Collects the server codes of one domain.
     */
    public static class Builder {

        private final String domain;
        private final Map<String, Integer> errorMappings = new HashMap<>();

        public Builder(final String domain) {
            this.domain = domain;
        }

        public Builder addErrorMapping(final String serverCode, final Integer errorCode) {
            errorMappings.put(serverCode, errorCode);
            return this;
        }

        public HttpErrorMapper build() {
            return new HttpErrorMapper(domain, new HashMap<>(errorMappings));
        }
    }
}
