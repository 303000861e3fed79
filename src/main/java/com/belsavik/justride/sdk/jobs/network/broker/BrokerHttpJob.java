package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.BrokerHttpError;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.SDKEncryptionManager;
import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import crypto.ActivateTicketClickListener;
import crypto.ValidationToggleClickListener;

import org.json.JSONException;

/**
 * Makes network calls and handles encryption for all broker
 * requests.
 *
 * This job takes plain data, converts it to encrypted data
 * then calls PlainHttpJob to make the request.
 * Once the response has been received and parsed, it is passed to
 * BrokerResponseConsumer to perform tasks such as logout or updating session tokens.
 */
public class BrokerHttpJob {
    /**
     * Broker requests send no query parameters, so one shared empty map is passed to every
     * request.
     */
    private static final Map<String, String> PARAMETERS = Collections.emptyMap();
    private final String hostname;
    private final String brandId;
    private final CommonHeadersProvider commonHeadersProvider;
    private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final JsonConverter jsonConverter;
    private final BrokerResponseConsumer brokerResponseConsumer;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    BrokerHttpJob(String hostname,
                  String brandId,
                  CommonHeadersProvider commonHeadersProvider,
                  SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
                  PlainHttpJob.Factory plainHttpJobFactory,
                  JsonConverter jsonConverter,
                  BrokerResponseConsumer brokerResponseConsumer,
                  ExceptionToErrorConverter exceptionToErrorConverter) {
        this.hostname = hostname;
        this.brandId = brandId;
        this.commonHeadersProvider = commonHeadersProvider;
        this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.brokerResponseConsumer = brokerResponseConsumer;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Receives a plain request object and generates and calls a broker http request from it.
     *
     * @param method       The HttpMethod to make the request.
     * @param path         The path to send the request to.
     * @param requestDataJson The request object to be sent in the call.
     * @param sessionToken The session token passed on to the response consumer.
     * @return The response object.
     */
    public JobResult<String> execute(HttpMethod method, String path, String requestDataJson,
                                     String sessionToken) {
        // Generate the URL
        String url = new BrokerUrlBuilder()
                .setHostname(hostname)
                .setBrandId(brandId)
                .setPath(path)
                .build();

        // Headers are fetched before any encryption work, so a header failure returns early as a
        // code 900 error.
        JobResult<Map<String, String>> commonHeadersResult = commonHeadersProvider.provide();

        if (commonHeadersResult.hasFailed()) {
            return notifyError(commonHeadersResult.getFailure());
        }

        Map<String, String> headers = commonHeadersResult.getSuccess();

        // Encrypt the data
        SDKEncryptionManager sdkEncryptionManager = sdkEncryptionManagerFactory.create();
        // A new encryption manager and nonce are made on every call. The same nonce must be used
        // to decrypt this call's response below, so neither may be shared between calls.
        ValidationToggleClickListener nonce = ActivateTicketClickListener.generate(false);
        // The request JSON is encoded as UTF-8, and the decrypted response is decoded as UTF-8
        // below.
        byte[] requestData = requestDataJson.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedRequestData = sdkEncryptionManager.rsaAndAesEncrypt(requestData, nonce);
        // Call PlainHttpJob

        PlainHttpJob plainHttpJob = plainHttpJobFactory.create(
                url,
                method,
                headers,
                PARAMETERS,
                encryptedRequestData);

        JobResult<HttpResponse> plainHttpJobResult = plainHttpJob.execute();

        // Transport failures are wrapped as code 900, and no decryption is attempted.
        if (plainHttpJobResult.hasFailed()) {
            return notifyError(plainHttpJobResult.getFailure());
        }

        // Decrypt the response
        HttpResponse response = plainHttpJobResult.getSuccess();
        byte[] encrypted = response.getResponseBody();
        byte[] decrypted;
        // Decryption failures get their own code, CODE_FAILED_DECRYPTING_RESPONSE, instead of the
        // generic 900 wrapper.
        try {
            decrypted = sdkEncryptionManager.aesDecrypt(encrypted, nonce);
        } catch (Exception decryptionException) {
            Error error = exceptionToErrorConverter.convertExceptionToError(decryptionException);
            return notifyError(BrokerHttpError.CODE_FAILED_DECRYPTING_RESPONSE, error);
        }
        String responseString = new String(decrypted, StandardCharsets.UTF_8);

        // Convert the data
        BrokerResponse brokerResponse;
        try {
            // The response is parsed only as EmptyBrokerResponse so the consumer can read the
            // header and the error list. Callers get the decrypted string, not this object.
            brokerResponse = jsonConverter.convert(responseString, EmptyBrokerResponse.class);
        } catch (JSONException jsonException) {
            // Malformed JSON is reported as a JsonError wrapped in code 900.
            return notifyError(new JsonError(jsonException.getMessage()));
        }

        // Let the response consumer update the token or log out

        brokerResponseConsumer.accept(brokerResponse, sessionToken);
        // Broker errors inside the response body do not make this result fail. By now the consumer
        // has already stored any new token and handled session expiry.
        return new JobResult<>(responseString, null);
    }

    /**
     * Wraps an error that has occurred internally in a BrokerHttpError.
     *
     * @param error The error to wrap
     * @return A job result containing the wrapped error.
     */
    private JobResult<String> notifyError(Error error) {
        // Code 900 is the generic wrapper for header, transport and JSON failures.
        BrokerHttpError brokerHttpError = new BrokerHttpError(900,
                "Unexpected error", error);

        return new JobResult<>(null, brokerHttpError);
    }

    /**
     * Wraps an error in a BrokerHttpError with the given code and
     * packages it into a JobResult object to return.
     *
     * @param errorCode   The reference code.
     * @param nativeError The underlying error.
     */
    private JobResult<String> notifyError(Integer errorCode,
                                          Error nativeError) {

        // Used when a specific error code is known, such as a decryption failure.
        BrokerHttpError brokerHttpError = new BrokerHttpError(errorCode,
                "See the 'Handling Errors from the SDK' page (https://belsavik.atlassian.net/wiki/x/JrNsAw) for information about this error.",
                nativeError);

        return new JobResult<>(null, brokerHttpError);
    }
}
