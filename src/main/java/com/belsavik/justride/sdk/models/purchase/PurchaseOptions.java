/*
 * Holds mutable purchase settings: an optional effective purchase date and a list of supported 3DS
 * version strings, each read and replaced through its own getter and setter. Equality and hash
 * code cover both fields, so two instances with the same date and the same version list compare
 * equal.
 */
package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableLists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PurchaseOptions {
    private Date effectivePurchaseDate;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null until the
     * setter replaces it with whatever ImmutableLists.copyOf returns.
     */
    private List<String> supported3DSVersions = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PurchaseOptions purchaseOptions = (PurchaseOptions) o;
        return Objects.equals(effectivePurchaseDate, purchaseOptions.effectivePurchaseDate)
                && supported3DSVersions.equals(purchaseOptions.supported3DSVersions);
    }

    /**
     * @return nullable effective date of the purchase.
     */
    public Date getEffectivePurchaseDate() {
        return effectivePurchaseDate;
    }

    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }

    @Override
    public int hashCode() {
        return Objects.hash(effectivePurchaseDate, supported3DSVersions);
    }

    public void setEffectivePurchaseDate(Date effectivePurchaseDate) {
        this.effectivePurchaseDate = effectivePurchaseDate;
    }

    public void setSupported3DSVersions(List<String> supported3DSVersions) {
        this.supported3DSVersions = ImmutableLists.copyOf(supported3DSVersions);
    }
}
