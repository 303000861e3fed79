package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.error.Error;

/**
 * Puts the failure of a broker call under the domain of the operation that made it: a failure to
 * reach the broker is code 200 (underlying network error), a refusal by the broker code 300
 * (its error, as mapped from the broker's error list, is the cause).
 */
public class BrokerHttpErrorMapper {

    private final String domain;

    private BrokerHttpErrorMapper(final String domain) {
        this.domain = domain;
    }

    public final Error mapError(final Error cause) {
        final boolean network = cause.getDomain() != null && cause.getDomain().startsWith("network");
        return new Error(domain, network ? 200 : 300,
                network ? "Underlying network error." : "The broker refused the request.", cause);
    }

    /**
     * Names the domain of the mapped errors.
     */
    public static class Builder {

        private final String domain;

        public Builder(final String domain) {
            this.domain = domain;
        }

        public final BrokerHttpErrorMapper build() {
            return new BrokerHttpErrorMapper(domain);
        }
    }
}
