/*
 * Immutable set of four strings (cardholder name, firstSix, lastFour and an approval code), with
 * equality and hashing that tolerate a null in any field.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

public class NewCardConfirmation {

    private final String cardholderName;
    private final String firstSix;
    private final String lastFour;
    private final String approvalCode;

    public NewCardConfirmation(final String cardholderName,
                               final String firstSix,
                               final String lastFour,
                               final String approvalCode) {
        this.cardholderName = cardholderName;
        this.firstSix = firstSix;
        this.lastFour = lastFour;
        this.approvalCode = approvalCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewCardConfirmation that = (NewCardConfirmation) o;

        // Fields are checked in turn and the method returns false at the first mismatch; a null
        // field matches only a null field on the other object.
        if (cardholderName != null ? !cardholderName.equals(that.cardholderName): that.cardholderName != null) return false;
        if (firstSix != null ? !firstSix.equals(that.firstSix) : that.firstSix != null)
            return false;
        if (lastFour != null ? !lastFour.equals(that.lastFour) : that.lastFour != null)
            return false;
        // The last field's comparison is returned directly, so the result is true only when all
        // four fields match.
        return approvalCode != null ? approvalCode.equals(that.approvalCode)
            : that.approvalCode == null;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getFirstSix() {
        return firstSix;
    }

    public String getLastFour() {
        return lastFour;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals using the 31 multiplier, with null
        // contributing 0. For example, all fields null gives 0, and only approvalCode set gives
        // that string's own hashCode.
        int result = cardholderName != null ? cardholderName.hashCode() : 0;
        result = 31 * result + (firstSix != null ? firstSix.hashCode() : 0);
        result = 31 * result + (lastFour != null ? lastFour.hashCode() : 0);
        result = 31 * result + (approvalCode != null ? approvalCode.hashCode() : 0);
        return result;
    }
}
