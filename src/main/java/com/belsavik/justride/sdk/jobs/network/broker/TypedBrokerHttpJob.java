package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;
import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.RequestHeader;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;

import org.json.JSONException;

/**
 * A broker call with models: the request gets the current header and is written as JSON, the
 * answer is read as the response type. A response whose error list is not empty fails with its
 * first error, mapped to an SDK error.
 */
public class TypedBrokerHttpJob<T extends BrokerResponse> implements Job<T> {

    private final Factory factory;
    private final HttpMethod method;
    private final String path;
    private final BrokerRequest request;
    private final Class<T> responseType;

    private TypedBrokerHttpJob(final Factory factory, final HttpMethod method, final String path,
                               final BrokerRequest request, final Class<T> responseType) {
        this.factory = factory;
        this.method = method;
        this.path = path;
        this.request = request;
        this.responseType = responseType;
    }

    @Override
    public final JobResult<T> execute() {
        if (factory.interceptor != null) {
            final JobResult<Void> intercepted = factory.interceptor.intercept();
            if (intercepted.hasFailed()) {
                return new JobResult<>(null, intercepted.getFailure());
            }
        }
        final JobResult<RequestHeader> header = factory.getBrokerRequestHeaderJob.execute();
        if (header.hasFailed()) {
            return new JobResult<>(null, header.getFailure());
        }
        request.setHeader(header.getSuccess());
        final JobResult<String> answer;
        try {
            answer = factory.brokerHttpJob.execute(method, path,
                    factory.jsonConverter.convert(request), header.getSuccess().getSessionToken());
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        if (answer.hasFailed()) {
            return new JobResult<>(null, answer.getFailure());
        }
        final T response;
        try {
            response = factory.jsonConverter.convert(answer.getSuccess(), responseType);
        } catch (final JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
        if (response.getErrorList() != null && !response.getErrorList().isEmpty()) {
            return new JobResult<>(null,
                    factory.brokerErrorMapper.mapError(response.getErrorList().get(0)));
        }
        return new JobResult<>(response, null);
    }

    /**
     * Holds the shared converter, header job, broker job and error mapper.
     */
    public static class Factory {

        private final JsonConverter jsonConverter;
        private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
        private final BrokerHttpJob brokerHttpJob;
        private final BrokerErrorMapper brokerErrorMapper;
        private final BrokerHttpJobInterceptor interceptor;

        Factory(final JsonConverter jsonConverter,
                final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                final BrokerHttpJob brokerHttpJob, final BrokerErrorMapper brokerErrorMapper) {
            this(jsonConverter, getBrokerRequestHeaderJob, brokerHttpJob, brokerErrorMapper, null);
        }

        /**
         * Jobs of a factory with an interceptor run it before their request.
         */
        Factory(final JsonConverter jsonConverter,
                final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                final BrokerHttpJob brokerHttpJob, final BrokerErrorMapper brokerErrorMapper,
                final BrokerHttpJobInterceptor interceptor) {
            this.jsonConverter = jsonConverter;
            this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
            this.brokerHttpJob = brokerHttpJob;
            this.brokerErrorMapper = brokerErrorMapper;
            this.interceptor = interceptor;
        }

        public final <T extends BrokerResponse> TypedBrokerHttpJob<T> create(
                final HttpMethod method, final String path, final BrokerRequest request,
                final Class<T> responseType) {
            return new TypedBrokerHttpJob<>(this, method, path, request, responseType);
        }
    }
}
