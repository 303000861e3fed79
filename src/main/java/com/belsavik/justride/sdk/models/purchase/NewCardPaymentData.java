package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

/**
 * This class represents the data needed to support the use of a new card.
 */
public class NewCardPaymentData implements PaymentData {

    /**
     * The cardholder name is held apart from firstName and lastName, and none of the three is
     * derived from another. Equality and hashing include the full card number and security code.
     */
    private final String cardholderName;
    private final String firstName;
    private final String lastName;
    private final String fullPAN;
    private final String cardExpiryDate;
    private final String securityCode;
    private final String addressLine1;
    private final String city;
    private final String state;
    private final String postalCode;
    private final String countryCode;
    private final String emailAddress;
    private final Boolean shouldSave;

    /**
     * The constructor is private, so instances come only from Builder.build(), which guarantees
     * shouldSave is non-null.
     */
    private NewCardPaymentData(String cardholderName,
                               String firstName,
                               String lastName,
                               String fullPAN,
                               String cardExpiryDate,
                               String securityCode,
                               String addressLine1,
                               String city,
                               String state,
                               String postalCode,
                               String countryCode,
                               String emailAddress,
                               Boolean shouldSave) {
        this.cardholderName = cardholderName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullPAN = fullPAN;
        this.cardExpiryDate = cardExpiryDate;
        this.securityCode = securityCode;
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.emailAddress = emailAddress;
        this.shouldSave = shouldSave;
    }

    /**
     * Two NewCardPaymentData objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        NewCardPaymentData that = (NewCardPaymentData) object;
        // Every string field may be null, but shouldSave is compared with a direct equals call.
        // This relies on build() having replaced a null shouldSave with FALSE.
        return Objects.equals(cardholderName, that.cardholderName) &&
                Objects.equals(firstName, that.firstName) &&
                Objects.equals(lastName, that.lastName) &&
                Objects.equals(fullPAN, that.fullPAN) &&
                Objects.equals(cardExpiryDate, that.cardExpiryDate) &&
                Objects.equals(securityCode, that.securityCode) &&
                Objects.equals(addressLine1, that.addressLine1) &&
                Objects.equals(city, that.city) &&
                Objects.equals(state, that.state) &&
                Objects.equals(postalCode, that.postalCode) &&
                Objects.equals(countryCode, that.countryCode) &&
                Objects.equals(emailAddress, that.emailAddress) &&
                shouldSave.equals(that.shouldSave);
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

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the card number exactly as it was set; no masking or formatting happens in this
     * class.
     */
    public String getFullPAN() {
        return fullPAN;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * Never null for an object built by Builder, since build() defaults it to FALSE.
     */
    public Boolean getShouldSave() {
        return shouldSave;
    }

    public String getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Lists the same thirteen fields as equals, so a field added to one must be added to the
        // other.
        return Objects.hash(
                cardholderName,
                firstName,
                lastName,
                fullPAN,
                cardExpiryDate,
                securityCode,
                addressLine1,
                city,
                state,
                postalCode,
                countryCode,
                emailAddress,
                shouldSave
        );
    }

    /**
     * Builder class for NewCardPaymentData.
     */
    public static class Builder {
        /**
         * Every field starts null. A setter that is never called leaves its field null in the
         * built object, except shouldSave.
         */
        private String addressLine1;
        private String cardExpiryDate;
        private String cardholderName;
        private String city;
        private String countryCode;
        private String emailAddress;
        private String firstName;
        private String fullPAN;
        private String lastName;
        private String postalCode;
        private String securityCode;
        private Boolean shouldSave;
        private String state;

        /**
         * Finalise the builder, creating a new NewCardPaymentData with set values.
         * shouldSave defaults to false when not set.
         * @return NewCardPaymentData that represents the information on a new card
         */
        public NewCardPaymentData build() {
            // The default is written into the builder's own field, so it stays FALSE for later
            // builds until setShouldSave is called again. Each build() creates a new object from
            // the current values, so setters called afterwards do not affect objects already
            // built.
            if (shouldSave == null) {
                shouldSave = Boolean.FALSE;
            }
            return new NewCardPaymentData(
                    cardholderName,
                    firstName,
                    lastName,
                    fullPAN,
                    cardExpiryDate,
                    securityCode,
                    addressLine1,
                    city,
                    state,
                    postalCode,
                    countryCode,
                    emailAddress,
                    shouldSave
            );
        }

        /**
         * Sets the address line 1 data.
         * @param addressLine1 the cardholder's street address
         * @return a builder with the address line 1 stored
         */
        public Builder setAddressLine1(String addressLine1) {
            // Each setter returns this so calls can be chained. Calling a setter twice keeps the
            // last value.
            this.addressLine1 = addressLine1;
            return this;
        }

        /**
         * Sets the card's expiry date data.
         * @param cardExpiryDate the card's expiry date
         * @return a builder with the card's expiry date stored
         */
        public Builder setCardExpiryDate(String cardExpiryDate) {
            // The expiry date is stored as an unparsed string; no format is checked here.
            this.cardExpiryDate = cardExpiryDate;
            return this;
        }

        /**
         * Sets the cardholder's name data.
         * @param cardholderName the cardholder's name as it is on the card
         * @return a builder with the cardholder's name stored
         */
        public Builder setCardholderName(String cardholderName) {
            this.cardholderName = cardholderName;
            return this;
        }

        /**
         * Sets the cardholder's city.
         * @param city the cardholder's city
         * @return a builder with the cardholder's city stored
         */
        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        /**
         * Sets the cardholder's country.
         * @param countryCode the cardholder's country
         * @return a builder with the cardholder's country stored
         */
        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Sets the cardholder's email address data.
         * @param emailAddress the cardholder's email address
         * @return a builder with the cardholder's email address stored
         */
        public Builder setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        /**
         * Sets the cardholder's first name data.
         * @param firstName the cardholder's first name
         * @return a builder with the cardholder's first name stored
         */
        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        /**
         * Sets the full primary account number of the card.
         * @param fullPAN the full primary account number of the card
         * @return a builder with the full card number stored
         */
        public Builder setFullPAN(String fullPAN) {
            // The card number is stored as given, without validation or trimming.
            this.fullPAN = fullPAN;
            return this;
        }

        /**
         * Sets the cardholder's last name data.
         * @param lastName the cardholder's last name
         * @return a builder with the cardholder's last name stored
         */
        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Sets the cardholder's postcode data.
         * @param postalCode the cardholder's postcode
         * @return a builder with the cardholder's postcode stored
         */
        public Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        /**
         * Sets the card's security code data.
         * @param securityCode the card's security code
         * @return a builder with the card's security code stored
         */
        public Builder setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        /**
         * Controls whether the card being used in this payment should be saved.
         * @param shouldSave boolean indicating if the card is to be saved
         * @return a builder with the boolean indicating if the card is to be saved stored
         */
        public Builder setShouldSave(Boolean shouldSave) {
            // Passing null here is allowed; build() then treats it as FALSE.
            this.shouldSave = shouldSave;
            return this;
        }

        /**
         * Sets the cardholder's state.
         * @param state the cardholder's state
         * @return a builder with the cardholder's state stored
         */
        public Builder setState(String state) {
            this.state = state;
            return this;
        }
    }
}
