package com.belsavik.justride.sdk.models.storedvalue;

import java.util.Map;

/**
 * What the app needs to send a top-up through its own payment page: the body, the brand, the
 * payment gateway token and the headers the payment server wants.
 */
public class ExternalTopUpRequest {

    private final ExternalTopUpRequestBody body;
    private final String brandId;
    private final String mpgToken;
    private final Map<String, String> headers;

    public ExternalTopUpRequest(final ExternalTopUpRequestBody body, final String brandId,
                                final String mpgToken, final Map<String, String> headers) {
        this.body = body;
        this.brandId = brandId;
        this.mpgToken = mpgToken;
        this.headers = headers;
    }

    public ExternalTopUpRequestBody getBody() {
        return body;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getMpgToken() {
        return mpgToken;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
