/*
 * Carries a card entered for payment: cardholder name, first and last name, number, expiry,
 * security code, billing Address, and a flag saying whether to save the card. As a PaymentModel,
 * its fields are fixed at construction, and all eight take part in equality and hashing. Every
 * reference field may be null without breaking either method.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

public class NewCard implements PaymentModel {

    private final String cardholderName;
    private final String firstName;
    private final String lastName;
    private final String cardNumber;
    private final String expiryDate;
    private final String securityCode;
    private final Address address;
    /**
     * A primitive, so it is compared with == in equals and boxed when passed to Objects.hash.
     */
    private final boolean shouldSave;

    public NewCard(final String cardholderName,
                   final String firstName,
                   final String lastName,
                   final String cardNumber,
                   final String expiryDate,
                   final String securityCode,
                   final Address address,
                   final boolean shouldSave) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.securityCode = securityCode;
        // Kept as the reference passed in, so two cards match only if their addresses are equal
        // under Address.equals, which compares all five address fields and treats two nulls as
        // equal.
        this.address = address;
        this.shouldSave = shouldSave;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewCard newCard = (NewCard) o;
        // Objects.equals treats two nulls as equal, so two cards that both lack, for example, a
        // security code can still be equal when every other field matches.
        return shouldSave == newCard.shouldSave &&
                Objects.equals(cardholderName, newCard.cardholderName) &&
                Objects.equals(firstName, newCard.firstName) &&
                Objects.equals(lastName, newCard.lastName) &&
                Objects.equals(cardNumber, newCard.cardNumber) &&
                Objects.equals(expiryDate, newCard.expiryDate) &&
                Objects.equals(securityCode, newCard.securityCode) &&
                Objects.equals(address, newCard.address);
    }

    /**
     * @return The address associated with the card.
     */
    public Address getAddress() {
        return address;
    }

    /**
     * @return The card number.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * @return Name associated with the card.
     */
    public String getCardholderName() {
        return cardholderName;
    }

    /**
     * @return Expiry date of the card.
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @return First name of the card holder.
     */
    public String getFirstName() { return firstName; }

    /**
     * @return Last name of the card holder.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @return Security code of the card.
     */
    public String getSecurityCode() {
        return securityCode;
    }

    @Override
    public int hashCode() {
        // shouldSave is included here as in equals, so two cards that differ only in the save flag
        // are unequal and will normally hash differently.
        return Objects.hash(cardholderName, firstName, lastName, cardNumber, expiryDate, securityCode, address, shouldSave);
    }

    /**
     * @return Whether the card should be saved.
     */
    public boolean isShouldSave() {
        return shouldSave;
    }

}
