/*
 * Decides which promotional banners, on-demand booking links and area ticket offers fit a searched
 * route by testing its sections against JSON area definitions. Area data comes from remote
 * configuration via MetadataHelper or from bundled assets, each cached in a companion field that
 * stays null, and is fetched again, until a load succeeds. The geometric tests stack: isInBbox
 * prefilters by rectangle, isInPolygons casts rays, matchOperationArea ties polygons to named
 * operations, and matchesRouteSegment combines them into node, area and origin-destination modes.
 * matchOperationArea leaves matched names in routeNameBuffer for buildBookingUrl, so the area
 * check must run first.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView

import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo.State as WorkInfoState
import androidx.work.impl.WorkDatabase

import com.google.android.material.button.MaterialButton

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.regex.Pattern

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity

import kotlin.reflect.KClass

import org.json.JSONArray
import org.json.JSONObject

abstract class EventUtil {
    companion object {
        /**
         * Per-airport name lists, each filled on first use by its isXxxAirport check from
         * getAirportNames; null means not yet loaded or the last load failed, so the next check
         * loads again.
         */
        @JvmField
        var aomoriAirports: JSONArray? = null

        @JvmField
        var tokushimaAirports: JSONArray? = null

        @JvmField
        var asahikawaAirports: JSONArray? = null

        @JvmField
        var sendaiAirports: JSONArray? = null

        /**
         * Parsed areajson/miyako_area.json from getMiyakoAreaJson; the area for
         * isPlusRouteEligible and isOneTicketTransfer.
         */
        @JvmField
        var miyakoAreaJson: JSONObject? = null

        /**
         * Parsed areajson/atami_area.json from getAtamiAreaJson; the area for isTicketRestricted,
         * isInNearMeArea and isBusAreaTransfer.
         */
        @JvmField
        var atamiAreaJson: JSONObject? = null

        /**
         * Only read here, as the first gate of shouldShowPromo; it starts false, so that check
         * fails until the flag is set.
         */
        @JvmField
        var nearMeEnabled: Boolean = false

        /**
         * Parsed areajson/atami-ainori_area.json from getAinoriAreaJson; its "bus_coms" array
         * drives isBusCompanyRoute.
         */
        @JvmField
        var ainoriAreaJson: JSONObject? = null

        /**
         * Parsed Tokai asset, read by isTokaiKotsuRoute through getTokaiKotsuAreaJsonCached.
         */
        @JvmField
        var tokaiKotsuAreaJson: JSONObject? = null

        /**
         * Parsed Yamaguchi asset, read by isYamaguchiArea through getYamaguchiAreaJsonCached.
         */
        @JvmField
        var yamaguchiAreaJson: JSONObject? = null

        /**
         * Parsed Yoshida asset, whose "nodes" list drives isYoshidaTaxiRoute.
         */
        @JvmField
        var yoshidaAreaJson: JSONObject? = null

        /**
         * Remote object nishishinjuku_universalroute, shared by isNishiShinjukuNode,
         * isNishiShinjukuPassing and getNishiShinjukuImage; whichever runs first fills it, and a
         * null fetch leaves it to be fetched again by the next caller.
         */
        @JvmField
        var nishiShinjukuRouteJson: JSONObject? = null

        /**
         * Remote object asakusa_area, holding a "bbox" and "polygons", used only by
         * isNearMeAirportIsland.
         */
        @JvmField
        var asakusaAreaJson: JSONObject? = null

        /**
         * Remote location_promotion_banner object cached by findLocationPromotion; its "targets"
         * array is scanned in order.
         */
        @JvmField
        var locationPromotionJson: JSONObject? = null

        /**
         * Remote route_promotion_banner object cached by findRouteBanner.
         */
        @JvmField
        var routePromotionJson: JSONObject? = null

        /**
         * Gate for isPlusRouteEligible and isOneTicketTransfer; only read in this class.
         */
        @JvmField
        var oneTicketEnabled: Boolean = false

        /**
         * Gate for isTicketRestricted, isInNearMeArea and isBusAreaTransfer; only read in this
         * class.
         */
        @JvmField
        var plusModeEnabled: Boolean = false

        /**
         * Replaced by a fresh buffer at the start of every matchOperationArea call and filled with
         * the comma-joined names of the operations that call matched. buildBookingUrl puts it into
         * {ROUTE_NAME}, so any area check run between the intended match and the URL build changes
         * the name that ends up in the URL.
         */
        @JvmField
        var routeNameBuffer: StringBuffer? = null

        /**
         * Parsed nearme_airport_area.json: an array of objects, each listing "airports" names and
         * a "polygon" array, read by isInAirportPolygon.
         */
        @JvmField
        var nearMeAirportArea: JSONArray? = null

        /**
         * Whole nearme_airport_name.json array, kept once parsed; getAirportNames picks the entry
         * and the language from it on every call.
         */
        @JvmField
        var airportNameCache: JSONArray? = null

        /**
         * More per-airport name lists, with the same load-on-first-use rule as aomoriAirports.
         */
        @JvmField
        var hanedaAirports: JSONArray? = null

        @JvmField
        var naritaAirports: JSONArray? = null

        @JvmField
        var nahaAirports: JSONArray? = null

        @JvmField
        var fukuokaAirports: JSONArray? = null

        @JvmField
        var shirahamaAirports: JSONArray? = null

        @JvmField
        var chitoseAirports: JSONArray? = null

        @JvmField
        var itamiAirports: JSONArray? = null

        @JvmField
        var kansaiAirports: JSONArray? = null

        @JvmField
        var chubuAirports: JSONArray? = null

        @JvmField
        var kitakyushuAirports: JSONArray? = null

        /**
         * Asset names under areajson/. The getters read them by fixed index: 0 Atami, 1 Miyako, 2
         * Tokai, 3 Yamaguchi, 4 ainori, 5 Yoshida, so reordering the array makes each getter parse
         * a different area.
         */
        @JvmField
        val areaJsonFiles: Array<String> = arrayOf(
            "atami_area.json",
            "miyako_area.json",
            "area_tokai_kotsu.json",
            "area_smart_airport_yamaguchi.json",
            "atami-ainori_area.json",
            "yoshida-taxi_area.json"
        )

        /**
         * Remote config keys in the same index order as areaJsonFiles. Indices 2, 3 and 5 are read
         * as strings whose non-emptiness switches on the Tokai, Yamaguchi and Yoshida checks.
         */
        @JvmField
        val areaJsonDateKeys: Array<String> = arrayOf(
            "atami_json_date",
            "miyako_json_date",
            "tokai_json_date",
            "yamaguchi_json_date",
            "atami_ainori_area_json_date",
            "yoshida_json_date"
        )

        /**
         * True when the section's sourceLabel or viaName equals any string in the remote object's
         * "nodes" array; no object or no array gives false.
         */
        @JvmStatic
        fun isNishiShinjukuNode(ng: RouteData): Boolean {
            var d = nishiShinjukuRouteJson
            if (d == null) {
                d = MetadataHelper.getRemoteJsonObject("nishishinjuku_universalroute")
                nishiShinjukuRouteJson = d
            }
            if (d != null) {
                val nodes = d.optJSONArray("nodes")
                var i = 0
                while (nodes != null && i < nodes.length()) {
                    if (ng.sourceLabel == nodes.optString(i) || ng.viaName == nodes.optString(i)) return true
                    i++
                }
            }
            return false
        }

        /**
         * i picks the service: 0 and 2 send a VIEW intent for a redirect link wrapping an estimate
         * URL, 1 opens the Azumino booking page in WebViewActivity, and any other value logs the
         * tap but opens nothing. The analytics label is Fuji for 0, Himawari for 2 and Azumino for
         * every other value.
         */
        @JvmStatic
        fun openKnowrouteBooking(ng: RouteData, activity: RouteSearchResultActivity, i: Int) {
            val event = if (i == 0) "KnowrouteFuji" else if (i == 2) "KnowrouteHimawari" else "KnowrouteAzumino"
            MetadataHelper.logEventWithLabel(event, "Tap")
            // Coordinates are in milliseconds of arc, so dividing by 3.6E06 gives degrees
            // (126000000 -> 35.0). Each point goes from the Tokyo datum to WGS84
            // (SessionState.correctionTerm for latitude, correctionTerm2 for longitude) and is
            // printed with six decimals.
            val pickupLat = "requestedPickupLatitude=" +
                String.format(Locale.US, "%.6f", SessionState.correctionTerm(ng.startLat / 3.6E06, ng.startLng / 3.6E06))
            val pickupLng = "&requestedPickupLongitude=" +
                String.format(Locale.US, "%.6f", SessionState.correctionTerm2(ng.startLat / 3.6E06, ng.startLng / 3.6E06))
            val dropoffLat = "&requestedDropoffLatitude=" +
                String.format(Locale.US, "%.6f", SessionState.correctionTerm(ng.endLat / 3.6E06, ng.endLng / 3.6E06))
            val dropoffLng = "&requestedDropoffLongitude=" +
                String.format(Locale.US, "%.6f", SessionState.correctionTerm2(ng.endLat / 3.6E06, ng.endLng / 3.6E06))
            val c = Calendar.getInstance()
            // The departure date is yyyyMMdd in hopCount and its time HHmm in modeCode.
            // Calendar.set takes year, month, day, hour and minute in that order. Months are
            // zero-based, hence the -1.
            c.set(ng.hopCount / 10000, ng.hopCount % 10000 / 100 - 1, ng.hopCount % 100, ng.modeCode / 100, ng.modeCode % 100)
            // c.set leaves seconds and milliseconds as Calendar.getInstance found them, so the
            // pickup time keeps the current seconds; dividing by 1000 drops the milliseconds
            // before the Int cast.
            val ts = "&requestedPickupTs=" + (c.timeInMillis / 1000L).toInt()
            // The addresses are the section's sourceLabel and viaName, URL-encoded; together with
            // ts they appear only in the Azumino URL.
            val pd = "&requestedPickupAddress=" + MediaUtils.urlEncode(ng.sourceLabel)
            val dd = "&requestedDropoffAddress=" + MediaUtils.urlEncode(ng.viaName)
            // The estimate URL is encoded as a whole so it survives as the single link parameter
            // of the outer redirect URL; these branches send coordinates only, not the time or
            // addresses.
            if (i == 0 || i == 2) {
                val url = "https://urlgeni.us/knowroute/?link=" +
                    MediaUtils.urlEncode(
                        StringBuilder("https://sparerider/estimate?").append(pickupLat).append(pickupLng)
                            .append(dropoffLat).append(dropoffLng)
                            .append("&serviceId=YOUR_SERVICE_ID").toString()
                    )
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } else if (i == 1) {
                Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.transit_azumino_smpf, R.string.azumino_smpf))
                // The Azumino URL carries the four coordinates, then the pickup timestamp, then
                // both addresses.
                val builder = StringBuilder("https://appli.transit.example/ondemand/azumino/book?")
                builder.append(pickupLat)
                builder.append(pickupLng)
                builder.append(dropoffLat).append(dropoffLng).append(ts).append(pd)
                val url = builder.append(dd).toString()
                // The URL reaches WebViewActivity through the WEBVIEW_TARGETURL extra instead of
                // going to an outside app.
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TARGETURL", url)
                activity.startActivity(intent)
            }
        }

        /**
         * Needs a route, orientation other than 2 and the int setting PF_NOMAL_THEME2 equal to
         * 276, then asks isNishiShinjukuPassing about the last section with z set to true.
         */
        @JvmStatic
        fun isAreaPromoEligible(mg: RouteItem?): Boolean {
            if (mg != null && AppSettings.getOrientation() != 2 && AppSettings.getInt(0, "PF_NOMAL_THEME2") == 276) {
                // mg.sections must be non-empty, because the last step is indexed directly.
                return isNishiShinjukuPassing(mg.sections[mg.sections.size - 1] as RouteData, true)
            }
            return false
        }

        /**
         * Sets o from i to i1 with flags 0x21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, after removing
         * spans of the same class that have exactly that range and those flags, so repeated calls
         * do not stack duplicates. getSpans returns every overlapping span of the class; those
         * with other ranges or flags stay in place.
         */
        @JvmStatic
        fun setUniqueSpan(builder: SpannableStringBuilder, o: Any, i: Int, i1: Int) {
            for (o1 in builder.getSpans(i, i1, o.javaClass)) {
                if (builder.getSpanStart(o1) == i && builder.getSpanEnd(o1) == i1 && builder.getSpanFlags(o1) == 0x21) {
                    builder.removeSpan(o1)
                }
            }
            builder.setSpan(o, i, i1, 0x21)
        }

        /**
         * && evaluates left to right and stops at the first false, so the remote keikyu lookup and
         * the airport name and polygon tests run only after the flag, route, orientation and
         * ga.promoEnabled checks pass.
         */
        @JvmStatic
        fun shouldShowPromo(mg: RouteItem?, ga: PromoContext): Boolean =
            nearMeEnabled && mg != null && AppSettings.getOrientation() != 2 && ga.promoEnabled &&
                !isKeikyuAdTarget(ga.stationName) && !isNearMeAirportRoute(ga.fromName, ga.toName, mg)

        /**
         * Reads bbox as [low i, low i1, high i, high i1], both ranges inclusive. Example: bbox
         * [100, 200, 300, 400] with point (150, 250) passes, while (350, 250) fails on i. A bbox
         * without exactly four entries gives false, and any exception is logged and gives false.
         */
        @JvmStatic
        fun isInBbox(obj: JSONObject, i: Int, i1: Int): Boolean {
            try {
                val optJSONArray = obj.optJSONArray("bbox")
                if (optJSONArray != null && optJSONArray.length() == 4) {
                    val optInt = optJSONArray.optInt(0)
                    val optInt2 = optJSONArray.optInt(2)
                    val optInt3 = optJSONArray.optInt(1)
                    val optInt4 = optJSONArray.optInt(3)
                    // Every corner must be positive: a zero, negative or missing value fails the
                    // test whatever the point is.
                    if (optInt > 0 && optInt2 > 0 && optInt3 > 0 && optInt4 > 0 && i >= optInt && i <= optInt2 && i1 >= optInt3 && i1 <= optInt4) {
                        return true
                    }
                }
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
            return false
        }

        /**
         * A name containing "-" is first cut down by substringAfter("-"), then compared
         * exactly with the names listed for this airport. The list is cached after the first load,
         * and a null load is retried on every call. An empty or null str gives false.
         */
        @JvmStatic
        fun isAomoriAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = aomoriAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("aomori")
                    aomoriAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until aomoriAirports!!.length()) {
                        if (aomoriAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport, against the asahikawa list.
         */
        @JvmStatic
        fun isAsahikawaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                // substringAfter cuts at the first "-" only, so "a-b-c" becomes "b-c", which must
                // then equal a list entry exactly.
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = asahikawaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("asahikawa")
                    asahikawaAirports = jSONArray
                }
                // The null test uses the local copy while the loop rereads the field; both hold
                // the same array here because the local was just stored into it.
                if (jSONArray != null) {
                    for (i in 0 until asahikawaAirports!!.length()) {
                        if (asahikawaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Tests the last section's end point against the remote asakusa_area object, bbox first
         * and then polygons. Requires orientation other than 2, UserStatus.isRailCodeTmp() and a
         * Japanese UI, and the route must have at least one section because the last one is
         * indexed directly.
         */
        @JvmStatic
        fun isNearMeAirportIsland(mg: RouteItem?): Boolean {
            if (mg != null && AppSettings.getOrientation() != 2 && UserStatus.isRailCodeTmp() && LanguageUtils.isJapanese()) {
                val ng = mg.sections[mg.sections.size - 1] as RouteData
                var d = asakusaAreaJson
                if (d == null) {
                    d = MetadataHelper.getRemoteJsonObject("asakusa_area")
                    asakusaAreaJson = d
                }
                if (d != null && isInBbox(d, ng.endLat, ng.endLng)) {
                    // asakusaAreaJson is the object just stored from d, so both tests read the
                    // same data.
                    if (isInPolygons(asakusaAreaJson, ng.endLat, ng.endLng)) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns true only under plusModeEnabled, orientation other than 2 and a loaded Atami
         * asset, after two exclusions: any reservable section matching node mode, or any transfer
         * at a listed node into a section whose rangeKind is neither E nor N. A node match by
         * findMatchingNode then gives true. Without one, an area match of the first start and last
         * end gives true unless the route is a single reservable section; with no area match, the
         * od result decides.
         */
        @JvmStatic
        fun isTicketRestricted(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && plusModeEnabled) {
                    val atamiAreaJson = getAtamiAreaJson()
                    if (atamiAreaJson != null) {
                        for (i in 0 until u0.size) {
                            // With z true only reservable sections can match here, so a
                            // non-reservable section inside the area never excludes the route at
                            // this step.
                            if (matchesRouteSegment(u0[i] as RouteData, null, null, atamiAreaJson, 0, true)) {
                                return false
                            }
                        }
                        // Pairs run from sections 0 and 1 up to the last two, so a one-section
                        // route skips this loop; the test is the same as isBusAreaTransfer with
                        // the flag already checked.
                        for (i in 1 until u0.size) {
                            val ng = u0[i - 1] as RouteData
                            val ng2 = u0[i] as RouteData
                            if (containsNode(ng.viaName, atamiAreaJson) && ng2.rangeKind != "E" && ng2.rangeKind != "N") {
                                return false
                            }
                        }
                        // findMatchingNode runs node mode with z false, so a non-reservable
                        // section can match here even though it could not exclude the route above.
                        if (findMatchingNode(mg, atamiAreaJson) == null) {
                            if (!matchesRouteSegment(null, u0[0] as RouteData, u0[u0.size - 1] as RouteData, atamiAreaJson, 1, false)) {
                                return matchesRouteSegment(null, u0[0] as RouteData, u0[u0.size - 1] as RouteData, atamiAreaJson, 2, false)
                            }
                            if (u0.size == 1 && (u0[0] as RouteData).reservable) {
                                return false
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        // Collects the names of matching operations into routeNameBuffer.
        @JvmStatic
        fun matchOperationArea(i: Int, i2: Int, i3: Int, i4: Int, s: String, obj: JSONObject): Boolean {
            // The buffer is replaced first, even when the type is rejected, so after any call it
            // holds only that call's matches and is empty whenever the result is false.
            routeNameBuffer = StringBuffer()
            // Only "nodes", "area" and "od" are understood; (i, i2) is the point tested, and (i3,
            // i4) is used only as the od destination, so the other modes pass -1 for it.
            if (s != "nodes" && s != "area" && s != "od") {
                return false
            }
            val jSONArray = obj.optJSONArray("operations")
            var bool = false
            var originIndex = -1
            var destinationIndex = -1
            var i5 = 0
            while (jSONArray != null && i5 < jSONArray.length()) {
                val optJSONObject = jSONArray.optJSONObject(i5)
                if (optJSONObject != null) {
                    val optString = optJSONObject.optString("type")
                    if (optString == s) {
                        // "nodes" operations keep their polygons under "opposite"; "area" and "od"
                        // read the array named like the type.
                        val jSONArray2 = optJSONObject.optJSONArray(if (optString == "nodes") "opposite" else optString)
                        var i7 = 0
                        while (jSONArray2 != null && i7 < jSONArray2.length()) {
                            // In od mode each element is a group of polygon objects. originIndex
                            // takes the first group containing (i, i2) and destinationIndex the
                            // first containing (i3, i4); the break after a hit skips the rest of
                            // that group, so a group that gave the origin is not searched for the
                            // destination.
                            if (optString == "od") {
                                val group = jSONArray2.optJSONArray(i7)
                                var i8 = 0
                                while (group != null && i8 < group.length()) {
                                    if (originIndex == -1 && isInPolygons(group.optJSONObject(i8), i, i2)) {
                                        originIndex = i7
                                        break
                                    }
                                    if (destinationIndex == -1 && isInPolygons(group.optJSONObject(i8), i3, i4)) {
                                        destinationIndex = i7
                                        break
                                    }
                                    i8++
                                }
                            } else if (isInPolygons(jSONArray2.optJSONObject(i7), i, i2)) {
                                val stringBuffer = routeNameBuffer!!
                                // Names are comma-joined: matches in operations A then B leave
                                // "A,B".
                                stringBuffer.append(if (TextUtils.isEmpty(stringBuffer.toString())) "" else ",")
                                    .append(optJSONObject.optString("name"))
                                bool = true
                            }
                            i7++
                        }
                        // An od operation matches only when the two ends lie in different groups,
                        // for example origin in group 0 and destination in group 2; both in group
                        // 1 does not count. After a match both indices go back to -1 for the next
                        // operation.
                        if (optString == "od" && originIndex != -1 && destinationIndex != -1 && originIndex != destinationIndex) {
                            val stringBuffer2 = routeNameBuffer!!
                            stringBuffer2.append(if (TextUtils.isEmpty(stringBuffer2.toString())) "" else ",")
                                .append(optJSONObject.optString("name"))
                            originIndex = -1
                            destinationIndex = -1
                            bool = true
                        }
                    }
                }
                i5++
            }
            return bool
        }

        /**
         * True while isAinoriEventActive() holds, orientation is not 2 and the ainori asset loads,
         * if any section's operatorName equals any entry of the asset's "bus_coms" array.
         */
        @JvmStatic
        fun isBusCompanyRoute(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && isAinoriEventActive()) {
                    val ainoriAreaJson = getAinoriAreaJson()
                    if (ainoriAreaJson != null) {
                        val jSONArray = ainoriAreaJson.optJSONArray("bus_coms")
                        var i = 0
                        while (jSONArray != null && i < jSONArray.length()) {
                            for (i7 in 0 until u0.size) {
                                val ng = u0[i7] as RouteData
                                if (jSONArray.optString(i) == ng.operatorName) return true
                            }
                            i++
                        }
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the chitose list. The cached array is the one for
         * the language active at the first successful load, because getAirportNames is not asked
         * again once the field is set.
         */
        @JvmStatic
        fun isChitoseAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = chitoseAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("chitose")
                    chitoseAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until chitoseAirports!!.length()) {
                        if (chitoseAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the chubu list.
         */
        @JvmStatic
        fun isChubuAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = chubuAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("chubu")
                    chubuAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until chubuAirports!!.length()) {
                        if (chubuAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the fukuoka list.
         */
        @JvmStatic
        fun isFukuokaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = fukuokaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("fukuoka")
                    fukuokaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until fukuokaAirports!!.length()) {
                        if (fukuokaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the haneda list; also the name test behind
         * isKeikyuAdTarget.
         */
        @JvmStatic
        fun isHanedaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = hanedaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("haneda")
                    hanedaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until hanedaAirports!!.length()) {
                        if (hanedaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the itami list.
         */
        @JvmStatic
        fun isItamiAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = itamiAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("itami")
                    itamiAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until itamiAirports!!.length()) {
                        if (itamiAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Active when the event_mode setting is non-empty, the remote ainori_event object holds
         * true under that mode's key, and, if event_start_time is set, the current time has
         * reached it. With no start time the event counts as active at once.
         */
        @JvmStatic
        fun isAinoriEventActive(): Boolean {
            val stringOrDefault = AppSettings.getStringOrDefault("event_mode", "")
            if (TextUtils.isEmpty(stringOrDefault)) {
                return false
            }
            val remoteJsonObject = MetadataHelper.getRemoteJsonObject("ainori_event")
            if (remoteJsonObject != null && remoteJsonObject.optBoolean(stringOrDefault)) {
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("event_start_time", ""))) {
                    val parseCalendar = AppSettings.parseCalendar(AppSettings.getStringOrDefault("event_start_time", ""))
                    // The comparison is inclusive, so the event is on from the exact parsed start
                    // moment.
                    return System.currentTimeMillis() >= parseCalendar.timeInMillis
                }
                return true
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the kansai list.
         */
        @JvmStatic
        fun isKansaiAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = kansaiAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("kansai")
                    kansaiAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until kansaiAirports!!.length()) {
                        if (kansaiAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * True only when the remote long keikyu_ad2 is exactly 1 and s names a Haneda list entry.
         */
        @JvmStatic
        fun isKeikyuAdTarget(s: String?): Boolean =
            MetadataHelper.getRemoteLong("keikyu_ad2") == 1L && isHanedaAirport(s)

        // Point-in-polygon test against the polygons listed for the given airport.
        @JvmStatic
        fun isInAirportPolygon(str: String, i: Int, i2: Int, array: JSONArray?): Boolean {
            // A null array throws inside the try and gives false; so does an element that is not
            // an object, which ends the whole search even if a later entry would match.
            try {
                for (i6 in 0 until array!!.length()) {
                    val optJSONObject = array.optJSONObject(i6)
                    val airports = optJSONObject.optJSONArray("airports")
                    var i3 = 0
                    while (airports != null && i3 < airports.length()) {
                        // Only entries whose "airports" list names str are tested; each of their
                        // polygons counts on its own, and the first with an odd number of
                        // crossings returns true.
                        if (airports.optString(i3) == str) {
                            val polygons = optJSONObject.optJSONArray("polygon")
                            var i4 = 0
                            while (polygons != null && i4 < polygons.length()) {
                                val polygon = polygons.optJSONArray(i4)
                                var i5 = 0
                                var crossings = 0
                                while (polygon != null && i5 < polygon.length() - 1) {
                                    val from = polygon.optJSONArray(i5)
                                    val x0 = from.optInt(0)
                                    val y0 = from.optInt(1)
                                    i5++
                                    val to = polygon.optJSONArray(i5)
                                    val x1 = to.optInt(0)
                                    val y1 = to.optInt(1)
                                    // Same crossing rule as isInPolygons: vertical edges are
                                    // skipped, i must lie strictly between the edge's x values,
                                    // and the edge's height at i must be above i2. The slope is
                                    // taken as a double so integer division cannot truncate it.
                                    if (x0 != x1 && i > Math.min(x0, x1) && i < Math.max(x0, x1) &&
                                        i2 < (i - x0) * ((y1 - y0).toDouble() / (x1 - x0)) + y0
                                    ) {
                                        crossings++
                                    }
                                }
                                if (crossings % 2 == 1) {
                                    return true
                                }
                                i4++
                            }
                        }
                        i3++
                    }
                }
                return false
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
            return false
        }

        /**
         * Switched on by the remote long kyoto_winter_special being at least 1. The last section's
         * end point is compared with a fixed reference point in raw coordinate units, both axes on
         * the same scale; the straight-line distance is multiplied by 30/1000 and must not exceed
         * 16000. A raw distance of 500000 gives 15000 and passes, while 600000 gives 18000 and
         * fails.
         */
        @JvmStatic
        fun isKyotoWinterSpecial(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && MetadataHelper.getRemoteLong("kyoto_winter_special") >= 1L) {
                    val abs = Math.abs(125934069 - (u0[u0.size - 1] as RouteData).endLat).toDouble()
                    val r2 = Math.abs(488740080 - (u0[u0.size - 1] as RouteData).endLng).toDouble()
                    if (Math.sqrt(r2 * r2 + abs * abs) / 1000.0 * 30.0 <= 16000.0) {
                        return true
                    }
                }
            }
            return false
        }

        // Ray-casting point-in-polygon test over the "polygons" array.
        @JvmStatic
        fun isInPolygons(obj: JSONObject?, i: Int, i2: Int): Boolean {
            // Each entry of "polygons" is an array of [x, y] points tested on its own, and any
            // with an odd crossing count means inside. Example: ring
            // [[0,0],[10,0],[10,10],[0,10],[0,0]] and point (5, 5): the bottom edge's height 0 is
            // not above 5, both vertical edges are skipped, the top edge's height 10 is above 5,
            // so one crossing, odd, inside. A null obj is logged and gives false.
            try {
                val polygons = obj!!.optJSONArray("polygons")
                var i4 = 0
                while (polygons != null && i4 < polygons.length()) {
                    val polygon = polygons.optJSONArray(i4)
                    var i5 = 0
                    var i3 = 0
                    // Edges join consecutive points only, so a ring must repeat its first point at
                    // the end for the closing edge to count.
                    while (polygon != null && i5 < polygon.length() - 1) {
                        val from = polygon.optJSONArray(i5)
                        val d = from.optInt(0).toDouble()
                        val d1 = from.optInt(1).toDouble()
                        i5++
                        val to = polygon.optJSONArray(i5)
                        val d2 = to.optInt(0).toDouble()
                        val d3 = to.optInt(1).toDouble()
                        if (d != d2) {
                            val d4 = i.toDouble()
                            // A point whose x equals a vertex x exactly is not counted for either
                            // edge meeting at that vertex, because both bounds are strict.
                            if (d4 > Math.min(d, d2) && d4 < Math.max(d, d2) && i2 < (d4 - d) * ((d3 - d1) / (d2 - d)) + d1) {
                                i3++
                            }
                        }
                    }
                    if (i3 % 2 == 1) {
                        return true
                    }
                    i4++
                }
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the kitakyushu list.
         */
        @JvmStatic
        fun isKitakyushuAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = kitakyushuAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("kitakyushu")
                    kitakyushuAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until kitakyushuAirports!!.length()) {
                        if (kitakyushuAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Exact match of s against obj's "nodes"; an empty or null s stops the loop at once and
         * gives false. A null obj throws inside the try, which is logged, and gives false.
         */
        @JvmStatic
        fun containsNode(s: String?, obj: JSONObject?): Boolean {
            try {
                val jSONArray = obj!!.optJSONArray("nodes")
                var i = 0
                while (!TextUtils.isEmpty(s) && jSONArray != null && i < jSONArray.length()) {
                    if (s == jSONArray.optString(i)) {
                        return true
                    }
                    i++
                }
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
            return false
        }

        /**
         * Returns the first target whose "distance" in metres covers the last step's node. A
         * block_list hit on the arrival node ends the whole search with null, even if a later
         * target would match. While TransitUtils.isNotNoDisplayFlagB() is true, only targets with
         * plusshow or plusShow count.
         */
        @JvmStatic
        fun findLocationPromotion(mg: RouteItem?): JSONObject? {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2) {
                    var d = locationPromotionJson
                    if (d == null) {
                        d = MetadataHelper.getRemoteJsonObject("location_promotion_banner")
                        locationPromotionJson = d
                    }
                    if (d != null) {
                        // The arrival point is divided by 3.6E06 before the distance call, while
                        // the target latitude and longitude are passed as read.
                        val p1 = (u0[u0.size - 1] as RouteData).endLat
                        val q1 = (u0[u0.size - 1] as RouteData).endLng
                        try {
                            val jSONArray = locationPromotionJson!!.optJSONArray("targets")
                            var i = 0
                            while (jSONArray != null && i < jSONArray.length()) {
                                if (!TransitUtils.isNotNoDisplayFlagB() || jSONArray.optJSONObject(i).optBoolean("plusshow") ||
                                    jSONArray.optJSONObject(i).optBoolean("plusShow")
                                ) {
                                    val jSONArray2 = jSONArray.optJSONObject(i).optJSONArray("block_list")
                                    if (jSONArray2 != null) {
                                        val s = (u0[u0.size - 1] as RouteData).viaName
                                        for (i2 in 0 until jSONArray2.length()) {
                                            if (s == jSONArray2.optString(i2)) {
                                                return null
                                            }
                                        }
                                    }
                                    val optJSONObject = jSONArray.optJSONObject(i).optJSONObject("location")
                                    if (optJSONObject != null) {
                                        val optDouble = optJSONObject.optDouble("latitude")
                                        val optDouble2 = optJSONObject.optDouble("longitude")
                                        // A missing "distance" reads as 0, so such a target only
                                        // matches when distanceMeters returns 0 or less.
                                        val optInt = optJSONObject.optInt("distance")
                                        if (SessionState.distanceMeters(p1 / 3.6E06, q1 / 3.6E06, optDouble, optDouble2) <= optInt) {
                                            return jSONArray.optJSONObject(i)
                                        }
                                    }
                                }
                                i++
                            }
                        } catch (e: Exception) {
                            // Any exception, such as a target that is not an object, is logged and
                            // the method returns null.
                            AppHelper.logException(e)
                        }
                    }
                }
            }
            return null
        }

        // Mode 0 checks a single segment against "nodes", 1 checks both ends against "area", 2 checks the pair against "od".
        @JvmStatic
        fun matchesRouteSegment(ng: RouteData?, ng2: RouteData?, ng3: RouteData?, obj: JSONObject?, i: Int, z: Boolean): Boolean {
            // Without an area object no mode matches.
            if (obj == null) {
                return false
            }
            // Any mode other than 1 and 2 takes the node path; ng is used only there, ng2 and ng3
            // in every mode.
            if (i != 1) {
                if (i != 2) {
                    // Node mode needs ng, and a reservable one when z is true. The bbox prefilter
                    // passes if any of ng's start or end, ng3's end or ng2's start lies in the
                    // bbox.
                    if (ng != null && (ng.reservable || !z) &&
                        (isInBbox(obj, ng.startLat, ng.startLng) || isInBbox(obj, ng.endLat, ng.endLng) ||
                            ng3 != null && isInBbox(obj, ng3.endLat, ng3.endLng) ||
                            ng2 != null && isInBbox(obj, ng2.startLat, ng2.startLng))
                    ) {
                        val jSONArray = obj.optJSONArray("nodes")
                        if (jSONArray != null) {
                            for (i2 in 0 until jSONArray.length()) {
                                // When ng's sourceLabel is a listed node, the far end must lie in
                                // a "nodes" operation's "opposite" polygons: ng's own end for a
                                // reservable section, otherwise the route's last end (ng3) and
                                // then its first start (ng2). When its viaName is listed instead,
                                // the check mirrors this: ng's own start if reservable, otherwise
                                // ng2's start and then ng3's end.
                                if (ng.sourceLabel == jSONArray.optString(i2)) {
                                    if (ng.reservable) {
                                        if (matchOperationArea(ng.endLat, ng.endLng, -1, -1, "nodes", obj)) {
                                            return true
                                        }
                                    } else if (ng3 != null && matchOperationArea(ng3.endLat, ng3.endLng, -1, -1, "nodes", obj) ||
                                        ng2 != null && matchOperationArea(ng2.startLat, ng2.startLng, -1, -1, "nodes", obj)
                                    ) {
                                        return true
                                    }
                                } else if (ng.viaName == jSONArray.optString(i2) &&
                                    (if (ng.reservable) {
                                        matchOperationArea(ng.startLat, ng.startLng, -1, -1, "nodes", obj)
                                    } else {
                                        ng2 != null && matchOperationArea(ng2.startLat, ng2.startLng, -1, -1, "nodes", obj) ||
                                            ng3 != null && matchOperationArea(ng3.endLat, ng3.endLng, -1, -1, "nodes", obj)
                                    })
                                ) {
                                    return true
                                }
                            }
                            // The node path returns here without trying the area or od modes; a
                            // missing "nodes" array also gives false.
                            return false
                        }
                    }
                    return false
                }
                // od mode: ng2's start and ng3's end must both be in the bbox and linked by one od
                // operation with origin and destination in different groups.
                if (ng2 == null || ng3 == null || !isInBbox(obj, ng2.startLat, ng2.startLng) || !isInBbox(obj, ng3.endLat, ng3.endLng) ||
                    !matchOperationArea(ng2.startLat, ng2.startLng, ng3.endLat, ng3.endLng, "od", obj)
                ) {
                    return false
                }
            } else {
                // Area mode: both ends must lie in the bbox and each inside some "area" operation,
                // not necessarily the same one. The second matchOperationArea call replaces
                // routeNameBuffer, so it keeps only the names matched at ng3's end.
                if (ng2 == null || ng3 == null || !isInBbox(obj, ng2.startLat, ng2.startLng) || !isInBbox(obj, ng3.endLat, ng3.endLng) ||
                    !matchOperationArea(ng2.startLat, ng2.startLng, -1, -1, "area", obj) ||
                    !matchOperationArea(ng3.endLat, ng3.endLng, -1, -1, "area", obj)
                ) {
                    return false
                }
            }
            return true
        }

        /**
         * Miyako counterpart of isTicketRestricted under oneTicketEnabled: the same two exclusions
         * give false first. After that a node match, an area match of first start and last end, or
         * an od match makes the route eligible; unlike isTicketRestricted, a single reservable
         * section is not excluded here. The route must have at least one section.
         */
        @JvmStatic
        fun isPlusRouteEligible(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && oneTicketEnabled) {
                    val routeAreaObject = getMiyakoAreaJson()
                    if (routeAreaObject != null) {
                        for (i in 0 until u0.size) {
                            if (matchesRouteSegment(u0[i] as RouteData, null, null, routeAreaObject, 0, true)) {
                                return false
                            }
                        }
                        for (i in 1 until u0.size) {
                            val ng = u0[i - 1] as RouteData
                            val ng2 = u0[i] as RouteData
                            if (containsNode(ng.viaName, routeAreaObject) && ng2.rangeKind != "E" && ng2.rangeKind != "N") {
                                return false
                            }
                        }
                        if (findMatchingNode(mg, routeAreaObject) != null ||
                            matchesRouteSegment(null, u0[0] as RouteData, u0[u0.size - 1] as RouteData, routeAreaObject, 1, false)
                        ) {
                            return true
                        }
                        return matchesRouteSegment(null, u0[0] as RouteData, u0[u0.size - 1] as RouteData, routeAreaObject, 2, false)
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the naha list.
         */
        @JvmStatic
        fun isNahaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = nahaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("naha")
                    nahaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until nahaAirports!!.length()) {
                        if (nahaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the narita list.
         */
        @JvmStatic
        fun isNaritaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = naritaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("narita")
                    naritaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until naritaAirports!!.length()) {
                        if (naritaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * s is tested as a departure airport name against the first section's start point, s2 as
         * an arrival name against the last section's end point; an airport counts only when both
         * its name list and its polygon in the near-me area match.
         */
        @JvmStatic
        fun isNearMeAirportRoute(s: String?, s2: String?, mg: RouteItem?): Boolean {
            val instance = Calendar.getInstance()
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2) {
                    // The last section's stopCount is read as a yyyyMMdd number and compared with
                    // today's date built the same way from Calendar YEAR, MONTH (zero-based, hence
                    // +1) and DAY_OF_MONTH, so earlier dates fail and today passes.
                    val date = (u0[u0.size - 1] as RouteData).stopCount
                    val i1 = instance.get(1) * 10000
                    val i2 = (instance.get(2) + 1) * 100 + i1
                    // The remote long nearme must also be exactly 1.
                    if (date >= instance.get(5) + i2 && MetadataHelper.getRemoteLong("nearme") == 1L) {
                        val first = u0[0] as RouteData
                        val last = u0[u0.size - 1] as RouteData
                        // || stops at the first true term, so airports are tried in this order;
                        // getNearMeAirportArea returns its cached array after the first successful
                        // load, so the repeated calls do not reread the asset.
                        if (isHanedaAirport(s) && isInAirportPolygon("haneda", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isNaritaAirport(s) && isInAirportPolygon("narita", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isAsahikawaAirport(s) && isInAirportPolygon("asahikawa", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isSendaiAirport(s) && isInAirportPolygon("sendai", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isFukuokaAirport(s) && isInAirportPolygon("fukuoka", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isChitoseAirport(s) && isInAirportPolygon("chitose", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isItamiAirport(s) && isInAirportPolygon("itami", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isKansaiAirport(s) && isInAirportPolygon("kansai", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isChubuAirport(s) && isInAirportPolygon("chubu", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isKitakyushuAirport(s) && isInAirportPolygon("kitakyushu", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isAomoriAirport(s) && isInAirportPolygon("aomori", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isTokushimaAirport(s) && isInAirportPolygon("tokushima", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isShirahamaAirport(s) && isInAirportPolygon("shirahama", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isNahaAirport(s) && isInAirportPolygon("naha", first.startLat, first.startLng, getNearMeAirportArea()) ||
                            isHanedaAirport(s2) && isInAirportPolygon("haneda", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isNaritaAirport(s2) && isInAirportPolygon("narita", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isAsahikawaAirport(s2) && isInAirportPolygon("asahikawa", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isSendaiAirport(s2) && isInAirportPolygon("sendai", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isFukuokaAirport(s2) && isInAirportPolygon("fukuoka", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isChitoseAirport(s2) && isInAirportPolygon("chitose", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isItamiAirport(s2) && isInAirportPolygon("itami", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isKansaiAirport(s2) && isInAirportPolygon("kansai", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isChubuAirport(s2) && isInAirportPolygon("chubu", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isKitakyushuAirport(s2) && isInAirportPolygon("kitakyushu", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isAomoriAirport(s2) && isInAirportPolygon("aomori", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isTokushimaAirport(s2) && isInAirportPolygon("tokushima", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isShirahamaAirport(s2) && isInAirportPolygon("shirahama", last.endLat, last.endLng, getNearMeAirportArea()) ||
                            isNahaAirport(s2) && isInAirportPolygon("naha", last.endLat, last.endLng, getNearMeAirportArea())
                        ) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Returns the first section that passes node mode with z false, given the route's first
         * and last sections as the fallback ends, or null if none does. An empty route returns
         * null before any section is read. Each try also rewrites routeNameBuffer through
         * matchOperationArea.
         */
        @JvmStatic
        fun findMatchingNode(mg: RouteItem, obj: JSONObject): RouteData? {
            var i = 0
            while (true) {
                val u0 = mg.sections
                if (i >= u0.size) {
                    return null
                }
                val ng = u0[i] as RouteData
                val ng2 = u0[0] as RouteData
                val ng3 = u0[u0.size - 1] as RouteData
                if (matchesRouteSegment(ng, ng2, ng3, obj, 0, false)) {
                    return ng
                }
                i++
            }
        }

        /**
         * Returns the first target whose to_nodes list contains the last section's viaName,
         * passing over targets that lack to_nodes or have an empty firebase_key, url or image.
         * While TransitUtils.isNotNoDisplayFlagB() is true, only targets flagged plusshow or
         * plusShow count.
         */
        @JvmStatic
        fun findRouteBanner(mg: RouteItem?): JSONObject? {
            if (mg != null && AppSettings.getOrientation() != 2) {
                var d = routePromotionJson
                if (d == null) {
                    d = MetadataHelper.getRemoteJsonObject("route_promotion_banner")
                    routePromotionJson = d
                }
                if (d != null) {
                    val s = (mg.sections[mg.sections.size - 1] as RouteData).viaName
                    try {
                        val jSONArray = routePromotionJson!!.optJSONArray("targets")
                        var i = 0
                        while (jSONArray != null && i < jSONArray.length()) {
                            if (!TransitUtils.isNotNoDisplayFlagB() || jSONArray.optJSONObject(i).optBoolean("plusshow") ||
                                jSONArray.optJSONObject(i).optBoolean("plusShow")
                            ) {
                                val toNodes = jSONArray.optJSONObject(i).optJSONArray("to_nodes")
                                val firebaseKey = jSONArray.optJSONObject(i).optString("firebase_key")
                                val url = jSONArray.optJSONObject(i).optString("url")
                                val image = jSONArray.optJSONObject(i).optString("image")
                                if (toNodes != null && !TextUtils.isEmpty(firebaseKey) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(image)) {
                                    for (i1 in 0 until toNodes.length()) {
                                        if (s == toNodes.optString(i1)) {
                                            return jSONArray.optJSONObject(i)
                                        }
                                    }
                                }
                            }
                            i++
                        }
                    } catch (e: Exception) {
                        // A target that is not an object throws above; the exception is logged and
                        // the search ends with null.
                        AppHelper.logException(e)
                    }
                }
            }
            return null
        }

        /**
         * Parses areajson/ plus areaJsonFiles[0] on first need. A read or parse failure is logged
         * and leaves the field null, so the next call tries again; the other asset getters below
         * follow the same rule with their own index.
         */
        @JvmStatic
        fun getAtamiAreaJson(): JSONObject? {
            if (atamiAreaJson == null) {
                try {
                    atamiAreaJson = JSONObject(AppSettings.readAssetText("areajson/" + areaJsonFiles[0]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    atamiAreaJson = null
                }
            }
            return atamiAreaJson
        }

        /**
         * Under plusModeEnabled, true when ng alone matches Atami node mode as a reservable
         * section, or when the route is this single reservable section and its own start and end
         * pass area mode.
         */
        @JvmStatic
        fun isInNearMeArea(mg: RouteItem, ng: RouteData): Boolean =
            plusModeEnabled && (matchesRouteSegment(ng, null, null, getAtamiAreaJson(), 0, true) ||
                mg.sections.size == 1 && ng.reservable && matchesRouteSegment(null, ng, ng, getAtamiAreaJson(), 1, false))

        /**
         * Loads areaJsonFiles[4], the ainori asset, into ainoriAreaJson.
         */
        @JvmStatic
        fun getAinoriAreaJson(): JSONObject? {
            if (ainoriAreaJson == null) {
                try {
                    ainoriAreaJson = JSONObject(AppSettings.readAssetText("areajson/" + areaJsonFiles[4]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    ainoriAreaJson = null
                }
            }
            return ainoriAreaJson
        }

        /**
         * Same lookup as isAomoriAirport against the sendai list.
         */
        @JvmStatic
        fun isSendaiAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = sendaiAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("sendai")
                    sendaiAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until sendaiAirports!!.length()) {
                        if (sendaiAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport against the shirahama list.
         */
        @JvmStatic
        fun isShirahamaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = shirahamaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("shirahama")
                    shirahamaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until shirahamaAirports!!.length()) {
                        if (shirahamaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Loads areaJsonFiles[1], the Miyako asset.
         */
        @JvmStatic
        fun getMiyakoAreaJson(): JSONObject? {
            if (miyakoAreaJson == null) {
                try {
                    miyakoAreaJson = JSONObject(AppSettings.readAssetText("areajson/" + areaJsonFiles[1]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    miyakoAreaJson = null
                }
            }
            return miyakoAreaJson
        }

        /**
         * Single-pair form of the transfer exclusion in isTicketRestricted: true when ng's viaName
         * is an Atami node and the next section ng2 has a rangeKind other than E and N.
         */
        @JvmStatic
        fun isBusAreaTransfer(ng: RouteData?, ng2: RouteData?): Boolean =
            plusModeEnabled && ng != null && ng2 != null && containsNode(ng.viaName, getAtamiAreaJson()) &&
                ng2.rangeKind != "E" && ng2.rangeKind != "N"

        /**
         * Loads nearme_airport_area.json once; a failure is logged and retried on the next call.
         */
        @JvmStatic
        fun getNearMeAirportArea(): JSONArray? {
            if (nearMeAirportArea == null) {
                try {
                    nearMeAirportArea = JSONArray(AppSettings.readAssetText("nearme_airport_area.json"))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    nearMeAirportArea = null
                }
            }
            return nearMeAirportArea
        }

        /**
         * Miyako counterpart of isBusAreaTransfer, gated by oneTicketEnabled.
         */
        @JvmStatic
        fun isOneTicketTransfer(ng: RouteData?, ng2: RouteData?): Boolean =
            oneTicketEnabled && ng != null && ng2 != null && containsNode(ng.viaName, getMiyakoAreaJson()) &&
                ng2.rangeKind != "E" && ng2.rangeKind != "N"

        /**
         * Finds the entry whose "airport" equals s and returns its "names" array for the current
         * language code. An entry with no array for that language is passed over and later entries
         * for the same airport are still tried; an empty s or an unloaded file gives null.
         */
        @JvmStatic
        fun getAirportNames(s: String?): JSONArray? {
            if (airportNameCache == null) {
                try {
                    airportNameCache = JSONArray(AppSettings.readAssetText("nearme_airport_name.json"))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    airportNameCache = null
                }
            }
            val jSONArray = airportNameCache
            if (jSONArray != null && !TextUtils.isEmpty(s)) {
                for (i in 0 until jSONArray.length()) {
                    if (jSONArray.optJSONObject(i).optString("airport") == s) {
                        val optJSONObject = jSONArray.optJSONObject(i)
                        if (optJSONObject != null) {
                            val optJSONObject2 = optJSONObject.optJSONObject("names")
                            if (optJSONObject2 != null) {
                                val optJSONArray = optJSONObject2.optJSONArray(LanguageUtils.getLanguageCode())
                                if (optJSONArray != null) {
                                    return optJSONArray
                                }
                            }
                        }
                    }
                }
            }
            return null
        }

        /**
         * Active when the remote string under the Tokai date key is non-empty; then the first
         * section's start or the last section's end must pass isInAreaBounds on the Tokai asset.
         */
        @JvmStatic
        fun isTokaiKotsuRoute(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && !TextUtils.isEmpty(MetadataHelper.getRemoteString(areaJsonDateKeys[2]))) {
                    val tokaiKotsuAreaJsonCached = getTokaiKotsuAreaJsonCached()
                    val ng = u0[0] as RouteData
                    val ng2 = u0[u0.size - 1] as RouteData
                    if (tokaiKotsuAreaJsonCached != null &&
                        (isInAreaBounds(tokaiKotsuAreaJsonCached, ng.startLat, ng.startLng) ||
                            isInAreaBounds(tokaiKotsuAreaJsonCached, ng2.endLat, ng2.endLng))
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Reports which end matched as a code: 0 sourceLabel node with ng3's end, 1 sourceLabel
         * node with ng2's start, 2 viaName node with ng2's start, 3 viaName node with ng3's end,
         * -1 none. Nodes are taken in list order and the first node that yields a code wins; each
         * check also rewrites routeNameBuffer.
         */
        @JvmStatic
        fun findNodeIndexMatch(ng: RouteData, ng2: RouteData?, ng3: RouteData?, obj: JSONObject): Int {
            val jSONArray = obj.optJSONArray("nodes")
            if (jSONArray != null) {
                for (i in 0 until jSONArray.length()) {
                    if (ng.sourceLabel == jSONArray.optString(i)) {
                        if (ng3 != null && matchOperationArea(ng3.endLat, ng3.endLng, -1, -1, "nodes", obj)) {
                            return 0
                        }
                        if (ng2 != null && matchOperationArea(ng2.startLat, ng2.startLng, -1, -1, "nodes", obj)) {
                            return 1
                        }
                    } else if (ng.viaName == jSONArray.optString(i)) {
                        if (ng2 != null && matchOperationArea(ng2.startLat, ng2.startLng, -1, -1, "nodes", obj)) {
                            return 2
                        }
                        if (ng3 != null && matchOperationArea(ng3.endLat, ng3.endLng, -1, -1, "nodes", obj)) {
                            return 3
                        }
                    }
                }
            }
            return -1
        }

        @JvmStatic
        fun isTokushimaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = s.substringAfter("-")
                }
                var jSONArray = tokushimaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("tokushima")
                    tokushimaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until tokushimaAirports!!.length()) {
                        if (tokushimaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Needs the user contribution object with non-empty image, path_nojid and path. Then any
         * target whose line and station equal the last section's nameText and viaName, or the
         * first section's nameText and sourceLabel, gives true.
         */
        @JvmStatic
        fun isTargetedBanner(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && MetadataHelper.getUserContribution() != null &&
                    !TextUtils.isEmpty(MetadataHelper.getUserContribution()!!.optString("image")) &&
                    !TextUtils.isEmpty(MetadataHelper.getUserContribution()!!.optString("path_nojid")) &&
                    !TextUtils.isEmpty(MetadataHelper.getUserContribution()!!.optString("path"))
                ) {
                    // Targets are read under the key "targes"; a missing array gives false.
                    val jSONArray = MetadataHelper.getUserContribution()!!.optJSONArray("targes")
                    var i = 0
                    while (jSONArray != null && i < jSONArray.length()) {
                        val s = (u0[u0.size - 1] as RouteData).viaName
                        val y = (u0[u0.size - 1] as RouteData).nameText
                        val optJSONObject = jSONArray.optJSONObject(i)
                        if (optJSONObject != null && optJSONObject.optString("line") == y && optJSONObject.optString("station") == s) {
                            return true
                        }
                        val e = (u0[0] as RouteData).sourceLabel
                        val y2 = (u0[0] as RouteData).nameText
                        if (optJSONObject != null && optJSONObject.optString("line") == y2 && optJSONObject.optString("station") == e) {
                            return true
                        }
                        i++
                    }
                }
            }
            return false
        }

        /**
         * s is passed as the selection clause with no arguments, projection or sort order; the
         * result may be null.
         */
        @JvmStatic
        fun queryTimers(resolver: ContentResolver, s: String?): Cursor? =
            resolver.query(TimerContract.CONTENT_URI, null, s, null, null)

        /**
         * Checks only the last section's line and viaName. getUserContribution() must not be null
         * here, since the !! throws otherwise; isTargetedBanner checks that before its own loop.
         */
        @JvmStatic
        fun isTargetStation(mg: RouteItem): Boolean {
            val jSONArray = MetadataHelper.getUserContribution()!!.optJSONArray("targes")
            var i = 0
            while (jSONArray != null && i < jSONArray.length()) {
                val s = (mg.sections[mg.sections.size - 1] as RouteData).viaName
                val y = (mg.sections[mg.sections.size - 1] as RouteData).nameText
                val optJSONObject = jSONArray.optJSONObject(i)
                if (optJSONObject != null && optJSONObject.optString("line") == y && optJSONObject.optString("station") == s) {
                    return true
                }
                i++
            }
            return false
        }

        /**
         * Returns the number of timer rows, or 0 when the query gives no cursor; the cursor is
         * closed before returning.
         */
        @JvmStatic
        fun countRows(resolver: ContentResolver): Int {
            val cursor = resolver.query(TimerContract.CONTENT_URI, null, null, null, null) ?: return 0
            val count = cursor.count
            cursor.close()
            return count
        }

        /**
         * Same shape as isTokaiKotsuRoute, with the Yamaguchi date key and asset.
         */
        @JvmStatic
        fun isYamaguchiArea(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && !TextUtils.isEmpty(MetadataHelper.getRemoteString(areaJsonDateKeys[3]))) {
                    val yamaguchiAreaJsonCached = getYamaguchiAreaJsonCached()
                    val ng = u0[0] as RouteData
                    val ng2 = u0[u0.size - 1] as RouteData
                    if (yamaguchiAreaJsonCached != null &&
                        (isInAreaBounds(yamaguchiAreaJsonCached, ng.startLat, ng.startLng) ||
                            isInAreaBounds(yamaguchiAreaJsonCached, ng2.endLat, ng2.endLng))
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Loads areaJsonFiles[2], the Tokai asset.
         */
        @JvmStatic
        fun getTokaiKotsuAreaJsonCached(): JSONObject? {
            if (tokaiKotsuAreaJson == null) {
                try {
                    tokaiKotsuAreaJson = JSONObject(AppSettings.readAssetText("areajson/" + areaJsonFiles[2]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    tokaiKotsuAreaJson = null
                }
            }
            return tokaiKotsuAreaJson
        }

        /**
         * Active when the remote string under the Yoshida date key is non-empty; true when the
         * last section's viaName is in the asset's "nodes".
         */
        @JvmStatic
        fun isYoshidaTaxiRoute(mg: RouteItem?): Boolean {
            if (mg != null && AppSettings.getOrientation() != 2 && !TextUtils.isEmpty(MetadataHelper.getRemoteString(areaJsonDateKeys[5]))) {
                val yoshidaAreaJsonCached = getYoshidaAreaJsonCached()
                val ng = mg.sections[mg.sections.size - 1] as RouteData
                if (yoshidaAreaJsonCached != null) {
                    val jSONArray = yoshidaAreaJsonCached.optJSONArray("nodes")
                    var i = 0
                    while (jSONArray != null && i < jSONArray.length()) {
                        if (ng.viaName == jSONArray.optString(i)) {
                            return true
                        }
                        i++
                    }
                }
            }
            return false
        }

        /**
         * z true takes the template from url.android, false from the url string; a missing
         * template gives "". Placeholders become the storage id, the fixed service id
         * plus-android, the URL-encoded origin s, destination s2 and departure time s3, an encoded
         * return link and an empty ticket mode. Any exception is logged and gives "".
         */
        @JvmStatic
        fun buildBookingUrl(obj: JSONObject, s: String, s2: String, s3: String, z: Boolean): String {
            try {
                val optString: String
                if (z) {
                    val optJSONObject = obj.optJSONObject("url")
                    optString = if (optJSONObject != null) optJSONObject.optString("android") else ""
                } else {
                    optString = obj.optString("url")
                }
                val replace = optString.replace("{EID}", AppSettings.getStorageId()).replace("{SERVICE_ID}", "plus-android")
                    .replace("{ORIGIN_NODE}", MediaUtils.urlEncode(s)).replace("{DESTINATION_NODE}", MediaUtils.urlEncode(s2))
                val stringBuffer = routeNameBuffer
                replace.replace("{ROUTE_NAME}", if (stringBuffer != null && stringBuffer.length > 0) MediaUtils.urlEncode(routeNameBuffer.toString()) else "")
                    .replace("{TICKET_MODE}", "").replace("{DEPARTURE_DATE_TIME}", MediaUtils.urlEncode(s3))
                    .replace("{RETURN_URL}", MediaUtils.urlEncode("nrkj://?class=maas.MaaSTicketActivity"))
                val replace2 = optString.replace("{EID}", AppSettings.getStorageId()).replace("{SERVICE_ID}", "plus-android")
                    .replace("{ORIGIN_NODE}", MediaUtils.urlEncode(s)).replace("{DESTINATION_NODE}", MediaUtils.urlEncode(s2))
                // {ROUTE_NAME} takes routeNameBuffer from the latest matchOperationArea call,
                // encoded, or "" when it is null or empty, so the area check for this route must
                // be the last one run before this.
                val stringBuffer2 = routeNameBuffer
                return replace2.replace("{ROUTE_NAME}", if (stringBuffer2 != null && stringBuffer2.length > 0) MediaUtils.urlEncode(routeNameBuffer.toString()) else "")
                    .replace("{TICKET_MODE}", "").replace("{DEPARTURE_DATE_TIME}", MediaUtils.urlEncode(s3))
                    .replace("{RETURN_URL}", MediaUtils.urlEncode("nrkj://?class=maas.MaaSTicketActivity"))
            } catch (e: Exception) {
                AppHelper.logException(e)
                return ""
            }
        }

        /**
         * matchOperationArea runs only when the bbox test passes, so routeNameBuffer is left
         * untouched when the point is outside the bbox.
         */
        @JvmStatic
        fun isInAreaBounds(obj: JSONObject, i: Int, i2: Int): Boolean =
            isInBbox(obj, i, i2) && matchOperationArea(i, i2, -1, -1, "area", obj)

        /**
         * Loads areaJsonFiles[3], the Yamaguchi asset.
         */
        @JvmStatic
        fun getYamaguchiAreaJsonCached(): JSONObject? {
            if (yamaguchiAreaJson == null) {
                try {
                    yamaguchiAreaJson = JSONObject(AppSettings.readAssetText("areajson/" + areaJsonFiles[3]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    yamaguchiAreaJson = null
                }
            }
            return yamaguchiAreaJson
        }

        /**
         * Loads areaJsonFiles[5], the Yoshida asset.
         */
        @JvmStatic
        fun getYoshidaAreaJsonCached(): JSONObject? {
            if (yoshidaAreaJson == null) {
                try {
                    yoshidaAreaJson = JSONObject(AppSettings.readAssetText("areajson/" + areaJsonFiles[5]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    yoshidaAreaJson = null
                }
            }
            return yoshidaAreaJson
        }

        /**
         * Builds one ResultItem per row of the timer query filtered by s. Each row's "timer" text
         * holds entries of eight comma-separated fields, spread over the item's parallel lists.
         */
        @JvmStatic
        fun readAlarmTimers(resolver: ContentResolver, activity: Activity, s: String?): ArrayList<ResultItem> {
            val arrayList = ArrayList<ResultItem>()
            val cursor = queryTimers(resolver, s)
            if (cursor != null) {
                // The activity takes over the cursor's lifecycle through startManagingCursor, so
                // it is not closed here.
                activity.startManagingCursor(cursor)
                while (cursor.moveToNext()) {
                    val item = ResultItem()
                    item.count = 0
                    item.fromNames = ArrayList()
                    item.fromLatitudes = ArrayList()
                    item.fromLongitudes = ArrayList()
                    item.lineNames = ArrayList()
                    item.toNames = ArrayList()
                    item.toLatitudes = ArrayList()
                    item.toLongitudes = ArrayList()
                    item.directions = ArrayList()
                    // When the cursor lacks a timer or _id column, every row is skipped and the
                    // list stays empty.
                    if (cursor.getColumnIndex("timer") != -1 && cursor.getColumnIndex("_id") != -1) {
                        val string = cursor.getString(cursor.getColumnIndexOrThrow("timer"))
                        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                        // Pattern.split drops trailing empty strings, so a text ending in commas
                        // gives fewer fields.
                        val ss = Pattern.compile(",").split(string)
                        var count = 0
                        for (i1 in ss.indices) {
                            // Field order per entry: from name, from latitude, from longitude,
                            // line name, to name, to latitude, to longitude, direction. A numeric
                            // field that does not parse throws NumberFormatException out of this
                            // method.
                            when (i1 % 8) {
                                0 -> item.fromNames.add(ss[i1])
                                1 -> item.fromLatitudes.add(Integer.parseInt(ss[i1]))
                                2 -> item.fromLongitudes.add(Integer.parseInt(ss[i1]))
                                3 -> item.lineNames.add(ss[i1])
                                4 -> item.toNames.add(ss[i1])
                                5 -> item.toLatitudes.add(Integer.parseInt(ss[i1]))
                                6 -> item.toLongitudes.add(Integer.parseInt(ss[i1]))
                                else -> {
                                    item.directions.add(Integer.parseInt(ss[i1]))
                                    // count counts entries that reach their 8th field, so 16
                                    // values give 2.
                                    count++
                                    item.count = count
                                }
                            }
                        }
                        arrayList.add(item)
                    }
                }
            }
            return arrayList
        }

        /**
         * The result is whether ng's end point lies in one of the remote object's polygons; z only
         * changes how many times that test runs. No remote object gives false.
         */
        @JvmStatic
        fun isNishiShinjukuPassing(ng: RouteData, z: Boolean): Boolean {
            var d = nishiShinjukuRouteJson
            if (d == null) {
                d = MetadataHelper.getRemoteJsonObject("nishishinjuku_universalroute")
                nishiShinjukuRouteJson = d
            }
            if (d != null) {
                if (z || !isInPolygons(d, ng.endLat, ng.endLng)) {
                    if (!isInPolygons(nishiShinjukuRouteJson, ng.endLat, ng.endLng)) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Returns the remote object's "image" value, "" when that key is missing, and "" when the
         * object cannot be fetched.
         */
        @JvmStatic
        fun getNishiShinjukuImage(): String {
            var d = nishiShinjukuRouteJson
            if (d == null) {
                d = MetadataHelper.getRemoteJsonObject("nishishinjuku_universalroute")
                nishiShinjukuRouteJson = d
            }
            if (d != null) {
                return d.optString("image")
            }
            return ""
        }
    }

    /**
     * The only abstract member; subclasses take a list through it, while the companion functions
     * need no instance.
     */
    abstract fun setList(list: ArrayList<*>)
}
