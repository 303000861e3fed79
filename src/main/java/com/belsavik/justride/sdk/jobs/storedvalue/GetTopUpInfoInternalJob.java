/*
 * Loads the logged-in user's top-up instruments from the FOrc TOP_UP_INSTRUMENTS endpoint and
 * builds a TopUpInfoInternal. Gate checks run first, in this order: SDK purchase mode,
 * stored-value entitlement, then login. The request path is built from the endpoint, brandId and
 * account id, and the JSON reply is parsed into TopUpInstrumentsResponse. The primary pot supplies
 * the currency, the amount to reach and the top-up limits. The result is stored in TopUpInfoCache
 * under a freshly generated id before it is returned.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.Pot;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInstrumentsResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsInternalFactory;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

import java.util.List;

import org.json.JSONException;

public class GetTopUpInfoInternalJob {
    private final PurchaseModes purchaseModes;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final JsonConverter jsonConverter;
    private final PlatformUUIDGenerator platformUUIDGenerator;
    private final TopUpInfoCache topUpInfoCache;
    private final FOrcHttpJob forcHttpJob;
    private final ApiEntitlements apiEntitlements;
    private final PaymentOptionsInternalFactory paymentOptionsInternalFactory;
    private final PlatformGeolocationService platformGeolocationService;
    private final String brandId;

    /**
     * Package-private, so only classes in this package can construct the job.
     */
    GetTopUpInfoInternalJob(PurchaseModes purchaseModes,
                            GetLoginStatusUseCase getLoginStatusUseCase,
                            JsonConverter jsonConverter,
                            PlatformUUIDGenerator platformUUIDGenerator,
                            TopUpInfoCache topUpInfoCache,
                            FOrcHttpJob forcHttpJob,
                            ApiEntitlements apiEntitlements,
                            PaymentOptionsInternalFactory paymentOptionsInternalFactory,
                            PlatformGeolocationService platformGeolocationService,
                            String brandId) {
        this.purchaseModes = purchaseModes;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.jsonConverter = jsonConverter;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.topUpInfoCache = topUpInfoCache;
        this.forcHttpJob = forcHttpJob;
        this.apiEntitlements = apiEntitlements;
        this.paymentOptionsInternalFactory = paymentOptionsInternalFactory;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
    }

    /**
     * Example: an endpoint path "/a" with brandId "b" and accountId "c" gives "/a/b/c"; the parts
     * are joined with single slashes and no separator is trimmed.
     */
    private String getPath(FOrcEndpoint forcEndpoint, String accountId) {
        return forcEndpoint.getPath() + "/" + brandId + "/" + accountId;
    }

    /**
     * Takes only an error code; the message is always the fixed documentation pointer and there is
     * no cause.
     */
    private JobResult<TopUpInfoInternal> notifyError(Integer errorCode) {
        PurchaseError purchaseError = new PurchaseError(
                errorCode,
                "See the 'Handling Errors from the SDK' page (https://docs.example/errors) for information about this error."
        );

        return new JobResult<>(
                null,
                purchaseError
        );
    }

    /**
     * Code 200 with the FOrc failure attached as the cause.
     */
    private JobResult<TopUpInfoInternal> notifyHttpError(Error forcHttpError) {
        PurchaseError purchaseError = new PurchaseError(
                200,
                "Underlying network error.",
                forcHttpError
        );

        return new JobResult<>(
                null,
                purchaseError
        );
    }

    /**
     * Code 900, used when the login lookup fails or the response JSON cannot be parsed.
     */
    private JobResult<TopUpInfoInternal> notifyUnexpectedError(Error error) {
        PurchaseError purchaseError = new PurchaseError(
                900,
                "Unexpected error",
                error
        );

        return new JobResult<>(
                null,
                purchaseError
        );
    }

    public JobResult<TopUpInfoInternal> getTopUpInfoInternal() {
        // Purchase mode and entitlement are both checked before any login lookup or network
        // request.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND);
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }

        FOrcEndpoint forcEndpoint = FOrcEndpoint.TOP_UP_INSTRUMENTS;

        JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();

        // A failed lookup differs from a logged-out user: the lookup failure is mapped to code
        // 900, while a logged-out user gets CODE_TOP_UP_USER_NOT_LOGGED_IN.
        if (loginStatusResult.hasFailed()) {
            Error error = loginStatusResult.getFailure();
            return notifyUnexpectedError(error);
        }

        LoginStatus loginStatus = loginStatusResult.getSuccess();

        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }

        String accountId = loginStatus.getUserAccount().getAccountId();
        // A request with method and path only and no body; on success the result holds the
        // response body as a string.
        JobResult<String> httpResult = forcHttpJob.makeRequest(forcEndpoint.getHttpMethod(), getPath(forcEndpoint, accountId));

        if (httpResult.hasFailed()) {
            Error forcHttpError = httpResult.getFailure();
            return notifyHttpError(forcHttpError);
        }

        String topUpInstrumentsResponseJson = httpResult.getSuccess();

        TopUpInstrumentsResponse topUpInstrumentsResponse;
        try {
            // A parse failure returns before the location update and the cache write, so a bad
            // reply never adds a cache entry.
            topUpInstrumentsResponse = jsonConverter.convert(topUpInstrumentsResponseJson, TopUpInstrumentsResponse.class);
        } catch (JSONException error) {
            return notifyUnexpectedError(
                    new JsonError(error.getMessage())
            );
        }

        // Requested only after a successful parse. PerformTopUpJob later sends
        // getLastKnownLocation with its top-up request; nothing here reads the result of this
        // call.
        platformGeolocationService.requestLocationUpdate();

        List<PaymentOption> paymentOptions = topUpInstrumentsResponse.getItems();
        Pot primaryPot = topUpInstrumentsResponse.getTopUpInfo().getPots().getPrimary();
        // Every call passes false for topUpRequired to the factory.
        boolean topUpRequired = false;
        PaymentOptionsInternal paymentOptionsInternal = paymentOptionsInternalFactory.create(paymentOptions, topUpRequired, primaryPot.getCurrencyCode());
        // The amount to reach is the primary pot's current amount. The minimum and maximum come
        // from the pot's topUpRestrictions, and all three share the pot's currency code.
        Money priceToReach = new Money(primaryPot.getAmount(), primaryPot.getCurrencyCode());
        Money minimumTopUp = new Money(primaryPot.getTopUpRestrictions().getMin(), primaryPot.getCurrencyCode());
        Money maximumTopUp = new Money(primaryPot.getTopUpRestrictions().getMax(), primaryPot.getCurrencyCode());
        // A new UUID per call means each successful call creates a separate cache entry, even for
        // an identical response. The ledger position is copied from the response's top-up info.
        TopUpInfoInternal topUpInfoInternal = new TopUpInfoInternal(paymentOptionsInternal, priceToReach, minimumTopUp, maximumTopUp, platformUUIDGenerator.generateUUID(), topUpInstrumentsResponse.getTopUpInfo().getLedgerPosition());

        // Cached before returning, so the id carried by the returned object can be looked up in
        // TopUpInfoCache afterwards.
        topUpInfoCache.addTopUpInfoInternal(topUpInfoInternal);

        return new JobResult<>(
                topUpInfoInternal,
                null
        );
    }

}
