package com.belsavik.justride.sdk.jobs.network;

import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.SDKEncryptionManager;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;

import java.util.Map;

import crypto.ActivateTicketClickListener;

/**
 * Sends a body encrypted the way broker requests are (a new session key under the network key, a
 * new nonce) to any URL; the response is given back as received.
 */
public class EncryptMeHttpJob {

    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public EncryptMeHttpJob(final PlainHttpJob.Factory plainHttpJobFactory,
                            final SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
                            final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    public final JobResult<HttpResponse> execute(final String url, final HttpMethod method,
                                                 final Map<String, String> headers,
                                                 final Map<String, String> queryParameters,
                                                 final byte[] body) {
        final byte[] encryptedBody;
        try {
            encryptedBody = sdkEncryptionManagerFactory.create()
                    .rsaAndAesEncrypt(body, ActivateTicketClickListener.generate(false));
        } catch (final RuntimeException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }
        return plainHttpJobFactory.create(url, method, headers, queryParameters, encryptedBody)
                .execute();
    }
}
