/*
 * Pairs a step ID with a list of string values, either of which may be null, with equality and
 * hashing that handle each null explicitly.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;

import java.util.List;

public class CriteriaData {

    private final String stepId;
    private final List<String> value;

    /**
     * @param stepId The step ID.
     * @param value The value.
     */
    public CriteriaData(final String stepId,
                        final List<String> value) {
        this.stepId = stepId;
        // Uses the same ImmutableLists.nullableCopyOf helper that Criteria applies to its list.
        this.value = ImmutableLists.nullableCopyOf(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CriteriaData that = (CriteriaData) o;

        // A null step ID equals only another null step ID, and a mismatch returns before the lists
        // are compared.
        if (stepId != null ? !stepId.equals(that.stepId) : that.stepId != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    /**
     * @return The step ID
     */
    public String getStepId() {
        return stepId;
    }

    /**
     * @return The value
     */
    public List<String> getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        int result = stepId != null ? stepId.hashCode() : 0;
        // Uses the 31 multiplier, with each null contributing 0, so an entry whose step ID and
        // value are both null hashes to 0.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
