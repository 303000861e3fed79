/*
 * Holds a view's visible-area rate with its rects; empty builds a new zero-rate instance on every
 * access.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.graphics.Rect

class InViewRateAndRect(
        var currentInViewRate: Float,
        var targetViewRect: Rect,
        var appVisibleRect: Rect
) {

    companion object {
        val empty: InViewRateAndRect
            get() = InViewRateAndRect(0f, Rect(), Rect())
    }
}
