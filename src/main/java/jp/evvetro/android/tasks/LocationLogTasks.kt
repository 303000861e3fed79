package jp.evvetro.android.tasks

import android.content.Context
import android.location.Location
import jp.evvetro.android.geoarea.GeoAreaManager
import jp.evvetro.android.j.LocationPolicy
import jp.evvetro.android.j.l

/**
 * Location records of the older SDK (written from PPScheduleReceiver's calls), kept in the
 * location DB of the SDK the app runs (LocationPolicy.saveLocation). The record for an inside-push
 * request also hands the location to the SDK's geo detection, which decides whether the device is
 * inside the requested areas.
 */
object LocationLogTasks {

    @JvmStatic
    fun record(context: Context, location: Location?) {
        if (location != null) {
            LocationPolicy.saveLocation(context, location)
        }
    }

    @JvmStatic
    fun record(context: Context, request: Any, location: Location) {
        l.debug("[LocationLogTasks] inside push $request: $location")
        LocationPolicy.saveLocation(context, location)
        GeoAreaManager.get(context).update(location)
    }
}
