/*
 * Updates one of two screens, chosen by kind: 0 reaches an AlarmSettingActivity and 16 a
 * ComparisonListActivity, each through the TimerNotifyTask held in target, and any other kind does
 * nothing. Each branch ends by cancelling the activity's refreshTimer and setting it to null once
 * its condition holds, so the activity no longer holds that timer.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager
import com.journeyapps.barcodescanner.CameraPreview
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity
import jp.co.draralor.nrkj.common.EditHistoryManage
import jp.co.draralor.nrkj.routesearch.ComparisonListActivity
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * kind picks the branch in run, and target must be a TimerNotifyTask whose activity has the type
 * that branch expects, or the casts throw ClassCastException.
 */
class DispatchRunnable2(
    val kind: Byte,
    val target: Any?
) : Runnable {

    override fun run() {
        when (kind.toInt()) {
            0 -> {
                val b = (target as TimerNotifyTask).activity as AlarmSettingActivity
                val streamTypes = AlarmSettingActivity.streamTypes
                b.refreshList()
                // The list is refreshed on every run, but the timer is dropped only when
                // isTimeInFuture reports false for the last index of toStations.
                if (!b.isTimeInFuture(6, b.toStations.size - 1)) {
                    b.refreshTimer?.let {
                        it.cancel()
                        b.refreshTimer = null
                    }
                }
            }
            16 -> {
                val activity = (target as TimerNotifyTask).activity as ComparisonListActivity
                // While loadStatus is 0 nothing changes, so a later run repeats this check; once
                // it is nonzero the timer and handler are cleared and the results are shown, and
                // all three resultTab fields must be non-null by then or the !! assertions throw.
                if (ComparisonStrings.loadStatus != 0) {
                    val timer = activity.refreshTimer
                    if (timer != null) {
                        timer.cancel()
                        activity.refreshTimer = null
                        activity.handler = null
                    }
                    activity.findViewById<View>(R.id.id_090447)!!.visibility = View.GONE
                    activity.tabInfo0.text = ComparisonStrings.resultTab0!!.summaryText()
                    val firstCount = ComparisonStrings.resultTab0!!
                    // INVISIBLE rather than GONE keeps the tab's space; for example fastestTime 0
                    // and lowestFare 0 hides it, while fastestTime 0 and lowestFare 210 shows it.
                    activity.tabInfo0.visibility = if (firstCount.fastestTime <= 0 && firstCount.lowestFare <= 0) View.INVISIBLE else View.VISIBLE
                    activity.tabInfo1.text = ComparisonStrings.resultTab1!!.summaryText()
                    val secondCount = ComparisonStrings.resultTab1!!
                    activity.tabInfo1.visibility = if (secondCount.fastestTime <= 0 && secondCount.lowestFare <= 0) View.INVISIBLE else View.VISIBLE
                    activity.tabInfo2.text = ComparisonStrings.resultTab2!!.summaryText()
                    val thirdCount = ComparisonStrings.resultTab2!!
                    // Same rule as the first two tabs, written as its inverse.
                    activity.tabInfo2.visibility = if (thirdCount.fastestTime > 0 || thirdCount.lowestFare > 0) View.VISIBLE else View.INVISIBLE
                    // Each list's first child top offset is passed to updateTabs with that list's
                    // firstVisiblePosition; getChildAt(0) yields null on an empty list, so the
                    // offset then stays 0.
                    var firstTop = 0
                    try {
                        firstTop = activity.listView0.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    var secondTop = 0
                    try {
                        secondTop = activity.listView1.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    var thirdTop = 0
                    try {
                        thirdTop = activity.listView2.getChildAt(0).top
                    } catch (e: Exception) {
                        // list has no visible child yet
                    }
                    activity.updateTabs(false, activity.listView0.firstVisiblePosition, firstTop,
                        activity.listView1.firstVisiblePosition, secondTop,
                        activity.listView2.firstVisiblePosition, thirdTop)
                }
            }
        }
    }

}
