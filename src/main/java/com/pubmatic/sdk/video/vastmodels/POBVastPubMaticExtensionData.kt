/*
 * Holds the PubMatic extension values parsed from a VAST creative's JSON.
 */
package com.pubmatic.sdk.video.vastmodels

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData

/**
 * A null useInAppBrowser means no valid preference; true means internal, false external.
 */
data class POBVastPubMaticExtensionData(
    val ctaOverlayData: POBCTAOverlayData? = null,
    val useInAppBrowser: Boolean? = null
)
