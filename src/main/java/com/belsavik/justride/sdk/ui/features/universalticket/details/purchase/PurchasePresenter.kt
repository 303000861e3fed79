/*
 * Formats a ticket's purchase date and checks its payment-card details for display, and
 * getAccessibilityText reuses that formatted date inside a string resource.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.details.purchase

import android.content.res.Resources
import com.belsavik.justride.sdk.R
import com.belsavik.justride.sdk.models.ticket.PaymentCardInfo
import java.text.DateFormat
import java.util.Date

class PurchasePresenter(
    val paymentCardInfoList: List<PaymentCardInfo>?,
    private val purchaseDate: Date,
    private val resources: Resources
) {

    fun getPurchaseDate(): String {
        // Builds a new formatter on each call, in the default locale, with a medium date style and
        // a short time style.
        val dateFormat: DateFormat =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.SHORT)
        return dateFormat.format(purchaseDate)
    }

    fun hasPaymentInfo(): Boolean {
        // A null list gives true and an empty list gives false; otherwise every card needs a
        // non-empty maskedPan and paymentCardType.
        return if (paymentCardInfoList != null && paymentCardInfoList.isEmpty()) {
            false
        } else paymentCardInfoList?.all { it.maskedPan.isNotEmpty() && it.paymentCardType.isNotEmpty() } ?: true
    }

    fun getAccessibilityText(): String {
        return resources.getString(
            R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_purchased_date,
            getPurchaseDate()
        )
    }
}
