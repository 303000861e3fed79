/*
 * Builds rectangular GradientDrawable backgrounds from a colour, corner radii given in dp and an
 * optional border, converting each dp value to pixels with the held DisplayMetrics through dpToPx.
 * Every public method funnels into the private three-argument create, which sets the shape, fill
 * and stroke; the public overloads then add corner rounding on top. The shadow variant stacks two
 * such drawables in a LayerDrawable so that a strip of the shadow colour shows below the
 * background.
 */
package com.belsavik.justride.sdk.ui.configuration

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics

import androidx.annotation.ColorInt

import com.belsavik.justride.sdk.ui.dpToPx

class DrawableFactory(private val displayMetrics: DisplayMetrics) {
    @JvmOverloads
    fun create(
        @ColorInt backgroundColour: Int,
        topLeftCornerRadius: Float,
        topRightCornerRadius: Float,
        bottomRightCornerRadius: Float,
        bottomLeftCornerRadius: Float,
        @ColorInt borderColour: Int? = null,
        borderWidth: Float = 1f
    ): Drawable = create(
        backgroundColour,
        borderColour,
        borderWidth
    ).apply {
        // Each radius is converted to pixels separately, so asymmetric corners such as 8dp top and
        // 0dp bottom keep their own values.
        val topLeftCornerRadiusPx = displayMetrics.dpToPx(topLeftCornerRadius)
        val topRightCornerRadiusPx = displayMetrics.dpToPx(topRightCornerRadius)
        val bottomRightCornerRadiusPx = displayMetrics.dpToPx(bottomRightCornerRadius)
        val bottomLeftCornerRadiusPx = displayMetrics.dpToPx(bottomLeftCornerRadius)
        // GradientDrawable reads this array as x/y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so each pixel value appears twice to give circular corners.
        cornerRadii = floatArrayOf(
            topLeftCornerRadiusPx,
            topLeftCornerRadiusPx,
            topRightCornerRadiusPx,
            topRightCornerRadiusPx,
            bottomRightCornerRadiusPx,
            bottomRightCornerRadiusPx,
            bottomLeftCornerRadiusPx,
            bottomLeftCornerRadiusPx
        )
    }

    fun createDrawableWithShadow(
        @ColorInt backgroundColour: Int,
        @ColorInt shadowColour: Int,
        cornerRadius: Float
    ): Drawable {
        // Both layers get identical rounding, so the shadow's corners line up with the
        // background's.
        val backgroundDrawable = this.create(backgroundColour, cornerRadius)
        val shadowDrawable = this.create(shadowColour, cornerRadius)
        // The 2dp offset is truncated by toInt to whole pixels.
        val shadowHeight = displayMetrics.dpToPx(2f).toInt()
        return LayerDrawable(
            arrayOf(
                shadowDrawable,
                backgroundDrawable
            )
        ).apply {
            // Layer 1 is the background, and it is inset only at the bottom. That leaves the last
            // shadowHeight pixels of the shadow layer visible beneath it.
            setLayerInset(1, 0, 0, 0, shadowHeight)
        }
    }

    fun create(@ColorInt backgroundColour: Int, cornerRadius: Float): Drawable {
        val cornerRadiusPx = displayMetrics.dpToPx(cornerRadius)
        // Passing null as the border colour means no stroke is drawn, whatever the default width.
        return create(backgroundColour, null).apply {
            setCornerRadius(cornerRadiusPx)
        }
    }

    private fun create(
        @ColorInt backgroundColour: Int,
        @ColorInt borderColour: Int?,
        borderWidth: Float = 1f
    ) = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(backgroundColour)
        // A stroke is drawn only when a colour is given and the width is positive, so a width of 0
        // or less disables the border even when a colour is set.
        borderColour?.takeIf { borderWidth > 0f }?.let {
            setStroke(displayMetrics.dpToPx(borderWidth).toInt(), it)
        }
    }
}
