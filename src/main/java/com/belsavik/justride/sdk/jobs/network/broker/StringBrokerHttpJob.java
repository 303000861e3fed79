package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.RequestHeader;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A broker call with a JSON string body: when asked, the device's session is made valid first;
 * the current request header is put under "header" of the body (an empty body counts as {}),
 * and the decrypted answer is given back as a string.
 */
public class StringBrokerHttpJob {

    private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
    private final JsonConverter jsonConverter;
    private final BrokerHttpJob brokerHttpJob;
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    StringBrokerHttpJob(final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                        final JsonConverter jsonConverter, final BrokerHttpJob brokerHttpJob,
                        final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
        this.jsonConverter = jsonConverter;
        this.brokerHttpJob = brokerHttpJob;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    public final JobResult<String> execute(final HttpMethod method, final String endpoint,
                                           final String requestBody,
                                           final boolean authenticateDevice) {
        if (authenticateDevice) {
            final JobResult<Void> authenticated = authenticateDeviceJobExecutor.execute();
            if (authenticated.hasFailed()) {
                return new JobResult<>(null, authenticated.getFailure());
            }
        }
        final JobResult<RequestHeader> header = getBrokerRequestHeaderJob.execute();
        if (header.hasFailed()) {
            return new JobResult<>(null, header.getFailure());
        }
        final String body;
        try {
            final JSONObject json = requestBody == null || requestBody.isEmpty()
                    ? new JSONObject() : new JSONObject(requestBody);
            json.put(BrokerRequestConverter.HEADER,
                    jsonConverter.convertModelToJSONObject(header.getSuccess()));
            body = json.toString();
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        return brokerHttpJob.execute(method, endpoint, body, header.getSuccess().getSessionToken());
    }
}
