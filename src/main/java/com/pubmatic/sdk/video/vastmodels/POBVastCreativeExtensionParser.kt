package com.pubmatic.sdk.video.vastmodels

import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData
import com.pubmatic.sdk.common.log.POBLog
import org.json.JSONObject

object POBVastCreativeExtensionParser {
    private const val TAG = "POBVastCreativeExtensionParser"

    /**
     * Parse POBCTAOverlayData from VAST extension JSON object.
     * @param extensionJson JSON object containing CTA overlay data.
     * @return POBCTAOverlayData object if parsing is successful, null otherwise.
     */
    private fun parseCtaOverlay(extensionJson: JSONObject): POBCTAOverlayData? {
        // Failures here are caught separately, so a bad overlay still leaves the browser
        // preference parsed.
        return try {
            // A missing or non-object "ctaoverlay" gives null without logging.
            extensionJson.optJSONObject("ctaoverlay")?.let { ctaJson ->
                POBLog.debug(
                    TAG,
                    "CTAOverlay data received from VAST CreativeExtensions: %s",
                    ctaJson
                )
                POBCTAOverlayData.parse(ctaJson)
            }
        } catch (e: Exception) {
            POBLog.error(
                TAG,
                "Failed to parse CTA Overlay from CreativeExtension: %s",
                e.message
            )
            null
        }
    }

    /**
     * Parse the in-app browser preference from the VAST extension JSON object.
     *
     * @param extensionJson The JSON extension object containing browser data.
     *
     * If the key is absent, null is returned.
     * If the key is present with a valid integer value, returns true for 1 (internal), false for 0 (external).
     * If the key is present but the value is invalid (not 0 or 1) or has an incorrect type, null is returned.
     */
    private fun parseInAppBrowser(extensionJson: JSONObject): Boolean? {
        // Absent and invalid values both give null, but only an invalid value is logged as an
        // error.
        return if (!extensionJson.has("enableinappbrowser")) {
            null
        } else {
            // optInt coerces numbers and numeric strings, so "1" or 1.5 both give 1. Booleans and
            // other text fall back to -1 and land in the error branch.
            when (extensionJson.optInt("enableinappbrowser", -1)) {
                1 -> {
                    POBLog.debug(
                        TAG,
                        "In-app browser preference received from VAST CreativeExtensions: %s",
                        "internal"
                    )
                    true
                }

                0 -> {
                    POBLog.debug(
                        TAG,
                        "In-app browser preference received from VAST CreativeExtensions: %s",
                        "external"
                    )
                    false
                }

                else -> {
                    POBLog.error(
                        TAG,
                        "Invalid enableinappbrowser value in CreativeExtension: %s",
                        extensionJson.opt("enableinappbrowser")
                    )
                    null
                }
            }
        }
    }

    /**
     * Parse PubMatic specific extension data from the provided VAST creative.
     * This includes CTA overlay data and in-app browser preference.
     * @param creative POBVastCreative object containing the extension data.
     * @return POBVastPubMaticExtensionData object with parsed data, or null if parsing fails.
     */
    @JvmStatic
    fun parse(creative: POBVastCreative): POBVastPubMaticExtensionData? {
        // Null when the creative has no PubMatic extension or it has no value. Otherwise a result
        // object is returned even if both of its fields are null.
        return creative.getPubMaticExtension()?.value?.let { extensionJson ->
            try {
                // Malformed JSON throws here, and the catch below turns the whole result into
                // null.
                val extJson = JSONObject(extensionJson)
                val ctaOverlay = parseCtaOverlay(extJson)
                val useInAppBrowser = parseInAppBrowser(extJson)

                POBVastPubMaticExtensionData(
                    ctaOverlayData = ctaOverlay,
                    useInAppBrowser = useInAppBrowser
                )
            } catch (e: Exception) {
                POBLog.error(
                    TAG,
                    "Failed to parse PubMatic CreativeExtension: %s",
                    e.message
                )
                null
            }
        }
    }
}
