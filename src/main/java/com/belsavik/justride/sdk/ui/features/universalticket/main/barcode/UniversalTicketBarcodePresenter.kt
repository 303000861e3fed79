/*
 * Turns a ticket's barcode summaries into a displayable Barcode and tracks which of the first two
 * summaries is selected. The factory builds it from a TicketDisplayBundle and returns no presenter
 * when the bundle has no generator. selectPrimaryBarcode and selectSecondaryBarcode set a shared
 * index, and getBarcode reads it on every call, so a new selection takes effect on the next
 * getBarcode call. getBarcode asks the generator for the primary barcode or a named one, maps
 * failures to a nullable error code and decodes binary Aztec payloads into a string.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.main.barcode

import android.util.Base64
import com.belsavik.justride.sdk.internal.models.ticket.SelectedForValidationConfiguration
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.justride.sdk.jobs.barcode.BarcodeGenerationResult
import com.belsavik.justride.sdk.jobs.barcode.BarcodeInternalGenerator
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger
import com.belsavik.justride.sdk.jobs.ticket.state.SelectedForValidationPredicate
import com.belsavik.justride.sdk.models.ticket.Barcode
import com.belsavik.justride.sdk.models.ticket.BarcodeSummary
import java.nio.charset.StandardCharsets

internal class UniversalTicketBarcodePresenter private constructor(
    private val barcodeGenerator: BarcodeInternalGenerator,
    private val ticketDisplayConfiguration: TicketDisplayConfiguration,
    private val barcodeSummaries: List<BarcodeSummary>,
    internal val selectedForValidationPredicate: SelectedForValidationPredicate,
    internal val primaryBarcodeName: String,
    private val errorLogger: ErrorLogger
) {

    /**
     * 0 means the primary (first) summary and 1 the secondary; these are the only values ever
     * assigned.
     */
    private var currentBarcodeIndex: Int = 0

    /**
     * True for zero or one summary, in which case getBarcode ignores currentBarcodeIndex and
     * always requests the primary barcode.
     */
    internal val hasSingleBarcode get() = barcodeSummaries.size < 2

    // The second value is an error code, or null when there is none to show
    internal fun getBarcode(selectedForValidation: Boolean): Pair<Barcode?, Int?> {
        val barcodeGenerationResult: BarcodeGenerationResult = if (hasSingleBarcode) {
            barcodeGenerator.getPrimaryBarcode(selectedForValidation)
        } else {
            // With two or more summaries, the selected summary's name chooses the barcode to
            // generate; an unnamed summary returns no barcode and error code 2 without calling the
            // generator.
            val barcodeName = barcodeSummaries[currentBarcodeIndex].name
                ?: return Pair(null, 2)
            barcodeGenerator.getBarcode(barcodeName, selectedForValidation)
        }

        // A failure matching "ticket.validation" with code 101 returns no barcode and no error
        // code and is not logged; any other failure is logged and reported as code 1.
        if (barcodeGenerationResult.hasFailed()) {
            val error = barcodeGenerationResult.error
            return Pair(
                null,
                if (error.containsError("ticket.validation", 101)) {
                    null
                } else {
                    errorLogger.logSDKError(barcodeGenerationResult.error)
                    1
                }
            )
        }

        var payload = barcodeGenerationResult.barcode.payload
        if (barcodeGenerationResult.barcode.encodingFormat == "BINARY" &&
            barcodeGenerationResult.barcode.symbology == "AZTEC"
        ) {
            payload = String(
                Base64.decode(payload, Base64.DEFAULT),
                StandardCharsets.ISO_8859_1
            )
        }
        // Copies every field of the generated barcode except the payload, which may have been
        // replaced above.
        return Pair(
            Barcode(
                payload,
                barcodeGenerationResult.barcode.encodingType,
                barcodeGenerationResult.barcode.encodingFormat,
                barcodeGenerationResult.barcode.symbology,
                barcodeGenerationResult.barcode.name,
                barcodeGenerationResult.barcode.isPrimary,
                barcodeGenerationResult.barcode.isDynamic
            ),
            null
        )
    }

    /**
     * Also false after selectSecondaryBarcode when only one summary exists, even though getBarcode
     * then still returns the primary barcode.
     */
    internal val primaryBarcodeSelected: Boolean
        get() = currentBarcodeIndex == 0

    internal val productNameBackgroundColour: Int
        get() = ticketDisplayConfiguration.productNameBackgroundColour
    /**
     * With fewer than two summaries, or an unnamed second summary, the configuration's default
     * name is used; otherwise the second summary's name is passed to the configuration to get its
     * display name.
     */
    internal val secondaryBarcodeName: String
        get() = if (barcodeSummaries.size < 2) {
            ticketDisplayConfiguration.defaultSecondaryBarcodeName
        } else {
            val secondaryBarcodeName = barcodeSummaries[1].name
            if (secondaryBarcodeName != null) {
                ticketDisplayConfiguration.getSecondaryBarcodeName(secondaryBarcodeName)
            } else {
                ticketDisplayConfiguration.defaultSecondaryBarcodeName
            }
        }
    internal val selectedForValidationConfiguration: SelectedForValidationConfiguration
        get() = ticketDisplayConfiguration.selectedForValidationConfiguration

    internal fun selectPrimaryBarcode() {
        currentBarcodeIndex = 0
    }

    internal fun selectSecondaryBarcode() {
        currentBarcodeIndex = 1
    }

    companion object {

        /**
         * Returns null when the bundle carries no barcode generator; the bundle's brandName is
         * stored as primaryBarcodeName.
         */
        internal fun create(
            ticketDisplayBundle: TicketDisplayBundle,
            errorLogger: ErrorLogger
        ): UniversalTicketBarcodePresenter? {
            val barcodeGenerator = ticketDisplayBundle.barcodeGenerator ?: return null
            val ticketDisplayConfiguration = ticketDisplayBundle.ticketDisplayConfiguration
            val barcodeSummaries = ticketDisplayBundle.ticketDetails.barcodeSummaries
            val selectedForValidationPredicate = ticketDisplayBundle.selectedForValidationPredicate
            val brandName = ticketDisplayBundle.brandName
            return UniversalTicketBarcodePresenter (
                barcodeGenerator,
                ticketDisplayConfiguration,
                barcodeSummaries,
                selectedForValidationPredicate,
                brandName,
                errorLogger
            )
        }
    }
}
