package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.widget.Button

import androidx.annotation.StyleRes

/** Wrapper class for setting a button's text appearance. */
internal class ButtonCompat {

    companion object {

        /**
         * Forwards to Button.setTextAppearance, which takes a text appearance style resource.
         */
        internal fun setTextAppearance(button: Button, @StyleRes resId: Int) {
            button.setTextAppearance(resId)
        }
    }
}
