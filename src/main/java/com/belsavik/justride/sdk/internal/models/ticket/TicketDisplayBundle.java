package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.justride.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo;

/**
 * Everything the universal ticket screen shows of one ticket: the ticket and its details, its
 * barcode and visual validation generators (null without the ticket-validation entitlement or
 * when the ticket has none), its usage period, the display configuration, the selected for
 * validation test and the brand.
 */
public class TicketDisplayBundle {

    private final Ticket ticket;
    private final TicketDetails ticketDetails;
    private final BarcodeInternalGenerator barcodeGenerator;
    private final VisualValidationColoursGenerator visualValidationColoursGenerator;
    private final UsagePeriodInfo usagePeriodInfo;
    private final TicketDisplayConfiguration ticketDisplayConfiguration;
    private final SelectedForValidationPredicate selectedForValidationPredicate;
    private final String brandId;
    private final String brandName;

    public TicketDisplayBundle(final Ticket ticket, final TicketDetails ticketDetails,
                               final BarcodeInternalGenerator barcodeGenerator,
                               final VisualValidationColoursGenerator visualValidationColoursGenerator,
                               final UsagePeriodInfo usagePeriodInfo,
                               final TicketDisplayConfiguration ticketDisplayConfiguration,
                               final SelectedForValidationPredicate selectedForValidationPredicate,
                               final String brandId, final String brandName) {
        this.ticket = ticket;
        this.ticketDetails = ticketDetails;
        this.barcodeGenerator = barcodeGenerator;
        this.visualValidationColoursGenerator = visualValidationColoursGenerator;
        this.usagePeriodInfo = usagePeriodInfo;
        this.ticketDisplayConfiguration = ticketDisplayConfiguration;
        this.selectedForValidationPredicate = selectedForValidationPredicate;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public TicketDetails getTicketDetails() {
        return ticketDetails;
    }

    public BarcodeInternalGenerator getBarcodeGenerator() {
        return barcodeGenerator;
    }

    public VisualValidationColoursGenerator getVisualValidationColoursGenerator() {
        return visualValidationColoursGenerator;
    }

    public UsagePeriodInfo getUsagePeriodInfo() {
        return usagePeriodInfo;
    }

    public TicketDisplayConfiguration getTicketDisplayConfiguration() {
        return ticketDisplayConfiguration;
    }

    public SelectedForValidationPredicate getSelectedForValidationPredicate() {
        return selectedForValidationPredicate;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }
}
