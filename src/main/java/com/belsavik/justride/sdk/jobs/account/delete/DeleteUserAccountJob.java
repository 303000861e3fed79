/*
 * Deletes a user's stored data in a fixed order: all tickets, then the barcode token, then the
 * account file and the authentication token while holding the authentication repository's lock.
 * Each step reports a result, and the first failure ends the sequence. Later steps are skipped,
 * and what was already deleted stays deleted. A success result carries null for both value and
 * failure.
 */
package com.belsavik.justride.sdk.jobs.account.delete;

import com.belsavik.justride.sdk.error.account.UserAccountAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

public class DeleteUserAccountJob {

    private final PlatformEncryptedFileStorage encryptedFileStorage;
    private final DeleteAllTicketsJob deleteAllTicketsJob;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final BarcodeTokenStorage barcodeTokenStorage;

    public DeleteUserAccountJob(
            final PlatformEncryptedFileStorage encryptedFileStorage,
            final DeleteAllTicketsJob deleteAllTicketsJob,
            final BarcodeTokenStorage barcodeTokenStorage,
            final AuthenticationTokenRepository authenticationTokenRepository
    ) {
        this.encryptedFileStorage = encryptedFileStorage;
        this.deleteAllTicketsJob = deleteAllTicketsJob;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    /**
     * Wraps whichever step failed as the cause of one UserAccountAccessError with
     * CODE_DELETE_FAILED, so callers see a single code and can inspect the cause for detail.
     */
    private JobResult<Void> notifyError(final com.belsavik.justride.sdk.error.Error error) {

        return new JobResult<Void>(
                null,
                new UserAccountAccessError(
                        UserAccountAccessError.CODE_DELETE_FAILED, "Delete failed", error));
    }

    /**
     * Returns the first failure met; tickets must be gone before the barcode token, and both
     * before the account file and token are touched.
     */
    public JobResult<Void> deleteUserAccount() {

        // Delete all tickets.
        final JobResult<Void> deleteResult = deleteAllTicketsJob.execute();
        if (deleteResult.hasFailed()) {
            return notifyError(deleteResult.getFailure());
        }

        // Delete the barcode token
        final JobResult<Void> barcodeResult = barcodeTokenStorage.deleteBarcodeToken();
        if (barcodeResult.hasFailed()) {
            return notifyError(barcodeResult.getFailure());
        }

        // Code that synchronizes on the same lock object cannot run between removing the account
        // file and removing the token. Returning early from inside this block still releases the
        // lock.
        synchronized (authenticationTokenRepository.getLock()) {

            // Delete the user account information.
            final Result<Void> accountDeleteResult = encryptedFileStorage.deleteFile(Folder.getAccountFolderName(), "account.txt");
            if (accountDeleteResult.hasFailed()) {
                return notifyError(accountDeleteResult.getFailure());
            }

            // Delete the authentication token.
            final JobResult<Void> tokenDeleteResult = authenticationTokenRepository.deleteToken();
            if (tokenDeleteResult.hasFailed()) {
                return notifyError(tokenDeleteResult.getFailure());
            }
        }

        return new JobResult<Void>(null, null);
    }
}
