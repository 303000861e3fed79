/*
 * Measures how much of a view lies inside the app's visible area, as a rate from 0 to 1 along with
 * the rects used. calcInViewRateAndRect takes the visible area from the hosting Activity's content
 * view, or from the view's outermost ancestor when there is no Activity, and hands both rects to
 * createInViewRateAndRect. isInView and isOutView test that rate against a threshold.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

object InViewEventEmitterUtil {

    @JvmStatic
    fun createInViewRateAndRect(targetViewRect: Rect, appVisibleRect: Rect): InViewRateAndRect {
        var rate = 0.0f
        // Copied because intersect rewrites the rect it is called on, while targetViewRect must
        // stay whole for the divisor and the result.
        val targetViewRectInVisibleArea = Rect(targetViewRect)
        // A zero-area target would divide by zero, and no overlap makes intersect return false;
        // both keep the rate at 0. Example: a 100x200 target overlapping the visible area by
        // 100x100 gives 10000 / 20000 = 0.5.
        if (targetViewRect.width() * targetViewRect.height() != 0
                && targetViewRectInVisibleArea.intersect(appVisibleRect)) {
            rate = (targetViewRectInVisibleArea.width() * targetViewRectInVisibleArea.height()).toFloat() /
                    (targetViewRect.width() * targetViewRect.height())
        }

        if (rate == 0.0f) {
            return InViewRateAndRect.empty
        }

        return InViewRateAndRect(rate, targetViewRect, appVisibleRect)
    }

    fun calcInViewRateAndRect(targetView: View?): InViewRateAndRect {
        if (targetView == null) {
            return InViewRateAndRect.empty
        }
        val targetViewRect = getTargetViewRect(targetView)

        var context = targetView.context
        var activity: Activity? = null
        // Unwraps ContextWrapper layers until an Activity turns up. Reaching a context that is not
        // a wrapper leaves activity null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                activity = context
                break
            }
            context = context.baseContext
        }

        val decorView: View
        if (activity != null && activity.window != null) {
            decorView = activity.findViewById<ViewGroup>(android.R.id.content)!!
        } else {
            decorView = getTopParentView(targetView) ?: return InViewRateAndRect.empty
        }

        val appRect = Rect()
        decorView.getGlobalVisibleRect(appRect)

        return createInViewRateAndRect(targetViewRect, appRect)
    }

    fun getTargetViewRect(targetView: View): Rect {
        val targetViewRect = Rect()
        val viewPosition = IntArray(2)
        targetView.getLocationInWindow(viewPosition)

        val left = viewPosition[0].toFloat()
        val top = viewPosition[1].toFloat()
        val right = (left + targetView.width)
        val bottom = (top + targetView.height)

        targetViewRect.set(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        return targetViewRect
    }

    // Walks up to the outermost ancestor that is still a View.
    private fun getTopParentView(view: View): View? {
        var topParentView: View? = view
        while (topParentView?.parent is View) {
            topParentView = topParentView?.parent as? View
        }
        return topParentView
    }

    /**
     * Both tests split on the same threshold, so a rate equal to it counts as out of view.
     */
    fun isInView(currentInViewRate: Float, rateOfArea: Float): Boolean {
        return currentInViewRate > rateOfArea
    }

    fun isOutView(currentInViewRate: Float, rateOfArea: Float): Boolean {
        return currentInViewRate <= rateOfArea
    }
}
