/*
 * Keeps geofences registered with Play services in step with the stored geo areas near the device,
 * and turns location fixes and geofence transitions into AT, LEFT and INSIDE results. updateGeo
 * takes a location, or the last known one, and finds the nearby mesh codes and areas. It stamps
 * REGISTER or REMOVE times for areas that join or leave that set, re-registers up to 50 circle
 * fences plus seven helper fences for polygons, and then checks containment. detectGeo,
 * detectInsidePush and the location-update path all reach notifyGeoEvent or buildGeoResult, which
 * compare against stored state, write state, send an ordered broadcast, wait for it and trigger
 * matching notices. Shared state is the in-memory geofenceLists, the SharedPreferences keys that
 * let restoreGeofenceLists rebuild it, and the companion geoEnabled flag that gates each entry
 * point.
 */
package jp.co.evvetro.ppsdk.geo.geodetect

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.PPGEOEvent
import jp.co.evvetro.ppsdk.geo.PPGEOKind
import jp.co.evvetro.ppsdk.geo.PPGEOResult
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDetectManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndNoticeDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity
import jp.co.evvetro.ppsdk.geo.l2.GeoContext
import jp.co.evvetro.ppsdk.geo.l2.GeoControllerHolder
import jp.co.evvetro.ppsdk.geo.l2.PP3GGeoEventReceiver
import jp.co.evvetro.ppsdk.geo.core.georesource.GeoResourceManager
import jp.co.evvetro.ppsdk.geo.core.geodetect.meshcode.MeshNeighbors
import jp.co.evvetro.ppsdk.geo.local.db.QueryByIdTask
import jp.co.evvetro.ppsdk.geo.local.db.RemoveIdsTask
import jp.co.evvetro.ppsdk.geo.local.db.RemoveIdTask
import jp.co.evvetro.ppsdk.geo.local.db.LoadEntityTask
import jp.co.evvetro.ppsdk.geo.util.GeoDateUtils
import kotlin.jvm.internal.Ref
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Several methods block on Tasks.await or a CountDownLatch, and Tasks.await throws when called on
 * the main thread, so updateGeo, detectGeo, removeAllGeofences and detectInsidePush need a
 * background thread; updateState posts its work to the geo thread's looper.
 */
class GeoDetectManager(
	val sdkContext: PP3CSDKContextIF,
	val geoContext: GeoContext
) : PP3GGeoDetectManagerIF {
	/**
	 * Holds the registered mesh codes, the last update location and the current circle
	 * registration (list, location, time, resource update time); these survive process restarts
	 * and let restoreGeofenceLists and the keep check in updateGeo pick up where the last run
	 * stopped.
	 */
	val preferences = sdkContext.applicationContext.getSharedPreferences(
		"jp.evvetro.ppsdk3.geofence.pp3g_sharepreference", Context.MODE_PRIVATE
	)
	/**
	 * Added to the SDK task manager in setup; it receives this manager and the same preferences
	 * object.
	 */
	val detectTask = ResetGeoDetectTask(this, sdkContext, geoContext, preferences)
	/**
	 * Created lazily by refreshLocationUpdates and detectInsidePush, and cleared only when a
	 * removal of location updates succeeds.
	 */
	var fusedLocationClient: FusedLocationProviderClient? = null
	var locationRequest: LocationRequest? = null
	/**
	 * 0 means no location request is active; requestLocationUpdates sets it to 300000 and a
	 * successful removal resets it to 0, so refreshLocationUpdates issues a new request only from
	 * the 0 state or after a failure.
	 */
	var updateIntervalMillis = 0L
	/**
	 * Set by onLocationRequestComplete when the request task fails or throws, so the next
	 * refreshLocationUpdates retries even though updateIntervalMillis is already non-zero.
	 */
	var locationRequestFailed = false
	/**
	 * first holds circle entities and second holds polygon entities, as returned by
	 * GeoDetector.sortCirclesByDistance for the saved mesh codes; null until updateGeo or
	 * restoreGeofenceLists runs, and an empty pair after removeAllGeofences.
	 */
	var geofenceLists: Pair<ArrayList<GeoDetectEntity>, ArrayList<GeoDetectEntity>>? =
		null
	/**
	 * Keyed by caller-chosen names, so adding with an existing key replaces the earlier callback;
	 * the same map object is handed to GeoCheckIn in setup, which sees later additions too.
	 */
	val locationUpdateCallbacks = HashMap<String, (Location) -> Any?>()

	companion object {
		// One flag shared by every instance; it is refreshed at construction, in setup and in
		// updateState, and updateGeo, detectGeo and onInsidePushDetect return early while it is
		// false.
		@JvmField
		var geoEnabled = false
	}

	init {
		geoEnabled = geoContext.getGeoStateAccessor().getGeoState()
	}

	/**
	 * Wires the manager into the SDK: the detect task is queued, geo relay events go to
	 * onInsidePushDetect, a finished resource reset triggers updateGeoSafely, and a "geo" check-in
	 * callback is registered. The string keys mean a second setup replaces the earlier callbacks
	 * rather than adding duplicates.
	 */
	override fun setup() {
		sdkContext.taskManager.addTask(detectTask, true)
		sdkContext.detectNoticeManager.setEvent(PP3CLibraryRelayDataEntity.EventType.geo, { data ->
			this@GeoDetectManager.onInsidePushDetect(
				data
			)
		})
		geoContext.getGeoResourceManager() as GeoResourceManager
		GeoResourceManager.completeCallbacks["PP3GGeoDetectManager_GeoResetCallback"] = {
			this@GeoDetectManager.updateGeoSafely()
		}
		sdkContext.checkInController.addCheckInCallback(
			"geo",
			GeoCheckIn(sdkContext, geoContext, locationUpdateCallbacks)
		)
		geoEnabled = geoContext.getGeoStateAccessor().getGeoState()
	}

	/**
	 * A later call with the same key overwrites the earlier callback.
	 */
	override fun addLocationUpdateCallback(key: String, callback: (Location) -> Unit) {
		locationUpdateCallbacks[key] = callback
	}

	/**
	 * Runs a full update from the last known location and swallows any exception, so a failure
	 * cannot propagate back into the resource manager's completion callback.
	 */
	fun updateGeoSafely() {
		try {
			updateGeo(null)
		} catch (e: Exception) {
			e.message
		}
	}

	/**
	 * Order matters here: containment is checked against the old area lists first, the new lists
	 * are computed and diffed, the circle fences are re-registered unless they can be kept, the
	 * polygon helper fences are rebuilt, and containment is checked again against the new lists.
	 */
	override fun updateGeo(location: Location?) {
		Thread.currentThread()
		sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ更新処理 開始 [location: $location]", null)
		if (!geoEnabled) {
			sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ更新処理 中断(ステータス)", null)
			return
		}
		// Callbacks receive only a location the caller passed in; the last-known fallback found
		// below never reaches them.
		if (location != null) {
			for ((_, callback) in locationUpdateCallbacks) {
				callback(location)
			}
		}
		var useLocation = location
		// The fallback tries the GPS provider's last known fix, then the network provider's. A
		// missing location permission raises SecurityException, which is treated the same as
		// having no fix, and the update then returns without changing anything.
		if (useLocation == null) {
			var systemLocationManager: LocationManager? = null
			try {
				val service = sdkContext.applicationContext.getSystemService(Context.LOCATION_SERVICE)
				if (service is LocationManager) {
					systemLocationManager = service
				}
				useLocation = systemLocationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
				if (useLocation != null) {
					useLocation.toString()
				} else {
					useLocation = systemLocationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
					if (useLocation != null) {
						useLocation.toString()
					} else {
						useLocation = null
					}
				}
			} catch (se: SecurityException) {
				se.message
				useLocation = null
			}
			if (useLocation == null) {
				return
			}
		}

		// Restoring before the diff means that after a process restart the previous area list is
		// still available, so areas that drop out of range get their REMOVE stamp.
		if (geofenceLists == null) {
			restoreGeofenceLists()
		}

		// Running the state checks against the old lists with the new location lets areas that are
		// about to leave the nearby set still produce their IN or OUT events before they are
		// dropped.
		geofenceLists?.let {
			val oldCircleLists = it.first
			val oldPolygonLists = it.second
			oldCircleLists.size
			oldCircleLists.toString()
			oldPolygonLists.size
			oldPolygonLists.toString()
			updateCircleStates(useLocation, oldCircleLists)
			updatePolygonStates(useLocation, oldPolygonLists)
		}
		val oldGeofenceLists = geofenceLists

		// The mesh resolution comes from app settings, and the neighbour codes around the location
		// decide which stored areas are loaded.
		val meshRes = sdkContext.appSettingAccessor.getGeoResourceMesh()
		val meshCodeList = MeshNeighbors.neighborCodes(
			useLocation.latitude,
			useLocation.longitude,
			meshRes
		)

		val meshCodeArray = JSONArray()
		for (meshCode in meshCodeList) {
			meshCodeArray.put(meshCode)
		}
		// The mesh codes and this location are saved so that restoreGeofenceLists can rebuild the
		// same area lists after a restart.
		savePreference("registered_mesh_code_list", meshCodeArray.toString())

		val newLocationInfo = JSONObject().apply {
			put("lat", useLocation.latitude)
			put("lon", useLocation.longitude)
			put("time", useLocation.time)
		}
		savePreference("update_geo_location_info", newLocationInfo.toString())

		geofenceLists = GeoDetector.sortCirclesByDistance(
			geoContext.geoDbAccessor, meshCodeList as ArrayList<String>, useLocation.latitude, useLocation.longitude
		)

		val newFenceLists = geofenceLists!!
		// first collects areas that are new in this update and second collects areas that
		// disappeared, compared by geoId. Example: old circle ids {1,2} and new {2,3} give
		// first=[3] and second=[1]. An empty old list adds every new area, and an empty new list
		// drops every old one.
		val geofenceChange = Pair(ArrayList<GeoDetectEntity>(), ArrayList<GeoDetectEntity>())
		val oldCircleLists = oldGeofenceLists?.first ?: ArrayList()
		val oldPolygonLists = oldGeofenceLists?.second ?: ArrayList()

		oldCircleLists.size
		oldPolygonLists.size

		val newCircleLists = newFenceLists.first
		val newPolygonLists = newFenceLists.second
		newCircleLists.size
		newPolygonLists.size

		if (oldCircleLists.size == 0) {
			geofenceChange.first.addAll(newCircleLists)
		} else if (newCircleLists.size == 0) {
			geofenceChange.second.addAll(oldCircleLists)
		} else {
			// Nested scans compare every old area with every new one, so the cost grows with the
			// product of the two list sizes.
			for (oldGeoFence in oldCircleLists) {
				var found = false
				val oldCircleId = oldGeoFence.geoId

				for (newGeoFence in newCircleLists) {
					if (oldCircleId == newGeoFence.geoId) {
						found = true
						break
					}
				}

				if (!found) {
					geofenceChange.second.add(oldGeoFence)
				}
			}

			for (newGeoFence in newCircleLists) {
				var found = false
				val newCircleId = newGeoFence.geoId

				for (oldGeoFence in oldCircleLists) {
					if (newCircleId == oldGeoFence.geoId) {
						found = true
						break
					}
				}

				if (!found) {
					geofenceChange.first.add(newGeoFence)
				}
			}
		}

		// Polygons are diffed exactly like circles, and the results go into the same two change
		// lists.
		if (oldPolygonLists.size == 0) {
			geofenceChange.first.addAll(newPolygonLists)
		} else if (newPolygonLists.size == 0) {
			geofenceChange.second.addAll(oldPolygonLists)
		} else {
			for (oldGeoFence in oldPolygonLists) {
				var found = false
				val oldPolygonId = oldGeoFence.geoId

				for (newGeoFence in newPolygonLists) {
					if (oldPolygonId == newGeoFence.geoId) {
						found = true
						break
					}
				}

				if (!found) {
					geofenceChange.second.add(oldGeoFence)
				}
			}

			for (newGeoFence in newPolygonLists) {
				var found = false
				val newPolygonId = newGeoFence.geoId

				for (oldGeoFence in oldPolygonLists) {
					if (newPolygonId == oldGeoFence.geoId) {
						found = true
						break
					}
				}

				if (!found) {
					geofenceChange.first.add(newGeoFence)
				}
			}
		}

		geofenceChange.first.size
		geofenceChange.second.size

		val updateTime = System.currentTimeMillis()
		geofenceChange.first.size
		geofenceChange.first.toString()
		geofenceChange.second.size
		geofenceChange.second.toString()

		// REGISTER and REMOVE only stamp geoRegistTime or geoRemoveTime in the state record, and
		// every change in this pass shares one timestamp.
		for (geoFenceInfo in geofenceChange.first) {
			updateGeoState(geoFenceInfo.geoId, GeoContainment.REGISTER, updateTime)
		}

		for (geoFenceInfo in geofenceChange.second) {
			updateGeoState(geoFenceInfo.geoId, GeoContainment.REMOVE, updateTime)
		}

		val location = useLocation
		location.toString()

		val sdkContext = sdkContext
		val prefs = this.preferences
		// The circle registration is kept only if the resource update time saved at registration
		// equals the current one, the registration time is non-zero and not in the future, and the
		// saved location passes the age and distance test. A resource update therefore forces
		// re-registration whatever the distance.
		var circleLocationBefore = prefs.getLong("registered_circle_geo_resource_update_time", 0)
		var circleLocationNow = sdkContext.appSettingAccessor.getGeoResourceUpdateTime()
		// Circle geofences registered within the last 3 hours and within 1000 m of here are kept
		var keepRegisteredCircles = false

		if (circleLocationNow == circleLocationBefore) {
			val registeredCircleTime = prefs.getLong("registered_circle_time", 0)
			val now = System.currentTimeMillis()
			val timeSinceRegisteredCircle = now - registeredCircleTime

			if (
				0L != registeredCircleTime
				&& now >= registeredCircleTime
				&& 10800000L >= timeSinceRegisteredCircle
			) {
				var registeredCircleLocationInfo =
					prefs.getString("registered_circle_location_info", null)
				if (registeredCircleLocationInfo == null) {
					registeredCircleLocationInfo = ""
				}

				// A missing or empty saved location fails the keep check. Example: registered 2
				// hours ago 600 m away with an unchanged resource time keeps the fences, while
				// 1200 m away rebuilds them.
				if (registeredCircleLocationInfo.length > 0) {
					val registeredCircleLocationJSON = JSONObject(registeredCircleLocationInfo)
					val regLat = registeredCircleLocationJSON.getDouble("lat")
					val regLon = registeredCircleLocationJSON.getDouble("lon")
					val distance = FloatArray(1)
					Location.distanceBetween(
						location.latitude,
						location.longitude,
						regLat,
						regLon,
						distance
					)
					if (!(1000.0f < distance[0])) {
						keepRegisteredCircles = true
					}
				}
			}
		}

		if (!keepRegisteredCircles) {
			val registeredCircleLocationJSON = JSONObject().apply {
				put("lat", location.latitude)
				put("lon", location.longitude)
				put("time", location.time)
			}

			// The saved list is a JSON array of {geoId, lat, lon, radius} objects from the last
			// successful registration; it is the baseline for deciding which request ids to remove
			// and which fences to add.
			var registeredCircleLocationArrayInfo =
				preferences.getString("registered_circle_info_list", null)

			if (registeredCircleLocationArrayInfo == null) {
				registeredCircleLocationArrayInfo = ""
			}

			val oldCircleLocationArray = if (registeredCircleLocationArrayInfo.length > 0) {
				JSONArray(registeredCircleLocationArrayInfo)
			} else {
				JSONArray()
			}
			oldCircleLocationArray.toString()
			newCircleLists.size

			val newCircleLocationArray = JSONArray()

			// Only the first 50 circles, in the order sortCirclesByDistance returns them, are
			// registered. circleGeometry is dereferenced with !!, so every entity in the circle
			// list must carry circle geometry.
			for (newFence in newCircleLists) {
				if (50 == newCircleLocationArray.length()) {
					break
				}

				val circleGeoFenceJSON = JSONObject().apply {
					put("geoId", newFence.geoId)
					put("lat", newFence.circleGeometry!!.latitude)
					put("lon", newFence.circleGeometry.longitude)
					put("radius", newFence.circleGeometry.radius)
				}

				newCircleLocationArray.put(circleGeoFenceJSON)
			}

			newCircleLocationArray.length()
			newCircleLocationArray.toString()

			val addLists = ArrayList<Geofence>()
			val removeLists = ArrayList<String>()

			val oldCircleLocationLength = oldCircleLocationArray.length()
			val newCircleLocationLength = newCircleLocationArray.length()

			// With no saved baseline every new circle is added; with no new circles every saved id
			// is removed. Otherwise only ids missing from the new list are removed and only ids
			// missing from the saved list are added, so fences present in both stay registered
			// untouched.
			if (oldCircleLocationLength == 0) {
				for (index in 0 until newCircleLocationLength) {
					val circleLocationInfo = newCircleLocationArray.getJSONObject(index)
					val fenceId = circleLocationInfo.optString("geoId")
					val lat = circleLocationInfo.optDouble("lat")
					val lon = circleLocationInfo.optDouble("lon")
					// optInt reads the radius as a whole number, so any fractional part stored in
					// the JSON is dropped before the fence is built.
					val radius = circleLocationInfo.optInt("radius").toFloat()

					// The request id is the geoId as a string, which detectGeo later parses back
					// with toInt; fences report both enter and exit and never expire.
					val builder = Geofence.Builder()
						.setRequestId(fenceId)
						.setTransitionTypes(
							Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
						)
						.setCircularRegion(lat, lon, radius)
						.setExpirationDuration(Geofence.NEVER_EXPIRE)

					addLists.add(builder.build())
				}
			} else if (newCircleLocationLength == 0) {
				for (index in 0 until oldCircleLocationLength) {
					val circleLocationInfo = oldCircleLocationArray.getJSONObject(index)
					val fenceId = circleLocationInfo.optString("geoId")
					removeLists.add(fenceId)
				}
			} else {
				for (index in 0 until oldCircleLocationLength) {
					var isRemove = true
					val oldCircleLocationInfo = oldCircleLocationArray.getJSONObject(index)
					val fenceId = oldCircleLocationInfo.optString("geoId")

					for (newIndex in 0 until newCircleLocationLength) {
						val newCircleLocationInfo = newCircleLocationArray.getJSONObject(newIndex)
						val newFenceId = newCircleLocationInfo.optString("geoId")

						if (newFenceId == fenceId) {
							isRemove = false
							break
						}
					}

					if (isRemove) {
						removeLists.add(fenceId)
					}
				}

				// Only ids absent from the saved baseline become new Geofence objects, built from
				// the entries of the new JSON array.
				for (index in 0 until newCircleLocationLength) {
					var isNew = true
					val newCircleLocation = newCircleLocationArray.getJSONObject(index)
					val newFenceId = newCircleLocation.optString("geoId")

					for (circleLocationIndex in 0 until oldCircleLocationLength) {
						val oldCircleLocation = oldCircleLocationArray.getJSONObject(circleLocationIndex)
						val oldFenceId = oldCircleLocation.optString("geoId")

						if (newFenceId == oldFenceId) {
							isNew = false
							break
						}
					}

					if (isNew) {
						val newLat = newCircleLocation.optDouble("lat")
						val newLon = newCircleLocation.optDouble("lon")
						val newRadius = newCircleLocation.optInt("radius").toFloat()

						val builder = Geofence.Builder()
							.setRequestId(newFenceId)
							.setTransitionTypes(
								Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
							)
							.setCircularRegion(newLat, newLon, newRadius)
							.setExpirationDuration(Geofence.NEVER_EXPIRE)

						addLists.add(builder.build())
					}
				}
			}

			addLists.size
			addLists.toString()
			removeLists.size
			removeLists.toString()
			newCircleLocationArray.length()
			newCircleLocationArray.toString(2)

			// The saved registration is replaced only when removal and addition both succeed.
			// Otherwise the next update diffs against the
			// previous saved list and time.
			if (removeGeofences(removeLists) && addGeofences(addLists)) {
				// The && short-circuits, so adding is not attempted when removal fails; the saved
				// location written here is the current one, which the next keep check measures
				// distance from.
				val registeredTime = System.currentTimeMillis()
				savePreference("registered_circle_location_info", registeredCircleLocationJSON.toString())
				savePreference("registered_circle_info_list", newCircleLocationArray.toString())
				savePreference(
					"registered_circle_geo_resource_update_time",
					this.sdkContext.appSettingAccessor.getGeoResourceUpdateTime()
				)
				savePreference("registered_circle_time", registeredTime)
			}
		}

		location.toString()
		// The seven helper request ids are fixed. detectGeo skips any id containing "PolyGeoArea",
		// so these fences only wake the app, and polygon containment is decided by
		// updatePolygonStates.
		val polygonAreaIds = ArrayList<String>()
		for (index in 0 until 6) {
			polygonAreaIds.add("PolyGeoArea_$index")
		}
		polygonAreaIds.add("PolyGeoAreaLarge")

		// Polygon areas are watched by six small fences set every 60 degrees around the current location
		// and one large fence centred on it
		if (removeGeofences(polygonAreaIds) && newPolygonLists.size != 0) {
			// If removing the old helper fences fails, no new ones are added and the old ring
			// stays in place; with no polygons nearby the helpers are removed and not replaced.
			val polygonAreaFences = ArrayList<Geofence>()
			for (index in 0 until 6) {
				val fenceId = "PolyGeoArea_$index"
				val latRad = Math.toRadians(location.latitude)
				var lonRad = Math.toRadians(location.longitude)
				// Index 0 to 5 gives bearings of 60, 120, ... 360 degrees. All six points use the
				// same constant offset, so they lie on one ring around the location. The latitude
				// comes from the spherical destination-point formula.
				val bearing = Math.toRadians((index * 60 + 60).toDouble())
				val sinLat = Math.sin(latRad)
				val cosPart = Math.cos(1.5695785540320357e-05) * sinLat
				val cosLat = Math.cos(latRad)
				val sinPart = Math.sin(1.5695785540320357e-05) * cosLat
				val pointLatRad = Math.asin(Math.cos(bearing) * sinPart + cosPart)
				// When cos of the point latitude is 0 the point is at a pole, and the longitude
				// step would divide by zero, so the longitude is left at the current location's
				// value.
				if (0.0 != Math.cos(pointLatRad)) {
					lonRad = (lonRad - Math.asin(Math.sin(1.5695785540320357e-05) * Math.sin(bearing) / Math.cos(pointLatRad))
						+ 3.141592653589793) % 6.283185307179586 - 3.141592653589793
				}

				val formatter = NumberFormat.getInstance(Locale.US)
				formatter.isGroupingUsed = false
				formatter.maximumFractionDigits = 6
				var pointLat = 0.0
				var pointLon = 0.0
				try {
					pointLat = formatter.format(Math.toDegrees(pointLatRad)).toDouble()
					pointLon = formatter.format(Math.toDegrees(lonRad)).toDouble()
				} catch (e: NumberFormatException) {
				}

				val point = Location(fenceId)
				point.longitude = pointLon
				point.latitude = pointLat

				// Each ring point gets a 70 m fence; the large fence added after the loop is a
				// 1000 m circle centred on the location itself.
				val builder = Geofence.Builder()
					.setRequestId(fenceId)
					.setTransitionTypes(
						Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
					)
					.setCircularRegion(point.latitude, point.longitude, 70.0f)
					.setExpirationDuration(Geofence.NEVER_EXPIRE)

				polygonAreaFences.add(builder.build())
			}

			val largeBuilder = Geofence.Builder()
				.setRequestId("PolyGeoAreaLarge")
				.setTransitionTypes(
					Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT
				)
				.setCircularRegion(location.latitude, location.longitude, 1000.0f)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
			polygonAreaFences.add(largeBuilder.build())

			polygonAreaFences.toString()
			addGeofences(polygonAreaFences)
		}

		// A final pass with the same location against the newly loaded lists catches areas that
		// have just come into range.
		updateCircleStates(location, newCircleLists)
		updatePolygonStates(location, newPolygonLists)

		this.sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ更新処理 終了", null)
	}

	/**
	 * Handles a geofence transition intent. Only numeric circle ids from the trigger produce
	 * notifications here; afterwards every circle and polygon in the current lists is re-checked
	 * using the location that fired the trigger.
	 */
	override fun detectGeo(intent: Intent) {
		intent.toString()

		sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 開始 [intent: $intent]", null)

		// fromIntent can return null, and the triggering list is replaced by an empty one so the
		// later empty check covers both cases.
		val geofencing = GeofencingEvent.fromIntent(intent)
		var triggeringGeofences = geofencing?.triggeringGeofences
		if (triggeringGeofences == null) {
			triggeringGeofences = ArrayList()
		}

		if (!geoEnabled) {
			sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(ステータス)", null)
			return
		}
		if (null == geofencing) {
			sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(ジオイベントNull)", null)
			return
		}
		if (geofencing.hasError()) {
			geofencing.errorCode
			sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(ジオイベントエラー[ErrorCode:${geofencing.errorCode}])", null)
			return
		}
		if (triggeringGeofences.isEmpty()) {
			sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(検知トリガーGeofenceが存在しない)", null)
			return
		}

		val geofenceIds = ArrayList<Int>()
		for (geofence in triggeringGeofences) {
			val requestId = geofence.requestId
			// Empty ids and helper ids are skipped. The rest must be numeric, as updateGeo builds
			// them from geoId, because toInt is not guarded here.
			if (TextUtils.isEmpty(requestId)) continue
			if (requestId.contains("PolyGeoArea")) continue
			geofenceIds.add(requestId.toInt())
		}

		// The list runWithRetry returns, cast to state entities, is the prior state that
		// notifyGeoEvent compares each new containment against; a null result means no prior
		// states are available.
		val removedLists = RemoveIdsTask(geoContext.geoDbAccessor, geofenceIds).runWithRetry()
			as ArrayList<PP3GGeoStateDBEntity>?

		val now = System.currentTimeMillis()

		// The lists are restored only when they are null; if nothing is saved to restore from, the
		// event is dropped.
		if (geofenceLists == null && !restoreGeofenceLists()) {
			sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(検知対象ジオ取得の復元情報が存在しない)", null)
			return
		}
		val newFenceLists = geofenceLists!!
		val newCircleLists = newFenceLists.first
		val newPolygonLists = newFenceLists.second

		// Only ENTER and EXIT map to IN and OUT. Any other transition stays UNKNOWN, and
		// notifyGeoEvent never notifies UNKNOWN.
		var containment = GeoContainment.UNKNOWN
		val geofenceTransition = geofencing.geofenceTransition
		if (Geofence.GEOFENCE_TRANSITION_ENTER == geofenceTransition) {
			containment = GeoContainment.IN
		} else if (Geofence.GEOFENCE_TRANSITION_EXIT == geofenceTransition) {
			containment = GeoContainment.OUT
		}

		// Matching runs only over circles, because only circle areas are registered under their
		// own ids.
		for (id in geofenceIds) {
			containment.toString()
			for (detect in newCircleLists) {
				if (id == detect.geoId) {
					notifyGeoEvent(detect, containment, removedLists, now)
				}
			}
		}

		// This pass can raise events for areas that were not in the trigger list, since every area
		// in the current lists is evaluated against the trigger location.
		val triggeringLocation = geofencing.triggeringLocation
		if (triggeringLocation != null) {
			updateCircleStates(triggeringLocation, newCircleLists)
			updatePolygonStates(triggeringLocation, newPolygonLists)
		}

		sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 終了", null)

	}

	/**
	 * Re-reads the enabled flag and posts the follow-up work to the geo thread. Both posts go to
	 * the same looper, so on a switch from enabled to disabled all geofences are removed before
	 * location updates are stopped.
	 */
	override fun updateState(handlerThread: HandlerThread) {
		val oldGeoEnabled = geoEnabled
		geoEnabled = geoContext.getGeoStateAccessor().getGeoState()

		Thread.currentThread().name

		val handler = Handler(geoContext.getGeoThread().looper)
		if (oldGeoEnabled && !geoEnabled) {
			handler.post {
				try {
					removeAllGeofences()
				} catch (e: Exception) {
					e.message
				}
			}
		}

		val applicationContext = sdkContext.applicationContext
		// Starts false; refreshLocationUpdates sets it to true when updates should stop.
		val stopLocationUpdates = Ref.BooleanRef()
		handler.post { refreshLocationUpdates(applicationContext, stopLocationUpdates) }
	}

	/**
	 * Starts periodic location updates when geo is enabled, location permission is held and
	 * location services are on, and stops them otherwise. Exceptions are swallowed, so a failure
	 * leaves the earlier request state as it was.
	 */
	fun refreshLocationUpdates(context: Context, stopLocationUpdates: Ref.BooleanRef) {
		try {
			if (geoEnabled) {
				if (LocationPermissionUtil.hasLocationPermission(context) && LocationPermissionUtil.isLocationServiceEnabled(context)) {
					if (0L == updateIntervalMillis || locationRequestFailed) {
						fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
						// The builder takes an interval in milliseconds: 300000 ms is 5 minutes,
						// and the minimum interval is the same, so updates come no more often than
						// that.
						locationRequest = LocationRequest.Builder(102, 300000L)
							.setMinUpdateIntervalMillis(300000L)
							.build()
						requestLocationUpdates()
					}
				} else {
					stopLocationUpdates.element = true
				}
			} else {
				stopLocationUpdates.element = true
			}

			// A client is created if needed because after a restart the field is null while an
			// earlier request may still be active, and removal only needs a matching
			// PendingIntent.
			if (stopLocationUpdates.element) {
				if (fusedLocationClient == null) {
					fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
				}
				removeLocationUpdates()
			}
		} catch (e: Exception) {
			e.message
		}
	}

	/**
	 * Marks the request active before its result is known; onLocationRequestComplete flips
	 * locationRequestFailed on failure so the next refresh tries again.
	 */
	fun requestLocationUpdates() {
		Thread.currentThread().name

		val client = fusedLocationClient
		if (client != null) {
			val request = locationRequest
			if (request != null) {
				updateIntervalMillis = 300000L
				locationRequestFailed = false

				// The action, package, request code -1555 and flags must match those in
				// removeLocationUpdates so PendingIntent.getBroadcast yields an equivalent intent
				// and the removal cancels this registration.
				val receiverIntent = Intent(
					sdkContext.applicationContext,
					PP3GGeoEventReceiver::class.java
				)
				receiverIntent.action = "jp.pp.geofence.location.changed"
				receiverIntent.setPackage(sdkContext.applicationContext.packageName)

				// On Android 12 and later a mutability flag is mandatory; mutable lets Play
				// services attach the location result to the broadcast.
				var flags = PendingIntent.FLAG_UPDATE_CURRENT
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					flags = flags or PendingIntent.FLAG_MUTABLE
				}

				val locationChangePendingIntent = PendingIntent.getBroadcast(
					sdkContext.applicationContext,
					-1555,
					receiverIntent,
					flags
				)

				client.requestLocationUpdates(request, locationChangePendingIntent)
					.addOnCompleteListener { task -> onLocationRequestComplete(task) }
			}
		}
	}

	/**
	 * Does nothing when no client exists; otherwise it rebuilds the same PendingIntent as
	 * requestLocationUpdates and asks the client to stop updates for it.
	 */
	fun removeLocationUpdates() {
		Thread.currentThread().name

		if (null != fusedLocationClient) {

			val receiverIntent = Intent(
				sdkContext.applicationContext,
				PP3GGeoEventReceiver::class.java
			)
			receiverIntent.action = "jp.pp.geofence.location.changed"
			receiverIntent.setPackage(sdkContext.applicationContext.packageName)

			var flags = PendingIntent.FLAG_UPDATE_CURRENT
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				flags = flags or PendingIntent.FLAG_MUTABLE
			}

			val locationChangePendingIntent = PendingIntent.getBroadcast(
				sdkContext.applicationContext,
				-1555,
				receiverIntent,
				flags
			)

			fusedLocationClient!!.removeLocationUpdates(locationChangePendingIntent)
				?.addOnCompleteListener { task -> removeLocationUpdates(task) }

		}
	}

	/**
	 * Only a successful removal resets the interval and drops the client and request; after a
	 * failure updateIntervalMillis stays non-zero, so refreshLocationUpdates does not start a new
	 * request until a removal succeeds or a request fails.
	 */
	fun removeLocationUpdates(task: Task<Void?>) {
		try {
			if (task.isSuccessful) {
				updateIntervalMillis = 0L
				fusedLocationClient = null
				locationRequest = null
			} else {
				task.exception?.localizedMessage
			}
		} catch (e: Exception) {
			e.localizedMessage
		}
	}

	/**
	 * Each polygon gets IN or OUT from GeoDetector.isPointInPolygon, or UNKNOWN when it has no
	 * polygon geometry, in which case notifyGeoEvent sends nothing. Each notification uses the
	 * current time.
	 */
	fun updatePolygonStates(location: Location, polygonLists: ArrayList<GeoDetectEntity>) {
		location.toString()

		if (polygonLists.size == 0) {
			return
		}

		val geoIds = ArrayList<Int>()
		for (fence in polygonLists) {
			geoIds.add(fence.geoId)
		}
		val removedLists = RemoveIdsTask(geoContext.geoDbAccessor, geoIds).runWithRetry()
			as ArrayList<PP3GGeoStateDBEntity>?

		for (fence in polygonLists) {
			var containment = GeoContainment.UNKNOWN
			fence.polygonGeometry?.let {
				containment = GeoDetector.isPointInPolygon(location, it)
			}
			notifyGeoEvent(fence, containment, removedLists, System.currentTimeMillis())
		}
	}

	/**
	 * Removes every geofence registered through the -1666 PendingIntent, which addGeofences uses
	 * for both circle and helper fences. It then stamps REMOVE for each known area, empties the
	 * lists and deletes the saved circle registration, so the next updateGeo re-registers every
	 * circle. The mesh codes and last update location are kept.
	 */
	fun removeAllGeofences() {
		Thread.currentThread().name

		try {
			val geofencingClient = LocationServices.getGeofencingClient(sdkContext.applicationContext)
			val geofencePendingIntent = PendingIntent.getBroadcast(sdkContext.applicationContext,
				-1666,
				Intent(sdkContext.applicationContext, PP3GGeoEventReceiver::class.java).apply {
					action = "jp.pp.geofence.detect"
				},
				with(Build.VERSION.SDK_INT) { if(this < Build.VERSION_CODES.S) 0 else 33554432}.let {
						PendingIntent.FLAG_UPDATE_CURRENT.or(it)
					}
			)

			// Tasks.await here has no timeout, so this call blocks until Play services answers.
			val task = geofencingClient.removeGeofences(geofencePendingIntent)
			Tasks.await(task)

			if (task.isSuccessful) {
				Thread.currentThread().name

				// If the lists were never loaded they are restored from preferences, so areas
				// registered before a restart still get their REMOVE stamp.
				val oldGeofenceLists = geofenceLists ?: run {
					restoreGeofenceLists()
					geofenceLists
				}

				val timeInMillis = System.currentTimeMillis()

				if (oldGeofenceLists != null) {
					for (fence in oldGeofenceLists.first) {
						updateGeoState(fence.geoId, GeoContainment.REMOVE, timeInMillis)
					}
					for (fence in oldGeofenceLists.second) {
						updateGeoState(fence.geoId, GeoContainment.REMOVE, timeInMillis)
					}
				}

				geofenceLists = Pair(ArrayList(), ArrayList())
				preferences.edit().remove("registered_circle_info_list").apply()
				preferences.edit().remove("registered_circle_location_info").apply()
				preferences.edit().remove("registered_circle_geo_resource_update_time").apply()
				preferences.edit().remove("registered_circle_time").apply()

			} else {
				val exception = task.exception
				exception?.localizedMessage
			}
		} catch (e: Exception) {
			e.message
		}
	}

	/**
	 * Entry point for geo relay events registered in setup. It needs geo enabled and a non-null
	 * detect entity, then hands the inside push id to detectInsidePush; any exception ends
	 * processing quietly.
	 */
	fun onInsidePushDetect(
		eventEntity: PP3CLibraryRelayDataEntity
	) {
		try {
			sdkContext.debugLogGenerator.generateDebugLog(
				"debug",
				"インサイド検知処理 開始 [insidePushID:${eventEntity.detectDataEntity?.insidePushId}]",
				null
			)

			if (!geoEnabled) {
				sdkContext.debugLogGenerator.generateDebugLog("debug", "インサイド検知処理 中断(ステータス)", null)
				return
			}
			if (eventEntity.detectDataEntity == null) {
				sdkContext.debugLogGenerator.generateDebugLog("debug", "インサイド検知処理 中断(引き渡し情報Null)", null)
				return
			}

			detectInsidePush(eventEntity.detectDataEntity!!.insidePushId)

			sdkContext.debugLogGenerator.generateDebugLog("debug", "インサイド検知処理 終了", null)
		} catch (e: Exception) {
			e.message
		}
	}

	/**
	 * Only Int, String and Long values are written, and anything else, including null, is ignored.
	 * Each call commits with its own asynchronous apply.
	 */
	fun savePreference(key: String, value: Any?) {
		if (value is Int) {
			preferences.edit().putInt(key, value).apply()
		} else if (value is String) {
			preferences.edit().putString(key, value).apply()
		} else if (value is Long) {
			preferences.edit().putLong(key, value).apply()
		}
	}

	/**
	 * Loads the state record for geoId, or starts a new one with state "unknown", updates fields
	 * according to containment and writes it back. A null list from the accessor means nothing is
	 * written.
	 */
	fun updateGeoState(geoId: Int, containment: GeoContainment, eventUtc: Long) {
		containment.toString()

		// Times are stored as UTC text in this pattern. Example: eventUtc 0 becomes "1970/01/01
		// 00:00:00.000"; buildGeoResult parses the same pattern back.
		val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
		simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
		val utcTime = simpleDateFormat.format(Date(eventUtc))

		val geoStateLists = geoContext.geoDbAccessor.getGeoStateDataListByGeoIDList(arrayListOf(geoId))
		if (geoStateLists == null) {
			return
		}

		val geoState = if (geoStateLists.size != 0) {
			geoStateLists.get(0)
		} else {
			PP3GGeoStateDBEntity().apply {
				this.geoState = "unknown"
			}
		}
		geoState.geoID = geoId

		// IN and OUT set the state to containment.value with an at or left time. INSIDE forces the
		// state to "in", setting the at time only on a change, and always sets the inside time.
		// UNKNOWN changes no field, but the record is still written, which creates an "unknown"
		// record if none existed.
		when (containment) {
			GeoContainment.REGISTER -> {
				geoState.geoRegistTime = utcTime
			}
			GeoContainment.IN -> {
				geoState.geoState = containment.value
				geoState.geoAtTime = utcTime
			}
			GeoContainment.INSIDE -> {
				if ("in" != geoState.geoState) {
					geoState.geoState = "in"
					geoState.geoAtTime = utcTime
				}
				geoState.geoInsideTime = utcTime
			}
			GeoContainment.OUT -> {
				geoState.geoState = containment.value
				geoState.geoLeftTime = utcTime
			}
			GeoContainment.REMOVE -> {
				geoState.geoRemoveTime = utcTime
			}
			else -> {
			}
		}

		geoState.geoID.toString()
		geoState.geoState
		geoState.geoAtTime
		geoState.geoLeftTime
		geoState.geoRegistTime
		geoState.geoRemoveTime
		geoState.geoInsideTime

		geoContext.geoDbAccessor.registerGeoStateData(geoState)

	}

	/**
	 * Removes fences by request id and reports whether the task succeeded. An empty list counts as
	 * success without calling Play services, and a timeout after 5000 ms surfaces as an exception
	 * that is caught, giving false.
	 */
	fun removeGeofences(geoFenceIdList: ArrayList<String>): Boolean {
		var success = false

		if (geoFenceIdList.isEmpty()) {
			return true
		}

		try {
			val geofencingClient = LocationServices.getGeofencingClient(sdkContext.applicationContext)
			val task = geofencingClient.removeGeofences(geoFenceIdList)

			Tasks.await(task, 5000L, TimeUnit.MILLISECONDS)

			success = task.isSuccessful
			if (!success) {
				val exception = task.exception
				if (exception != null) {
					exception.localizedMessage
				}
			}

		} catch (e: Exception) {
			e.message
		}

		return success

	}

	/**
	 * Registers the fences under the shared -1666 PendingIntent. INITIAL_TRIGGER_ENTER makes a
	 * fence that already contains the device fire an enter right after registration. An empty list
	 * returns true, and a failure or the 5000 ms timeout returns false.
	 */
	fun addGeofences(geoFenceList: ArrayList<Geofence>): Boolean {
		var success = false

		if (geoFenceList.isEmpty()) {
			return true
		}

		try {
			val geofencingClient = LocationServices.getGeofencingClient(sdkContext.applicationContext)
			val addRequest = GeofencingRequest.Builder()
				.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
				.addGeofences(geoFenceList)
				.build()

			val geofencePendingIntent = PendingIntent.getBroadcast(
				sdkContext.applicationContext,
				-1666,
				Intent(sdkContext.applicationContext, PP3GGeoEventReceiver::class.java).apply {
					action = "jp.pp.geofence.detect"
				},
				with(Build.VERSION.SDK_INT) {
					if (this < Build.VERSION_CODES.S) 0 else 33554432
				}.let {
					PendingIntent.FLAG_UPDATE_CURRENT or it
				}
			)

			val task = geofencingClient.addGeofences(
				addRequest,
				geofencePendingIntent
			)

			Tasks.await(task, 5000L, TimeUnit.MILLISECONDS)

			success = task.isSuccessful
			if (!success) {
				val exception = task.exception
				if (exception != null) {
					exception.localizedMessage
				}
			}

		} catch (e: Exception) {
			e.message
		}

		return success
	}

	/**
	 * Decides whether a new containment is a real transition. Without a prior record only IN
	 * notifies. With one, IN notifies unless the stored state already equals IN.value, and OUT
	 * notifies only if the stored state is "in". Example: stored "in" with new OUT notifies; no
	 * record with OUT does not.
	 */
	fun notifyGeoEvent(
		detectData: GeoDetectEntity,
		containment: GeoContainment,
		removedList: ArrayList<PP3GGeoStateDBEntity>?,
		eventTime: Long
	) {
		containment.toString()
		detectData.toString()

		var isNotify = GeoContainment.IN == containment
		if (removedList != null) {
			var devicList: PP3GGeoStateDBEntity? = null
			for (fence in removedList) {
				if (detectData.geoId == fence.geoID) {
					devicList = fence
					break
				}
			}

			if (devicList != null) {
				devicList.geoState
				isNotify = when (containment) {
					GeoContainment.IN -> GeoContainment.IN.value != devicList.geoState
					GeoContainment.OUT -> "in" == devicList.geoState
					else -> {
						false
					}
				}
			}
		}

		// A notified transition is written to the state store first, so buildGeoResult reads the
		// fresh times; then the result is broadcast and handled synchronously.
		if (isNotify) {
			val eventType = when (containment) {
				GeoContainment.IN -> PPGEOEvent.AT
				GeoContainment.OUT -> PPGEOEvent.LEFT
				else -> return
			}
			eventType.toString()

			updateGeoState(detectData.geoId, containment, eventTime)
			val result = buildGeoResult(detectData, eventType)
			handleGeoResultBroadcast(broadcastGeoResult(result, null))
		}
	}

	/**
	 * Builds the area result and one tag result per tag id in the entity's geoTags. It reads the
	 * state record as stored now, so callers write state first.
	 */
	fun buildGeoResult(
		detectData: GeoDetectEntity,
		event: PPGEOEvent
	): PPGEOResult {
		val geoId = detectData.geoId
		val geoStateLists = geoContext.geoDbAccessor.getGeoStateDataListByGeoIDList(arrayListOf(geoId))

		var geoState: PP3GGeoStateDBEntity? = null
		if (geoStateLists != null && geoStateLists.size >= 1) {
			geoState = geoStateLists[0]
		}

		val geoTags = detectData.geoTags ?: JSONArray()

		val detectTags = ArrayList<PPGEOResult.PPGEOTagResult>()
		val geoTagCount = geoTags.length()
		for (index in 0 until geoTagCount) {
			val tagId = geoTags[index] as Int
			val geoTagDB = LoadEntityTask(geoContext.geoDbAccessor, tagId).runWithRetry() as PP3GGeoTagDataDBEntity?

			var tagName = ""
			if (geoTagDB != null) {
				tagName = geoTagDB.geoTagName ?: ""
			}

			// The state list returned for this tag id drives two things: the NONE downgrade and
			// the widening of the tag's time range. A null list skips both.
			val failedGeoStateLists = RemoveIdTask(geoContext.geoDbAccessor, tagId).runWithRetry()
				as ArrayList<PP3GGeoStateDBEntity>?

			var currentEvent = event
			val eventGeoId = detectData.geoId
			// AT or LEFT becomes NONE for this tag when any listed state with a different geoID is
			// "in". Example: areas 5 and 8 share a tag and 8 is stored as in, so an AT for 5
			// reports NONE for that tag, while the area-level event stays AT.
			if (failedGeoStateLists != null) {
				when (currentEvent) {
					PPGEOEvent.AT, PPGEOEvent.LEFT -> {
						for (failedItem in failedGeoStateLists) {
							if (eventGeoId != failedItem.geoID) {
								if ("in" == failedItem.geoState) {
									currentEvent = PPGEOEvent.NONE
									break
								}
							}
						}
					}

					else -> {}
				}
			}

			// Without a state record the range stays (0, 0), so the tag start time formats as the
			// epoch. A missing left time, or one earlier than the at time, is replaced by now.
			var tagAtUTCTime = Pair(0L, 0L)
			if (geoState != null) {
				val timeNow = System.currentTimeMillis()
				var geoAtTimeUtc = GeoDateUtils.parseUtcMillis(geoState.geoAtTime)
				var geoLeftTimeUtc = GeoDateUtils.parseUtcMillis(geoState.geoLeftTime)

				if (0L == geoLeftTimeUtc || geoLeftTimeUtc < geoAtTimeUtc) {
					geoLeftTimeUtc = timeNow
				}

				if (failedGeoStateLists == null) {
					tagAtUTCTime = Pair(geoAtTimeUtc, geoLeftTimeUtc)
				} else {
					val failedTimes = ArrayList<Pair<Long, Long>>()
					for (failedItem in failedGeoStateLists) {
						val rejectedAtTimeUtc = GeoDateUtils.parseUtcMillis(failedItem.geoAtTime)
						// A zero parse result is treated as no at time, and that state is left out
						// of the merge.
						if (0L == rejectedAtTimeUtc) {
							continue
						}

						var rejectedLeftTimeUtc = GeoDateUtils.parseUtcMillis(failedItem.geoLeftTime)
						if (0L == rejectedLeftTimeUtc || rejectedLeftTimeUtc < rejectedAtTimeUtc) {
							rejectedLeftTimeUtc = timeNow
						}

						failedTimes.add(Pair(rejectedAtTimeUtc, rejectedLeftTimeUtc))
					}

					// Grows the tag range by every listed range that overlaps it, repeating until
					// a pass changes nothing. Example: own [100,200] with ranges [50,150] and
					// [180,300] becomes [50,300] after two passes. A range starting exactly at the
					// current end is not joined, because the comparison is strict.
					var loopAgain = true
					while (loopAgain) {
						var hasChanged = false
						var fixedStartTime = geoAtTimeUtc
						var fixedEndTime = geoLeftTimeUtc

						for (range in failedTimes) {
							val rejectedStart = range.first
							val rejectedEnd = range.second
							when {
								rejectedStart == fixedStartTime -> {
									if (fixedEndTime < rejectedEnd) {
										fixedEndTime = rejectedEnd
										hasChanged = true
									}
								}
								rejectedStart < fixedStartTime -> {
									if (fixedStartTime < rejectedEnd) {
										fixedStartTime = rejectedStart
										hasChanged = true
										if (fixedEndTime < rejectedEnd) {
											fixedEndTime = rejectedEnd
										}
									}
								}
								rejectedStart < fixedEndTime -> {
									if (fixedEndTime < rejectedEnd) {
										fixedEndTime = rejectedEnd
										hasChanged = true
									}
								}
							}
						}

						val newRange = Triple(fixedStartTime, fixedEndTime, hasChanged)
						val (newStart, newEnd, newChanged) = newRange
						loopAgain = newChanged

						// 更新したrejectedTimeを修正しレンジを変更すると再度判定に含めるため再Loopする
						if (newStart != geoAtTimeUtc) {
							geoAtTimeUtc = newStart
						}
						if (newEnd != geoLeftTimeUtc) {
							geoLeftTimeUtc = newEnd
						}
					}

					tagAtUTCTime = Pair(geoAtTimeUtc, geoLeftTimeUtc)
				}
			}

			// The merged start is formatted in the stored UTC pattern and parsed back below for
			// durations and the start date.
			var geoStateTimeText: String? = null
			try {
				val date = Date(tagAtUTCTime.first)
				val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
				formatter.timeZone = TimeZone.getTimeZone("UTC")
				geoStateTimeText = formatter.format(date)
			} catch (e: Exception) {
				e.message
			}

			// AT takes the area's at time with duration 0. LEFT and INSIDE measure from the merged
			// tag start to the left or inside time. Example: tag start 50 and left time 300 give
			// 250.
			var duration = 0L
			var eventTime: String? = ""
			when (currentEvent) {
				PPGEOEvent.AT -> {
					eventTime = geoState?.geoAtTime
				}
				PPGEOEvent.LEFT -> {
					val tagStartTime = GeoDateUtils.parseUtcMillis(geoStateTimeText)
					duration = GeoDateUtils.parseUtcMillis(geoState?.geoLeftTime) - tagStartTime
					eventTime = geoState?.geoLeftTime
				}
				PPGEOEvent.INSIDE -> {
					val tagStartTime = GeoDateUtils.parseUtcMillis(geoStateTimeText)
					duration = GeoDateUtils.parseUtcMillis(geoState?.geoInsideTime) - tagStartTime
					eventTime = geoState?.geoInsideTime
				}
				// For NONE the end time comes from the original event (left time for LEFT,
				// otherwise at time), and the duration runs from the merged tag start to it, or
				// from 0 if that time cannot be parsed.
				PPGEOEvent.NONE -> {
					eventTime = if (PPGEOEvent.LEFT == event) {
						geoState?.geoLeftTime
					} else {
						geoState?.geoAtTime
					}
					var eventTimeUtc = 0L
					if (eventTime != null) {
						try {
							val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
							formatter.timeZone = TimeZone.getTimeZone("UTC")
							val date = formatter.parse(eventTime)
							eventTimeUtc = date?.time ?: 0L
						} catch (e: Exception) {
							e.message
							eventTimeUtc = 0L
						}
					}
					duration = eventTimeUtc - tagAtUTCTime.first
				}
				else -> {}
			}

			val geoResultTag = PPGEOResult.PPGEOTagResult(
				tagId,
				tagName,
				currentEvent,
				duration,
				GeoDateUtils.parseUtcDate(geoStateTimeText),
				GeoDateUtils.parseUtcDate(eventTime)
			)
			detectTags.add(geoResultTag)
		}

		// The area duration covers only this area's own state. Example: at 10:00:00.000 and left
		// 10:05:00.000 give 300000 ms for LEFT, and AT gives 0.
		val locationDuration = if (geoState == null) {
			0L
		} else {
			when (event) {
				PPGEOEvent.LEFT -> {
					GeoDateUtils.parseUtcMillis(geoState.geoLeftTime) - GeoDateUtils.parseUtcMillis(geoState.geoAtTime)
				}
				PPGEOEvent.INSIDE -> {
					GeoDateUtils.parseUtcMillis(geoState.geoInsideTime) - GeoDateUtils.parseUtcMillis(geoState.geoAtTime)
				}
				else -> 0L
			}.also {
				geoState.geoID
				event.toString()
			}
		}

		// The end time matches the event; any other event leaves it null.
		val locationStartTime = GeoDateUtils.parseUtcDate(geoState?.geoAtTime)
		val locationEndTime = when (event) {
			PPGEOEvent.AT -> GeoDateUtils.parseUtcDate(geoState?.geoAtTime)
			PPGEOEvent.LEFT -> GeoDateUtils.parseUtcDate(geoState?.geoLeftTime)
			PPGEOEvent.INSIDE -> GeoDateUtils.parseUtcDate(geoState?.geoInsideTime)
			else -> null
		}

		// The kind is chosen by comparing geoType with each enum's value, so an unrecognised type
		// yields UNKNOWN.
		val geoKind = run {
			when {
				detectData.geoType == PPGEOKind.POLYGON.value -> PPGEOKind.POLYGON
				detectData.geoType == PPGEOKind.CIRCLE.value -> PPGEOKind.CIRCLE
				else -> PPGEOKind.UNKNOWN
			}
		}

		// Polygon areas have no circle geometry, so they report a 0.0 centre and 0.0 radius;
		// circle areas report an empty polygon list.
		val center = PPGEOResult.PPGEOLocation(
			detectData.circleGeometry?.latitude ?: 0.0,
			detectData.circleGeometry?.longitude ?: 0.0
		)

		val radius = detectData.circleGeometry?.radius?.toDouble() ?: 0.0

		val polygonLocationList = ArrayList<PPGEOResult.PPGEOLocation>()
		detectData.polygonGeometry?.let {
			for (point in it) {
				polygonLocationList.add(PPGEOResult.PPGEOLocation(point.latitude, point.longitude))
			}
		}

		return PPGEOResult(
			detectData.geoId,
			detectData.geoName,
			event,
			locationDuration,
			locationStartTime,
			locationEndTime,
			geoKind,
			center,
			radius,
			polygonLocationList,
			detectTags
		)
	}

	/**
	 * Sends the result as an ordered broadcast limited to the app package, with GeoEventReceiver
	 * as the final receiver running on a temporary handler thread. It returns that receiver's
	 * extras, in which earlier receivers may have changed values such as the continue flag; the
	 * inside push id is added only when given.
	 */
	fun broadcastGeoResult(result: PPGEOResult, insidePushId: Int?): Bundle? {
		Thread.currentThread().name
		result.toString()

		val receiver = GeoEventReceiver(sdkContext)
		val intent = Intent().apply {
			action = "jp.evvetro.android.geo.event"
			putExtra("intent_key_geo_result", result)
			if (insidePushId != null) {
				putExtra("intent_key_inside_push_id", insidePushId.toInt())
			}
			setPackage(sdkContext.applicationContext.packageName)
		}

		// A fresh handler thread per call runs the final receiver; it is quit once the latch is
		// released.
		val handlerThread = HandlerThread("PPSDK3G:PP3GGeoDetectManager_GeoEventCheckWait")
		handlerThread.start()

		val handler = Handler(handlerThread.looper)
		sdkContext.applicationContext.sendOrderedBroadcast(
			intent, null, receiver,
			handler, -1, null, null
		)

		// Waits until the ordered broadcast has come back to the receiver
		receiver.latch.await()
		handlerThread.quit()

		return receiver.extras
	}

	/**
	 * Reads the result, the inside push id (-1 if absent) and the continue flag (true if absent)
	 * from the returned extras. It logs the result, and unless the flag is false it triggers every
	 * notice whose event and, for INSIDE, inside push id match a tag result. Any exception,
	 * including a missing result, ends the handling quietly.
	 */
	fun handleGeoResultBroadcast(bundle: Bundle?) {
		Thread.currentThread().name

		try {
			if (bundle == null) {
				return
			}

			val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				bundle.getSerializable("intent_key_geo_result", PPGEOResult::class.java)
			} else {
				bundle.getSerializable("intent_key_geo_result") as PPGEOResult
			}
			val intentInsidePushId = bundle.getInt("intent_key_inside_push_id", -1)
			val shouldProcess = bundle.getBoolean("intent_key_event_continue_flag", true)

			result.toString()

			val sdkManager = PPSDKManager.sharedManager(sdkContext.applicationContext)

			val resultId = result!!.geoId

			val mSdkContext = GeoControllerHolder.getInstance().mSdkContext
			val context = (mSdkContext?.geoContext as PP3GGeoContextIF)
			context.getGeoLogGenerator().generateGeoLog(result, shouldProcess)

			if (!shouldProcess) {
				return
			}

			for (tag in result.geoTags) {
				val matchedNoticeList: ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>?

				val tagId = tag.geoTagId
				val tagEvent = tag.geoTagEvent.value
				// AT, LEFT and INSIDE map to trigger types; a tag whose event is anything else,
				// such as NONE, is skipped.
				val triggerType = if (PPGEOEvent.AT == tag.geoTagEvent) {
					PP3CLibraryRelayDataEntity.TriggerEventType.at
				} else if (PPGEOEvent.LEFT == tag.geoTagEvent) {
					PP3CLibraryRelayDataEntity.TriggerEventType.left
				} else {
					if (PPGEOEvent.INSIDE != tag.geoTagEvent) {
						continue
					}
					PP3CLibraryRelayDataEntity.TriggerEventType.inside
				}

				matchedNoticeList = context.getGeoDBAccessor().getGeoTagDataAndNoticeDataListByGeoTagId(tagId)

				matchedNoticeList?.size

				if (matchedNoticeList != null) {
					for (matchedNotice in matchedNoticeList) {
						matchedNotice.noticeID
						matchedNotice.event
						// Notices are matched by event text. An INSIDE notice also needs its
						// insidePushID to equal the id carried in the broadcast, so an INSIDE
						// result sent without an id (-1) cannot match a stored id.
						if (matchedNotice.event == tag.geoTagEvent.value) {
							var matchedEvent = false
							if (PPGEOEvent.INSIDE == tag.geoTagEvent) {
								val insidePushID = matchedNotice.insidePushID
								if (
									insidePushID != null
									&& intentInsidePushId == insidePushID
								) {
									matchedEvent = true
								}
							} else {
								matchedEvent = true
							}

							matchedNotice.insidePushID

							if (matchedEvent) {
								matchedNotice.noticeID
								// Each matching notice is relayed as a notice event carrying the
								// notice id, the area id, the tag id and the trigger type.
								val relayData = PP3CLibraryRelayDataEntity().apply {
									noticeDataEntity =
										PP3CLibraryRelayDataEntity.NoticeDataEntity(
											matchedNotice.noticeID,
											PP3CLibraryRelayDataEntity.EventType.geo,
											resultId,
											tagId,
											triggerType
										)
								}

								mSdkContext!!.detectNoticeManager.triggerEvent(
									PP3CLibraryRelayDataEntity.EventType.notice,
									relayData
								)
							}
						}
					}
				}
			}
		} catch (e: Exception) {
			e.message
		}
	}

	/**
	 * Rebuilds the area lists from the saved mesh codes and last update location. Returns false
	 * when either is missing, and a malformed saved JSON string throws JSONException to the
	 * caller.
	 */
	fun restoreGeofenceLists(): Boolean {
		// The empty pair is set before any check, so after a failed restore geofenceLists is
		// non-null; later callers then skip restoring and work with empty lists until updateGeo
		// fills them.
		geofenceLists = Pair(ArrayList(), ArrayList())

		val meshCodeList = ArrayList<String>()
		val registeredMeshCode = preferences.getString(
			"registered_mesh_code_list",
			null
		)

		if (null != registeredMeshCode) {
			val meshCodeCrray = JSONArray(registeredMeshCode)
			for (index in 0 until meshCodeCrray.length()) {
				val meshCode = meshCodeCrray.getString(index)
				meshCodeList.add(meshCode)
			}

			val geoLocationInfo = JSONObject()
			val updateGeoLocationInfo = preferences.getString("update_geo_location_info", null)
			if (updateGeoLocationInfo != null) {
				val locationJson = JSONObject(updateGeoLocationInfo)
				geofenceLists = GeoDetector.sortCirclesByDistance(
					geoContext.geoDbAccessor,
					meshCodeList,
					locationJson.optDouble("lat"),
					locationJson.optDouble("lon")
				)
			} else {
				return false
			}
		} else {
			return false
		}

		return true
	}

	/**
	 * A successful request needs no action because requestLocationUpdates already marked it
	 * active; failure or an exception only sets the retry flag.
	 */
	fun onLocationRequestComplete(task: Task<Void?>) {
		try {
			if (task.isSuccessful) {

			} else {
				task.exception?.localizedMessage
				locationRequestFailed = true
			}
		} catch (e: Exception) {
			e.localizedMessage
			locationRequestFailed = true
		}
	}

	/**
	 * Loads prior states for all listed circles once, then notifies each circle's containment at
	 * the current time. A null circle geometry leaves UNKNOWN, which never notifies.
	 */
	fun updateCircleStates(location: Location, circleLists: ArrayList<GeoDetectEntity>) {
		location.toString()

		if (circleLists.size == 0) {
			return
		}

		val geoIds = ArrayList<Int>()
		for (fence in circleLists) {
			geoIds.add(fence.geoId)
		}
		val removedLists = RemoveIdsTask(geoContext.geoDbAccessor, geoIds).runWithRetry()
			as ArrayList<PP3GGeoStateDBEntity>?

		for (fence in circleLists) {
			var containment = GeoContainment.UNKNOWN
			val circleGeometry = fence.circleGeometry
			if (circleGeometry != null) {
				val distance = FloatArray(1)
				Location.distanceBetween(
					location.latitude,
					location.longitude,
					circleGeometry.latitude,
					circleGeometry.longitude,
					distance
				)
				// IN when the distance is within the radius. OUT only when the distance exceeds
				// the radius by more than min(radius × 0.5, 1000) plus the fix accuracy; in
				// between, UNKNOWN sends nothing. Example: radius 200 and accuracy 30 give IN at
				// 200 m or less, OUT beyond 330 m and nothing from 201 to 330 m.
				val diff = distance[0] - circleGeometry.radius.toFloat()
				if (0.0f >= diff) {
					containment = GeoContainment.IN
				} else {
					val limit = min(circleGeometry.radius * 0.5, 1000.0)
					if (diff > limit + location.accuracy.toDouble()) {
						containment = GeoContainment.OUT
					}
				}
			}
			notifyGeoEvent(fence, containment, removedLists, System.currentTimeMillis())
		}
	}

	/**
	 * Handles an inside push for the areas stored under insidePushId. Areas whose prior state is
	 * "in" get an INSIDE result directly. The others are tested against a fresh location: those
	 * found inside first get an AT result, then INSIDE. If no fresh location can be obtained the
	 * method returns before the INSIDE loop, so even areas already stored as in get no INSIDE
	 * result.
	 */
	fun detectInsidePush(insidePushId: Int) {
		val insidePushGeoList = QueryByIdTask(geoContext.geoDbAccessor, insidePushId).runWithRetry()
			as ArrayList<PP3GGeoDataDBEntity>?

		if (insidePushGeoList != null) {
			insidePushGeoList.size

			// An empty area list for this id logs and stops; a null list skips everything
			// silently.
			if (insidePushGeoList.size == 0) {
				sdkContext.debugLogGenerator.generateDebugLog("debug", "インサイド検知処理中断(インサイド検知対象が0件 [insidePushID:$insidePushId])", null)
				return
			}

			val detectLists = GeoDetector.parseGeoDataList(insidePushGeoList)
			detectLists.size

			val geoIds = ArrayList<Int>()
			for (geoData in insidePushGeoList) {
				geoIds.add(geoData.geoID)
			}
			val removedLists = RemoveIdsTask(geoContext.geoDbAccessor, geoIds).runWithRetry()
				as ArrayList<PP3GGeoStateDBEntity>?

			var itemNotDetected = false
			val containedPointLists = ArrayList<GeoDetectEntity>()
			val pointOutLists = ArrayList<GeoDetectEntity>()

			// Without prior states every area is treated as not yet detected, which forces the
			// location lookup below.
			if (removedLists != null && removedLists.size != 0) {
				for (mapItem in detectLists) {
					var isContained = false

					for (containedItem in removedLists) {
						if (containedItem.geoID == mapItem.geoId) {
							containedItem.geoState
							if ("in" == containedItem.geoState) {
								containedPointLists.add(mapItem)
								isContained = true
							} else {
								itemNotDetected = true
								pointOutLists.add(mapItem)
								isContained = true
							}
							break
						}
					}

					if (!isContained) {
						itemNotDetected = true
						pointOutLists.add(mapItem)
					}
				}
			} else {
				itemNotDetected = true
				pointOutLists.addAll(detectLists)
			}

			val eventTime = System.currentTimeMillis()
			pointOutLists.size

			if (itemNotDetected) {

				var sLocation: Location? = null
				try {
					if (fusedLocationClient == null) {
						fusedLocationClient = LocationServices.getFusedLocationProviderClient(sdkContext.applicationContext)
					}

					// Requests one fresh fix and waits up to 5000 ms; a timeout, failure or
					// exception leaves sLocation null.
					val locationTask = fusedLocationClient!!.getCurrentLocation(102, null)
					Tasks.await(locationTask, 5000L, TimeUnit.MILLISECONDS)

					locationTask.isSuccessful
					if (locationTask.isSuccessful) {
						sLocation = locationTask.result
					}
				} catch (e: Exception) {
					e.message
				}

				sLocation.toString()
				if (sLocation == null) {
					return
				}

				pointOutLists.size

				val detectedPointLists = ArrayList<GeoDetectEntity>()
				for (fence in pointOutLists) {
					// Only "circle" and "polygon" types are tested, each with its geometry
					// dereferenced with !!. Circles use the same band rule as updateCircleStates,
					// so only an IN result counts.
					if ("circle" == fence.geoType) {
						var containment = GeoContainment.UNKNOWN
						val circleGeometry = fence.circleGeometry!!
						val distance = FloatArray(1)
						Location.distanceBetween(
							sLocation.latitude,
							sLocation.longitude,
							circleGeometry.latitude,
							circleGeometry.longitude,
							distance
						)
						val diff = distance[0] - circleGeometry.radius.toFloat()
						if (0.0f >= diff) {
							containment = GeoContainment.IN
						} else {
							val limit = min(circleGeometry.radius * 0.5, 1000.0)
							if (diff > limit + sLocation.accuracy.toDouble()) {
								containment = GeoContainment.OUT
							}
						}

						if (GeoContainment.IN == containment) {
							detectedPointLists.add(fence)
						}
					} else if ("polygon" == fence.geoType) {
						val containment = GeoContainment.IN
						val polygonGeometry = fence.polygonGeometry!!
						if (containment == GeoDetector.isPointInPolygon(sLocation, polygonGeometry)) {
							detectedPointLists.add(fence)
						}
					}
				}

				detectedPointLists.size
				detectedPointLists.size

				// These AT results skip notifyGeoEvent's comparison because these areas were not
				// stored as "in"; the state is written before the result is built so it carries
				// the new at time.
				for (containedItem in detectedPointLists) {
					updateGeoState(containedItem.geoId, GeoContainment.IN, eventTime)
					val geoResult = buildGeoResult(containedItem, PPGEOEvent.AT)
					handleGeoResultBroadcast(broadcastGeoResult(geoResult, null))
				}

				containedPointLists.addAll(detectedPointLists)
			}

			containedPointLists.size

			// Every contained area, whether previously in or just detected, gets an INSIDE stamp
			// and an INSIDE result carrying insidePushId, which handleGeoResultBroadcast needs to
			// match INSIDE notices.
			for (containedItem in containedPointLists) {
				updateGeoState(containedItem.geoId, GeoContainment.INSIDE, eventTime)
				val geoResult = buildGeoResult(containedItem, PPGEOEvent.INSIDE)
				handleGeoResultBroadcast(broadcastGeoResult(geoResult, insidePushId))
			}
		}
	}
}
