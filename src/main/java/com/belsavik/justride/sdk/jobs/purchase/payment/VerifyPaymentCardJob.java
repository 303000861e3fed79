/*
 * Checks payment data before a purchase is attempted, with verifyPaymentData choosing a set of
 * checks by the data's runtime class. Every check returns a JobResult whose value is null; failure
 * is signalled by a PurchaseError carrying a code, and success by a result with neither value nor
 * error. Checks run in a fixed order and stop at the first failure, so only one error is reported
 * even when several fields are wrong. New card data is checked against the required fields and
 * per-country states of a NewCardPaymentOption, and card numbers are checked by the injected
 * LuhnAlgorithm.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.exception.helpers.LuhnAlgorithmException;
import com.belsavik.justride.sdk.helpers.LuhnAlgorithm;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.ApplePayPaymentData;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.justride.sdk.models.purchase.PaymentData;

import java.util.List;
import java.util.Map;

public class VerifyPaymentCardJob {

    /**
     * Used only by verifyFullPAN.
     */
    private final LuhnAlgorithm luhnAlgorithm;

    public VerifyPaymentCardJob(LuhnAlgorithm luhnAlgorithm) {
        this.luhnAlgorithm = luhnAlgorithm;
    }

    /**
     * Both overloads wrap a PurchaseError in a result with a null value; the second also passes a
     * message text.
     */
    private JobResult<Void> notifyError(Integer errorCode) {
        PurchaseError purchaseError = new PurchaseError(errorCode);
        return new JobResult<>(null, purchaseError);
    }

    private JobResult<Void> notifyError(Integer errorCode, String error) {
        PurchaseError purchaseError = new PurchaseError(errorCode, error);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Checks token, cardholder name, postcode and email in that order and returns the code for the
     * first empty one; verifyGooglePay applies the same sequence to Google Pay data.
     */
    private JobResult<Void> verifyApplePay(ApplePayPaymentData applePayPaymentData) {
        if (StringUtils.isEmpty(applePayPaymentData.getApplePayToken())) {
            return notifyError(PurchaseError.CODE_TOKEN_MISSING_OR_EMPTY);
        }
        if (StringUtils.isEmpty(applePayPaymentData.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_MISSING_OR_EMPTY);
        }
        if (StringUtils.isEmpty(applePayPaymentData.getPostcode())) {
            return notifyError(PurchaseError.CODE_POSTCODE_MISSING_OR_EMPTY);
        }
        if (StringUtils.isEmpty(applePayPaymentData.getEmailAddress())) {
            return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY);
        }

        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifyFullPAN(String pan) {
        try {
            // A false result here gives CODE_PAN_INVALID with no message, while a
            // LuhnAlgorithmException gives the same code with the exception's message, so callers
            // see one code for both cases.
            final boolean validatePANOfFullLength = luhnAlgorithm.validateInput(pan);
            if (!validatePANOfFullLength) {
                return notifyError(PurchaseError.CODE_PAN_INVALID);
            }
        } catch (LuhnAlgorithmException e1) {
            return notifyError(PurchaseError.CODE_PAN_INVALID, e1.getMessage());
        }
        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifyGooglePay(GooglePayPaymentData googlePayPaymentData) {
        if (StringUtils.isEmpty(googlePayPaymentData.getGooglePayToken())) {
            return notifyError(PurchaseError.CODE_TOKEN_MISSING_OR_EMPTY);
        }
        if (StringUtils.isEmpty(googlePayPaymentData.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_MISSING_OR_EMPTY);
        }
        if (StringUtils.isEmpty(googlePayPaymentData.getPostcode())) {
            return notifyError(PurchaseError.CODE_POSTCODE_MISSING_OR_EMPTY);
        }
        if (StringUtils.isEmpty(googlePayPaymentData.getEmailAddress())) {
            return notifyError(PurchaseError.CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY);
        }

        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifyNewCard(NewCardPaymentData newCardPaymentData, NewCardPaymentOption newCardPaymentOption) {
        // A null option means the payment options offer no new-card payment, so the data is
        // rejected before any field is read.
        if (newCardPaymentOption == null) return notifyError(PurchaseError.CODE_NEW_CARD_PAYMENT_NOT_SUPPORTED);

        // Presence is checked first, so a missing required field is reported as required before
        // any format check on the fields that follow.
        JobResult<Void> result = verifyRequiredFields(
                newCardPaymentData,
                newCardPaymentOption.getRequiredFields(),
                newCardPaymentOption.getCountriesRequiringState()
        );
        if (result.hasFailed()) {
            return result;
        }

        final String securityCode = newCardPaymentData.getSecurityCode();
        // The format check runs only for a non-null code, so an absent code passes here; a present
        // one must still be 3 or 4 digits.
        if (securityCode != null) {
            result = verifySecurityCode(securityCode);
            if (result.hasFailed()) {
                return result;
            }
        }

        final String cardExpiryDate = newCardPaymentData.getCardExpiryDate();
        // Only the characters are checked, not the length or the month and year the digits stand
        // for.
        if (cardExpiryDate != null && !StringUtils.isDigits(cardExpiryDate)) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_FORMAT_INCORRECT);
        }

        final String pan = newCardPaymentData.getFullPAN();
        if (pan != null) {
            result = verifyFullPAN(pan);
            if (result.hasFailed()) {
                return result;
            }
        }
        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifyRequiredFields(NewCardPaymentData newCardPaymentData, List<String> requiredFields, Map<String, List<String>> statesRequiredForCountryCodes) {
        // Each field is checked only when its name appears in requiredFields, and always in this
        // fixed order, whatever the order of the list.
        if (requiredFields.contains("addressLine1") && StringUtils.isEmpty(newCardPaymentData.getAddressLine1())) {
            return notifyError(PurchaseError.CODE_ADDRESS_LINE_1_REQUIRED);
        }

        if (requiredFields.contains("cardholderName") && StringUtils.isEmpty(newCardPaymentData.getCardholderName())) {
            return notifyError(PurchaseError.CODE_CARDHOLDER_NAME_REQUIRED);
        }

        if (requiredFields.contains("cardNumber") && StringUtils.isEmpty(newCardPaymentData.getFullPAN())) {
            return notifyError(PurchaseError.CODE_CARD_NUMBER_REQUIRED);
        }

        if (requiredFields.contains("city") && StringUtils.isEmpty(newCardPaymentData.getCity())) {
            return notifyError(PurchaseError.CODE_CITY_REQUIRED);
        }

        if (requiredFields.contains("expiryDate") && StringUtils.isEmpty(newCardPaymentData.getCardExpiryDate())) {
            return notifyError(PurchaseError.CODE_CARD_EXPIRY_DATE_REQUIRED);
        }

        if (requiredFields.contains("firstName") && StringUtils.isEmpty(newCardPaymentData.getFirstName())) {
            return notifyError(PurchaseError.CODE_FIRST_NAME_REQUIRED);
        }

        if (requiredFields.contains("lastName") && StringUtils.isEmpty(newCardPaymentData.getLastName())) {
            return notifyError(PurchaseError.CODE_LAST_NAME_REQUIRED);
        }

        if (requiredFields.contains("postCode") && StringUtils.isEmpty(newCardPaymentData.getPostalCode())) {
            return notifyError(PurchaseError.CODE_POSTAL_CODE_REQUIRED);
        }

        if (requiredFields.contains("securityCode") && StringUtils.isEmpty(newCardPaymentData.getSecurityCode())) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_REQUIRED);
        }

        // Country code is the only required field with a second step: once it is present, it
        // selects the list of allowed states for that country.
        if (requiredFields.contains("countryCode")) {
            String countryCode = newCardPaymentData.getCountryCode();

            if (StringUtils.isEmpty(countryCode)) {
                return notifyError(PurchaseError.CODE_COUNTRY_CODE_REQUIRED);
            }

            // A country with no entry in the map gives null, which verifyState treats as having no
            // state requirement.
            List<String> requiredForCountry = statesRequiredForCountryCodes.get(countryCode);
            JobResult<Void> jobResult = verifyState(newCardPaymentData.getState(), requiredForCountry);

            if (jobResult.hasFailed()) {
                return jobResult;
            }
        }

        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifySavedCard(String token, String securityCode) {
        if (StringUtils.isEmpty(token)) {
            return notifyError(PurchaseError.CODE_SAVED_CARD_TOKEN_REQUIRED);
        }

        if (securityCode != null) {
            JobResult<Void> result = verifySecurityCode(securityCode);
            if (result.hasFailed()) {
                return result;
            }
        }
        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifySecurityCode(String securityCode) {
        // Format is checked before length; for example, "12a" reports a format error, "12" and
        // "12345" report a length error, and "123" or "1234" pass.
        if (!StringUtils.isDigits(securityCode)) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_FORMAT_INCORRECT);
        }

        if (securityCode.length() < 3 || securityCode.length() > 4) {
            return notifyError(PurchaseError.CODE_SECURITY_CODE_LENGTH_INCORRECT);
        }
        return new JobResult<>(null, null);
    }

    private JobResult<Void> verifyState (String state, List<String> statesRequiredForCountryCode) {

        // A null list means the country has no state rule, so any state, including null, is
        // accepted.
        if (statesRequiredForCountryCode == null) {
            return new JobResult<>(null, null);
        }

        if (state == null) {
            return notifyError(PurchaseError.CODE_STATE_REQUIRED_FOR_COUNTRY_CODE);
        }

        // The state must equal a list entry exactly; for example, a list of NSW and VIC accepts
        // "VIC" but rejects "vic".
        if (!statesRequiredForCountryCode.contains(state)) {
            return notifyError(PurchaseError.CODE_INVALID_STATE_FOR_COUNTRY_CODE);
        }

        return new JobResult<>(null, null);
    }


    /**
     * A null paymentData matches no instanceof test and falls through to the unsupported-class
     * error; paymentOptionsInternal is read only on the new-card branch.
     */
    public JobResult<Void> verifyPaymentData(PaymentData paymentData, PaymentOptionsInternal paymentOptionsInternal) {
        if (paymentData instanceof NewCardPaymentData) {
            NewCardPaymentData newCardPaymentData = (NewCardPaymentData) paymentData;
            return verifyNewCard(newCardPaymentData, paymentOptionsInternal.getNewCardPaymentOption());
        } else if (paymentData instanceof SavedCardPaymentData) {
            SavedCardPaymentData savedCardPaymentData = (SavedCardPaymentData) paymentData;
            String token = savedCardPaymentData.getToken();
            String securityCode = savedCardPaymentData.getSecurityCode();
            // Saved cards need only a non-empty token; the security code is optional, but when
            // given it must pass the same digit and length check as for new cards.
            return verifySavedCard(token, securityCode);
        } else if (paymentData instanceof ApplePayPaymentData) {
            return verifyApplePay((ApplePayPaymentData) paymentData);
        } else if (paymentData instanceof GooglePayPaymentData) {
            return verifyGooglePay((GooglePayPaymentData) paymentData);
        } else {
            return notifyError(PurchaseError.CODE_CANNOT_VERIFY_PAYMENT_DATA_CLASS);
        }
    }
}
