/*
 * Immutable card details for a payment with a new card, created only through the nested Builder
 * because the constructor is private. Callers set any subset of the eleven values on a Builder and
 * call build, which copies them into final fields without checking any of them. Equality and hash
 * code use every field, so two instances built from the same inputs are equal.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

public class SecureNewCardPaymentData implements PaymentData {
    private final String cardholderName;
    private final String firstName;
    private final String lastName;
    private final String cardExpiryDate;
    private final String addressLine1;
    private final String city;
    private final String state;
    private final String postalCode;
    private final String countryCode;
    private final String emailAddress;
    /**
     * Primitive, so it is always true or false; build turns a builder value that was never set
     * into false.
     */
    private final boolean shouldSave;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SecureNewCardPaymentData that = (SecureNewCardPaymentData) o;
        // Strings are compared with Objects.equals, so a field left unset (null) on both sides
        // counts as equal; shouldSave is a primitive and is compared with ==.
        return shouldSave == that.shouldSave && Objects.equals(cardholderName, that.cardholderName)
                && Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName)
                && Objects.equals(cardExpiryDate, that.cardExpiryDate) && Objects.equals(addressLine1, that.addressLine1)
                && Objects.equals(city, that.city) && Objects.equals(state, that.state)
                && Objects.equals(postalCode, that.postalCode) && Objects.equals(countryCode, that.countryCode)
                && Objects.equals(emailAddress, that.emailAddress);
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Implements the email accessor declared by PaymentData; the value is null if the builder
     * never set it.
     */
    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, so equal objects get equal hash
        // codes; Objects.hash boxes shouldSave to a Boolean.
        return Objects.hash(cardholderName, firstName, lastName, cardExpiryDate, addressLine1, city, state,
                postalCode, countryCode, emailAddress, shouldSave);
    }

    public boolean shouldSave() {
        return shouldSave;
    }

    /**
     * All ten text parameters are positional Strings, so their order here must match the call in
     * build exactly, because a swap would still compile and mix up the fields.
     */
    private SecureNewCardPaymentData(final String cardholderName, final String firstName, final String lastName,
            final String cardExpiryDate, final String addressLine1, final String city,
            final String state, final String postalCode, final String countryCode,
            final String emailAddress, final boolean shouldSave) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardExpiryDate = cardExpiryDate;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
    }

    /**
     * Mutable and reusable: each build call creates a new instance from the current field values,
     * so later setter calls do not change objects already built.
     */
    public static class Builder {
        private String cardholderName;
        private String firstName;
        private String lastName;
        private String cardExpiryDate;
        private String addressLine1;
        private String city;
        private String state;
        private String postalCode;
        private String countryCode;
        private String emailAddress;
        /**
         * Boxed, and null until setShouldSave is called.
         */
        private Boolean shouldSave;

        public SecureNewCardPaymentData build() {
            // Boolean.TRUE.equals maps null to false, so a builder that never had setShouldSave
            // called yields shouldSave false; for example, calling only setCardholderName and then
            // build gives that name, false, and null for the other nine strings.
            return new SecureNewCardPaymentData(cardholderName, firstName, lastName, cardExpiryDate, addressLine1,
                    city, state, postalCode, countryCode, emailAddress, Boolean.TRUE.equals(shouldSave));
        }

        public Builder setAddressLine1(final String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        public Builder setCardExpiryDate(final String cardExpiryDate) {
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        public Builder setCardholderName(final String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        public Builder setCity(final String city) {
            this.city = city;
            return this;
        }

        public Builder setCountryCode(final String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setEmailAddress(final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder setFirstName(final String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(final String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setPostalCode(final String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        /**
         * The primitive argument is autoboxed, so after this call the field is never null again.
         */
        public Builder setShouldSave(final boolean shouldSave) {
            this.shouldSave = shouldSave;
            return this;
        }

        public Builder setState(final String state) {
            this.state = state;
            return this;
        }
    }
}
