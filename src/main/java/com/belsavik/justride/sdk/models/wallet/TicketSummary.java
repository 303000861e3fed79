/*
 * Carries a summary of one wallet ticket, with values fixed at construction. It covers fare and
 * product names, state, identifiers, validity, purchase and activation dates, route stations,
 * price, activation counts, strapline and symbols, and the refund and implicit-activation flags.
 * Every Date getter passes its field through CopyUtils: nullableCopyOf for dates that may be
 * absent and copyOf for the rest. Lists and other objects are returned as stored. equals and
 * hashCode both span all 28 fields.
 */
package com.belsavik.justride.sdk.models.wallet;

import com.belsavik.justride.sdk.helpers.CopyUtils;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.ticket.MultiLegJourneySummary;
import com.belsavik.justride.sdk.models.ticket.Price;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class TicketSummary {

    private final String fareType;
    /**
     * May be null: equals uses Objects.equals for it, and getFinalisationDate uses the nullable
     * copy helper.
     */
    private final Date finalisationDate;
    /**
     * Expected non-null, unlike finalisationDate: equals calls its equals directly, and the getter
     * uses copyOf instead of nullableCopyOf.
     */
    private final Date expectedFinalisationDate;
    private final String productName;
    private final String state;
    private final String ticketId;
    /**
     * validFrom and validTo are compared through their own equals and returned through copyOf, so
     * both are expected non-null.
     */
    private final Date validFrom;
    private final Date validTo;
    private final String productDisplayName;
    private final Date purchasedDate;
    /**
     * The activation start and end dates may both be null; equals compares them with
     * Objects.equals, and their getters use nullableCopyOf.
     */
    private final Date activationStartDate;
    private final Date activationEndDate;
    /**
     * Origin and destination may be null under Objects.equals. viaStations is compared with
     * List.equals directly, so it is expected to be a list, possibly empty, and not null.
     */
    private final Station origin;
    private final List<Station> viaStations;
    private final Station destination;
    private final String compositeFareType;
    /**
     * Compared through its own equals, so it is expected non-null.
     */
    private final Price price;
    private final String subBrandId;
    /**
     * maxActivations may be null under Objects.equals. activationsUsed is compared with
     * Integer.equals directly and so is expected non-null.
     */
    private final Integer maxActivations;
    private final Integer activationsUsed;
    private final String ticketStrapline;
    /**
     * Stored and returned as the same list reference that was passed to the constructor, so the
     * caller and this summary share one list instance.
     */
    private final List<String> ticketSymbols;
    private final String proofOfEntitlement;
    private final String externalTicketReference;
    private final String originalTicketId;
    private final boolean selfServiceRefundEnabled;
    private final boolean eligibleForImplicitActivation;
    private final MultiLegJourneySummary multiLegJourneySummary;

    public TicketSummary(
            String fareType,
            Date finalisationDate,
            Date expectedFinalisationDate,
            String productName,
            String state,
            String ticketId,
            Date validFrom,
            Date validTo,
            String productDisplayName,
            Date purchasedDate,
            Date activationStartDate,
            Date activationEndDate,
            Station origin,
            List<Station> viaStations,
            Station destination,
            String compositeFareType,
            Price price,
            String subBrandId,
            Integer maxActivations,
            Integer activationsUsed,
            String ticketStrapline,
            List<String> ticketSymbols,
            String proofOfEntitlement,
            String externalTicketReference,
            String originalTicketId,
            boolean selfServiceRefundEnabled,
            boolean eligibleForImplicitActivation,
            MultiLegJourneySummary multiLegJourneySummary) {
        this.fareType = fareType;
        this.finalisationDate = finalisationDate;
        this.expectedFinalisationDate = expectedFinalisationDate;
        this.productName = productName;
        this.state = state;
        this.ticketId = ticketId;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.productDisplayName = productDisplayName;
        this.purchasedDate = purchasedDate;
        this.activationStartDate = activationStartDate;
        this.activationEndDate = activationEndDate;
        this.origin = origin;
        this.viaStations = viaStations;
        this.destination = destination;
        this.compositeFareType = compositeFareType;
        this.price = price;
        this.subBrandId = subBrandId;
        this.maxActivations = maxActivations;
        this.activationsUsed = activationsUsed;
        this.ticketStrapline = ticketStrapline;
        this.ticketSymbols = ticketSymbols;
        this.proofOfEntitlement = proofOfEntitlement;
        this.externalTicketReference = externalTicketReference;
        this.originalTicketId = originalTicketId;
        this.selfServiceRefundEnabled = selfServiceRefundEnabled;
        this.eligibleForImplicitActivation = eligibleForImplicitActivation;
        this.multiLegJourneySummary = multiLegJourneySummary;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketSummary that = (TicketSummary) o;
        // The boolean flags are compared first, before any object comparison. Fields read with a
        // bare equals call, such as fareType, state, ticketId, price and ticketSymbols, must be
        // non-null on this object. Fields passed to Objects.equals may be null on either side, and
        // two nulls count as equal.
        return selfServiceRefundEnabled == that.selfServiceRefundEnabled
                && eligibleForImplicitActivation == that.eligibleForImplicitActivation
                && fareType.equals(that.fareType)
                && Objects.equals(finalisationDate, that.finalisationDate)
                && expectedFinalisationDate.equals(that.expectedFinalisationDate)
                && productName.equals(that.productName)
                && state.equals(that.state)
                && ticketId.equals(that.ticketId)
                && validFrom.equals(that.validFrom)
                && validTo.equals(that.validTo)
                && productDisplayName.equals(that.productDisplayName)
                && purchasedDate.equals(that.purchasedDate)
                && Objects.equals(activationStartDate, that.activationStartDate)
                && Objects.equals(activationEndDate, that.activationEndDate)
                && Objects.equals(origin, that.origin)
                && viaStations.equals(that.viaStations)
                && Objects.equals(destination, that.destination)
                && Objects.equals(compositeFareType, that.compositeFareType)
                && price.equals(that.price)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(maxActivations, that.maxActivations)
                && activationsUsed.equals(that.activationsUsed)
                && Objects.equals(ticketStrapline, that.ticketStrapline)
                && ticketSymbols.equals(that.ticketSymbols)
                && Objects.equals(proofOfEntitlement, that.proofOfEntitlement)
                && Objects.equals(externalTicketReference, that.externalTicketReference)
                && Objects.equals(originalTicketId, that.originalTicketId)
                && Objects.equals(multiLegJourneySummary, that.multiLegJourneySummary);
    }

    public Date getActivationEndDate() {
        // Goes through nullableCopyOf because the end date may be null, for example when the
        // constructor received null.
        return CopyUtils.nullableCopyOf(activationEndDate);
    }

    public Date getActivationStartDate() {
        return CopyUtils.nullableCopyOf(activationStartDate);
    }

    public Integer getActivationsUsed() {
        return activationsUsed;
    }

    public String getCompositeFareType() {
        return compositeFareType;
    }

    public Station getDestination() {
        return destination;
    }

    public Date getExpectedFinalisationDate() {
        // Uses copyOf rather than nullableCopyOf, in line with equals treating this date as always
        // present.
        return CopyUtils.copyOf(expectedFinalisationDate);
    }

    public String getExternalTicketReference() {
        return externalTicketReference;
    }

    public String getFareType() {
        return fareType;
    }

    public Date getFinalisationDate() {
        return CopyUtils.nullableCopyOf(finalisationDate);
    }

    public Integer getMaxActivations() {
        return maxActivations;
    }

    public MultiLegJourneySummary getMultiLegJourneySummary() {
        return multiLegJourneySummary;
    }

    public Station getOrigin() {
        return origin;
    }

    public String getOriginalTicketId() {
        return originalTicketId;
    }

    public Price getPrice() {
        return price;
    }

    public String getProductDisplayName() {
        return productDisplayName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProofOfEntitlement() {
        return proofOfEntitlement;
    }

    public Date getPurchasedDate() {
        // Uses copyOf; equals likewise calls purchasedDate.equals directly.
        return CopyUtils.copyOf(purchasedDate);
    }

    public String getState() {
        return state;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketStrapline() {
        return ticketStrapline;
    }

    public List<String> getTicketSymbols() {
        // Returns the stored list reference itself; there is no copy step here, unlike the Date
        // getters.
        return ticketSymbols;
    }

    public Date getValidFrom() {
        return CopyUtils.copyOf(validFrom);
    }

    public Date getValidTo() {
        return CopyUtils.copyOf(validTo);
    }

    public List<Station> getViaStations() {
        // Returns the same list instance that was passed to the constructor.
        return viaStations;
    }

    @Override
    public int hashCode() {
        // Hashes the same 28 fields that equals compares, so equal summaries hash alike.
        // Objects.hash takes null elements, so absent optional fields hash without error.
        return Objects.hash(fareType, finalisationDate, expectedFinalisationDate, productName, state, ticketId, validFrom,
                validTo, productDisplayName, purchasedDate, activationStartDate, activationEndDate, origin, viaStations,
                destination, compositeFareType, price, subBrandId, maxActivations, activationsUsed, ticketStrapline,
                ticketSymbols, proofOfEntitlement, externalTicketReference, originalTicketId, selfServiceRefundEnabled,
                eligibleForImplicitActivation, multiLegJourneySummary);
    }

    public boolean isEligibleForImplicitActivation() {
        return eligibleForImplicitActivation;
    }

    public boolean isSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }
}
