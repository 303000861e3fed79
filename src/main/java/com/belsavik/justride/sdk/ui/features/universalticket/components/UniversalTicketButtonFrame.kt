package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame of a universal ticket screen's main button: the whole frame takes the click, the
 * label inside it only shows the text.
 */
class UniversalTicketButtonFrame @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
