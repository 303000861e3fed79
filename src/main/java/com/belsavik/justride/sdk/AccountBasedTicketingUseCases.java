package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.abt.AssociateSmartCardUseCase;
import com.belsavik.justride.sdk.jobs.abt.EnrolBarcodeTokenUseCase;
import com.belsavik.justride.sdk.jobs.abt.GetAccountBarcodeGeneratorUseCase;
import com.belsavik.justride.sdk.jobs.abt.GetAllAccountTokensUseCase;
import com.belsavik.justride.sdk.jobs.abt.GetBarcodeTokenUseCase;
import com.belsavik.justride.sdk.jobs.abt.GetPrimaryTapAndRideTokenUseCase;
import com.belsavik.justride.sdk.jobs.abt.GetTokenHistoryUseCase;
import com.belsavik.justride.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.justride.sdk.jobs.abt.UpdateTokenLabelUseCase;
import com.belsavik.justride.sdk.jobs.account.create.CreateEntitlementUseCase;
import com.belsavik.justride.sdk.jobs.account.update.UpdateEntitlementUseCase;
import com.belsavik.justride.sdk.models.abt.AccountToken;
import com.belsavik.justride.sdk.models.abt.AccountTokensInfo;
import com.belsavik.justride.sdk.models.abt.BarcodeToken;
import com.belsavik.justride.sdk.models.account.EntitlementSummary;
import com.belsavik.justride.sdk.models.account.ProductRestriction;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.Date;
import java.util.List;

/**
 * Account based ticketing use cases.
 */
public class AccountBasedTicketingUseCases {

    /**
     * Every public method looks up its use case here on each call; nothing is kept in fields
     * between calls.
     */
    private final ServiceLocator serviceLocator;
    /**
     * Used only by the callback overloads. The methods that return a UseCaseResult run their use
     * case directly on the calling thread and return only when it has finished.
     */
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so instances can only be built from inside com.belsavik.justride.sdk.
     */
    AccountBasedTicketingUseCases(
            final ServiceLocator serviceLocator,
            final UseCaseExecutor useCaseExecutor
    ) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Associate a smart card
     *
     * @deprecated Use {@link #associateSmartCard(String, String, String, String)} instead
     *
     * @param cardSerialNumber The serial number of the smart card
     * @param cardPin          The PIN code of the smart card
     *
     * @return A UseCaseResult, containing a list of account tokens if successful
     */
    @Deprecated
    public UseCaseResult<List<AccountToken>> associateSmartCard(
            final String cardSerialNumber,
            final String cardPin
    ) {
        // Reaches the same AssociateSmartCardUseCase as the four-argument overload, but sends no
        // aliases.
        final AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        return new UseCaseResult<>(ascuc.associateSmartCard(cardSerialNumber, cardPin));
    }

    /**
     * Cancel a reusable ticket.
     *
     * @param accountToken The entitlement to cancel
     * @return A UseCaseResult, containing an EntitlementSummary if successful
     */
    public UseCaseResult<EntitlementSummary> cancelTokenEntitlement(
            final EntitlementSummary accountToken
    ) {
        // Same call as AccountUseCases.cancelEntitlement; the whole EntitlementSummary goes to the
        // use case.
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        return new UseCaseResult<>(ueuc.cancelEntitlement(accountToken));
    }

    /**
     * Create a reusable ticket.
     *
     * @param accountToken       token to which ticket should be associated
     * @param productRestriction The product restriction for the ticket
     * @param proofId            A proof identifier to ensure ticket has been paid for
     * @return A UseCaseResult, containing an EntitlementSummary if successful
     */
    public UseCaseResult<EntitlementSummary> createTokenEntitlement(
            final AccountToken accountToken,
            final ProductRestriction productRestriction,
            final String proofId
    ) {
        final CreateEntitlementUseCase ceuc = serviceLocator.get(CreateEntitlementUseCase.class);
        // Only the token id reaches the use case. A null accountToken throws NullPointerException
        // here, before any use case work starts, instead of coming back as a failed UseCaseResult.
        return new UseCaseResult<>(ceuc.execute(accountToken.getTokenId(), productRestriction, proofId));
    }

    /**
     * Enrol a barcode token.
     *
     * @deprecated Use {@link #enrolBarcodeToken(String)} instead
     *
     * @param callback
     */
    @Deprecated
    public void enrolBarcodeToken(
            final UseCaseCallback<BarcodeToken> callback
    ) {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        // The method reference binds the no-argument enrolBarcodeToken to the instance fetched
        // above. The enrolment itself runs only when the executor invokes it.
        final UseCase uc = ebtuc::enrolBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Enrol a barcode token.
     *
     * @deprecated Use {@link #enrolBarcodeToken(String)} instead
     *
     * @return A UseCaseResult, containing a BarcodeToken if successful
     */
    @Deprecated
    public UseCaseResult<BarcodeToken> enrolBarcodeToken() {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        return new UseCaseResult<>(ebtuc.enrolBarcodeToken());
    }

    /**
     * Get the account barcode generator.
     *
     * @return A UseCaseResult, containing an AccountBarcodeGenerator if successful
     */
    public UseCaseResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        final GetAccountBarcodeGeneratorUseCase gabguc =
                serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class);
        return new UseCaseResult<>(gabguc.getAccountBarcodeGenerator());
    }

    /**
     * @deprecated Use {@link #getAccountTokensInfo()} instead.
     *
     *
     * Get a list of all account tokens.
     *
     * @return A UseCaseResult, containing a list of account tokens if successful
     */
    @Deprecated
    public UseCaseResult<List<AccountToken>> getAllAccountTokens() {
        final GetAllAccountTokensUseCase gaatuc = serviceLocator.get(GetAllAccountTokensUseCase.class);
        return new UseCaseResult<>(gaatuc.getAllAccountTokens());
    }

    /**
     * Get information about the user's account tokens, plus details on where the tokens can be used.
     *
     * @return A UseCaseResult, containing an AccountTokensInfo if successful
     */
    public UseCaseResult<AccountTokensInfo> getAccountTokensInfo() {
        // Shares GetAllAccountTokensUseCase with the deprecated getAllAccountTokens; only the
        // method called on it differs.
        final GetAllAccountTokensUseCase gaatuc = serviceLocator.get(GetAllAccountTokensUseCase.class);
        return new UseCaseResult<>(gaatuc.getAccountTokensInfo());
    }

    /**
     * Get information about the users Barcode token
     *
     * @return A UseCaseResult, containing a Barcode token if successful
     */
    public UseCaseResult<BarcodeToken> getBarcodeToken() {
        final GetBarcodeTokenUseCase gbtuc = serviceLocator.get(GetBarcodeTokenUseCase.class);
        return new UseCaseResult<>(gbtuc.getBarcodeToken());
    }

    /**
     * Get information about the users primary Tap and Ride token
     *
     * @return A UseCaseResult, containing a Tap and Ride token if successful
     */
    public UseCaseResult<AccountToken> getPrimaryTapAndRideToken() {
        final GetPrimaryTapAndRideTokenUseCase gptartuc = serviceLocator.get(GetPrimaryTapAndRideTokenUseCase.class);
        return new UseCaseResult<>(gptartuc.getPrimaryTapAndRideToken());
    }

    /**
     * Get token history.
     *
     * @return A UseCaseResult, containing JSON token history if successful
     */
    public UseCaseResult<String> getTokenHistory(
            final AccountToken accountToken,
            final long pageSize,
            final String preference,
            final Date userStartDate,
            final Date userEndDate
    ) {
        final GetTokenHistoryUseCase gthuc = serviceLocator.get(GetTokenHistoryUseCase.class);
        // Only the token id is sent, so a null accountToken throws NullPointerException here.
        // pageSize is a long, while AccountUseCases.getAccountHistory takes an int limit.
        return new UseCaseResult<>(gthuc.getTokenHistory(accountToken.getTokenId(), pageSize, preference, userStartDate, userEndDate));
    }

    /**
     * Syncs the barcode with the server.
     *
     * @return A UseCaseResult
     */
    public UseCaseResult<Void> syncBarcodeToken() {
        final UpdateBarcodeTokenUseCase ubtuc = serviceLocator.get(UpdateBarcodeTokenUseCase.class);
        // Exposed as sync but calls updateBarcodeToken. The result carries no value, only success
        // or failure.
        return new UseCaseResult<>(ubtuc.updateBarcodeToken());
    }

    /**
     * Update an entitlement with a new proof identifier.
     *
     * @param accountToken The entitlement to update
     * @param proofId      The new proof identifier
     * @return A UseCaseResult, containing an EntitlementSummary if successful
     */
    public UseCaseResult<EntitlementSummary> updateTokenEntitlement(
            final EntitlementSummary accountToken,
            final String proofId
    ) {
        final UpdateEntitlementUseCase ueuc = serviceLocator.get(UpdateEntitlementUseCase.class);
        // The whole EntitlementSummary is passed, unlike updateTokenLabel, which sends only a
        // token id. This is the same call as AccountUseCases.updateEntitlement.
        return new UseCaseResult<>(ueuc.updateProofId(accountToken, proofId));
    }

    /**
     * Update the label of a token.
     *
     * @param accountToken The token to update
     * @param label        The new label to use
     * @return A UseCaseResult
     */
    public UseCaseResult<Void> updateTokenLabel(
            final AccountToken accountToken,
            final String label
    ) {
        final UpdateTokenLabelUseCase utluc = serviceLocator.get(UpdateTokenLabelUseCase.class);
        // Only the token id and the label are sent; a null accountToken throws
        // NullPointerException on this line.
        return new UseCaseResult<>(utluc.updateTokenLabel(accountToken.getTokenId(), label));
    }

    /**
     * Associate a smart card
     *
     * @param cardSerialNumber             The serial number of the smart card
     * @param cardPin                      The PIN code of the smart card
     * @param smartcardSerialNumberAlias   The alias set for the smart card
     * @param smartcardDeviceNumberAlias   The alias set by the rider for the smart card
     *
     * @return A UseCaseResult, containing a list of account tokens if successful
     */
    public UseCaseResult<List<AccountToken>> associateSmartCard(
            final String cardSerialNumber,
            final String cardPin,
            final String smartcardSerialNumberAlias,
            final String smartcardDeviceNumberAlias
    ) {
        final AssociateSmartCardUseCase ascuc = serviceLocator.get(AssociateSmartCardUseCase.class);
        return new UseCaseResult<>(ascuc.associateSmartCard(cardSerialNumber, cardPin, smartcardSerialNumberAlias, smartcardDeviceNumberAlias));
    }

    /**
     * Enrol a barcode token.
     *
     * @param labelForBarcodeTokenToEnrol An optional label for the barcode token
     *                                    to be enrolled.
     * @return A UseCaseResult, containing a BarcodeToken if successful
     */
    public UseCaseResult<BarcodeToken> enrolBarcodeToken(
            final String labelForBarcodeTokenToEnrol
    ) {
        final EnrolBarcodeTokenUseCase ebtuc = serviceLocator.get(EnrolBarcodeTokenUseCase.class);
        // The label is passed through unchecked, so null, empty or repeated labels reach the use
        // case exactly as given.
        return new UseCaseResult<>(ebtuc.enrolBarcodeToken(labelForBarcodeTokenToEnrol));
    }

    /**
     * Get the account barcode generator.
     *
     * @param callback
     */
    public void getAccountBarcodeGenerator(
            final UseCaseCallback<AccountBarcodeGenerator> callback
    ) {
        // The receiver of this method reference is evaluated now, on the calling thread:
        // serviceLocator.get runs immediately, and if it throws or returns null the exception
        // reaches the caller instead of the callback. Only getAccountBarcodeGenerator itself is
        // left to the executor.
        final UseCase uc = serviceLocator.get(GetAccountBarcodeGeneratorUseCase.class)::getAccountBarcodeGenerator;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * @deprecated Use {@link #getAccountTokensInfo()} instead
     *
     * Get a list of all account tokens.
     *
     * @param callback
     */
    @Deprecated
    public void getAllAccountTokens(
            final UseCaseCallback<List<AccountToken>> callback
    ) {
        // Same eager lookup as above: the use case is fetched here and only the
        // getAllAccountTokens call is deferred.
        final UseCase uc = serviceLocator.get(GetAllAccountTokensUseCase.class)::getAllAccountTokens;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get information about the users Barcode token
     *
     * @param callback
     */
    public void getBarcodeToken(
            final UseCaseCallback<BarcodeToken> callback
    ) {
        // Lookup happens on the calling thread; only getBarcodeToken runs on the executor.
        final UseCase uc = serviceLocator.get(GetBarcodeTokenUseCase.class)::getBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get information about the users primary Tap and Ride token
     *
     * @param callback
     */
    public void getPrimaryTapAndRideToken(
            final UseCaseCallback<AccountToken> callback
    ) {
        // Lookup happens on the calling thread; only getPrimaryTapAndRideToken runs on the
        // executor.
        final UseCase uc = serviceLocator.get(GetPrimaryTapAndRideTokenUseCase.class)::getPrimaryTapAndRideToken;
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Syncs the barcode with the server.
     *
     * @param callback
     */
    public void syncBarcodeToken(
            final UseCaseCallback<Void> callback
    ) {
        // Lookup happens on the calling thread; only updateBarcodeToken runs on the executor.
        final UseCase uc = serviceLocator.get(UpdateBarcodeTokenUseCase.class)::updateBarcodeToken;
        useCaseExecutor.execute(uc, callback);
    }
}
