/*
 * Converts dp, sp and millimetre values to raw pixels for one screen by passing each unit and
 * these metrics to TypedValue.applyDimension.
 */
package com.belsavik.justride.sdk.ui

import android.util.DisplayMetrics
import android.util.TypedValue

fun DisplayMetrics.dpToPx(dp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this)
}

/**
 * Unlike dpToPx, the result also follows the user's font-size setting.
 */
fun DisplayMetrics.spToPx(sp: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, this)
}

fun DisplayMetrics.mmToPx(mm: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, this)
}

/**
 * The display metrics of the screen this view is on.
 */
val android.view.View.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics
