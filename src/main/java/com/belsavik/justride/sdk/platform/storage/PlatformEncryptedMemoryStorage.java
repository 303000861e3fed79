package com.belsavik.justride.sdk.platform.storage;

/**
 * Short-lived secure store of the card numbers and security codes of a purchase in progress,
 * held encrypted in memory for the current SDK session only.
 */
public interface PlatformEncryptedMemoryStorage {

    Result<Void> savePaymentCardNumberForCard1(String securePurchaseId, String paymentCardNumber);

    Result<Void> savePaymentCardNumberForCard2(String securePurchaseId, String paymentCardNumber);

    Result<Void> saveSecurityCodeForCard1(String securePurchaseId, String securityCode);

    Result<Void> saveSecurityCodeForCard2(String securePurchaseId, String securityCode);

    Result<String> getSecurityCodeForCard1(String securePurchaseId);

    Result<String> getPaymentCardNumberForCard1(String securePurchaseId);

    Result<String> getSecurityCodeForCard2(String securePurchaseId);

    Result<String> getPaymentCardNumberForCard2(String securePurchaseId);

    void removeSecurityCodeForCard1();

    void removePaymentCardNumberForCard1();

    void removeSecurityCodeForCard2();

    void removePaymentCardNumberForCard2();
}
