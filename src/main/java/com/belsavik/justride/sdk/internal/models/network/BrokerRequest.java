package com.belsavik.justride.sdk.internal.models.network;

import java.util.Objects;

/**
 * Base of every request body sent to the broker; the header is set just before sending.
 */
public abstract class BrokerRequest {

    private RequestHeader header;

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(final RequestHeader header) {
        this.header = header;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(header, ((BrokerRequest) o).header);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(header);
    }
}
