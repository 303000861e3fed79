package com.belsavik.justride.sdk.internal.models.error_logging;

/**
 * One SDK error as it is sent to the error logging endpoint.
 */
public class ErrorForLogging {

    private final String index;
    private final String description;
    private final String domain;
    private final Integer code;
    private final long timestamp;
    private final String errorReporter;
    private final String id;
    private final EnvironmentDetails environmentDetails;

    public ErrorForLogging(
            final String index,
            final String description,
            final String domain,
            final Integer code,
            final long timestamp,
            final String errorReporter,
            final String id,
            final EnvironmentDetails environmentDetails) {
        this.index = index;
        this.description = description;
        this.domain = domain;
        this.code = code;
        this.timestamp = timestamp;
        this.errorReporter = errorReporter;
        this.id = id;
        this.environmentDetails = environmentDetails;
    }

    public String getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public Integer getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getErrorReporter() {
        return errorReporter;
    }

    public String getId() {
        return id;
    }

    public EnvironmentDetails getEnvironmentDetails() {
        return environmentDetails;
    }
}
