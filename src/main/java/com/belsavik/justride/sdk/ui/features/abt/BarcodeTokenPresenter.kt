package com.belsavik.justride.sdk.ui.features.abt

import com.belsavik.justride.sdk.generators.abt.AccountBarcodeGenerator
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger

/**
 * Gives the account barcode token screen the payload of the account's barcode. A barcode that
 * cannot be made is logged and reported with error code 1.
 */
internal class BarcodeTokenPresenter(
    private val accountBarcodeGenerator: AccountBarcodeGenerator,
    private val errorLogger: ErrorLogger
) {

    /** The payload, or null with the error code to show. */
    fun getPayload(): Pair<String?, Int?> {
        val result = accountBarcodeGenerator.barcode
        if (result.hasFailed()) {
            errorLogger.logSDKError(result.error)
            return Pair(null, 1)
        }
        return Pair(result.barcode.payload, null)
    }
}
