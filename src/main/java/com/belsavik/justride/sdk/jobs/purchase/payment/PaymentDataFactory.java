/*
 * Conversion runs in two stages. The ForCard1 and ForCard2 methods turn secure new-card or
 * saved-card data into plain card data by reading the card number and security code kept in
 * PlatformEncryptedMemoryStorage under the order ID, in the first or second card slot.
 * convertCardPaymentDataToPaymentModel then maps plain card or wallet data to a NewCard or
 * SavedCard PaymentModel, which are the two types PurchaseRequestV1Builder.addPayment accepts. A
 * missing secret or an unsupported type ends in a PaymentDataException.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.Address;
import com.belsavik.justride.sdk.internal.models.purchase.ApplePayPaymentData;
import com.belsavik.justride.sdk.internal.models.purchase.NewCard;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCard;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The function of this class is to convert objects passed in to the SDK from the client
 * into objects the SDK uses in order to talk to the Platform.
 */
public class PaymentDataFactory {

    /**
     * Holds the card numbers and security codes that the secure conversion reads by order ID and
     * card slot.
     */
    private final PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public PaymentDataFactory(PlatformEncryptedMemoryStorage encryptedMemoryStorage) {
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }

    /**
     * isCard1 selects the storage slot that both secrets come from. The secrets are fetched before
     * any builder runs, so a storage failure or an empty value throws and nothing is built.
     */
    private PaymentData convertSecurePaymentDataToPaymentData(PaymentData securePaymentData,
                                                              String orderId, boolean isCard1) throws PaymentDataException {
        if (securePaymentData instanceof SecureNewCardPaymentData) {
            SecureNewCardPaymentData snCardPaymentData = (SecureNewCardPaymentData) securePaymentData;
            // Only the PAN and the security code come from storage; every other field, including
            // expiry and the save flag, is copied from the secure object.
            String cardNumber = getSecurePaymentCardNumber(orderId, isCard1);
            String securityCode = getSecureSecurityCode(orderId, isCard1);
            return new NewCardPaymentData.Builder()
                    .setCardholderName(snCardPaymentData.getCardholderName())
                    .setFirstName(snCardPaymentData.getFirstName())
                    .setLastName(snCardPaymentData.getLastName())
                    .setAddressLine1(snCardPaymentData.getAddressLine1())
                    .setCity(snCardPaymentData.getCity())
                    .setState(snCardPaymentData.getState())
                    .setPostalCode(snCardPaymentData.getPostalCode())
                    .setCountryCode(snCardPaymentData.getCountryCode())
                    .setFullPAN(cardNumber)
                    .setSecurityCode(securityCode)
                    .setCardExpiryDate(snCardPaymentData.getCardExpiryDate())
                    .setShouldSave(snCardPaymentData.shouldSave())
                    .setEmailAddress(snCardPaymentData.getEmailAddress())
                    .build();
        }
        if (securePaymentData instanceof SecureSavedCardPaymentData) {
            SecureSavedCardPaymentData snCardPaymentData = (SecureSavedCardPaymentData) securePaymentData;
            // A saved card reads only the security code from storage; the token and email come
            // from the secure object.
            String securityCode = getSecureSecurityCode(orderId, isCard1);
            return new SavedCardPaymentData.Builder()
                    .setSecurityCode(securityCode)
                    .setToken(snCardPaymentData.getToken())
                    .setEmailAddress(snCardPaymentData.getEmailAddress())
                    .build();
        }
        // Only the two secure card types can be converted here; anything else, including the
        // wallet types that convertCardPaymentDataToPaymentModel accepts, throws.
        throw new PaymentDataException("Cannot convert " + securePaymentData.getClass() + " to " +
                "non-secure PaymentData.");
    }

    /**
     * Two failure cases are kept apart: a failed storage Result, and a successful one whose value
     * is empty by StringUtils.isEmpty. Both throw, with the order ID in the message.
     */
    private String getSecurePaymentCardNumber(String orderId, boolean isCard1) throws PaymentDataException {
        Result<String> cardNumberResult;
        if (isCard1) {
            cardNumberResult = encryptedMemoryStorage.getPaymentCardNumberForCard1(orderId);
        } else {
            cardNumberResult = encryptedMemoryStorage.getPaymentCardNumberForCard2(orderId);
        }
        if (cardNumberResult.hasFailed()) {
            throw new PaymentDataException("Cannot extract secure payment card number for finalised order ID " + orderId + ".");
        }
        String cardNumber = cardNumberResult.getSuccess();
        if (StringUtils.isEmpty(cardNumber)) {
            throw new PaymentDataException("Secure payment card number is null for finalised order ID " + orderId + ".");
        } else {
            return cardNumber;
        }
    }

    /**
     * Mirrors getSecurePaymentCardNumber for the security code, with the same slot choice and the
     * same two failure checks.
     */
    private String getSecureSecurityCode(String orderId, boolean isCard1) throws PaymentDataException {
        Result<String> securityCodeResult;
        if (isCard1) {
            securityCodeResult = encryptedMemoryStorage.getSecurityCodeForCard1(orderId);
        } else {
            securityCodeResult = encryptedMemoryStorage.getSecurityCodeForCard2(orderId);
        }
        if (securityCodeResult.hasFailed()) {
            throw new PaymentDataException("Cannot extract secure security code for finalised order ID " + orderId + ".");
        }
        String securityCode = securityCodeResult.getSuccess();
        if (StringUtils.isEmpty(securityCode)) {
            throw new PaymentDataException("Secure security code is null for finalised order ID " + orderId + ".");
        } else {
            return securityCode;
        }
    }

    /**
     * Dispatches on the runtime type, checked in order. Card data maps field by field, while
     * wallet data is packed into a JSON token inside a SavedCard. The ForCard1 and ForCard2
     * conversions produce NewCardPaymentData or SavedCardPaymentData, and both are handled here.
     */
    public PaymentModel convertCardPaymentDataToPaymentModel(PaymentData paymentData) throws PaymentDataException {
        if (paymentData instanceof NewCardPaymentData) {
            NewCardPaymentData newCardPaymentData = (NewCardPaymentData) paymentData;
            // The billing fields are grouped into an Address as line, city, state, postal code and
            // country code; the card fields and the save flag stay top-level.
            return new NewCard(
                    newCardPaymentData.getCardholderName(),
                    newCardPaymentData.getFirstName(),
                    newCardPaymentData.getLastName(),
                    newCardPaymentData.getFullPAN(),
                    newCardPaymentData.getCardExpiryDate(),
                    newCardPaymentData.getSecurityCode(),
                    new Address(
                            newCardPaymentData.getAddressLine1(),
                            newCardPaymentData.getCity(),
                            newCardPaymentData.getState(),
                            newCardPaymentData.getPostalCode(),
                            newCardPaymentData.getCountryCode()),
                    newCardPaymentData.getShouldSave()
            );
        }

        if (paymentData instanceof SavedCardPaymentData) {
            SavedCardPaymentData savedCardPaymentData = (SavedCardPaymentData) paymentData;
            // Token first, then security code; both pass through unchanged.
            return new SavedCard(
                    savedCardPaymentData.getToken(),
                    savedCardPaymentData.getSecurityCode()
            );
        }

        if (paymentData instanceof ApplePayPaymentData) {
            ApplePayPaymentData applePayPaymentData = (ApplePayPaymentData) paymentData;
            try {
                // The cardholder name, postcode and Apple Pay token are packed into one JSON
                // string so they fit the SavedCard token field, with the keys cardholderName,
                // postCode and applePayToken.
                JSONObject tokenJSON = new JSONObject();
                tokenJSON.put("cardholderName", applePayPaymentData.getCardholderName());
                tokenJSON.put("postCode", applePayPaymentData.getPostcode());
                // These keys differ from the Google Pay branch, which uses postcode and token, so
                // each set has to stay as its receiver reads it.
                tokenJSON.put("applePayToken", applePayPaymentData.getApplePayToken());

                // Wallet payments carry no security code, so it is passed as null.
                return new SavedCard(
                        tokenJSON.toString(),
                        null
                );
            } catch (JSONException e) {
                throw new PaymentDataException("Cannot convert " + paymentData.getClass() + " to PaymentModel: " + e.getLocalizedMessage());
            }
        }

        if (paymentData instanceof GooglePayPaymentData) {
            GooglePayPaymentData googlePayPaymentData = (GooglePayPaymentData) paymentData;
            try {
                // Same packing as Apple Pay, but with an extra email field and the keys postcode
                // and token.
                JSONObject tokenJSON = new JSONObject();
                tokenJSON.put("cardholderName", googlePayPaymentData.getCardholderName());
                tokenJSON.put("postcode", googlePayPaymentData.getPostcode());
                tokenJSON.put("token", googlePayPaymentData.getGooglePayToken());
                tokenJSON.put("email", googlePayPaymentData.getEmailAddress());

                return new SavedCard(
                        tokenJSON.toString(),
                        null
                );
            } catch (JSONException e) {
                throw new PaymentDataException("Cannot convert " + paymentData.getClass() + " to PaymentModel: " + e.getLocalizedMessage());
            }
        }

        // Reached for any PaymentData subtype not matched above.
        throw new PaymentDataException("Cannot convert " + paymentData.getClass() + " to PaymentModel.");
    }

    /**
     * Reads the card number and security code from storage slot 1 for this order.
     */
    public PaymentData convertSecurePaymentDataToPaymentDataForCard1(PaymentData securePaymentData,
                                                                     String orderId) throws PaymentDataException {
        return convertSecurePaymentDataToPaymentData(securePaymentData, orderId, true);
    }

    /**
     * Same as the Card1 variant, but reads storage slot 2.
     */
    public PaymentData convertSecurePaymentDataToPaymentDataForCard2(PaymentData securePaymentData,
                                                                     String orderId) throws PaymentDataException {
        return convertSecurePaymentDataToPaymentData(securePaymentData, orderId, false);
    }
}
