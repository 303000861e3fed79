package com.belsavik.justride.sdk.ui.features.universalticket.details.trip

/**
 * What the trip section of a universal ticket's details shows: the product, its strapline and
 * price as display text, and the origin and destination with their zones when the ticket has them.
 */
internal class Trip(
    val productDisplayName: String,
    val compositeProductDisplayName: String?,
    val ticketStrapline: String?,
    val formattedPrice: String?,
    val originName: String?,
    val originZoneId: String?,
    val destinationName: String?,
    val destinationZoneId: String?
)
