/*
 * Builds a ticket face's custom-details string from an optional provider and falls back to the
 * literal "{}" when the provider is absent or returns null, empty or blank text.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.main.ticketface

import com.belsavik.justride.sdk.models.wallet.TicketSummary
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.CustomTicketDetailsProvider

class TicketFacePresenter {
    fun getCustomTicketDetails(
        customTicketDetailsProvider: CustomTicketDetailsProvider?,
        ticketSummary: TicketSummary
    ): String {
        val details = customTicketDetailsProvider?.getCustomDetailsForTicket(ticketSummary)
        return if (!details.isNullOrBlank()) details else "{}"
    }
}
