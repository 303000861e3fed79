/*
 * Wraps a list of CriteriaData entries, allowing the list itself to be null.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;

import java.util.List;

public class Criteria {

    private final List<CriteriaData> data;

    /**
     * @param data The criteria data.
     */
    public Criteria(final List<CriteriaData> data) {
        // Both equals and hashCode treat this field as possibly null: two null lists are equal and
        // a null list hashes to 0.
        this.data = ImmutableLists.nullableCopyOf(data);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Criteria criteria = (Criteria) o;

        // List equality is element by element and order-sensitive, so the same entries in a
        // different order make two Criteria unequal.
        return data != null ? data.equals(criteria.data) : criteria.data == null;
    }

    /**
     * @return The data
     */
    public List<CriteriaData> getData() {
        return data;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }
}
