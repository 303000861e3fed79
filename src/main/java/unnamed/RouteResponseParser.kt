/*
 * Parses a taxi route JSON response into fields and lists on the parser, then reports to a
 * TaxiFareLoader on the main dispatcher. parseResponse reads the route's cost, time and distance,
 * its path points, optional app names and ids, taxi company entries and the fare definition. It
 * then copies four caller text fields and pulls origin and destination coordinates out of the last
 * two. The loader gets onError with response_info when status is negative, and onLoaded with this
 * parser otherwise, so the loader reads the results from the parser's fields.
 */
package unnamed

import android.text.TextUtils
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class RouteResponseParser {
    @JvmField
    var additionalDistance = 0
    @JvmField
    var additionalFare = 0
    /**
     * The lists are only appended to, never cleared, so a second parseResponse on the same parser
     * adds to the entries from the first run.
     */
    val coordinates: ArrayList<TaxiRouteItem> by lazy { ArrayList<TaxiRouteItem>() }
    @JvmField
    var cost = 0
    val appIds: ArrayList<String> by lazy { ArrayList<String>() }
    val appNames: ArrayList<String> by lazy { ArrayList<String>() }
    var destinationLatitude = 0.0
    var destinationLongitude = 0.0
    var destinationName = ""
    var destinationPosition = ""
    @JvmField
    var distance = 0
    @JvmField
    var firstDistance = 0
    @JvmField
    var firstFare = 0
    @JvmField
    var lateNightEnd = 0
    @JvmField
    var lateNightExtra = 0
    @JvmField
    var lateNightStart = 0
    var originLatitude = 0.0
    var originLongitude = 0.0
    var originName = ""
    var originPosition = ""
    val taxiInfos: ArrayList<TaxiRouteItem> by lazy { ArrayList<TaxiRouteItem>() }
    @JvmField
    var time = 0

    /**
     * Parsing runs on the caller's dispatcher, and only the loader callbacks switch to
     * Dispatchers.Main. A missing required key throws JSONException out of this method, no
     * callback runs, and any fields set before that point keep their new values.
     */
    @Throws(JSONException::class)
    suspend fun parseResponse(
        loader: TaxiFareLoader,
        route: JSONObject,
        fields: TextFields
    ) {
        // A negative status hands responseInfo to the loader's onError, and no fields of this
        // parser are set.
        val responseInfo = route.getJSONObject("response_info")
        if (responseInfo.getInt("status") < 0) {
            withContext(Dispatchers.Main) { loader.onError(responseInfo) }
        } else {
            val results = route.getJSONObject("results")
            results.getString("f")
            results.getString("t")
            this.cost = results.getInt("cost")
            this.time = results.getInt("time")
            this.distance = results.getInt("distance")
            val coordinate = results.getJSONArray("coordinate")

            // The local array shadows the coordinates property, which is why points are added
            // through this.coordinates.
            val coordinates = arrayOfNulls<JSONObject>(coordinate.length())
            val coordinateCount = coordinate.length()

            for (i in 0 until coordinateCount) {
                val point = TaxiRouteItem()
                coordinates[i] = coordinate.getJSONObject(i)

                // Example: lat 126000000 gives 126000000 / 3.6E6 = 35.0 degrees.
                val lat = (coordinates[i]?.getInt("lat") ?: 0)
                val long = (coordinates[i]?.getInt("lon") ?: 0)

                // Coordinates arrive in 1/3600000 degree units
                point.vidLatLng = LatLng(
                    lat.toDouble() / 3.6E6,
                    long.toDouble() / 3.6E6
                )
                this.coordinates.add(point)
            }
            // taxi_app_info may be absent, and optString yields an empty string for a missing name
            // or app_id, so appNames and appIds stay the same length and line up by index.
            val taxi_app_info = results.optJSONArray("taxi_app_info")
            if (taxi_app_info != null) {
                val length = taxi_app_info.length()
                for (appIndex in 0 until length) {
                    appNames.add(taxi_app_info.getJSONObject(appIndex).optString("name"))
                    appIds.add(taxi_app_info.getJSONObject(appIndex).optString("app_id"))
                }
            }

            // Unlike the app info, taxi_info is required, and each entry must carry name,
            // brch_name and tel.
            val taxiInfo = results.getJSONArray("taxi_info")
            val taxiObjects = arrayOfNulls<JSONObject>(taxiInfo.length())
            val taxiCount = taxiInfo.length()
            var taxiIndex = 0
            while (taxiIndex < taxiCount) {
                val taxiItem = TaxiRouteItem()
                taxiObjects[taxiIndex] = taxiInfo.getJSONObject(taxiIndex)
                taxiItem.vidName =
                    taxiObjects[taxiIndex]?.getString("name")
                taxiItem.vidBranchName =
                    taxiObjects[taxiIndex]?.getString("brch_name")
                taxiItem.vidTel =
                    taxiObjects[taxiIndex]?.getString("tel")
                taxiInfos.add(taxiItem)
                ++taxiIndex
            }

            // All seven fare_def values are required integers.
            val fareDef = results.getJSONObject("fare_def")
            this.firstDistance = fareDef.getInt("first_distance")
            this.firstFare = fareDef.getInt("first_fare")
            this.additionalDistance = fareDef.getInt("additional_distance")
            this.additionalFare = fareDef.getInt("additional_fare")
            this.lateNightStart = fareDef.getInt("late_night_begin")
            this.lateNightEnd = fareDef.getInt("late_night_end")
            this.lateNightExtra = fareDef.getInt("late_night_extra")

            // The four caller fields are copied as the origin and destination names and positions.
            this.originName = fields.first
            this.destinationName = fields.second
            this.originPosition = fields.third
            this.destinationPosition = fields.fourth
            // The 9 characters after POS are the latitude and the next 9 the longitude, each
            // divided by 3.6E6. Example: POS126000000504000000 gives 35.0 and 140.0. With an empty
            // position or no POS, both coordinates keep their earlier values.
            if (!TextUtils.isEmpty(
                    this.originPosition
                ) && fields.third.contains("POS")
            ) {
                this.originLatitude =
                    fields.third.substring(
                        fields.third.indexOf("POS") + 3,
                        fields.third.indexOf("POS") + 12
                    ).toDouble() / 3.6E6
                this.originLongitude =
                    fields.third.substring(
                        fields.third.indexOf("POS") + 12,
                        fields.third.indexOf("POS") + 21
                    ).toDouble() / 3.6E6
            }
            // Destination coordinates use the same 9-plus-9 character layout after POS as the
            // origin.
            if (!TextUtils.isEmpty(
                    this.destinationPosition
                ) && fields.fourth.contains("POS")
            ) {
                this.destinationLatitude =
                    fields.fourth.substring(
                        fields.fourth.indexOf("POS") + 3,
                        fields.fourth.indexOf("POS") + 12
                    ).toDouble() / 3.6E6
                this.destinationLongitude =
                    fields.fourth.substring(
                        fields.fourth.indexOf("POS") + 12,
                        fields.fourth.indexOf("POS") + 21
                    ).toDouble() / 3.6E6
            }
            // The success path passes this parser to the loader.
            withContext(Dispatchers.Main) { loader.onLoaded(this@RouteResponseParser) }
        }
    }
}
