/*
 * Turns a Trip into display strings for ticket trip details: price, origin and destination labels,
 * product name and a spoken accessibility summary. Each value is a getter that reads trip and
 * resources again on every access, so nothing is cached. ticketDisplayConfiguration is mutable and
 * only feeds showTicketPrice. accessibilityText uses hasOriginDestination to choose its template,
 * then pulls in route, productDisplayName and formattedPrice.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.details.trip

import android.content.res.Resources
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayConfiguration

internal class TripPresenter(
    private val trip: Trip,
    private val resources: Resources,
    var ticketDisplayConfiguration: TicketDisplayConfiguration? = null
) {
    /**
     * A missing price becomes an empty string, so labels and format arguments never receive null.
     */
    internal val formattedPrice: String
        get() = trip.formattedPrice ?: ""

    private val originName: String?
        get() = trip.originName

    private val originZoneId: String?
        get() = trip.originZoneId

    private val destinationName: String?
        get() = trip.destinationName

    private val destinationZoneId: String?
        get() = trip.destinationZoneId

    private val ticketStrapline: String?
        get() = trip.ticketStrapline

    /**
     * The zone template is used only when both zone ids are set; the names may still be null here
     * and are passed to the format unchanged.
     */
    private val route: String
        get() = if (originZoneId != null && destinationZoneId != null) {
            resources.getString(
                R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_route_zones,
                originName,
                originZoneId,
                destinationName,
                destinationZoneId
            )
        } else {
            resources.getString(
                R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_route_no_zones,
                originName,
                destinationName
            )
        }

    /**
     * Missing parts become empty, and trim removes the leftover space: a name "Leeds" with no zone
     * gives "Leeds", and a zone with no name gives just the zone.
     */
    val origin: String
        get() = "${originName.orEmpty()} ${originZoneId.orEmpty()}".trim()

    val destination: String
        get() = "${destinationName.orEmpty()} ${destinationZoneId.orEmpty()}".trim()

    /**
     * The composite label is used only when compositeProductDisplayName has text; null or empty
     * falls back to the plain name.
     */
    internal val productDisplayName: String
        get() = if (trip.compositeProductDisplayName.isNullOrEmpty()) {
            trip.productDisplayName
        } else {
            resources.getString(
                R.string.com_belsavik_justride_sdk_universal_ticket_details_trip_product_label_with_composite,
                trip.productDisplayName,
                trip.compositeProductDisplayName
            )
        }

    /**
     * Stays null until a configuration is assigned.
     */
    internal val showTicketPrice: Boolean?
        get() = ticketDisplayConfiguration?.showTicketPrice

    val accessibilityText: String
        get() = if (hasOriginDestination()) {
            resources.getString(
                R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_trip_info_route,
                productDisplayName,
                ticketStrapline,
                formattedPrice,
                route
            )
        } else {
            resources.getString(
                R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_trip_info_no_route,
                productDisplayName,
                ticketStrapline,
                formattedPrice
            )
        }

    fun hasOriginDestination(): Boolean {
        return !originName.isNullOrEmpty() && !destinationName.isNullOrEmpty()
    }
}
