/*
 * A camera-animation callback whose cancel and finish both do nothing, for calls that pass a
 * callback object instead of null.
 */
package jp.co.draralor.map

import com.mapbox.mapboxsdk.maps.MapboxMap

class EmptyCameraCallback internal constructor() : MapboxMap.CancelableCallback {
    override fun onCancel() {}
    override fun onFinish() {}
}
