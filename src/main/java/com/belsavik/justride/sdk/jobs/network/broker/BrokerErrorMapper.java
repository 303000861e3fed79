package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.network.BrokerError;

/**
 * Turns an error of the broker's error list into an SDK error: the module is the domain, the
 * numeric code the code (null when the code is not a number), the description the message.
 */
public class BrokerErrorMapper {

    public final Error mapError(final BrokerError brokerError) {
        final String code = brokerError.getCode();
        return new Error(brokerError.getModule(),
                StringUtils.isDigits(code) ? Integer.valueOf(code) : null,
                brokerError.getDescription());
    }
}
