/*
 * Keeps a map-controls view's bottom margin tied to a bottom sheet's position and passes the
 * sheet's state changes on to a Callback. onSlide turns each slide offset into a margin between
 * peekHeight plus bottomPadding and the sheet's height. onStateChanged sets the margin to the full
 * sheet height on the first expansion only. The layout params are read once at construction, and
 * the same object is written back on every update.
 */
package jp.co.draralor.wnavimodule.wnavi.ui

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * MapControlsをBottomSheetにフィットさせるためのBehavior
 */

internal class MapSheetBehavior(val mapControlsView: View, val peekHeight:Int = 0, val bottomPadding:Int = 0, val callback: Callback) : BottomSheetBehavior.BottomSheetCallback()
{
    companion object
    {
        private const val PEEK = 1
        private const val NON_PEEK = 2
    }

    /**
     * With a peek height, only offsets from 0 to 1 (collapsed to expanded) move the margin;
     * without one, only offsets from -1 to 0 are accepted.
     */
    private val transitionType = if(peekHeight > 0) PEEK else NON_PEEK
    val mapControlsParams = mapControlsView.layoutParams as ViewGroup.MarginLayoutParams
    private var isFirstAppearance = true

    /**
     * Maps an offset linearly onto a margin, and NaN gives the high value. With high 800 and low
     * 200, an offset of 0.5 gives 0.5*600+200 = 500. An offset of -0.25 is first shifted by 1,
     * giving 0.75*600+200 = 650.
     */
    private fun normalizeMargin(input:Float, normalizedHigh:Int, normalizedLow:Int): Int
    {
        if (java.lang.Float.isNaN(input))
            return normalizedHigh
        if (input in 0.toFloat()..1.toFloat())
            return (input * (normalizedHigh - normalizedLow).toFloat() + normalizedLow).toInt()
        else
            return ((input + 1) * (normalizedHigh - normalizedLow).toFloat() + normalizedLow).toInt()
    }

    private fun setMargin(bottom:Int)
    {
        mapControlsParams.bottomMargin = bottom
        mapControlsView.layoutParams = mapControlsParams
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float)
    {
        // Offsets outside the range chosen by transitionType are dropped, so the margin stays as
        // it was.
        if ((transitionType == PEEK && slideOffset !in 0.toFloat()..1.toFloat()) || (transitionType == NON_PEEK && slideOffset !in -1.toFloat()..0.toFloat()))
            return
        setMargin(normalizeMargin(slideOffset, bottomSheet.height, peekHeight + bottomPadding))
    }

    override fun onStateChanged(bottomSheet: View, newState: Int)
    {
        // States not listed here, such as settling, are ignored.
        when (newState)
        {
            BottomSheetBehavior.STATE_EXPANDED ->
            {
                // Only the first STATE_EXPANDED sets the margin directly and calls
                // onFirstExpanded; later ones only call onExpanded.
                if (isFirstAppearance)
                {
                    setMargin(bottomSheet.height)
                    callback.onFirstExpanded()
                    isFirstAppearance = false
                }
                else
                    callback.onExpanded()
            }
            BottomSheetBehavior.STATE_COLLAPSED ->
            {
                callback.onCollapsed()
            }
            BottomSheetBehavior.STATE_DRAGGING ->
            {
                callback.onDragging()
            }
            BottomSheetBehavior.STATE_HIDDEN ->
            {
                callback.onHidden()
            }
        }
    }

    interface Callback
    {
        fun onFirstExpanded()

        fun onExpanded()

        fun onDragging()

        fun onCollapsed()

        fun onHidden()
    }

}
