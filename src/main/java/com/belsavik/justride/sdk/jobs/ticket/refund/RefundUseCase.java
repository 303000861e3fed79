/*
 * Turns a RefundPreview into a self-service refund request and hands it to RefundJob, reducing the
 * outcome to success or a RefundError. It rejects non-positive amounts first, then gathers the
 * wallet id and login status to build the user identity. Each call creates a fresh UUID as the
 * refund id. Failures of the wallet or login lookups are wrapped as unexpected errors, while
 * failures from RefundJob are passed on as they are.
 */
package com.belsavik.justride.sdk.jobs.ticket.refund;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.ticket.RefundError;
import com.belsavik.justride.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.justride.sdk.internal.models.ticket.RefundResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.PurchaseUtils;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.RefundPreview;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;

public class RefundUseCase {

    private final RefundJob refundJob;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final PlatformUUIDGenerator uuidGenerator;
    /**
     * Sent as the reason text on every refund request created here.
     */
    private final String REFUND_REASON = "self service refund";

    public RefundUseCase(
            final RefundJob refundJob,
            final GetWalletIdUseCase getWalletIdUseCase,
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final PlatformUUIDGenerator uuidGenerator) {

        this.refundJob = refundJob;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.uuidGenerator = uuidGenerator;
    }

    private JobResult<Void> notifyUnexpectedError(final Error error) {
        final Error refundError = new RefundError(
                900,
                "Unexpected error",
                error);
        return new JobResult<>(null, refundError);
    }

    public JobResult<Void> refund(final RefundPreview refundPreview) {

        // The amount is compared after intValue(), so any fractional part is dropped before the
        // test. A preview that refunds nothing is stopped before any lookup or network call.
        if (refundPreview.getRefundAmount().getAmount().intValue() <= 0) {
            final Error error = new RefundError(RefundError.CODE_REFUND_AMOUNT_IS_ZERO_OR_LESS);
            return new JobResult<>(null, error);
        }

        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return notifyUnexpectedError(walletIdResult.getFailure());
        }
        final String walletId = walletIdResult.getSuccess();

        final JobResult<LoginStatus> getLoginStatusUseCaseResult = getLoginStatusUseCase.execute();
        if (getLoginStatusUseCaseResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusUseCaseResult.getFailure());
        }
        // The same account id is passed to the factory on its own and also inside the UserIdentity
        // alongside the wallet id.
        final String accountId = PurchaseUtils.getAccountIdNullSafe(getLoginStatusUseCaseResult.getSuccess());

        final UserIdentity userIdentity = new UserIdentity(walletId, accountId);
        final RefundRequest.Factory refundRequestFactory = new RefundRequest.Factory();
        final RefundRequest refundRequest = refundRequestFactory.create(
                refundPreview,
                REFUND_REASON,
                accountId,
                userIdentity);

        // A new UUID is generated on every call, so a repeated call is sent under a different
        // refund id rather than reusing the earlier one.
        final JobResult<RefundResponse> refundResult = refundJob.refund(
                refundRequest,
                refundPreview.getRefundableTicketIds(),
                refundPreview.getPurchaseId(), uuidGenerator.generateUUID());

        if (refundResult.hasFailed()) {
            // Every failure path in RefundJob already builds a RefundError, so the failure is
            // forwarded without another wrapping layer.
            return new JobResult<>(null, refundResult.getFailure());
        }

        // The RefundResponse is not returned; callers learn only that the refund went through.
        return new JobResult<>(null, null);
    }
}
