package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;

/**
 * Checks a payment before it is sent: gathers its variables (finalised order, login status, app
 * id) and checks each payment's data against the order's payment options. A split payment by a
 * guest needs an email address for the receipt; a stored-value payment needs the stored-value
 * entitlement.
 */
public class PrepareForPaymentJob {

    private final ApiEntitlements apiEntitlements;
    private final GetPaymentVariablesJob getPaymentVariablesJob;
    private final VerifyPaymentCardJob verifyPaymentCardJob;

    public PrepareForPaymentJob(
            final ApiEntitlements apiEntitlements,
            final GetPaymentVariablesJob getPaymentVariablesJob,
            final VerifyPaymentCardJob verifyPaymentCardJob) {
        this.apiEntitlements = apiEntitlements;
        this.getPaymentVariablesJob = getPaymentVariablesJob;
        this.verifyPaymentCardJob = verifyPaymentCardJob;
    }

    public JobResult<PaymentVariables> prepareForPayment(
            final String finalisedOrderId,
            final PaymentData paymentData,
            final PurchaseOptions purchaseOptions) {
        final JobResult<PaymentVariables> variables =
                getPaymentVariablesJob.getPaymentVariables(finalisedOrderId, purchaseOptions);
        if (variables.hasFailed()) {
            return variables;
        }
        final JobResult<Void> verified = verifyPaymentCardJob.verifyPaymentData(paymentData,
                variables.getSuccess().getFinalisedOrderInternal().getPaymentOptions());
        if (verified.hasFailed()) {
            return new JobResult<>(null, verified.getFailure());
        }
        return variables;
    }

    public JobResult<PaymentVariables> prepareForSplitPayment(
            final String finalisedOrderId,
            final PaymentData paymentData1,
            final PaymentData paymentData2,
            final String guestEmailAddress,
            final PurchaseOptions purchaseOptions) {
        final JobResult<PaymentVariables> variables =
                prepareForPayment(finalisedOrderId, paymentData1, purchaseOptions);
        if (variables.hasFailed()) {
            return variables;
        }
        final JobResult<Void> verified = verifyPaymentCardJob.verifyPaymentData(paymentData2,
                variables.getSuccess().getFinalisedOrderInternal().getPaymentOptions());
        if (verified.hasFailed()) {
            return new JobResult<>(null, verified.getFailure());
        }
        if (!variables.getSuccess().getLoginStatus().isLoggedIn()
                && StringUtils.isEmpty(guestEmailAddress)) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY,
                    "A guest payment needs an email address"));
        }
        return variables;
    }

    public JobResult<PaymentVariables> prepareForStoredValuePayment(final String finalisedOrderId) {
        if (!apiEntitlements.hasStoredValueAccount()) {
            return new JobResult<>(null, new PurchaseError(
                    PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                    "This API requires the stored-value-account entitlement"));
        }
        return getPaymentVariablesJob.getPaymentVariables(finalisedOrderId, null);
    }
}
