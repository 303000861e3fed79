package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

/**
 * Immutable value holding one postal address. Two instances are equal when all five fields match,
 * and any field may be null.
 */
public class Address {

    private final String addressLine1;
    private final String city;
    private final String state;
    private final String postCode;
    private final String countryCode;

    /**
     * @param addressLine1 Address line 1.
     * @param city City name.
     * @param state The state.
     * @param postCode The post code.
     * @param countryCode The country code.
     */
    public Address(final String addressLine1,
                   final String city,
                   final String state,
                   final String postCode,
                   final String countryCode) {
        this.addressLine1 = addressLine1;
        this.city = city;
        this.state = state;
        this.postCode = postCode;
        this.countryCode = countryCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass instance never equals an
        // Address.
        if (o == null || getClass() != o.getClass()) return false;
        Address address = (Address) o;
        return Objects.equals(addressLine1, address.addressLine1) &&
                Objects.equals(city, address.city) &&
                Objects.equals(state, address.state) &&
                Objects.equals(postCode, address.postCode) &&
                Objects.equals(countryCode, address.countryCode);
    }

    /**
     * @return Address line 1.
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * @return City name.
     */
    public String getCity() {
        return city;
    }

    /**
     * @return The country code.
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @return The post code.
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * @return The state.
     */
    public String getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Must cover the same five fields as equals so that equal addresses hash alike.
        return Objects.hash(addressLine1, city, state, postCode, countryCode);
    }

}
