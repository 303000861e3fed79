/*
 * Applies one of three preset text styles to a TextView; each pairs a style resource with a
 * gravity and the same line spacing, with body and title text aligned to the start and main text
 * centred.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.view.Gravity
import android.widget.TextView

import com.belsavik.justride.sdk.R

internal fun TextView.setUniversalTicketBodyTextAppearance() {
    setTextAppearance(R.style.JustRideSDKUniversalTicketBodyTextAppearance)
    gravity = Gravity.START
    // No extra spacing is added; each line is 1.4 times the font's normal line height.
    setLineSpacing(0f, 1.4f)
}

internal fun TextView.setUniversalTicketMainTextAppearance() {
    setTextAppearance(R.style.JustRideSDKUniversalMainTextAppearance)
    gravity = Gravity.CENTER
    setLineSpacing(0f, 1.4f)
}

internal fun TextView.setUniversalTicketTitleTextAppearance() {
    setTextAppearance(R.style.JustRideSDKUniversalTitleTextAppearance)
    gravity = Gravity.START
    setLineSpacing(0f, 1.4f)
}
