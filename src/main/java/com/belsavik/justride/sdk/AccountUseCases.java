package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.LoginSerialQueue;
import com.belsavik.justride.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.justride.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetAccountHistoryUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetAvailableProductRestrictionsUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetEntitlementUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.justride.sdk.jobs.account.login.ExternalAccountLoginUseCase;
import com.belsavik.justride.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.justride.sdk.jobs.account.update.AccountPasswordChangeUseCase;
import com.belsavik.justride.sdk.jobs.account.update.AccountPasswordResetUseCase;
import com.belsavik.justride.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.justride.sdk.models.account.EntitlementSummary;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.account.ProductRestriction;
import com.belsavik.justride.sdk.models.account.UserAccount;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * Account use cases.
 */
public class AccountUseCases {

    /**
     * Each method fetches its use case or factory from here on every call.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Used only by the callback overloads. The other methods run on the calling thread and return
     * once the use case finishes.
     */
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances come only from inside com.belsavik.justride.sdk.
     */
    AccountUseCases(
            final ServiceLocator serviceLocator,
            final UseCaseExecutor useCaseExecutor
    ) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Account logout.
     *
     * @return A UseCaseResult containing a response code 0 if successful
     */
    public UseCaseResult<Void> accountLogout() {
        final AccountLogoutUseCase aluc = serviceLocator.get(AccountLogoutUseCase.class);
        // Logout runs directly and does not go through LoginSerialQueue, unlike login,
        // external-token login and account creation.
        return new UseCaseResult<>(aluc.execute());
    }

    /**
     * Get the user account entitlements.
     *
     * @return A UseCaseResult, containing a list of entitlements if successful
     */
    public UseCaseResult<List<EntitlementSummary>> getAccountEntitlements() {
        final GetEntitlementUseCase geuc = serviceLocator.get(GetEntitlementUseCase.class);
        return new UseCaseResult<>(geuc.execute());
    }

    /**
     * Get available product restrictions.
     *
     * @return A UseCaseResult, containing a list of product restrictions if successful
     */
    public UseCaseResult<List<ProductRestriction>> getAvailableProductRestrictions() {
        final GetAvailableProductRestrictionsUseCase gapruc =
                serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        return new UseCaseResult<>(gapruc.execute());
    }

    /**
     * Get the current login status.
     *
     * @return A UseCaseResult, containing a LoginStatus object is successful
     */
    public UseCaseResult<LoginStatus> getLoginStatus() {
        final GetLoginStatusUseCase glsuc = serviceLocator.get(GetLoginStatusUseCase.class);
        return new UseCaseResult<>(glsuc.execute());
    }

    /**
     * Reset the password for a user account.
     * A successful UseCaseResult indicates that the request for a password reset has been successful.
     *
     * @param accountUsername The username of the user
     * @return A UseCaseResult containing a response code 0 if successful
     */
    public UseCaseResult<Void> resetAccountPassword(final String accountUsername) {
        // Factory-built use case: the username is given to create, not to execute. Shared use
        // cases such as UpdateEntitlementUseCase instead take their inputs on each call.
        final AccountPasswordResetUseCase apruc = serviceLocator.get(AccountPasswordResetUseCase.Factory.class).create(accountUsername);
        return new UseCaseResult<>(apruc.execute());
    }

    /**
     * Cancel an entitlement.
     *
     * @param entitlementSummary The entitlement to cancel
     * @return A UseCaseResult, containing an EntitlementSummary if successful
     */
    public UseCaseResult<EntitlementSummary> cancelEntitlement(final EntitlementSummary entitlementSummary) {
        // Same call as AccountBasedTicketingUseCases.cancelTokenEntitlement.
        final JobResult result = serviceLocator.get(UpdateEntitlementUseCase.class).cancelEntitlement(entitlementSummary);
        return new UseCaseResult<>(result);
    }

    /**
     * Change account password.
     *
     * @param currentPassword The current account password
     * @param newPassword     The new password to change to
     * @return A UseCaseResult, containing a response code 0 if successful
     */
    public UseCaseResult<Void> changeAccountPassword(final String currentPassword, final String newPassword) {
        final JobResult result = serviceLocator.get(AccountPasswordChangeUseCase.class).execute(currentPassword, newPassword);
        return new UseCaseResult<>(result);
    }

    /**
     * Create a reusable ticket.
     *
     * @param restriction The product restriction for the ticket
     * @param proofId     A proof identifier to ensure ticket has been paid for
     * @return A UseCaseResult, containing an EntitlementSummary if successful
     */
    public UseCaseResult<EntitlementSummary> createEntitlement(
            final ProductRestriction restriction,
            final String proofId
    ) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        // This two-argument execute creates an entitlement with no token id.
        // AccountBasedTicketingUseCases.createTokenEntitlement uses a three-argument overload that
        // passes one.
        return new UseCaseResult<>(ceuc.execute(restriction, proofId));
    }

    /**
     * Get the account history.
     *
     * @param limitRequest The request limit, 0 gets unlimited results
     * @param typeRequest  The request type
     * @param startRequest The date results should start from
     * @param endRequest   The date results should finish at
     * @param callback
     */
    public void getAccountHistory(
            final int limitRequest,
            final String typeRequest,
            final Date startRequest,
            final Date endRequest,
            final UseCaseCallback<String> callback
    ) {
        final GetAccountHistoryUseCase gahuc = serviceLocator.get(GetAccountHistoryUseCase.class);
        // The lambda captures the Date references, not copies. java.util.Date is mutable, so if
        // the caller changes startRequest or endRequest before the executor runs the job, the use
        // case sees the new values. The use case lookup, by contrast, has already happened on the
        // calling thread.
        final UseCase uc = () -> gahuc.getAccountHistory(limitRequest, typeRequest, startRequest, endRequest);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get the account history.
     *
     * @param limitRequest The request limit, 0 gets unlimited results
     * @param typeRequest  The request type
     * @param startRequest The date results should start from
     * @param endRequest   The date results should finish at
     * @return A UseCaseResult, containing JSON account history if successful
     */
    public UseCaseResult<String> getAccountHistory(
            final int limitRequest,
            final String typeRequest,
            final Date startRequest,
            final Date endRequest
    ) {
        final JobResult result = serviceLocator.get(GetAccountHistoryUseCase.class).getAccountHistory(limitRequest, typeRequest, startRequest, endRequest);
        return new UseCaseResult<>(result);
    }

    /**
     * Update an entitlement with a new proof identifier.
     *
     * @param entitlementSummary The entitlement to update
     * @param proofId            The new proof identifier
     * @return A UseCaseResult, containing an EntitlementSummary if successful
     */
    public UseCaseResult<EntitlementSummary> updateEntitlement(
            final EntitlementSummary entitlementSummary,
            final String proofId
    ) {
        // Same call as AccountBasedTicketingUseCases.updateTokenEntitlement.
        final JobResult result = serviceLocator.get(UpdateEntitlementUseCase.class).updateProofId(entitlementSummary, proofId);
        return new UseCaseResult<>(result);
    }

    /**
     * Account login.
     *
     * @param username     The user account username
     * @param password     The password for the account
     * @param stayLoggedIn Flag indicating if the device should stay logged in
     * @return A UseCaseResult, containing a LoginResponse if successful
     */
    public UseCaseResult<LoginResponse> accountLogin(
            final String username,
            final String password,
            final boolean stayLoggedIn
    ) {
        final AccountLoginUseCase aluc = serviceLocator.get(AccountLoginUseCase.Factory.class).create(username, password, stayLoggedIn);
        // Login, external-token login and account creation, in both the returning and the callback
        // forms, all go through the single LoginSerialQueue.INSTANCE, and the JobResult from
        // queueUseCase is what is wrapped. No other method in this class uses the queue.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(aluc));
    }

    /**
     * Create a user account.
     *
     * @param username The user username
     * @param password The user password
     * @return A UseCaseResult, containing a UserAccount if successful
     */
    public UseCaseResult<UserAccount> createAccount(
            final String username,
            final String password
    ) {
        final CreateUserAccountUseCase cuauc = serviceLocator.get(CreateUserAccountUseCase.Factory.class).create(username, password);
        // Account creation goes through the same queue as login, not a separate one.
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(cuauc));
    }

    /**
     * Login of a account with an external token.
     *
     * @param externalToken The external token
     * @param stayLoggedIn  Flag indicating if the device should stay logged in
     * @return A UseCaseResult, containing a LoginResponse if successful
     */
    public UseCaseResult<LoginResponse> loginWithExternalToken(
            final String externalToken,
            final boolean stayLoggedIn
    ) {
        final ExternalAccountLoginUseCase ealuc =
                serviceLocator.get(ExternalAccountLoginUseCase.Factory.class).create(externalToken, stayLoggedIn);
        return new UseCaseResult<>(LoginSerialQueue.INSTANCE.queueUseCase(ealuc));
    }

    /**
     * Account login.
     *
     * @param username       The user account username
     * @param password       The password for the account
     * @param stayLoggedIn   Flag indicating if the device should stay logged in
     * @param callback
     */
    public void accountLogin(
            final String username,
            final String password,
            final boolean stayLoggedIn,
            final UseCaseCallback<LoginResponse> callback
    ) {
        final AccountLoginUseCase aluc = serviceLocator.get(AccountLoginUseCase.Factory.class).create(username, password, stayLoggedIn);
        // The factory runs now, on the calling thread, with the credentials. queueUseCase is
        // called only later, when the executor runs this lambda, so this login's place in the
        // queue is set on the executor's thread, not when accountLogin is called.
        final UseCase uc = () -> LoginSerialQueue.INSTANCE.queueUseCase(aluc);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Account logout.
     *
     * @param callback
     */
    public void accountLogout(final UseCaseCallback<Void> callback) {
        // The only method here that hands the executor a class instead of a use case instance or
        // lambda; no ServiceLocator lookup happens on the calling thread.
        useCaseExecutor.execute(AccountLogoutUseCase.class, callback);
    }

    /**
     * Cancel an entitlement.
     *
     * @param entitlementSummary The entitlement to cancel
     * @param callback
     */
    public void cancelEntitlement(
            final EntitlementSummary entitlementSummary,
            final UseCaseCallback<EntitlementSummary> callback
    ) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        // ueuc is fetched on the calling thread; only cancelEntitlement runs on the executor.
        final UseCase uc = () -> ueuc.cancelEntitlement(entitlementSummary);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Change account password.
     *
     * @param currentPassword The current account password
     * @param newPassword     The new password to change to
     * @param callback
     */
    public void changeAccountPassword(
            final String currentPassword,
            final String newPassword,
            final UseCaseCallback<Void> callback
    ) {
        final AccountPasswordChangeUseCase apcuc = serviceLocator.get(AccountPasswordChangeUseCase.class);
        final UseCase uc = () -> apcuc.execute(currentPassword, newPassword);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Create a user account.
     *
     * @param username       The user username
     * @param password       The user password
     * @param callback
     */
    public void createAccount(
            final String username,
            final String password,
            final UseCaseCallback<UserAccount> callback
    ) {
        final CreateUserAccountUseCase cuauc = serviceLocator.get(CreateUserAccountUseCase.Factory.class).create(username, password);
        // Account creation joins the same LoginSerialQueue as login, and is likewise queued only
        // when the executor runs the lambda.
        final UseCase uc = () -> LoginSerialQueue.INSTANCE.queueUseCase(cuauc);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Create a reusable ticket.
     *
     * @param restriction The product restriction for the ticket
     * @param proofId     A proof identifier to ensure ticket has been paid for
     * @param callback
     */
    public void createEntitlement(
            final ProductRestriction restriction,
            final String proofId,
            final UseCaseCallback<EntitlementSummary> callback
    ) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        final UseCase uc = () -> ceuc.execute(restriction, proofId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get the user account entitlements.
     *
     * @param callback
     */
    public void getAccountEntitlements(final UseCaseCallback<List<EntitlementSummary>> callback) {
        final GetEntitlementUseCase geuc = serviceLocator.get(GetEntitlementUseCase.class);
        // The use case object is handed to the executor as is. getLoginStatus below passes a
        // method reference to execute instead.
        useCaseExecutor.execute(geuc, callback);
    }

    /**
     * Get available product restrictions.
     *
     * @param callback
     */
    public void getAvailableProductRestrictions(final UseCaseCallback<List<ProductRestriction>> callback) {
        final GetAvailableProductRestrictionsUseCase gapruc =
                serviceLocator.get(GetAvailableProductRestrictionsUseCase.class);
        useCaseExecutor.execute(gapruc, callback);
    }

    /**
     * Get the current login status.
     *
     * @param callback
     */
    public void getLoginStatus(final UseCaseCallback<LoginStatus> callback) {
        final GetLoginStatusUseCase glsuc = serviceLocator.get(GetLoginStatusUseCase.class);
        // Passes a method reference to execute, where the two methods above pass the use case
        // object itself.
        useCaseExecutor.execute(glsuc::execute, callback);
    }

    /**
     * Login of a account with an external token.
     *
     * @param externalToken The external token
     * @param stayLoggedIn  Flag indicating if the device should stay logged in
     * @param callback
     */
    public void loginWithExternalToken(
            final String externalToken,
            final boolean stayLoggedIn,
            final UseCaseCallback<LoginResponse> callback
    ) {
        final ExternalAccountLoginUseCase ealuc =
                serviceLocator.get(ExternalAccountLoginUseCase.Factory.class).create(externalToken, stayLoggedIn);
        // As with accountLogin, queueing waits until the executor runs this lambda; the factory
        // call above has already run on the calling thread.
        final UseCase uc = () -> LoginSerialQueue.INSTANCE.queueUseCase(ealuc);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Reset the password for a user account.
     * The callback indicates that the request for a password reset has been received.
     *
     * @param accountUsername The username of the user
     * @param callback
     */
    public void resetAccountPassword(
            final String accountUsername,
            final UseCaseCallback<Void> callback
    ) {
        final AccountPasswordResetUseCase.Factory factory = serviceLocator.get(AccountPasswordResetUseCase.Factory.class);
        // create runs on the calling thread; only the use case it returns is deferred to the
        // executor.
        useCaseExecutor.execute(factory.create(accountUsername), callback);
    }

    /**
     * Update an entitlement with a new proof identifier.
     *
     * @param entitlementSummary The entitlement to update
     * @param proofId            The new proof identifier
     * @param callback
     */
    public void updateEntitlement(
            final EntitlementSummary entitlementSummary,
            final String proofId,
            final UseCaseCallback<EntitlementSummary> callback
    ) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        final UseCase uc = () -> ueuc.updateProofId(entitlementSummary, proofId);
        useCaseExecutor.execute(uc, callback);
    }
}
