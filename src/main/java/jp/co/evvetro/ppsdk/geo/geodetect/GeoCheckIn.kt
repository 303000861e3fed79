/*
 * Runs a geo check-in: it checks that check-in can run, takes several fresh high-accuracy fixes
 * from the fused location provider, keeps the most accurate one, and finds the stored circle and
 * polygon areas that contain it. checkIn drives the flow. It calls acquireLocation, then every
 * entry of geoFilters, then findCheckInResult, which pages through the geo database by mesh code
 * and builds the returned areas through toCheckInGeos. After a result is found, the geo detect
 * manager gets the same location on the geo module's thread. fusedLocationClient is the only
 * mutable state, and acquireLocation and cancelCheckIn share it.
 */
package jp.co.evvetro.ppsdk.geo.geodetect

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import jp.co.evvetro.ppsdk.core.PPCheckInGeo
import jp.co.evvetro.ppsdk.core.PPCheckInGeoKind
import jp.co.evvetro.ppsdk.core.PPCheckInGeoLocation
import jp.co.evvetro.ppsdk.core.PPCheckInGeoState
import jp.co.evvetro.ppsdk.core.PPCheckInGeoTag
import jp.co.evvetro.ppsdk.core.PPCheckInResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInAvailableResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.core.geodetect.meshcode.MeshCode
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity
import jp.co.evvetro.ppsdk.geo.l2.GeoContext
import jp.co.evvetro.ppsdk.geo.local.db.LoadEntityTask
import kotlinx.coroutines.delay
import org.json.JSONArray

/**
 * geoFilters maps a key to a function of the chosen location; checkIn only looks at whether each
 * one returns null, and its key is not used.
 */
internal class GeoCheckIn(private val sdkContext: PP3CSDKContextIF
                        , private val geoModule:GeoContext
                        , private val geoFilters:HashMap<String,(Location) -> Any?>): PP3CCheckInIF {

    /**
     * Set at the start of acquireLocation and cleared by cancelCheckIn; while it is null, the
     * fetch loop returns null at its next pass.
     */
    private var fusedLocationClient:FusedLocationProviderClient?=null

    /**
     * Checks run in a fixed order and the first one that fails sets the code. For example, with
     * location services off and no permission the result is 1035, not 1033. Code 0 means every
     * check passed.
     */
    override fun isCheckInAvailable(): PP3CCheckInAvailableResult {
        if(!sdkContext.appSettingAccessor.geoStart)
            return PP3CCheckInAvailableResult("1031","ジオライブラリが起動していない")

        if(sdkContext.remoteConfigAccessor.getValue("geoarea.geoarea_stop",Boolean::class.java,false) == true)
            return PP3CCheckInAvailableResult("1032","ジオライブラリがリモート停止している");

        if(! LocationPermissionUtil.isLocationServiceEnabled(sdkContext.applicationContext))
            return PP3CCheckInAvailableResult("1035","端末位置情報がオフになっている");

        // The coarse grant is tested on its own first, so missing it gives 1033 before
        // LocationPermissionUtil.hasLocationPermission can give 1034.
        if(PackageManager.PERMISSION_DENIED==ContextCompat.checkSelfPermission(sdkContext.applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION))
            return PP3CCheckInAvailableResult("1033","位置情報権限がない")

        if(! LocationPermissionUtil.hasLocationPermission(sdkContext.applicationContext))
            return PP3CCheckInAvailableResult("1034","正確な位置情報権限がない")

        if(ConnectionResult.SUCCESS!=GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(sdkContext.applicationContext))
            return PP3CCheckInAvailableResult("1036","GooglePlayServiceにアクセスできない")

        return PP3CCheckInAvailableResult("0","認証に成功しました。ロードしたライブラリ:")
    }

    override suspend fun checkIn(param: HashMap<String, String>?) : Pair<PP3CCheckInAvailableResult,PPCheckInResult> {
        param.toString()

        Thread.currentThread().toString()
        val checkInDate = Date()

        // Defaults to three fixes. requiredLocationCount replaces it only when it parses as an
        // integer from 1 to 100, so "0", "101" or "abc" all leave 3; "abc" does so through the
        // swallowed NumberFormatException.
        var locationCount = 3
        if(param!=null){
            param.toString()
            try {
                param["requiredLocationCount"]?.let { str ->
                    val d = str.toInt()
                    locationCount = if (1 <= d && d < 101)
                        d
                    else
                        locationCount
                }
            }catch (ignored:Exception){ }
        }

        val location = acquireLocation(locationCount)

        // Without a fix no area search is made; the result carries a null location and an empty
        // list.
        if(null==location)
            return PP3CCheckInAvailableResult("1043","有効位置情報の取得ができない") to PPCheckInResult(null, arrayListOf())

        location.toString()

        geoFilters.toString()
        // Any filter that returns null for the location aborts with 1042; non-null return values
        // are not used here.
        for((key,filter) in geoFilters){
            if(filter(location) == null) {
                return PP3CCheckInAvailableResult("1042","ジオリストの取得ができない") to PPCheckInResult(null, arrayListOf())
            }
        }

        // delay is a cancellable suspension point, so a cancelled coroutine stops here before the
        // database search.
        delay(1)

        val findResult = findCheckInResult(checkInDate,location)

        // The manager update is posted to the geo thread's looper and runs after checkIn has
        // returned, so its outcome never changes findResult.
        Handler (geoModule.getGeoThread().looper).post { updateGeoManager(this, location) }

        return findResult
    }

    /**
     * Clearing the client makes an acquireLocation loop in progress return null on its next pass,
     * which checkIn reports as 1043.
     */
    override fun cancelCheckIn() {
        Thread.currentThread().toString()
        fusedLocationClient = null
    }

    /** 位置情報取得 */
    private suspend fun acquireLocation(locationCount: Int): Location? {
        try {

            Thread.currentThread().toString()
            // A new client is created on each call, which also replaces a null left by an earlier
            // cancelCheckIn.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(sdkContext.applicationContext);

            val locationArray = mutableListOf<Location>()
            // 有効な位置情報が locationCount 件集まるまで取得を繰り返す
            var idx = 0
            // idx advances only on an accepted fix, so a timeout, a null result or a stale fix
            // repeats the pass. The loop has no cap on attempts and ends early only through return
            // null or an exception.
            while (idx < locationCount) {
                try {
                    val response = fusedLocationClient?.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        null
                    ) ?: return null
                    try {
                        // Blocks the current thread for up to 5 s. A timeout skips to the next
                        // try, and the finally delay still runs. A failed task makes Tasks.await
                        // throw ExecutionException, which the outer catch turns into null.
                        Tasks.await(response, 5000, TimeUnit.MILLISECONDS)
                    } catch (e: TimeoutException) {
                        continue
                    }
                    if (response.isSuccessful) {

                        val apiResult = response.result ?: continue
                        apiResult.toString()

                        val now = System.currentTimeMillis()
                        // Accepts only fixes stamped from 3 s before to 1 s after now. For
                        // example, at now = 10 000 ms, times 6 500 and 11 500 are rejected, while
                        // 7 000 to 11 000 are kept.
                        if (now - 3000 > apiResult.time || apiResult.time > now + 1000)
                            continue

                        locationArray.add(response.result)
                        idx++
                    }
                }finally {
                    // Runs after every attempt, including those ended by continue, so requests are
                    // spaced by at least 100 ms.
                    delay(100)
                }
            }

            var location: Location? = null
            // 誤差が小さい方を選択(同じ誤差なら新しい方)
            for (l in locationArray) {
                // Example: accuracies 12, 8, 8 with times 1, 2, 3 select the third fix. 8 beats
                // 12, and the tie between the two 8s goes to the newer time.
                if (null == location ||
                    (location.accuracy > l.accuracy) ||
                    (location.accuracy == l.accuracy && location.time < l.time)
                )
                    location = l
            }

            return location

        }catch (ex:Exception){
            ex.message
            return null
        }
    }

    private suspend fun findCheckInResult(checkInDate: Date, location: Location): Pair<PP3CCheckInAvailableResult,PPCheckInResult>{

        checkInDate.toString()
        location.toString()
        Thread.currentThread().toString()

        // メッシュコード取得
        val geoResourceMesh = sdkContext.appSettingAccessor.geoResourceMesh
        // メッシュコード
        val meshCodes: ArrayList<String> = arrayListOf()
        // Only the mesh that contains the location is queried, at the mesh precision from
        // geoResourceMesh.
        meshCodes.add(MeshCode(location.latitude, location.longitude).toCodeString(geoResourceMesh))

        meshCodes.toString()

        val checkInFeatures = ArrayList<GeoDetectEntity>()
        val limit = 100

        delay(1)

        var nextId = 0

        // Paging starts at nextId 0 with pages of up to 100 rows. A null page at any point returns
        // 1900 and discards matches already collected.
        var geoListl = geoModule.geoDbAccessor.getGeoDataListByMeshList(meshCodes, nextId, limit)

        if (null == geoListl)
            return PP3CCheckInAvailableResult("1900","予期せぬエラー") to PPCheckInResult(null, arrayListOf())

        delay(1)

        // Ends when a page parses to no features or holds fewer rows than limit.
        while (true) {
            val features = GeoDetector.parseGeoDataList(geoListl!!)
            if (features.size == 0)
                break

            // 円・ポリゴンに振り分け
            val (circles, polygons) = separateFeatures(features)

            // 判定(IN点在／OUT圏外／UNKNOWN可能性)
            val f1 = circles.filter { it ->
                var result = GeoContainment.UNKNOWN
                if (it.circleGeometry != null) {
                    val circleGeometry = it.circleGeometry
                    result = GeoContainment.UNKNOWN

                    // 円周からの距離(円内なら0以下)
                    val distance = FloatArray(1)
                    Location.distanceBetween(location.latitude, location.longitude,
                        circleGeometry!!.latitude, circleGeometry.longitude, distance)
                    // Distance beyond the rim; zero or below means the point lies inside the
                    // circle.
                    val distBuffer0 = distance[0] - circleGeometry.radius
                    location.accuracy
                    val distBuffer
                            = 0.0f >= distBuffer0

                    if(distBuffer)
                        result = GeoContainment.IN
                    else {
                        // An outside point counts as OUT only beyond a margin of half the radius,
                        // capped at 1000 m, plus the fix accuracy. With radius 400 m and accuracy
                        // 20 m the margin is 220 m, so a point 100 m past the rim stays UNKNOWN.
                        // The filter keeps only IN, so UNKNOWN and OUT are both dropped.
                        if (distBuffer0 > (circleGeometry!!.radius * 0.5).coerceAtMost(1000.0) + location.accuracy)
                            result = GeoContainment.OUT
                    }
                }

                GeoContainment.IN == result
            }
            f1.size
            location.toString()

            checkInFeatures.addAll(f1)


            val f2 = polygons.filter { it ->
                var result = GeoContainment.UNKNOWN
                if (it.polygonGeometry != null) {
                    val polygonGeometry = it.polygonGeometry
                    // Entities without polygon geometry stay UNKNOWN and are dropped, like circles
                    // without circle geometry.
                    result = GeoDetector.isPointInPolygon(location, polygonGeometry)
                }

                GeoContainment.IN == result
            }
            f2.size
            location.toString()

            checkInFeatures.addAll(f2)

            // limit件取れたら続きを取りに行く
            if (limit == geoListl!!.size) {
                nextId = geoListl!!.last().geoID
                delay(1)
                geoListl = geoModule.geoDbAccessor.getGeoDataListByMeshList(meshCodes, nextId, limit)

                if (null == geoListl)
                    return PP3CCheckInAvailableResult("1900","予期せぬエラー") to PPCheckInResult(null, arrayListOf())

                delay(1)

            } else {
                break
            }
        }

        checkInFeatures.size

        // Success carries code 0 with a null message, the chosen fix and the matched areas.
        return PP3CCheckInAvailableResult("0", null) to PPCheckInResult(location,toCheckInGeos(checkInDate,checkInFeatures))
    }

    /** 円とポリゴンに振り分け */
    private fun separateFeatures(features: ArrayList<GeoDetectEntity>): Pair<ArrayList<GeoDetectEntity>, ArrayList<GeoDetectEntity>> {
        val circles = ArrayList<GeoDetectEntity>()
        val polygons = ArrayList<GeoDetectEntity>()
        for (feature in features) {
            // Types other than circle and polygon are dropped here and are never matched.
            if (feature.geoType == "circle")
                circles.add(feature)
            else if (feature.geoType == "polygon")
                polygons.add(feature)
        }
        return circles to polygons
    }

    /** GeoDetectEntity から PPCheckInGeo を作成 */
    private suspend fun toCheckInGeos(checkInDate:Date, geos:ArrayList<GeoDetectEntity>): ArrayList<PPCheckInGeo>{
        val checkInGeos = arrayListOf<PPCheckInGeo>()

        for(g in geos) {

            delay(1)

            val geoTags =
                g.geoTags ?: JSONArray()

            val geoTagList = ArrayList<PPCheckInGeoTag>()
            for (idx in 0 until geoTags.length()) {
                // Each tag entry is cast to Int. A tag whose entity cannot be loaded still
                // appears, with an empty name.
                val geoTagId = geoTags.get(idx) as Int
                val tedb = LoadEntityTask(geoModule.geoDbAccessor,geoTagId).runWithRetry() as PP3GGeoTagDataDBEntity?
                val geoTagName = tedb?.geoTagName ?: ""

                val geoTag = PPCheckInGeoTag(
                    geoTagId,
                    geoTagName,
                    PPCheckInGeoState.IN,
                    checkInDate
                )
                geoTagList.add(geoTag)
            }
            // Any geoType other than circle maps to POLYGON, and only circle and polygon entities
            // reach this point.
            val geoKind = if ("circle" == g.geoType) {
                PPCheckInGeoKind.CIRCLE
            } else {
                PPCheckInGeoKind.POLYGON
            }
            val circleLocation = g.circleGeometry?.let { geometry ->
                PPCheckInGeoLocation(geometry.latitude, geometry.longitude)
            }
            val radius = g.circleGeometry?.radius?.toDouble()
            val polygon = g.polygonGeometry?.map { p ->
                PPCheckInGeoLocation(p.latitude, p.longitude)
            }

            // Every returned area and tag is marked IN and stamped with checkInDate, the time
            // checkIn started, not the fix time.
            val geo = PPCheckInGeo(
                geoId = g.geoId,
                geoName = g.geoName,
                geoState = PPCheckInGeoState.IN,
                timestamp = checkInDate,
                geoKind = geoKind,
                geoCircle = circleLocation,
                radius = radius,
                geoPolygon = polygon,
                geoTags = geoTagList
            )
            checkInGeos.add(geo)

        }

        return checkInGeos
    }

    companion object {
        private fun updateGeoManager(checkIn: GeoCheckIn, location: Location) {
            try {
                // The cast and the update sit inside the try, so any exception, including a failed
                // cast, is swallowed on the geo thread.
                val gdIF = checkIn.geoModule.getGeoDetectManager() as GeoDetectManager
                gdIF.updateGeo(location)
            }catch (ex:Exception){
                ex.message
            }
        }
    }
}
