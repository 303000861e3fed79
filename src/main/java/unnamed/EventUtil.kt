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

import com.google.android.gms.internal.mlkit_vision_text_common.zzf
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

abstract class EventUtil : Decoder, CompositeDecoder {
    companion object {
        @JvmField
        var aomoriAirports: JSONArray? = null

        @JvmField
        var tokushimaAirports: JSONArray? = null

        @JvmField
        var asahikawaAirports: JSONArray? = null

        @JvmField
        var sendaiAirports: JSONArray? = null

        @JvmField
        var miyakoAreaJson: JSONObject? = null

        @JvmField
        var atamiAreaJson: JSONObject? = null

        @JvmField
        var nearMeEnabled: Boolean = false

        @JvmField
        var ainoriAreaJson: JSONObject? = null

        @JvmField
        var tokaiKotsuAreaJson: JSONObject? = null

        @JvmField
        var yamaguchiAreaJson: JSONObject? = null

        @JvmField
        var yoshidaAreaJson: JSONObject? = null

        @JvmField
        var nishiShinjukuRouteJson: JSONObject? = null

        @JvmField
        var asakusaAreaJson: JSONObject? = null

        @JvmField
        var locationPromotionJson: JSONObject? = null

        @JvmField
        var routePromotionJson: JSONObject? = null

        @JvmField
        var oneTicketEnabled: Boolean = false

        @JvmField
        var plusModeEnabled: Boolean = false

        @JvmField
        var routeNameBuffer: StringBuffer? = null

        @JvmField
        var nearMeAirportArea: JSONArray? = null

        @JvmField
        var airportNameCache: JSONArray? = null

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
         * Indexes line up with areaJsonDateKeys. The route checks and getters use the same index
         * into both arrays, so a reorder must touch both arrays and every index.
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

        @JvmField
        val areaJsonDateKeys: Array<String> = arrayOf(
            "atami_json_date",
            "miyako_json_date",
            "tokai_json_date",
            "yamaguchi_json_date",
            "atami_ainori_area_json_date",
            "yoshida_json_date"
        )

        @JvmField
        val securityLevelKey: AttributeKey = AttributeKey("io.grpc.internal.GrpcAttributes.securityLevel")

        @JvmField
        val clientEagAttrsKey: AttributeKey = AttributeKey("io.grpc.internal.GrpcAttributes.clientEagAttrs")

        @JvmField
        val encodedMask: LongArray = longArrayOf(-9187201950435737345L, -1L)

        init {
            // Forces the low byte of the first word to 0xff.
            encodedMask[0] = encodedMask[0] and 0xffL.inv() or 0xffL
        }

        /**
         * The remote config is fetched once and cached, and a null result is fetched again next
         * time. True when the step's sourceLabel or viaName is listed in "nodes".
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

        @JvmStatic
        fun openKnowrouteBooking(ng: RouteData, activity: RouteSearchResultActivity, i: Int) {
            // i selects the target. Values 0 and 2 open the same estimate link externally, 1 opens
            // the in-app booking page, and any other value only logs the event.
            val event = if (i == 0) "KnowrouteFuji" else if (i == 2) "KnowrouteHimawari" else "KnowrouteAzumino"
            MetadataHelper.logEventWithLabel(event, "Tap")
            // Coordinates are in milliseconds of arc, so dividing by 3.6E06 gives degrees
            // (126000000 -> 35.0). Each point goes through MapUtils and is printed with six
            // decimals.
            val pickupLat = "requestedPickupLatitude=" +
                String.format(Locale.getDefault(), "%.6f", MapUtils.toWgs84Latitude(ng.startLat / 3.6E06, ng.startLng / 3.6E06))
            val pickupLng = "&requestedPickupLongitude=" +
                String.format(Locale.getDefault(), "%.6f", MapUtils.toWgs84Longitude(ng.startLat / 3.6E06, ng.startLng / 3.6E06))
            val dropoffLat = "&requestedDropoffLatitude=" +
                String.format(Locale.getDefault(), "%.6f", MapUtils.toWgs84Latitude(ng.endLat / 3.6E06, ng.endLng / 3.6E06))
            val dropoffLng = "&requestedDropoffLongitude=" +
                String.format(Locale.getDefault(), "%.6f", MapUtils.toWgs84Longitude(ng.endLat / 3.6E06, ng.endLng / 3.6E06))
            val c = Calendar.getInstance()
            // Calendar.set takes year, month, day, hour and minute in that order. Months are
            // zero-based, hence the -1.
            c.set(ng.intervalSeconds, ng.lengthMeters - 1, ng.dayOffset, ng.nodeCount, ng.orderIndex)
            // The pickup time is sent as whole seconds since the epoch.
            val ts = "&requestedPickupTs=" + (c.timeInMillis / 1000L).toInt()
            val pd = "&requestedPickupAddress=" + UrlUtil.urlEncode(ng.sourceLabel)
            val dd = "&requestedDropoffAddress=" + UrlUtil.urlEncode(ng.viaName)
            if (i == 0 || i == 2) {
                val url = "https://urlgeni.us/knowroute/?link=" +
                    UrlUtil.urlEncode(
                        StringBuilder("https://sparerider/estimate?").append(pickupLat).append(pickupLng)
                            .append(dropoffLat).append(dropoffLng)
                            .append("&serviceId=YOUR_SERVICE_ID").toString()
                    )
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            } else if (i == 1) {
                Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.transit_azumino_smpf, R.string.azumino_smpf))
                val builder = StringBuilder("https://appli.transit.example/ondemand/azumino/book?")
                builder.append(pickupLat)
                builder.append(pickupLng)
                builder.append(dropoffLat).append(dropoffLng).append(ts).append(pd)
                val url = builder.append(dd).toString()
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TARGETURL", url)
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        fun observeCompletion(y: Deferred2, wh: Awaitable) {
            y.invokeOnCompletion(CompletionRelay(y, wh, 2.toByte()))
        }

        /**
         * Block-size codes: 1 -> 192 and 2-5 -> 576, 1152, 2304, 4608. Codes 6 and 7 read an 8-bit
         * or 16-bit value stored minus one, so 255 gives 256, and both advance rj. Codes 8-15 give
         * 256 up to 32768, and 0 returns -1.
         */
        @JvmStatic
        fun blockSizeFor(i: Int, rj: ParsableByteArray): Int = when (i) {
            1 -> 192
            2, 3, 4, 5 -> 576 shl (i - 2)
            6 -> rj.readUnsignedByte() + 1
            7 -> rj.readUnsignedShort() + 1
            8, 9, 10, 11, 12, 13, 14, 15 -> 256 shl (i - 8)
            else -> -1
        }

        /**
         * The direct executor is returned unwrapped. Any other executor gets a new SerialExecutor
         * on every call.
         */
        @JvmStatic
        fun wrapSerialExecutor(executor: Executor, uo: AbstractFuture): Executor {
            if (executor === DirectExecutor.INSTANCE) {
                return executor
            }
            return SerialExecutor(executor, uo, 1.toByte())
        }

        /**
         * Like the other promo checks, this gives false when AppSettings.getOrientation() returns
         * 2. It also requires the stored theme value 276 and a last step that passes the
         * node-point check.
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
         * 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. A span of the same class with the same range
         * and flags is removed first, so repeated calls don't stack copies.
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
         * Every condition must hold. The airport test runs last because it may read asset files on
         * first use.
         */
        @JvmStatic
        fun shouldShowPromo(mg: RouteItem?, ga: PromoContext): Boolean =
            nearMeEnabled && mg != null && AppSettings.getOrientation() != 2 && ga.promoEnabled &&
                !isKeikyuAdTarget(ga.stationName) && !isNearMeAirportRoute(ga.fromName, ga.toName, mg)

        /**
         * bbox is [xMin, yMin, xMax, yMax] in the same units as i and i1, and the bounds are
         * inclusive. Any bound of 0 or less, or a missing entry (optInt gives 0), puts every point
         * outside.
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
         * A name containing "-" is first cut down by StringHelper.substringAfter, then compared
         * exactly with the names listed for this airport. The list is cached after the first load,
         * and a null load is retried on every call. An empty or null str gives false.
         */
        @JvmStatic
        fun isAomoriAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Format: an int count, then for each entry a readUTF string and a boolean. Empty input
         * gives an empty set. An IOException partway through keeps the entries already read.
         */
        @JvmStatic
        fun deserializeUriSet(bs: ByteArray): LinkedHashSet<UriEntry> {
            val linkedHashSet = LinkedHashSet<UriEntry>()
            if (bs.isEmpty()) {
                return linkedHashSet
            }
            ByteArrayInputStream(bs).use { byteArrayInputStream ->
                try {
                    ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                        val count = objectInputStream.readInt()
                        for (i in 0 until count) {
                            val uri = Uri.parse(objectInputStream.readUTF())
                            val readBoolean = objectInputStream.readBoolean()
                            linkedHashSet.add(UriEntry(readBoolean, uri))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return linkedHashSet
        }

        /**
         * Same lookup as isAomoriAirport, against the "asahikawa" names.
         */
        @JvmStatic
        fun isAsahikawaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
                }
                var jSONArray = asahikawaAirports
                if (jSONArray == null) {
                    jSONArray = getAirportNames("asahikawa")
                    asahikawaAirports = jSONArray
                }
                if (jSONArray != null) {
                    for (i in 0 until asahikawaAirports!!.length()) {
                        if (asahikawaAirports!!.optString(i) == s) return true
                    }
                }
            }
            return false
        }

        /**
         * Cancels s and every work that depends on it, depth-first. It then stops s in the
         * processor and reports s to each listener.
         */
        @JvmStatic
        fun cancelWorkChain(jn: WorkSpecHolder, s: String) {
            val database: WorkDatabase = jn.database
            val workSpecDao = database.workSpecDao()
            val dependencyDao = database.dependencyDao()
            val ids = mutableListOf(s)
            while (!ids.isEmpty()) {
                val id = ids.removeAt(ids.size - 1)
                val state = workSpecDao.getState(id)
                // Work that is already SUCCEEDED or FAILED keeps its state, but its dependents are
                // still walked.
                if (state != WorkInfoState.SUCCEEDED && state != WorkInfoState.FAILED) {
                    (DbUtil.performBlocking(workSpecDao.db, false, true, DaoStatement(id, 10.toByte())) as Number).toInt()
                }
                // Dependents are pushed after their parent is handled, so the chain is processed
                // outward from s.
                ids.addAll(dependencyDao.getDependentIds(id))
            }
            val workProcessor = jn.processor
            // Marking s cancelled and removing it happen in one locked block. The interrupt runs
            // after the lock is released.
            val worker = synchronized(workProcessor.lock) {
                WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling $s")
                workProcessor.cancelledIds.add(s)
                workProcessor.remove(s)
            }
            WorkProcessor.interrupt(s, worker, 1)
            for (scheduler in jn.listeners) {
                scheduler.report(s)
            }
        }

        /**
         * Needs the rail-code flag and a Japanese locale. The last step's node point must lie both
         * in the bbox and in a polygon of the remote asakusa_area config.
         */
        @JvmStatic
        fun isNearMeAirportIsland(mg: RouteItem?): Boolean {
            if (mg != null && AppSettings.getOrientation() != 2 && UserStatus.isRailCodeTmp() && LocaleUtil.isJapanese()) {
                val ng = mg.sections[mg.sections.size - 1] as RouteData
                var d = asakusaAreaJson
                if (d == null) {
                    d = MetadataHelper.getRemoteJsonObject("asakusa_area")
                    asakusaAreaJson = d
                }
                if (d != null && isInBbox(d, ng.nodeLat, ng.nodeLng)) {
                    if (isInPolygons(asakusaAreaJson, ng.nodeLat, ng.nodeLng)) {
                        return true
                    }
                }
            }
            return false
        }

        // Validates a FLAC frame header at the current position and reads its first sample number.
        @JvmStatic
        fun readFlacFrame(rj: ParsableByteArray, xk: FlacFrameConstraints, i: Int, vk: FrameResult): Boolean {
            // Keeps the frame start so the CRC-8 below covers every header byte read between here
            // and the CRC byte.
            var position = rj.position
            val header = rj.readUnsignedInt()
            // The top 16 bits hold the 14-bit sync code plus the reserved and blocking-strategy
            // bits, so i must carry all 16 of them. A low bit of 1 means a variable block size.
            val syncCode = header ushr 16
            if (syncCode == i.toLong()) {
                val variableBlockSize = if ((syncCode and 1L) == 1L) 1 else 0
                // The remaining 16 bits split into a 4-bit block-size code (bits 12-15), a 4-bit
                // code in bits 8-11, a 4-bit channel code (bits 4-7), a 3-bit code (bits 1-3) and
                // a reserved bit that must be 0.
                val blockSizeKey = ((header shr 12) and 0xFL).toInt()
                val rateKey = ((header shr 8) and 0xFL).toInt()
                val channelKey = ((header shr 4) and 0xFL).toInt()
                val sizeKey = ((header shr 1) and 0x7L).toInt()
                val reservedBit = (header and 0x1L) == 1L
                // Channel codes 0-7 give the channel count minus one. Codes 8-10 are stereo
                // decorrelation modes and need exactly 2 channels, and codes 11-15 fail. A 3-bit
                // code of 0 means "as in the stream info" and always passes.
                if ((if (channelKey <= 7) channelKey == xk.channels - 1 else channelKey <= 10 && xk.channels == 2) &&
                    (sizeKey == 0 || sizeKey == xk.sampleRateCode) && !reservedBit
                ) {
                    var sampleNumber: Long
                    try {
                        // The coded number follows the fixed header. A malformed sequence rejects
                        // the frame instead of letting the exception escape.
                        sampleNumber = rj.readUtf8EncodedLong()
                    } catch (numberFormatException: NumberFormatException) {
                        return false
                    }
                    // With a fixed block size the coded number counts frames, so it is scaled to
                    // samples. Frame 10 with 4096-sample blocks gives sample 40960.
                    if (variableBlockSize == 0) {
                        sampleNumber *= xk.blockSize.toLong()
                    }
                    val maxSamples = xk.maxSampleNumber
                    // A maxSampleNumber of 0 means the total is unknown, which turns off the range
                    // check.
                    if (maxSamples == 0L || sampleNumber <= maxSamples) {
                        vk.firstSample = sampleNumber
                        // This call must come after the coded number. Codes 6 and 7 read their
                        // size from the bytes that follow it, and the extra bytes for codes 12-14
                        // below follow those in turn.
                        val blockSize = blockSizeFor(blockSizeKey, rj)
                        val totalSamples = xk.maxSampleNumber
                        // A block below the minimum size is allowed only when it reaches or passes
                        // the known total, that is, for the last frame. A total of 0 skips the
                        // check.
                        if (blockSize != -1 &&
                            (totalSamples == 0L || sampleNumber + blockSize >= totalSamples || blockSize >= xk.minBlockSize) &&
                            blockSize <= xk.blockSize
                        ) {
                            val expected = xk.bitsPerSample
                            // Code 0 needs no extra bytes, and codes 1-11 must equal
                            // xk.sampleSizeCode. Code 12 reads one byte in thousands (44 ->
                            // 44000), 13 reads a 16-bit value as is, and 14 reads a 16-bit value
                            // in tens (4410 -> 44100). Code 15 fails.
                            if (rateKey != 0) {
                                if (rateKey <= 11) {
                                    if (rateKey != xk.sampleSizeCode) {
                                        return false
                                    }
                                } else if (rateKey == 12) {
                                    if (rj.readUnsignedByte() * 1000 != expected) {
                                        return false
                                    }
                                } else {
                                    if (rateKey > 14) {
                                        return false
                                    }
                                    val value = rj.readUnsignedShort()
                                    if ((if (rateKey == 14) value * 10 else value) != expected) {
                                        return false
                                    }
                                }
                            }
                            val crc = rj.readUnsignedByte()
                            // end is the index just before the CRC byte, so the CRC byte itself is
                            // left out of the sum.
                            val end = rj.position - 1
                            val data = rj.data
                            var computed = 0
                            while (position < end) {
                                computed = Constants.crc8Table[computed xor (data[position].toInt() and 0xFF)]
                                position++
                            }
                            if (crc == computed) {
                                // The first subframe header is only peeked, so on success the
                                // position stays just past the frame header.
                                if (rj.bytesLeft() != 0) {
                                    val subframeHeader = rj.peekUnsignedByte()
                                    // Bit 7 of a subframe header is zero padding. If it is set,
                                    // the bytes are not a real frame.
                                    if ((subframeHeader and 0x80) != 0) {
                                        return false
                                    }
                                    // Types 2-7 and 13-31 are reserved. Types 0, 1, 8-12 and 32-63
                                    // are accepted.
                                    val type = (subframeHeader and 0x7e) shr 1
                                    if (type in 2..7 || type in 13..31) {
                                        MediaLog.warn("FlacFrameReader", "Ignoring frame where first subframe has a reserved type: $type")
                                        return false
                                    }
                                }
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * Requires plusModeEnabled. The result is false when any reservable step alone matches
         * (mode 0), or when a step whose viaName is listed is followed by a rangeKind other than
         * "E" or "N". Otherwise a node match gives true; without one, a whole-trip area match
         * (mode 1) gives true, except for a single reservable step. Failing that, the od test
         * (mode 2) decides.
         */
        @JvmStatic
        fun isTicketRestricted(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && plusModeEnabled) {
                    val atamiAreaJson = getAtamiAreaJson()
                    if (atamiAreaJson != null) {
                        for (i in 0 until u0.size) {
                            if (matchesRouteSegment(u0[i] as RouteData, null, null, atamiAreaJson, 0, true)) {
                                return false
                            }
                        }
                        for (i in 1 until u0.size) {
                            val ng = u0[i - 1] as RouteData
                            val ng2 = u0[i] as RouteData
                            if (containsNode(ng.viaName, atamiAreaJson) && ng2.rangeKind != "E" && ng2.rangeKind != "N") {
                                return false
                            }
                        }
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
            // This buffer is reset on every call, including calls with a rejected type, so it only
            // holds names from the latest call. buildBookingUrl reads it, which makes that URL
            // depend on whichever match ran last.
            routeNameBuffer = StringBuffer()
            // Only these three operation types are handled. Any other s returns false and leaves
            // an empty buffer.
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
                        // Polygons for "nodes" operations are read from "opposite". For "area" and
                        // "od" the key is the type itself.
                        val jSONArray2 = optJSONObject.optJSONArray(if (optString == "nodes") "opposite" else optString)
                        var i7 = 0
                        while (jSONArray2 != null && i7 < jSONArray2.length()) {
                            // Each "od" entry is a group of polygons. The origin (i, i2) and the
                            // destination (i3, i4) are each tied to the index of the group that
                            // holds them.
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
                                // Names are joined by commas in operation order, so "A" becomes
                                // "A,B".
                                stringBuffer.append(if (TextUtils.isEmpty(stringBuffer.toString())) "" else ",")
                                    .append(optJSONObject.optString("name"))
                                bool = true
                            }
                            i7++
                        }
                        // An od operation counts only when origin and destination fall in
                        // different groups. A trip inside one group does not match.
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
         * True when any step's busCompany appears in the area file's bus_coms list.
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
                                if (jSONArray.optString(i) == ng.busCompany) return true
                            }
                            i++
                        }
                    }
                }
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport, against the "chitose" names.
         */
        @JvmStatic
        fun isChitoseAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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

        // Decodes size bytes of UTF-8 starting at index.
        @JvmStatic
        @Throws(Utf8Exception::class)
        fun decodeUtf8(buffer: ByteBuffer, index: Int, size: Int): String? {
            var i3 = index
            // A negative index or size, or index + size past the limit, makes the OR negative. For
            // example, index 4, size 10 and limit 12 give 12 - 4 - 10 = -2, so nothing is read.
            if ((i3 or size or (buffer.limit() - i3 - size)) >= 0) {
                val limit = i3 + size
                // One char per byte is always enough. Sequences of 1-3 bytes give one char and
                // 4-byte sequences give two.
                val chars = CharArray(size)
                var i10 = 0
                // ASCII fast path that stops at the first byte with the high bit set.
                while (i3 < limit) {
                    val b = buffer.get(i3)
                    if (b < 0) {
                        break
                    }
                    i3++
                    chars[i10] = b.toInt().toChar()
                    i10++
                }
                while (i3 < limit) {
                    val i12 = i3 + 1
                    val b2 = buffer.get(i3)
                    // Back in ASCII here, the whole run is copied before returning to the
                    // multi-byte checks.
                    if (b2 >= 0) {
                        var i11 = i10 + 1
                        chars[i10] = b2.toInt().toChar()
                        var next = i12
                        while (next < limit) {
                            val b3 = buffer.get(next)
                            if (b3 < 0) {
                                break
                            }
                            next++
                            chars[i11] = b3.toInt().toChar()
                            i11++
                        }
                        i10 = i11
                        i3 = next
                        continue
                    }
                    // Signed lead bytes below -32 (0xE0) take two bytes, below -16 (0xF0) three
                    // bytes, and anything else four. A sequence cut short by the limit throws
                    // Utf8Exception.
                    if (b2 < -32) {
                        if (i12 >= limit) {
                            throw Utf8Exception.create()
                        }
                        i3 += 2
                        Utf8Bytes.decode2(b2, buffer.get(i12), chars, i10)
                        i10++
                        continue
                    }
                    if (b2 < -16) {
                        if (i12 >= limit - 1) {
                            throw Utf8Exception.create()
                        }
                        val i13 = i3 + 2
                        val b3 = buffer.get(i12)
                        i3 += 3
                        Utf8Bytes.decode3(b2, b3, buffer.get(i13), chars, i10)
                        i10++
                        continue
                    }
                    if (i12 >= limit - 2) {
                        throw Utf8Exception.create()
                    }
                    val b3 = buffer.get(i12)
                    val i15 = i3 + 3
                    val b4 = buffer.get(i3 + 2)
                    i3 += 4
                    Utf8Bytes.decode4(b2, b3, b4, buffer.get(i15), chars, i10)
                    // A 4-byte sequence fills a surrogate pair, which is why two chars are added.
                    i10 += 2
                }
                // Only the filled prefix is used, because multi-byte input yields fewer chars than
                // size.
                return String(chars, 0, i10)
            }
            FormatErrors.throwFormatted("buffer limit=%d, index=%d, limit=%d", arrayOf<Any>(buffer.limit(), i3, size))
            return null
        }

        /**
         * Same lookup as isAomoriAirport, against the "chubu" names.
         */
        @JvmStatic
        fun isChubuAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Same lookup as isAomoriAirport, against the "fukuoka" names.
         */
        @JvmStatic
        fun isFukuokaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Same lookup as isAomoriAirport, against the "haneda" names.
         */
        @JvmStatic
        fun isHanedaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Same lookup as isAomoriAirport, against the "itami" names.
         */
        @JvmStatic
        fun isItamiAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * The stored event_mode names the flag to read in the remote ainori_event object. An
         * optional event_start_time holds activation back until that moment.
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
                    return System.currentTimeMillis() >= parseCalendar.timeInMillis
                }
                return true
            }
            return false
        }

        /**
         * Same lookup as isAomoriAirport, against the "kansai" names.
         */
        @JvmStatic
        fun isKansaiAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * use closes the statement even when step throws.
         */
        @JvmStatic
        fun executeAndClose(x: SqlDatabase, s: String) {
            val prepare = x.prepare(s)
            prepare.use { statement ->
                statement.step()
            }
        }

        /**
         * The remote keikyu_ad2 value must be exactly 1.
         */
        @JvmStatic
        fun isKeikyuAdTarget(s: String?): Boolean =
            MetadataHelper.getRemoteLong("keikyu_ad2") == 1L && isHanedaAirport(s)

        // Point-in-polygon test against the polygons listed for the given airport.
        @JvmStatic
        fun isInAirportPolygon(str: String, i: Int, i2: Int, array: JSONArray?): Boolean {
            try {
                // Entries are objects with an "airports" name list and a "polygon" list, a
                // singular key unlike the one in isInPolygons. A null array throws, is logged, and
                // gives false.
                for (i6 in 0 until array!!.length()) {
                    val optJSONObject = array.optJSONObject(i6)
                    val airports = optJSONObject.optJSONArray("airports")
                    var i3 = 0
                    while (airports != null && i3 < airports.length()) {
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
                                    if (x0 != x1 && i > Math.min(x0, x1) && i < Math.max(x0, x1) &&
                                        i2 < (i - x0) * ((y1 - y0) / (x1 - x0)) + y0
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

        @JvmStatic
        fun isKyotoWinterSpecial(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && MetadataHelper.getRemoteLong("kyoto_winter_special") >= 1L) {
                    // Offsets are from a fixed point in milliseconds of arc. Dividing by 1000
                    // gives arc seconds, and multiplying by 30 treats one arc second as 30 m on
                    // both axes, so the limit is 16 km. A 500000 ms offset gives 15000 m, which is
                    // inside.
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
            try {
                // A null obj throws here, and the catch logs it and returns false.
                val polygons = obj!!.optJSONArray("polygons")
                var i4 = 0
                while (polygons != null && i4 < polygons.length()) {
                    val polygon = polygons.optJSONArray(i4)
                    var i5 = 0
                    var i3 = 0
                    // Each polygon is an array of [x, y] pairs and only consecutive pairs form
                    // edges. The last point must therefore repeat the first to close the ring.
                    while (polygon != null && i5 < polygon.length() - 1) {
                        val from = polygon.optJSONArray(i5)
                        val d = from.optInt(0).toDouble()
                        val d1 = from.optInt(1).toDouble()
                        i5++
                        val to = polygon.optJSONArray(i5)
                        val d2 = to.optInt(0).toDouble()
                        val d3 = to.optInt(1).toDouble()
                        // Vertical edges are skipped because their slope would divide by zero. The
                        // strict bounds on x keep a point level with a shared vertex from counting
                        // twice.
                        if (d != d2) {
                            val d4 = i.toDouble()
                            // An edge is counted when i2 lies below the edge's line at x = i, that
                            // is, when a ray toward larger y crosses it.
                            if (d4 > Math.min(d, d2) && d4 < Math.max(d, d2) && i2 < (d4 - d) * ((d3 - d1) / (d2 - d)) + d1) {
                                i3++
                            }
                        }
                    }
                    // An odd count means inside, and the first polygon holding the point decides.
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
         * Same lookup as isAomoriAirport, against the "kitakyushu" names.
         */
        @JvmStatic
        fun isKitakyushuAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * target would match. While UserStatus.isNotNoDisplayFlagB() is true, only targets with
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
                        val p1 = (u0[u0.size - 1] as RouteData).nodeLat
                        val q1 = (u0[u0.size - 1] as RouteData).nodeLng
                        try {
                            val jSONArray = locationPromotionJson!!.optJSONArray("targets")
                            var i = 0
                            while (jSONArray != null && i < jSONArray.length()) {
                                if (!UserStatus.isNotNoDisplayFlagB() || jSONArray.optJSONObject(i).optBoolean("plusshow") ||
                                    jSONArray.optJSONObject(i).optBoolean("plusShow")
                                ) {
                                    val jSONArray2 = jSONArray.optJSONObject(i).optJSONArray("block_list")
                                    if (jSONArray2 != null) {
                                        val s = (u0[u0.size - 1] as RouteData).arrivalNode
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
                                        val optInt = optJSONObject.optInt("distance")
                                        // Node coordinates are milliseconds of arc. Dividing by
                                        // 3.6E06 gives degrees to match the config's latitude and
                                        // longitude.
                                        if (MapUtils.distanceMeters(p1 / 3.6E06, q1 / 3.6E06, optDouble, optDouble2) <= optInt) {
                                            return jSONArray.optJSONObject(i)
                                        }
                                    }
                                }
                                i++
                            }
                        } catch (e: Exception) {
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
            if (obj == null) {
                return false
            }
            if (i != 1) {
                if (i != 2) {
                    // In mode 0 with z true, only reservable steps qualify. The step must touch
                    // the bbox at its start or end, or the trip ends ng2/ng3 must. Every
                    // matchOperationArea call below rewrites routeNameBuffer.
                    if (ng != null && (ng.reservable || !z) &&
                        (isInBbox(obj, ng.startLat, ng.startLng) || isInBbox(obj, ng.endLat, ng.endLng) ||
                            ng3 != null && isInBbox(obj, ng3.endLat, ng3.endLng) ||
                            ng2 != null && isInBbox(obj, ng2.startLat, ng2.startLng))
                    ) {
                        val jSONArray = obj.optJSONArray("nodes")
                        if (jSONArray != null) {
                            for (i2 in 0 until jSONArray.length()) {
                                // Leaving from a listed node, a reservable step must end inside a
                                // "nodes" operation's opposite area. Otherwise the trip's end or
                                // start must lie there.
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
                            return false
                        }
                    }
                    return false
                }
                // Mode 2: both trip ends must be inside the bbox and in different groups of one
                // "od" operation.
                if (ng2 == null || ng3 == null || !isInBbox(obj, ng2.startLat, ng2.startLng) || !isInBbox(obj, ng3.endLat, ng3.endLng) ||
                    !matchOperationArea(ng2.startLat, ng2.startLng, ng3.endLat, ng3.endLng, "od", obj)
                ) {
                    return false
                }
            } else {
                // Mode 1: both trip ends must be inside the bbox and each inside some "area"
                // operation, not necessarily the same one.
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
         * Same rules as isTicketRestricted, but applied to the Miyako area under oneTicketEnabled
         * and without the single-reservable-step exception.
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
         * Looks up a serializer by the name s under the base class, then asks the base's default
         * deserializer provider. If neither gives one, SerializerErrors.throwSerializerNotFound is
         * called.
         */
        @JvmStatic
        fun resolveDependency(t: SerializerHolder, hj: CompositeDecoder, s: String): Serializer {
            val y: SerializersModule = hj.serializersModule
            val a: KClass<*> = (t as ObjectSerializer2).baseClass
            val named = (y.polyBase2NamedSerializers as Map<*, *>)[a] as Map<*, *>?
            var serializer: Serializer? = named?.get(s) as Serializer?
            if (serializer == null) {
                val provider = (y.polyBase2DefaultDeserializerProvider as Map<*, *>)[a]
                @Suppress("UNCHECKED_CAST")
                val function = if (provider is Function1<*, *>) provider as Function1<String, Any?> else null
                serializer = function?.invoke(s) as Serializer?
            }
            if (serializer == null) {
                SerializerErrors.throwSerializerNotFound(s, a)
                throw NullPointerException()
            }
            return serializer
        }

        /**
         * Same lookup as isAomoriAirport, against the "naha" names.
         */
        @JvmStatic
        fun isNahaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Looks up by the exact runtime class of o, so a subclass of a registered class needs its
         * own entry or the default provider. If o is not an instance of the base class, no lookup
         * runs and the not-found error is raised.
         */
        @JvmStatic
        fun resolveInstanceDependency(t: SerializerHolder, vb: Encoder, o: Any): Serializer {
            val y: SerializersModule = vb.serializersModule
            val a: KClass<*> = (t as ObjectSerializer2).baseClass
            var serializer: Serializer? = null
            if (a.isInstance(o)) {
                val registered = (y.polyBase2Serializers as Map<*, *>)[a] as Map<*, *>?
                serializer = registered?.get(o::class) as Serializer?
                if (serializer == null) {
                    val provider = (y.polyBase2DefaultSerializerProvider as Map<*, *>)[a]
                    @Suppress("UNCHECKED_CAST")
                    val function = if (provider is Function1<*, *>) provider as Function1<Any, Any?> else null
                    serializer = function?.invoke(o) as Serializer?
                }
            }
            if (serializer == null) {
                val kClass = o::class
                val simpleName = kClass.simpleName
                SerializerErrors.throwSerializerNotFound(simpleName ?: kClass.toString(), a)
                throw NullPointerException()
            }
            return serializer
        }

        /**
         * Same lookup as isAomoriAirport, against the "narita" names.
         */
        @JvmStatic
        fun isNaritaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Below API 33, or when the camera reports no profiles, this returns
         * SingleDynamicRangeProfiles.DEFAULT.
         */
        @JvmStatic
        fun toDynamicRangesCompat(e: CameraInfo): TextInfo? {
            val sdk = Build.VERSION.SDK_INT
            var result: TextInfo? = null
            if (sdk >= 33) {
                val key: CameraCharacteristics.Key<DynamicRangeProfiles> = CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                val profiles = (e as CameraProperties).get(key) as DynamicRangeProfiles?
                if (profiles != null) {
                    if (sdk < 33) {
                        AacLog.error("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. is not supported on API $sdk (requires API 33)")
                        return null
                    }
                    result = TextInfo(0.toByte(), DynamicRangeProfilesWrapper(profiles))
                }
            }
            if (result == null) {
                return SingleDynamicRangeProfiles.DEFAULT
            }
            return result
        }

        /**
         * Requires the remote "nearme" value to be exactly 1 and the route's date to be today or
         * later.
         */
        @JvmStatic
        fun isNearMeAirportRoute(s: String?, s2: String?, mg: RouteItem?): Boolean {
            val instance = Calendar.getInstance()
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2) {
                    val date = (u0[u0.size - 1] as RouteData).dateNumber
                    // Today is encoded as yyyymmdd: YEAR * 10000 + (zero-based MONTH + 1) * 100 +
                    // DAY_OF_MONTH. The route's dateNumber must be today or later in the same
                    // form.
                    val i1 = instance.get(1) * 10000
                    val i2 = (instance.get(2) + 1) * 100 + i1
                    if (date >= instance.get(5) + i2 && MetadataHelper.getRemoteLong("nearme") == 1L) {
                        val first = u0[0] as RouteData
                        val last = u0[u0.size - 1] as RouteData
                        // The departure name s is checked against the first step's start point,
                        // and the arrival name s2 against the last step's end point. Each test
                        // uses only the polygons listed for that airport.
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
         * Returns the first step that matches in mode 0 without the reservable requirement, using
         * the route's first and last steps as the far ends. An empty route gives null.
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
         * Returns the first target whose to_nodes holds the last step's arrival node. Targets
         * without firebase_key, url or image are skipped, and the plusshow rule is the same as in
         * findLocationPromotion.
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
                    val s = (mg.sections[mg.sections.size - 1] as RouteData).arrivalNode
                    try {
                        val jSONArray = routePromotionJson!!.optJSONArray("targets")
                        var i = 0
                        while (jSONArray != null && i < jSONArray.length()) {
                            if (!UserStatus.isNotNoDisplayFlagB() || jSONArray.optJSONObject(i).optBoolean("plusshow") ||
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
                        AppHelper.logException(e)
                    }
                }
            }
            return null
        }

        /**
         * Loaded once from areajson/ plus areaJsonFiles[0]. A failure is logged and leaves the
         * cache null, so the next call reads the file again.
         */
        @JvmStatic
        fun getAtamiAreaJson(): JSONObject? {
            if (atamiAreaJson == null) {
                try {
                    atamiAreaJson = JSONObject(MapUtils.readAreaJson("areajson/" + areaJsonFiles[0]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    atamiAreaJson = null
                }
            }
            return atamiAreaJson
        }

        /**
         * A single reservable step can also qualify when its start and end both fall in "area"
         * operations (mode 1).
         */
        @JvmStatic
        fun isInNearMeArea(mg: RouteItem, ng: RouteData): Boolean =
            plusModeEnabled && (matchesRouteSegment(ng, null, null, getAtamiAreaJson(), 0, true) ||
                mg.sections.size == 1 && ng.reservable && matchesRouteSegment(null, ng, ng, getAtamiAreaJson(), 1, false))

        /**
         * Same caching as getAtamiAreaJson, for areaJsonFiles[4].
         */
        @JvmStatic
        fun getAinoriAreaJson(): JSONObject? {
            if (ainoriAreaJson == null) {
                try {
                    ainoriAreaJson = JSONObject(MapUtils.readAreaJson("areajson/" + areaJsonFiles[4]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    ainoriAreaJson = null
                }
            }
            return ainoriAreaJson
        }

        /**
         * Same lookup as isAomoriAirport, against the "sendai" names.
         */
        @JvmStatic
        fun isSendaiAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Order of preference: the given text, then a MaterialButton's own text, then the view's
         * content description, which may be null.
         */
        @JvmStatic
        fun getButtonLabel(view: View, sequence: CharSequence?): CharSequence? {
            if (!TextUtils.isEmpty(sequence)) {
                return sequence
            }
            if (view is MaterialButton) {
                val button: TextView = view
                if (!TextUtils.isEmpty(button.text)) {
                    return button.text
                }
            }
            return view.contentDescription
        }

        /**
         * Same lookup as isAomoriAirport, against the "shirahama" names.
         */
        @JvmStatic
        fun isShirahamaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Same caching as getAtamiAreaJson, for areaJsonFiles[1].
         */
        @JvmStatic
        fun getMiyakoAreaJson(): JSONObject? {
            if (miyakoAreaJson == null) {
                try {
                    miyakoAreaJson = JSONObject(MapUtils.readAreaJson("areajson/" + areaJsonFiles[1]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    miyakoAreaJson = null
                }
            }
            return miyakoAreaJson
        }

        /**
         * Same transfer rule as in isTicketRestricted: ng's viaName is a listed node and ng2's
         * rangeKind is neither "E" nor "N".
         */
        @JvmStatic
        fun isBusAreaTransfer(ng: RouteData?, ng2: RouteData?): Boolean =
            plusModeEnabled && ng != null && ng2 != null && containsNode(ng.viaName, getAtamiAreaJson()) &&
                ng2.rangeKind != "E" && ng2.rangeKind != "N"

        /**
         * Read once from nearme_airport_area.json. A failure leaves null and is retried on the
         * next call.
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
         * Same transfer rule as isBusAreaTransfer, applied to the Miyako area.
         */
        @JvmStatic
        fun isOneTicketTransfer(ng: RouteData?, ng2: RouteData?): Boolean =
            oneTicketEnabled && ng != null && ng2 != null && containsNode(ng.viaName, getMiyakoAreaJson()) &&
                ng2.rangeKind != "E" && ng2.rangeKind != "N"

        /**
         * Reads nearme_airport_name.json once, and a failed read is retried on later calls.
         * Returns the names for the current app language under the entry whose "airport" equals s.
         * Gives null when s is empty or no such list exists.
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
                                val optJSONArray = optJSONObject2.optJSONArray(LocaleUtil.appLanguageCode())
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
         * Active only while the remote value for areaJsonDateKeys[2] is non-empty. True when the
         * trip starts or ends inside both the bbox and an "area" operation.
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
         * Return codes: 0 leaves a listed node with the trip end in the opposite area, and 1
         * leaves one with the trip start there. 2 arrives at one with the trip start there, and 3
         * arrives with the trip end there. -1 means no match. The first listed node that yields a
         * match decides.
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

        /**
         * Same lookup as isAomoriAirport, against the "tokushima" names.
         */
        @JvmStatic
        fun isTokushimaAirport(str: String?): Boolean {
            if (!TextUtils.isEmpty(str)) {
                var s = str
                if (s!!.contains("-")) {
                    s = StringHelper.substringAfter(s, "-", 1)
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
         * Needs image, path_nojid and path in the banner config. A target matches on line and
         * station, using the last step's viaName or the first step's sourceLabel.
         */
        @JvmStatic
        fun isTargetedBanner(mg: RouteItem?): Boolean {
            if (mg != null) {
                val u0 = mg.sections
                if (AppSettings.getOrientation() != 2 && Analytics.getBannerConfig() != null &&
                    !TextUtils.isEmpty(Analytics.getBannerConfig().optString("image")) &&
                    !TextUtils.isEmpty(Analytics.getBannerConfig().optString("path_nojid")) &&
                    !TextUtils.isEmpty(Analytics.getBannerConfig().optString("path"))
                ) {
                    val jSONArray = Analytics.getBannerConfig().optJSONArray("targes")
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
         * s is a raw selection string with no selection arguments.
         */
        @JvmStatic
        fun queryTimers(resolver: ContentResolver, s: String?): Cursor? =
            resolver.query(TimerContract.CONTENT_URI, null, s, null, null)

        /**
         * Only the last step is compared here.
         */
        @JvmStatic
        fun isTargetStation(mg: RouteItem): Boolean {
            val jSONArray = Analytics.getBannerConfig().optJSONArray("targes")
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
         * A null cursor counts as 0 rows, and the cursor is closed before returning.
         */
        @JvmStatic
        fun countRows(resolver: ContentResolver): Int {
            val cursor = resolver.query(TimerContract.CONTENT_URI, null, null, null, null) ?: return 0
            val count = cursor.count
            cursor.close()
            return count
        }

        /**
         * Same test as isTokaiKotsuRoute, using areaJsonDateKeys[3] and the Yamaguchi file.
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
         * Same caching as getAtamiAreaJson, for areaJsonFiles[2].
         */
        @JvmStatic
        fun getTokaiKotsuAreaJsonCached(): JSONObject? {
            if (tokaiKotsuAreaJson == null) {
                try {
                    tokaiKotsuAreaJson = JSONObject(MapUtils.readAreaJson("areajson/" + areaJsonFiles[2]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    tokaiKotsuAreaJson = null
                }
            }
            return tokaiKotsuAreaJson
        }

        /**
         * Active only while the remote value for areaJsonDateKeys[5] is non-empty. True when the
         * last step's viaName is listed in "nodes".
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
         * Fills the {EID}, {SERVICE_ID}, {ORIGIN_NODE}, {DESTINATION_NODE}, {ROUTE_NAME},
         * {TICKET_MODE}, {DEPARTURE_DATE_TIME} and {RETURN_URL} placeholders, URL-encoding the
         * caller's values. Any exception gives "".
         */
        @JvmStatic
        fun buildBookingUrl(obj: JSONObject, s: String, s2: String, s3: String, z: Boolean): String {
            try {
                val optString: String
                // When z is true the template comes from url.android. A missing object gives an
                // empty template and so an empty URL.
                if (z) {
                    val optJSONObject = obj.optJSONObject("url")
                    optString = if (optJSONObject != null) optJSONObject.optString("android") else ""
                } else {
                    optString = obj.optString("url")
                }
                val replace = optString.replace("{EID}", AppSettings.getStorageId()).replace("{SERVICE_ID}", "plus-android")
                    .replace("{ORIGIN_NODE}", UrlUtil.urlEncode(s)).replace("{DESTINATION_NODE}", UrlUtil.urlEncode(s2))
                val stringBuffer = routeNameBuffer
                replace.replace("{ROUTE_NAME}", if (stringBuffer != null && stringBuffer.length > 0) UrlUtil.urlEncode(routeNameBuffer.toString()) else "")
                    .replace("{TICKET_MODE}", "").replace("{DEPARTURE_DATE_TIME}", UrlUtil.urlEncode(s3))
                    .replace("{RETURN_URL}", UrlUtil.urlEncode("nrkj://?class=maas.MaaSTicketActivity"))
                val replace2 = optString.replace("{EID}", AppSettings.getStorageId()).replace("{SERVICE_ID}", "plus-android")
                    .replace("{ORIGIN_NODE}", UrlUtil.urlEncode(s)).replace("{DESTINATION_NODE}", UrlUtil.urlEncode(s2))
                // {ROUTE_NAME} is taken from routeNameBuffer as the latest matchOperationArea call
                // left it. That call must therefore run for the same route just before this one.
                // An empty buffer gives an empty name.
                val stringBuffer2 = routeNameBuffer
                return replace2.replace("{ROUTE_NAME}", if (stringBuffer2 != null && stringBuffer2.length > 0) UrlUtil.urlEncode(routeNameBuffer.toString()) else "")
                    .replace("{TICKET_MODE}", "").replace("{DEPARTURE_DATE_TIME}", UrlUtil.urlEncode(s3))
                    .replace("{RETURN_URL}", UrlUtil.urlEncode("nrkj://?class=maas.MaaSTicketActivity"))
            } catch (e: Exception) {
                AppHelper.logException(e)
                return ""
            }
        }

        /**
         * The bbox test is a cheap filter before the polygon search over "area" operations.
         * Because of that search, this also rewrites routeNameBuffer.
         */
        @JvmStatic
        fun isInAreaBounds(obj: JSONObject, i: Int, i2: Int): Boolean =
            isInBbox(obj, i, i2) && matchOperationArea(i, i2, -1, -1, "area", obj)

        /**
         * toWorkState maps these codes back, so the two functions must stay in step.
         */
        @JvmStatic
        fun stateToCode(hn: WorkInfoState): Int = when (hn) {
            WorkInfoState.ENQUEUED -> 0
            WorkInfoState.RUNNING -> 1
            WorkInfoState.SUCCEEDED -> 2
            WorkInfoState.FAILED -> 3
            WorkInfoState.BLOCKED -> 4
            WorkInfoState.CANCELLED -> 5
        }

        /**
         * Same caching as getAtamiAreaJson, for areaJsonFiles[3].
         */
        @JvmStatic
        fun getYamaguchiAreaJsonCached(): JSONObject? {
            if (yamaguchiAreaJson == null) {
                try {
                    yamaguchiAreaJson = JSONObject(MapUtils.readAreaJson("areajson/" + areaJsonFiles[3]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    yamaguchiAreaJson = null
                }
            }
            return yamaguchiAreaJson
        }

        /**
         * Same caching as getAtamiAreaJson, for areaJsonFiles[5].
         */
        @JvmStatic
        fun getYoshidaAreaJsonCached(): JSONObject? {
            if (yoshidaAreaJson == null) {
                try {
                    yoshidaAreaJson = JSONObject(MapUtils.readAreaJson("areajson/" + areaJsonFiles[5]))
                } catch (e: Exception) {
                    AppHelper.logException(e)
                    yoshidaAreaJson = null
                }
            }
            return yoshidaAreaJson
        }

        @JvmStatic
        fun throwSqlError(i: Int, s: String) {
            throw SQLException(("Error code: " + i).plus(", message: ".plus(s)))
        }

        /**
         * 0 maps to EXPONENTIAL and 1 to LINEAR. Any other value goes to
         * Errors.throwIllegalArgument.
         */
        @JvmStatic
        fun toBackoffPolicy(i: Int): BackoffPolicy? {
            if (i != 0) {
                if (i == 1) {
                    return BackoffPolicy.LINEAR
                }
                Errors.throwIllegalArgument("Could not convert $i to BackoffPolicy")
                return null
            }
            return BackoffPolicy.EXPONENTIAL
        }

        /**
         * Format: two int arrays, each an int length followed by its values. The second array read
         * is passed first to createIndexMap. Empty input gives a holder of null, and a negative
         * length throws NegativeArraySizeException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun deserializeIndexMap(bs: ByteArray): NetworkRequestHolder {
            if (bs.isEmpty()) {
                return NetworkRequestHolder(null)
            }
            ByteArrayInputStream(bs).use { byteArrayInputStream ->
                ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                    val readInt = objectInputStream.readInt()
                    val first = IntArray(readInt)
                    for (i in 0 until readInt) {
                        first[i] = objectInputStream.readInt()
                    }
                    val readInt2 = objectInputStream.readInt()
                    val second = IntArray(readInt2)
                    for (i2 in 0 until readInt2) {
                        second[i2] = objectInputStream.readInt()
                    }
                    return IndexMaps.createIndexMap(second, first)
                }
            }
        }

        /**
         * 4 maps to METERED. 5 is only accepted from API 30, so on older devices it falls through
         * to the error.
         */
        @JvmStatic
        fun toNetworkType(i: Int): NetworkType? {
            if (i == 0) {
                return NetworkType.NOT_REQUIRED
            } else if (i == 1) {
                return NetworkType.CONNECTED
            } else if (i == 2) {
                return NetworkType.UNMETERED
            } else if (i == 3) {
                return NetworkType.NOT_ROAMING
            } else if (i != 4) {
                if (Build.VERSION.SDK_INT >= 30 && i == 5) {
                    return NetworkType.TEMPORARILY_UNMETERED
                }
                Errors.throwIllegalArgument("Could not convert $i to NetworkType")
                return null
            }
            return NetworkType.METERED
        }

        /**
         * 0 maps to RUN_AS_NON_EXPEDITED_WORK_REQUEST and 1 to DROP_WORK_REQUEST.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(i: Int): OutOfQuotaPolicy? {
            if (i != 0) {
                if (i == 1) {
                    return OutOfQuotaPolicy.DROP_WORK_REQUEST
                }
                Errors.throwIllegalArgument("Could not convert $i to OutOfQuotaPolicy")
                return null
            }
            return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
        }

        /**
         * right and bottom are the largest coordinates themselves, not one past them: (1,2) and
         * (4,7) give Rect(1, 2, 4, 7). An empty list gives left and top of Int.MAX_VALUE and right
         * and bottom of Int.MIN_VALUE.
         */
        @JvmStatic
        fun boundingRect(list: List<Point>): Rect {
            var maxX = Int.MIN_VALUE
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE
            for (point in list) {
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            return Rect(minX, minY, maxX, maxY)
        }

        @JvmStatic
        fun toWorkState(i: Int): WorkInfoState? {
            if (i == 0) {
                return WorkInfoState.ENQUEUED
            } else if (i == 1) {
                return WorkInfoState.RUNNING
            } else if (i == 2) {
                return WorkInfoState.SUCCEEDED
            } else if (i == 3) {
                return WorkInfoState.FAILED
            } else if (i != 4) {
                if (i == 5) {
                    return WorkInfoState.CANCELLED
                }
                Errors.throwIllegalArgument("Could not convert $i to State")
                return null
            }
            return WorkInfoState.BLOCKED
        }

        // Corners of the rotated box, starting at its origin.
        @JvmStatic
        fun toRotatedCorners(zzf1: zzf): List<Point?> {
            val points = arrayOfNulls<Point>(4)
            // zze is used as an angle in degrees. zzc runs along that angle and zzd at right
            // angles to it.
            val sin = Math.sin(Math.toRadians(zzf1.zze.toDouble()))
            val cos = Math.cos(Math.toRadians(zzf1.zze.toDouble()))
            points[0] = Point(zzf1.zza, zzf1.zzb)
            val originX = zzf1.zza.toDouble()
            val width = zzf1.zzc.toDouble()
            val y1 = width * sin + zzf1.zzb
            // Each corner is truncated toward zero, and the next corner is built from the
            // truncated one, so rounding can drift by a pixel.
            points[1] = Point((originX + width * cos).toInt(), y1.toInt())
            val x1 = points[1]!!.x.toDouble()
            val height = zzf1.zzd
            val y2 = height * cos + points[1]!!.y
            points[2] = Point((x1 - height * sin).toInt(), y2.toInt())
            val point = points[0]!!
            val point1 = points[2]!!
            val point2 = points[1]!!
            // The fourth corner closes the parallelogram as p0 + p2 - p1. With angle 0, start (10,
            // 20), zzc 100 and zzd 50, the corners are (10,20), (110,20), (110,70) and (10,70).
            points[3] = Point(point1.x - point2.x + point.x, point1.y - point2.y + point.y)
            return points.asList()
        }

        /**
         * The timer column is a comma list of 8 fields per entry. Fields 1, 2, 5, 6 and 7 are
         * parsed as ints and throw NumberFormatException when they are not numeric.
         */
        @JvmStatic
        fun readAlarmTimers(resolver: ContentResolver, activity: Activity, s: String?): ArrayList<ResultItem> {
            val arrayList = ArrayList<ResultItem>()
            val cursor = queryTimers(resolver, s)
            if (cursor != null) {
                // The activity manages the cursor from here on, so it is not closed in this
                // method.
                activity.startManagingCursor(cursor)
                while (cursor.moveToNext()) {
                    val item = ResultItem()
                    item.entryCount = 0
                    item.textField0 = ArrayList()
                    item.intField1 = ArrayList()
                    item.intField2 = ArrayList()
                    item.textField3 = ArrayList()
                    item.textField4 = ArrayList()
                    item.intField5 = ArrayList()
                    item.intField6 = ArrayList()
                    item.intField7 = ArrayList()
                    // Rows lacking a timer or _id column are skipped entirely.
                    if (cursor.getColumnIndex("timer") != -1 && cursor.getColumnIndex("_id") != -1) {
                        val string = cursor.getString(cursor.getColumnIndexOrThrow("timer"))
                        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                        val ss = Pattern.compile(",").split(string)
                        var count = 0
                        for (i1 in ss.indices) {
                            when (i1 % 8) {
                                0 -> item.textField0.add(ss[i1])
                                1 -> item.intField1.add(Integer.parseInt(ss[i1]))
                                2 -> item.intField2.add(Integer.parseInt(ss[i1]))
                                3 -> item.textField3.add(ss[i1])
                                4 -> item.textField4.add(ss[i1])
                                5 -> item.intField5.add(Integer.parseInt(ss[i1]))
                                6 -> item.intField6.add(Integer.parseInt(ss[i1]))
                                else -> {
                                    item.intField7.add(Integer.parseInt(ss[i1]))
                                    // entryCount counts entries that reach their 8th field, so 16
                                    // values give 2.
                                    count++
                                    item.entryCount = count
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
         * With z true only the node point is tested. Otherwise the to point is tried first and
         * then the node point. A missing config gives false.
         */
        @JvmStatic
        fun isNishiShinjukuPassing(ng: RouteData, z: Boolean): Boolean {
            var d = nishiShinjukuRouteJson
            if (d == null) {
                d = MetadataHelper.getRemoteJsonObject("nishishinjuku_universalroute")
                nishiShinjukuRouteJson = d
            }
            if (d != null) {
                if (z || !isInPolygons(d, ng.toLatMillis, ng.toLngMillis)) {
                    if (!isInPolygons(nishiShinjukuRouteJson, ng.nodeLat, ng.nodeLng)) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Gives an empty string when the remote config is missing.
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

    override fun decodeShortElement(descriptor: GeneratedSerialDescriptor, index: Int): Short = decodeShort()

    override fun decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: Serializer, previousValue: Any?): Any? {
        return decodeSerializableValue(deserializer)
    }

    /**
     * The base decodeValue always throws SerializationException, so typed reads like this one fail
     * unless they or decodeValue are overridden. If an overriding decodeValue returns, the
     * NullPointerException below is thrown.
     */
    override fun decodeString(): String {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        decodeValue()
        throw NullPointerException()
    }

    /**
     * This never reports null, so decodeNullableSerializableElement always decodes a value.
     */
    override fun decodeNotNullMark(): Boolean = true

    /**
     * Subclasses that can read untyped values override this. The message names the concrete class.
     */
    open fun decodeValue() {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /**
     * Nested structures reuse this same decoder, and endStructure has nothing to undo.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun decodeInlineElement(descriptor: GeneratedSerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    override fun decodeCharElement(descriptor: GeneratedSerialDescriptor, index: Int): Char = decodeChar()

    override fun decodeByteElement(descriptor: GeneratedSerialDescriptor, index: Int): Byte = decodeByte()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: Serializer, previousValue: Any?): Any? {
        if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            return null
        }
        return decodeSerializableValue(deserializer)
    }

    override fun decodeBooleanElement(descriptor: GeneratedSerialDescriptor, index: Int): Boolean = decodeBoolean()

    // Wraps non-NPE failures in an NPE so that subscribe only ever throws NullPointerException.
    open fun subscribe(observer: StreamObserver) {
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            FatalErrors.throwIfFatal(e)
            ErrorHooks.onError(e)
            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            npe.initCause(e)
            throw npe
        }
    }

    override fun decodeFloat(): Float {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeDouble(): Double {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeBoolean(): Boolean {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeChar(): Char {
        decodeValue()
        throw NullPointerException()
    }

    /**
     * Only a result of 0 from partialIsValidUtf8 counts as valid.
     */
    open fun isValidUtf8(bytes: ByteArray, index: Int, limit: Int): Boolean = partialIsValidUtf8(bytes, index, limit) == 0

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    override fun decodeDoubleElement(descriptor: GeneratedSerialDescriptor, index: Int): Double = decodeDouble()

    abstract fun partialIsValidUtf8(bytes: ByteArray, index: Int, limit: Int): Int

    abstract override fun decodeByte(): Byte

    @Throws(Utf8Exception::class)
    abstract fun decodeUtf8Bytes(index: Int, size: Int, bytes: ByteArray): String

    @Throws(Utf8Exception::class)
    abstract fun decodeUtf8Direct(buffer: ByteBuffer, index: Int, size: Int): String

    abstract fun encodeUtf8(s: String, bytes: ByteArray, offset: Int, length: Int): Int

    abstract fun computeSize(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    abstract fun getSide(): Int

    abstract fun createAnimator(offset: Int, view: View): ViewPropertyAnimator

    abstract override fun decodeShort(): Short

    abstract fun subscribeActual(observer: StreamObserver)

    abstract fun setList(list: ArrayList<*>)
}
