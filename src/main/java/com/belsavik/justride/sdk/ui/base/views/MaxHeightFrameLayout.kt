package com.belsavik.justride.sdk.ui.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

/**
 * A FrameLayout that restricts its maximum height to a specific value. The restriction is only
 * applied when the height is measured with the [MeasureSpec.AT_MOST] mode.
 */
class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A negative value means no limit. Setting it triggers a new layout pass so the limit applies
     * at once.
     */
    internal var maxHeight = -1
        set(value) {
            field = value
            requestLayout()
        }

    private fun getHeightOfTallestChildView(): Int {
        var height = 0
        for (i in 0 until childCount) {
            height = max(height, getChildAt(i).measuredHeight)
        }
        return height
    }

    private fun Int.getWrappedHeight(): Int {
        // With 8 px padding top and bottom, a 300 px tallest child and a receiver of 200, this
        // gives min(316, 200) = 200. A 100 px child gives 116.
        return min(paddingTop + getHeightOfTallestChildView() + paddingBottom, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first pass measures the children, so getHeightOfTallestChildView reads their current
        // heights. The second pass measures again with the tighter height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Check we actually need to try and modify the height measurement
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // EXACTLY and UNSPECIFIED heights, and any negative maxHeight, keep the first measurement
        // unchanged.
        if (heightSpecMode != MeasureSpec.AT_MOST || maxHeight < 0) {
            return
        }

        // We shouldn't need height constraints that exceed our maximum height
        val availableHeight = min(
            MeasureSpec.getSize(heightMeasureSpec),
            maxHeight
        )

        // Now we'll constrain the height based on the largest child view's height.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                availableHeight.getWrappedHeight(),
                heightSpecMode
            )
        )
    }
}
