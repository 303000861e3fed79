package com.belsavik.justride.sdk.internal.models.network;

import java.util.List;
import java.util.Objects;

/**
 * Base of every broker response body: the response header, the broker's error list and status.
 */
public abstract class BrokerResponse {

    private ResponseHeader header;
    private List<BrokerError> errorList;
    private String status;

    public ResponseHeader getHeader() {
        return header;
    }

    public void setHeader(final ResponseHeader header) {
        this.header = header;
    }

    public List<BrokerError> getErrorList() {
        return errorList;
    }

    public void setErrorList(final List<BrokerError> errorList) {
        this.errorList = errorList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final BrokerResponse that = (BrokerResponse) o;
        return Objects.equals(header, that.header) && Objects.equals(errorList, that.errorList)
                && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header, errorList, status);
    }
}
