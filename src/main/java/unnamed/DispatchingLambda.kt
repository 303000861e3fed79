/*
 * A single function object whose byte tag picks one of several callbacks, casting the stored
 * receiver and the argument to the types that branch expects. Tag 2 fills a bicycle route screen
 * with text and draws the route on a map. Tags 6, 8, 9, 10 and 15 handle a back press by handing
 * it to a parent activity or by finishing. Every other tag handles a login result for a theme
 * collaboration screen. The receiver is fixed at construction, so a tag paired with the wrong
 * receiver fails with a ClassCastException on the branch's first cast.
 */
package unnamed

import android.hardware.camera2.CaptureResult
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import jp.co.draralor.nrkj.R

/** Function1 shared by many callbacks; [kind] selects the body that runs against [receiver]. */
class DispatchingLambda(
    @JvmField val kind: Byte,
    @JvmField val receiver: Any?
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Branches match on the tag's Int value, and any tag not listed, such as 0 or 3, falls to
        // the else branch. That branch returns null, while every other branch returns Unit.
        return when (kind.toInt()) {
            2 -> {
                val activity = receiver as jp.co.draralor.nrkj.bicycle.BicycleMapActivity
                val result = arg as BicycleRoute
                val binding = activity.binding
                binding.routeText.text = String.format("%s → %s", result.from, result.to)
                val displayDistanceKm = result.distance
                // The distance is read as tenths of a kilometre: integer division and remainder by
                // 10 give the whole and decimal digits, so 123 is shown as "12.3".
                val km = displayDistanceKm / 10
                val kmFraction = displayDistanceKm % 10
                val kmValue = String.format(Locale.getDefault(), "%d.%d", km, kmFraction)
                var timeValue = ""
                val about = if (LanguageUtils.isJapanese()) "約 " else ""
                binding.distanceText.text = android.text.SpannableStringBuilder(about)
                    .append(jp.co.draralor.nrkj.bicycle.BicycleMapActivity.buildHighlightedTitle(kmValue))
                    .append(" km")
                // Minutes are the distance divided by 100, taken as hours, times 60 and truncated:
                // 123 gives 1.23 h, then 73.8, shown as "73". This equals the tenths-of-km
                // distance ridden at 10 km/h.
                val minutes = (displayDistanceKm / 100f * 60).toInt().toString()
                val timeStr = jp.co.draralor.nrkj.bicycle.BicycleMapActivity.buildHighlightedTitle(minutes)
                timeValue = if (LanguageUtils.isJapanese()) "約 " else ""
                binding.timeText.text = android.text.SpannableStringBuilder(timeValue)
                    .append(timeStr)
                    .append(" ")
                    .append(activity.getString(R.string.force_open_maps_app_error_approx_mine))
                // Without a map the route and time texts are already set, but nothing is drawn and
                // the container keeps its current visibility.
                val map = activity.map ?: return Unit
                val points = result.points
                // The first point becomes the start pin, so an empty point list throws here before
                // anything is drawn.
                val start = points[0] as LatLng
                val end = CommonUtils.getFromEnd(1, points) as LatLng
                // The camera centres on the mean of all route points, not on the midpoint of start
                // and end, so a route that bends to one side pulls the centre that way.
                val avgLat = points.map { (it as LatLng).latitude }.average()
                val avgLng = points.map { (it as LatLng).longitude }.average()
                val center = LatLng(avgLat, avgLng)
                val polylineOptions = com.google.android.gms.maps.model.PolylineOptions()
                polylineOptions.addAll(points)
                polylineOptions.color(AppSettings.getColor2(R.color.BGchat_icon))
                polylineOptions.width(10f)
                map.addPolyline(polylineOptions)
                val startMarker = com.google.android.gms.maps.model.MarkerOptions()
                startMarker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.bicycle_start_pin))
                startMarker.position(start)
                map.addMarker(startMarker)
                val endMarker = com.google.android.gms.maps.model.MarkerOptions()
                endMarker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.bicycle_goal_pin))
                endMarker.position(end)
                map.addMarker(endMarker)
                // The loop below starts at zoom 15 and steps down one level per pass while either
                // endpoint lies outside the visible bounds and zoom is at least 10. It runs at
                // most six times and can stop at 9 with an endpoint still off screen.
                var zoom = 15f
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, zoom))
                var bounds = map.projection.visibleRegion.latLngBounds
                var ne = bounds.northeast
                var sw = bounds.southwest
                // Zoom out step by step until both start and end are on screen
                while (!(sw.latitude <= start.latitude && start.latitude <= ne.latitude && sw.longitude <= start.longitude && start.longitude <= ne.longitude && sw.latitude <= end.latitude && end.latitude <= ne.latitude && sw.longitude <= end.longitude && end.longitude <= ne.longitude) &&
                    zoom >= 10f
                ) {
                    zoom -= 1f
                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, zoom))
                    // The bounds are read again after each move so the loop test checks the region
                    // at the new zoom.
                    bounds = map.projection.visibleRegion.latLngBounds
                    ne = bounds.northeast
                    sw = bounds.southwest
                }
                // The map container is shown only after the route, both pins and the camera are in
                // place.
                binding.mapContainer.visibility = View.VISIBLE
                Unit
            }
            6 -> {
                val activity = receiver as jp.co.draralor.nrkj.common.EditHistoryActivity
                val entry = arg as OnBackPressedCallback
                // When the activity has a ComponentActivity parent, the back press goes to that
                // parent's dispatcher so the host handles it; otherwise this activity closes
                // itself.
                if (activity.parent != null && activity.parent is ComponentActivity) {
                    (activity.parent as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                } else {
                    activity.finish()
                }
                Unit
            }
            8 -> {
                val activity = receiver as jp.co.draralor.nrkj.common.InputAddressActivity
                val entry = arg as OnBackPressedCallback
                // Same back handling as tag 6, but only a parent of type ExtendInputActivity
                // receives the press.
                if (activity.parent != null && activity.parent is jp.co.draralor.nrkj.common.ExtendInputActivity) {
                    (activity.parent as jp.co.draralor.nrkj.common.ExtendInputActivity).onBackPressedDispatcher.onBackPressed()
                } else {
                    activity.finish()
                }
                Unit
            }
            9 -> {
                val activity = receiver as jp.co.draralor.nrkj.common.InputNearbyStationsActivity
                val entry = arg as OnBackPressedCallback
                // Same handling as tag 8, applied to this activity type.
                if (activity.parent != null && activity.parent is jp.co.draralor.nrkj.common.ExtendInputActivity) {
                    (activity.parent as jp.co.draralor.nrkj.common.ExtendInputActivity).onBackPressedDispatcher.onBackPressed()
                } else {
                    activity.finish()
                }
                Unit
            }
            10 -> {
                val activity = receiver as jp.co.draralor.nrkj.common.InputSpotActivity
                val entry = arg as OnBackPressedCallback
                // Same handling as tag 8, applied to this activity type.
                if (activity.parent != null && activity.parent is jp.co.draralor.nrkj.common.ExtendInputActivity) {
                    (activity.parent as jp.co.draralor.nrkj.common.ExtendInputActivity).onBackPressedDispatcher.onBackPressed()
                } else {
                    activity.finish()
                }
                Unit
            }
            15 -> {
                val activity = receiver as jp.co.draralor.nrkj.myData.MyPointActivity
                val entry = arg as OnBackPressedCallback
                // Unlike the tags above, this one calls finish even after the parent has handled
                // the press.
                if (activity.parent != null && activity.parent is jp.co.draralor.nrkj.common.ExtendInputActivity) {
                    (activity.parent as jp.co.draralor.nrkj.common.ExtendInputActivity).onBackPressedDispatcher.onBackPressed()
                }
                activity.finish()
                Unit
            }
            else -> {
                val activity = receiver as jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity
                val isLoggedIn = arg as Boolean?
                if (!activity.firstLaunch) {
                    activity.finish()
                }
                try {
                    // A null login result makes the !! throw, and the catch below only logs it, so
                    // no fragment is shown.
                    if (!isLoggedIn!!) {
                        activity.finishOrConfirm()
                    } else if (!activity.supportFragmentManager.isStateSaved && !activity.supportFragmentManager.isDestroyed) {
                        // The category's themes are where Repository.fetchThemes put them.
                        val category = activity.connectCategory
                        val holder = ExternalLinkHolder(
                            activity,
                            RecommendParser.categoryList,
                            LinkKind.COLLABO,
                            true,
                            false,
                            category
                        )
                        val fragment = ThemeWebFragment.newInstance(RecommendParser.categoryList, holder)
                        // The fragment is replaced only while the manager has neither saved its
                        // state nor been destroyed, because committing after state is saved throws
                        // IllegalStateException.
                        val fragmentManager = activity.supportFragmentManager
                        val transaction = fragmentManager.beginTransaction()
                        transaction.replace(R.id.container_fragment, fragment, null)
                        // commit is asynchronous, so the replacement takes effect on a later
                        // main-thread pass.
                        transaction.commit()
                    }
                } catch (e: Exception) {
                    // Only exceptions raised inside the try are logged here. The receiver cast and
                    // the finish call above it pass their errors to the caller.
                    AppHelper.logException(e)
                }
                null
            }
        }
    }
}
