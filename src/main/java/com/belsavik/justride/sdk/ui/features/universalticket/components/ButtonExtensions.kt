package com.belsavik.justride.sdk.ui.features.universalticket.components

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.belsavik.justride.sdk.ui.configuration.DrawableFactory
import com.belsavik.justride.sdk.ui.displayMetrics

/** Adds the given drawable to the left of any existing drawable. */
internal fun Button.addLeftDrawable(drawable: Drawable) {
    val compoundDrawables = this.compoundDrawables

    // Slots 1 to 3 are top, right and bottom and are kept as they are; slot 0 takes the new
    // drawable.
    setCompoundDrawablesWithIntrinsicBounds(
        drawable,
        compoundDrawables[1],
        compoundDrawables[2],
        compoundDrawables[3]
    )
}

/**
 * Adds the drawable corresponding to the given drawable id to the left of any existing drawable.
 * The drawable will be tinted to match the current text colour.
 */
internal fun Button.addTintedLeftDrawable(drawableId: Int) {
    val drawable = ContextCompat.getDrawable(context, drawableId)

    // An unresolvable id returns null, and then the button is left unchanged.
    drawable?.let {
        // Mutate first so the tint stays on this copy and does not reach other users of the same
        // drawable resource.
        val tintedDrawable = drawable.mutate()
        // Tinting with the full colour list makes the icon follow the text colour across states,
        // such as disabled.
        DrawableCompat.setTintList(tintedDrawable, textColors)

        addLeftDrawable(tintedDrawable)
    }
}

/** Sets a background that uses a shadowed drawable when enabled and a plain one when disabled. */
internal fun Button.setBackground(
    @ColorInt defaultStateColor: Int,
    @ColorInt disabledStateColor: Int,
    @ColorInt shadowColor: Int,
    cornerRadius: Float
) {
    val drawableFactory = DrawableFactory(displayMetrics)
    val default = drawableFactory.createDrawableWithShadow(
        defaultStateColor,
        shadowColor,
        cornerRadius
    )
    val disabled = drawableFactory.create(disabledStateColor, cornerRadius)

    background = StateListDrawable().apply {
        // StateListDrawable uses the first entry that matches, so the disabled entry must come
        // before the empty set, which matches every state.
        addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        addState(intArrayOf(), default)
    }
}
