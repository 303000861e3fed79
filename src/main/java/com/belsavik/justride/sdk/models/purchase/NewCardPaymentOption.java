package com.belsavik.justride.sdk.models.purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Class representing the information that is required for a new card payment to be supported.
 */
public class NewCardPaymentOption {

    /**
     * Keys are countries and values are lists of states. Both collections are kept as the
     * references passed in, not copied.
     */
    private final Map<String, List<String>> countriesRequiringState;
    private final List<String> requiredFields;

    /**
     * The constructor for NewCardPaymentOption.
     * @param countriesRequiringState a map of countries to the list of their states
     * @param requiredFields a string list indicating the fields that are required to support
     *         a new card payment
     */
    public NewCardPaymentOption(Map<String, List<String>> countriesRequiringState,
                                List<String> requiredFields) {
        // Because nothing is copied, later changes to the caller's map or list show up in this
        // option and change its equals and hashCode results.
        this.countriesRequiringState = countriesRequiringState;
        this.requiredFields = requiredFields;
    }

    /**
     * Two NewCardPaymentOption objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        NewCardPaymentOption that = (NewCardPaymentOption) object;
        // Both collections are compared with a direct equals call, so neither may be null when
        // options are compared.
        return countriesRequiringState.equals(that.countriesRequiringState) &&
                requiredFields.equals(that.requiredFields);
    }

    public Map<String, List<String>> getCountriesRequiringState() {
        return countriesRequiringState;
    }

    public List<String> getRequiredFields() {
        return requiredFields;
    }

    @Override
    public int hashCode() {
        return Objects.hash(countriesRequiringState, requiredFields);
    }
}
