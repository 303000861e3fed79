package unnamed

import android.view.View

/**
 * OK button of the location accuracy dialog: the button is enabled by the first fix, and a click
 * takes the latest fix whatever its accuracy (fixed makes needsRefresh accept it).
 */
class LocationAccuracyClickListener(@JvmField val tracker: LocationTracker) : View.OnClickListener {
    override fun onClick(view: View) {
        tracker.fixed = true
        tracker.handleLocation(tracker.lastLocation)
    }
}
