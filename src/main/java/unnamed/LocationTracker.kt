/*
 * Tracks the device position through the fused location provider and passes each accepted fix to
 * whichever screens are set in its nullable fields. A caller first sets the context through reset
 * or the two-argument constructor, then registers screens. It then calls requestLocation for a
 * one-shot read, which uses the last known location and a timeout, or startLocationUpdates for
 * repeated updates at updateInterval. Fixes that reach onLocationResult go to handleLocation,
 * which stores coordinates and accuracy, starts a reverse geocode, computes tile values and asks
 * needsRefresh whether the fix is good enough. On acceptance notifyActivities ends the session and
 * drives each registered screen, many of which save the position into AppSettings under
 * ticket-keyed names or append it to a comma-separated ticket log. The companion holds static
 * helpers for coordinate strings, provider checks and the geocoded place name.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import cn.com.jallevel.demo.svgmap.map.MapActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.Locale
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.config.SettingActivity
import jp.co.draralor.nrkj.live.LiveComposeActivity
import jp.co.draralor.nrkj.maas.MaaSQRActivity
import jp.co.draralor.nrkj.maas.MaaSShopListActivity
import jp.co.draralor.nrkj.maas.MaaSTicketActivity
import jp.co.draralor.nrkj.maas.MaaSWebActivity
import jp.co.draralor.nrkj.other.WCarnaviWebViewActivity
import jp.co.draralor.nrkj.personal.PersonalInputActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity
import jp.co.draralor.nrkj.wnavi.WNaviMapActivity

/**
 * 位置情報トラッキングクラス。
 */
class LocationTracker() : LocationCallback() {

    /** A screen told of each accepted fix (the map input screen moves its map there). */
    interface LocationListener {
        /**
         * Called from notifyActivities with lastLocation after stopLocating has already run, so an
         * implementation hears of each accepted fix once per notification.
         */
        fun showLocation(location: Location)
    }

    /**
     * Receives showLocation in notifyActivities; reset does not clear it, so it survives a reset
     * made after construction.
     */
    @JvmField
    var locationListener: LocationListener? = null

    /**
     * reset runs first, so context is set and the screen fields, flags and interval start from
     * their defaults before the listener is stored.
     */
    constructor(context: Context, listener: LocationListener) : this() {
        reset(context)
        locationListener = listener
    }

    /**
     * Set by reset. startLocationUpdates, requestLocation, handleLocation and showLocationDialog
     * all dereference it with !!, so reset must run before any of them.
     */
    @JvmField
    var context: Context? = null

    // タイムアウト用ハンドラ
    @JvmField
    var timeoutHandler: TimeoutHandler? = null

    // 位置変更の通知先
    @JvmField
    var liveComposeActivity: LiveComposeActivity? = null
    /**
     * Gets searchNearbyStations on every fix in handleLocation, whether or not needsRefresh
     * accepts it, and again in notifyActivities. When the permission is missing, requestLocation
     * clears its routeSearchResult and loading and launches its resultLauncher.
     */
    @JvmField
    var mapActivity: MapActivity? = null
    /**
     * In notifyActivities its mode picks the request: 2 loads the spot genre list, and any other
     * value searches around the coordinates of its locationDialog.
     */
    @JvmField
    var genreSearch: NearbyStationsFragment? = null
    /**
     * notifyActivities only triggers openCongestionMapOrPoint on it; the position itself is not
     * passed.
     */
    @JvmField
    var routeSearchActivity: RouteSearchActivity? = null
    /**
     * Its pendingAction, 0 to 8, selects what notifyActivities does with the fix, and its own
     * locationTracker, not this one, supplies the coordinates that get saved.
     */
    @JvmField
    var maasWebActivity: MaaSWebActivity? = null
    /**
     * notifyActivities reads coordinates from its activationTask and branches on isLogOnly.
     */
    @JvmField
    var maasTicketActivity: MaaSTicketActivity? = null
    /**
     * Its locator's coordinates are appended to ticketQuery, which then goes into the stored
     * ticket log.
     */
    @JvmField
    var maasShopListActivity: MaaSShopListActivity? = null
    /**
     * Handled like maasShopListActivity, plus a second step that stores the position under
     * pendingTicketCode.
     */
    @JvmField
    var maasQrActivity: MaaSQRActivity? = null
    /**
     * Used only while its wgs84Url is non-empty; a fix then opens a new WebViewActivity and clears
     * that request.
     */
    @JvmField
    var webViewActivity: WebViewActivity? = null
    /**
     * Receives lastLocation through updateCurrentLocation. When the last-location read fails to
     * start, requestLocation shows it the ERROR_POSITION message instead. reset does not clear it.
     */
    @JvmField
    var wMapWebViewActivity: WMapWebviewActivity? = null
    /** The walking map, which shows its map from the first accepted fix (tileY, tileX). */
    @JvmField
    var wNaviMapActivity: WNaviMapActivity? = null
    /**
     * Asked for the permission by startLocationUpdates and requestLocation, and its presence makes
     * needsRefresh accept inaccurate fixes; reset does not clear it.
     */
    @JvmField
    var wCarnaviWebViewActivity: WCarnaviWebViewActivity? = null
    @JvmField
    var personalInputActivity: PersonalInputActivity? = null

    /**
     * Created afresh by startLocationUpdates and requestLocation. stopLocationUpdates nulls it and
     * stopLocating does not, so restartLocationUpdates can reuse it after stopLocating.
     */
    @JvmField
    var locationClient: FusedLocationProviderClient? = null
    /**
     * Searched in notifyActivities only when StationSearchFragment.refreshPending is also set.
     */
    @JvmField
    var overlayHelper: StationSearchFragment? = null
    /**
     * Built by showLocationDialog. While it is set and the device is not restricted,
     * handleLocation enables its button and rates each fix on its ratingBar; stopLocating
     * dismisses and drops it.
     */
    @JvmField
    var accuracyDialog: ByteBase? = null
    /**
     * The last fix given to handleLocation. Every branch of notifyActivities requires it, so no
     * screen is notified before a first fix; reset clears it.
     */
    @JvmField
    var lastLocation: Location? = null

    /**
     * Static helpers shared by every tracker instance; locationName is the only state kept here.
     */
    companion object {
        /**
         * The latitude held in millionths of a degree as decimal degrees with six decimals
         * (35681236 gives "35.681236"), the form the web pages take in their lat parameter.
         */
        @JvmStatic
        fun formatLatitude(microDegrees: Int): String {
            // Locale.ROOT keeps the dot as decimal separator whatever the device language; -500000
            // gives "-0.500000".
            return String.format(Locale.ROOT, "%.6f", microDegrees / 1000000.0)
        }

        /** The longitude held in millionths of a degree, as [formatLatitude] writes it. */
        @JvmStatic
        fun formatLongitude(microDegrees: Int): String {
            // Same arithmetic as formatLatitude: 139767125 gives "139.767125".
            return String.format(Locale.ROOT, "%.6f", microDegrees / 1000000.0)
        }

        @Volatile
        @JvmField
        var locationName: String? = null

        /**
         * Airplane mode check.
         */
        @JvmStatic
        fun isAirplaneModeOn(): Boolean {
            // Reads the airplane-mode flag with 0 as the default, so a missing setting counts as
            // off.
            return Settings.System.getInt(
                StartApplication.getAppContext().contentResolver,
                Settings.Global.AIRPLANE_MODE_ON, 0
            ) != 0
        }

        /**
         * Pads the value with zeros to 10 characters and inserts dots after the 5th and 7th character.
         */
        @JvmStatic
        fun toDottedLatitude(d: Double): String {
            // Example: 35.6812 prints as "35.6812", is left-justified to ten characters with
            // trailing spaces and becomes "35.6812000". Text already longer than ten characters is
            // not cut, so everything from index 7 on lands in the last part.
            val s = String.format("%-10s", d).replace(" ", "0")
            return StringBuilder(s.substring(0, 5)).append(".").append(s.substring(5, 7)).append(".")
                .append(s.substring(7)).toString()
        }

        /**
         * Location availability check.
         * Returns true only if PrefsHelper allows it and at least one location provider is enabled.
         */
        @JvmStatic
        fun isLocationEnabled(): Boolean {
            // The app's own location preference is checked first; when it is off the system
            // providers are not queried.
            if (!PrefsHelper.isLocationSettingOn()) return false
            // A null manager falls through to false.
            val lm = StartApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (lm != null) {
                // Either the GPS or the network provider is enough; no other provider is
                // considered.
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ) {
                    return true
                }
            }
            return false
        }

        /**
         * Pads the value with zeros to 11 characters and inserts dots after the 6th and 8th character.
         */
        @JvmStatic
        fun toDottedLongitude(d: Double): String {
            // Same scheme with one more leading character for three-digit longitudes: 139.7671
            // becomes "139.7671000".
            val s = String.format("%-11s", d).replace(" ", "0")
            return StringBuilder(s.substring(0, 6)).append(".").append(s.substring(6, 8)).append(".")
                .append(s.substring(8)).toString()
        }

        /**
         * Takes a geocoder result list and uses only its first element; a null or empty list
         * changes nothing.
         */
        @JvmStatic
        fun storeAddress(value: List<*>?) {
            if (value != null && !value.isEmpty()) {
                // The cast expects Address elements; an element of another type throws
                // ClassCastException.
                val address = value[0] as Address?
                if (address != null) {
                    address.toString()
                    address.getAddressLine(0)
                    address.getAdminArea()
                    val adminArea1 = address.getAdminArea()
                    // The prefecture user property is set only when the admin area is known.
                    if (adminArea1 != null) {
                        MetadataHelper.setUserProperty2("location_prefecture", adminArea1)
                    }

                    // A missing locality becomes an empty string so it can be appended below.
                    val subprefecture = if (address.getLocality() != null) address.getLocality() else ""

                    // Example: admin area "東京都" and locality "千代田区" give "東京都千代田区"; a null admin
                    // area with locality "X" gives just "X"; when both are missing, locationName
                    // is left unchanged.
                    if (adminArea1 != null || !subprefecture.isEmpty()) {
                        locationName = StringBuilder(adminArea1 ?: "").append(subprefecture).toString()
                    }
                }
            }
        }
    }

    // 位置情報
    @JvmField
    var latitude: Double = 0.0
    @JvmField
    var longitude: Double = 0.0
    @JvmField
    var tileY: Int = 0
    @JvmField
    var tileX: Int = 0
    @JvmField
    var accuracy: Int = 0

    // 状態フラグ
    @JvmField
    var initialized: Boolean = false
    @JvmField
    var fixed: Boolean = false
    @JvmField
    var updateInterval: Short = PrefsHelper.defaultInterval

    /**
     * Set by the route search screen for the tracker it starts only to keep the last position
     * (no screen registered); nothing reads it yet.
     */
    @JvmField
    var passiveMode: Boolean = false

    // クライアント/コールバック
    @JvmField
    var updateCallback: LocationUpdateCallback? = null

    // 初期化
    fun reset(context: Context) {
        // Clears the registered screens, the dialog and the last fix, and restores coordinates,
        // accuracy, flags and interval. wMapWebViewActivity, wNaviMapActivity,
        // wCarnaviWebViewActivity, locationListener, the location client, the update callback and
        // the tile values are left as they are. It does not stop updates that are already running.
        this.context = context
        liveComposeActivity = null
        accuracyDialog = null
        mapActivity = null
        lastLocation = null
        genreSearch = null
        routeSearchActivity = null
        maasWebActivity = null
        maasTicketActivity = null
        maasShopListActivity = null
        maasQrActivity = null
        // With initialized true, needsRefresh scores an inaccurate fix instead of going straight
        // to the screen override check.
        initialized = true
        latitude = 0.0
        longitude = 0.0
        fixed = false
        accuracy = 0
        webViewActivity = null
        personalInputActivity = null
        overlayHelper = null
        updateInterval = PrefsHelper.defaultInterval
    }

    /**
     * Starts repeated high-accuracy updates delivered to a LocationUpdateCallback. Without the
     * fine location permission it only asks wCarnaviWebViewActivity for it and returns without
     * registering anything.
     */
    fun startLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(context!!)
        // -1.0 marks "no fix yet": the MaaS branches of notifyActivities require both coordinates
        // to be above 0.0, so the marker is never saved as a position.
        latitude = -1.0
        longitude = -1.0
        accuracy = 0

        // FINE_LOCATION permission check
        if (LanguageUtils.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION)
            == android.content.pm.PackageManager.PERMISSION_DENIED
        ) {
            // Request permission via WCarnaviWebViewActivity
            val wvActivity = wCarnaviWebViewActivity
            // When no such screen is registered, nobody is asked and the call just returns.
            if (wvActivity != null) {
                val appCtx = wvActivity.getApplicationContext()
                if (LanguageUtils.checkSelfPermission(appCtx, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    // Uses request code 0; the result is delivered to that activity, not to this
                    // tracker.
                    wvActivity.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0
                    )
                }
            }
            return
        }

        try {
            // updateInterval is the interval in milliseconds, so a value of 5000 asks for a fix
            // about every five seconds.
            val locationRequest = LocationRequest.Builder(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                updateInterval.toLong()
            ).build()

            // The callback object is kept in updateCallback because stopLocationUpdates must pass
            // this same instance to unregister it.
            updateCallback = LocationUpdateCallback(this)
            locationClient!!.requestLocationUpdates(locationRequest, updateCallback!!, null)
        } catch (e: Exception) {
            // Failures are logged, not rethrown, so the caller is not told that updates failed to
            // start.
            AppHelper.logException(e)
        }
    }

    /**
     * Unregisters the callback that startLocationUpdates registered, and does nothing when either
     * field is null.
     */
    fun stopLocationUpdates() {
        if (locationClient != null && updateCallback != null) {
            try {
                locationClient!!.removeLocationUpdates(updateCallback!!)
                // The fields are cleared only after a successful removal, so after an exception a
                // later call tries again with the same objects.
                locationClient = null
                updateCallback = null
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }
    }

    /**
     * accuracy > 0 の場合は "&accuracy=N" を返す。さもなければ空文字。
     */
    fun getAccuracyParam(): String {
        // Example: accuracy 12 gives "&accuracy=12". Zero, which is the value after reset or
        // before a fix, and negative values give "", so callers can always append the result.
        return if (accuracy > 0) "&accuracy=$accuracy" else ""
    }

    /**
     * 位置取得時の処理。
     */
    fun handleLocation(location: Location?) {
        // A null fix is ignored entirely: no field, dialog or screen is touched.
        if (location == null) return

        location.getLatitude()
        location.getLongitude()
        location.getAccuracy()

        // Accuracy dialog update
        if (!DeviceUtils.isRestrictedDevice() && accuracyDialog != null) {
            // The button that showLocationDialog creates disabled is enabled on the first fix; the
            // dialog stays open until stopLocating dismisses it.
            if (!(accuracyDialog!!.button as Button).isEnabled) {
                (accuracyDialog!!.button as Button).isEnabled = true
            }
            // The rating bar receives the same 1–5 score that needsRefresh gives the accuracy.
            val acc = location.getAccuracy()
            (accuracyDialog!!.ratingBar as RatingBar).rating = accuracyScore(acc)
        }

        // Store location
        latitude = location.getLatitude()
        // All four fields are stored before needsRefresh runs, so even a rejected fix replaces the
        // coordinates and accuracy that the MaaS branches and getAccuracyParam read later.
        longitude = location.getLongitude()
        lastLocation = location
        // The float metres are truncated: 12.7 becomes 12, and anything below 1 becomes 0, which
        // getAccuracyParam then omits.
        accuracy = location.getAccuracy().toInt()

        // Every fix reaches AppSettings, accepted or not.
        AppSettings.updateLocation(location)

        // Geocode
        val geocoder = Geocoder(context!!, Locale.JAPAN)
        // On API 33 and newer the reverse geocode goes through a callback. Older versions hand the
        // geocoder to TaskRunner3 on a new thread, so the lookup does not block the caller's
        // thread.
        if (Build.VERSION.SDK_INT >= 33) {
            CompatUtils.reverseGeocode(geocoder, latitude, longitude, GeocoderCallback())
        } else {
            Thread(TaskRunner3(this, geocoder, 19) as Runnable).start()
        }

        // Tile compute
        val values = IntArray(2)
        // convertCoordinates takes longitude first. It writes X to index 0 and Y to index 1.
        val doubles = doubleArrayOf(longitude, latitude)
        // values starts as [0, 0]; whatever convertCoordinates leaves there becomes tileX and
        // tileY, even for a fix that needsRefresh then rejects.
        SessionState.convertCoordinates(doubles, values)
        tileY = values[1]
        tileX = values[0]

        // Refresh decision
        if (needsRefresh(location)) {
            // An accepted fix ends the session, because notifyActivities calls stopLocating before
            // telling the screens.
            notifyActivities()
        } else {
            // Only MapActivity nearby stations
            if (mapActivity != null && lastLocation != null) {
                // A rejected fix still refreshes the map screen's nearby stations and leaves
                // updates running, so a better fix can follow.
                mapActivity!!.searchNearbyStations(lastLocation!!)
            }
        }
    }

    /**
     * 各Activityに位置変更を通知する。
     */
    fun notifyActivities() {
        // 位置更新を停止して通知を開始する。
        stopLocating()

        // --- LiveComposeActivity ---
        val liveActivity = liveComposeActivity
        // pending blocks a second search while one is under way. The coordinates come from the
        // live screen's locator and are written as degree, minute, second and hundredth parts by
        // the member formatLatitude and formatLongitude.
        if (liveActivity != null && !liveActivity.pending) {
            liveActivity.pending = true
            val latStr = formatLatitude(liveActivity.locator!!.latitude, Locale.JAPAN)
            val lonStr = formatLongitude(liveActivity.locator!!.longitude, Locale.JAPAN)

            val url = StringBuilder(AppSettings.buildSearchUrl(true, true))
            // The fixed query pieces, both coordinate parts and the count of 3 are added through
            // CommonUtils.appendFour, and the locator's accuracy parameter follows.
            CommonUtils.appendFour(url, "&c=61&p=220", latStr, lonStr, "&count=3")
            url.append(liveActivity.locator!!.getAccuracyParam())

            val handler = ApiResponseHandler(
                liveActivity, liveActivity, 0
            )
            handler.load(url.toString(), false)
        }

        // Each block below is independent, so the listener and any number of registered screens
        // can all be notified by one fix.
        if (locationListener != null && lastLocation != null) {
            locationListener!!.showLocation(lastLocation!!)
        }

        // --- MapActivity ---
        if (mapActivity != null && lastLocation != null) {
            mapActivity!!.searchNearbyStations(lastLocation!!)
        }

        // --- NearbyStationsFragment ---
        if (genreSearch != null && lastLocation != null) {
            // Mode 2 loads the spot genre list and passes 55 to startSearch. Other modes search
            // around the locationDialog coordinates and pass 52.
            val mode = genreSearch!!.mode
            val prefs = genreSearch!!.lazyPrefs

            if (mode.toInt() == 2) {
                prefs.startSearch(
                    java.lang.String.format("%s&p=1&list=spotgenres&incs=utf8", AppSettings.buildApvUrl()),
                    55,
                    FragmentLambda(genreSearch!!, 1) as () -> Unit
                )
            } else {
                val url = prefs
                val params = genreSearch!!.locationDialog
                var searchUrl = ""

                // With no locationDialog the search still starts, with an empty URL.
                if (params != null) {
                    val latStr = formatLatitude(params.latitude, Locale.ROOT)
                    val lonStr = formatLongitude(params.longitude, Locale.ROOT)

                    // The last part adds "&mkubun=2" only when SettingActivity.isOptionOff() holds
                    // and mode is 1.
                    val parts = ListUtils.formatParts(
                        "%s&c=61&p=220",
                        latStr,
                        lonStr,
                        "&count=20",
                        if (SettingActivity.isOptionOff() && genreSearch!!.mode.toInt() == 1) "&mkubun=2" else ""
                    )
                    // The appended "%s" receives params.getAccuracyParam(), so the accuracy
                    // parameter ends the URL and is absent when accuracy is 0.
                    searchUrl = java.lang.String.format(
                        parts.append("%s").toString(),
                        AppSettings.buildSearchUrl(true, true),
                        params.getAccuracyParam()
                    )
                }

                url.startSearch(searchUrl, 52, FragmentLambda(genreSearch!!, 2) as () -> Unit)
            }
        }

        // --- RouteSearchActivity ---
        if (routeSearchActivity != null && lastLocation != null) {
            routeSearchActivity!!.openCongestionMapOrPoint()
        }

        // --- MaaSWebActivity ---
        if (maasWebActivity != null && lastLocation != null) {
            // pendingAction picks one of nine branches, 0 to 8, and any other value does nothing.
            // Every position write requires both coordinates of maasWebActivity.locationTracker to
            // be above 0.0, which rules out the -1.0 and 0.0 markers.
            val type = maasWebActivity!!.pendingAction
            // 0 needs no position and only requests the ticket list.
            if (type == 0.toByte()) {
                maasWebActivity!!.requestTicketList()
            } else if (type.toInt() == 1) {
                // 1: saves the position for the single activatedTicketCode when it is set,
                // otherwise for every code in activatingTicketCodes; pending tickets are activated
                // even when nothing was saved.
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0) {
                        if (!TextUtils.isEmpty(maasWebActivity!!.activatedTicketCode)) {
                            // Keys pair the code with "lat", "lon" and "accuracy"; the loop below
                            // builds the lon key as a template, giving "T1lon" for code T1.
                            // Coordinates are saved as the decimal text of
                            // AnimationUtils2.toCoordinate's long, and accuracy as an int, only
                            // when it is above 0.
                            val key = StringBuilderUtils.concat(maasWebActivity!!.activatedTicketCode, "lat")
                            val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                            AppSettings.saveString(key, java.lang.Long.toString(microLat))
                            val key2 = StringBuilderUtils.concat(maasWebActivity!!.activatedTicketCode, "lon")
                            val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                            AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                            if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                                val pKey = StringBuilderUtils.concat(maasWebActivity!!.activatedTicketCode, "accuracy")
                                AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                            }
                            // Emptying the code stops a repeat save and sends the next fix down
                            // the list path instead.
                            maasWebActivity!!.activatedTicketCode = ""
                        } else if (maasWebActivity!!.activatingTicketCodes != null && !maasWebActivity!!.activatingTicketCodes!!.isEmpty()) {
                            // Each element is cast to String. The list is emptied and dropped
                            // afterwards, so each code is saved once.
                            for (code in maasWebActivity!!.activatingTicketCodes!!) {
                                val key = StringBuilderUtils.concat(code as String, "lat")
                                val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                                AppSettings.saveString(key, java.lang.Long.toString(microLat))
                                val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                                AppSettings.saveString("${code}lon", java.lang.Long.toString(microLng))
                                if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                                    val pKey = StringBuilderUtils.concat(code as String, "accuracy")
                                    AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                                }
                            }
                            maasWebActivity!!.activatingTicketCodes!!.clear()
                            maasWebActivity!!.activatingTicketCodes = null
                        }
                    }
                }
                maasWebActivity!!.activatePendingTickets()
            } else if (type.toInt() == 2) {
                // 2: appends "&lat=…&lon=…" and the accuracy parameter to ticketLogEntry, hands
                // the entry and "," to CommonUtils.appendAndPost with the current
                // PF_MAAS_TICKET_LOG text, and empties the entry. Example: "id=5" with accuracy 12
                // becomes "id=5&lat=…&lon=…&accuracy=12".
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && !TextUtils.isEmpty(maasWebActivity!!.ticketLogEntry)) {
                        val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                        maasWebActivity!!.ticketLogEntry = maasWebActivity!!.ticketLogEntry + "&lat=" + microLat
                        val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                        maasWebActivity!!.ticketLogEntry = maasWebActivity!!.ticketLogEntry + "&lon=" + microLng
                        maasWebActivity!!.ticketLogEntry = maasWebActivity!!.ticketLogEntry + maasWebActivity!!.locationTracker!!.getAccuracyParam()
                        val logSb = StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                        CommonUtils.appendAndPost(logSb, maasWebActivity!!.ticketLogEntry, ",", "PF_MAAS_TICKET_LOG")
                        maasWebActivity!!.ticketLogEntry = ""
                    }
                }
            } else if (type.toInt() == 3) {
                // 3: with ServerRequest.apiBaseUrl set, saves the position under that key;
                // otherwise saves it under each code in ServerRequest.pendingRequests. The same
                // apiBaseUrl test then picks requestSingleTicket or requestMultipleTickets.
                val lt = maasWebActivity!!.locationTracker
                if (lt != null && lt.latitude > 0.0 && lt.longitude > 0.0 && !TextUtils.isEmpty(ServerRequest.apiBaseUrl)) {
                    val key = StringBuilderUtils.concat(ServerRequest.apiBaseUrl, "lat")
                    val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                    AppSettings.saveString(key, java.lang.Long.toString(microLat))
                    val key2 = StringBuilderUtils.concat(ServerRequest.apiBaseUrl, "lon")
                    val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                    AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                    if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                        val pKey = StringBuilderUtils.concat(ServerRequest.apiBaseUrl, "accuracy")
                        AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                    }
                } else {
                    val lt1 = maasWebActivity!!.locationTracker
                    if (lt1 != null && lt1.latitude > 0.0 && lt1.longitude > 0.0 && !ServerRequest.pendingRequests!!.isEmpty()) {
                        for (code in ServerRequest.pendingRequests!!) {
                            val key = StringBuilderUtils.concat(code, "lat")
                            val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                            AppSettings.saveString(key, java.lang.Long.toString(microLat))
                            val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                            AppSettings.saveString("${code}lon", java.lang.Long.toString(microLng))
                            if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                                val pKey = StringBuilderUtils.concat(code, "accuracy")
                                AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(ServerRequest.apiBaseUrl)) {
                    maasWebActivity!!.requestSingleTicket()
                } else {
                    maasWebActivity!!.requestMultipleTickets()
                }
            } else if (type.toInt() == 4) {
                // 4: combines branch 2 with the single-code part of branch 1. It clears
                // BaseTabActivity.locationLogPending first, even when nothing is written, and
                // always ends by activating pending tickets.
                BaseTabActivity.locationLogPending = false
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && !TextUtils.isEmpty(maasWebActivity!!.ticketLogEntry)) {
                        val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                        maasWebActivity!!.ticketLogEntry = maasWebActivity!!.ticketLogEntry + "&lat=" + microLat
                        val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                        maasWebActivity!!.ticketLogEntry = maasWebActivity!!.ticketLogEntry + "&lon=" + microLng
                        maasWebActivity!!.ticketLogEntry = maasWebActivity!!.ticketLogEntry + maasWebActivity!!.locationTracker!!.getAccuracyParam()
                        val logSb = StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                        CommonUtils.appendAndPost(logSb, maasWebActivity!!.ticketLogEntry, ",", "PF_MAAS_TICKET_LOG")
                        maasWebActivity!!.ticketLogEntry = ""
                    }
                }
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && !TextUtils.isEmpty(maasWebActivity!!.activatedTicketCode)) {
                        val key = StringBuilderUtils.concat(maasWebActivity!!.activatedTicketCode, "lat")
                        val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                        AppSettings.saveString(key, java.lang.Long.toString(microLat))
                        val key2 = StringBuilderUtils.concat(maasWebActivity!!.activatedTicketCode, "lon")
                        val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                        AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                        if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                            val pKey = StringBuilderUtils.concat(maasWebActivity!!.activatedTicketCode, "accuracy")
                            AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                        }
                        maasWebActivity!!.activatedTicketCode = ""
                    }
                }
                maasWebActivity!!.activatePendingTickets()
            } else if (type.toInt() == 5) {
                // 5: repeats the apiBaseUrl part of branch 3, then calls requestSingleTicketView
                // whether or not a position was saved.
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && !TextUtils.isEmpty(ServerRequest.apiBaseUrl)) {
                        val key = StringBuilderUtils.concat(ServerRequest.apiBaseUrl, "lat")
                        val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                        AppSettings.saveString(key, java.lang.Long.toString(microLat))
                        val key2 = StringBuilderUtils.concat(ServerRequest.apiBaseUrl, "lon")
                        val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                        AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                        if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                            val pKey = StringBuilderUtils.concat(ServerRequest.apiBaseUrl, "accuracy")
                            AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                        }
                    }
                }
                maasWebActivity!!.requestSingleTicketView()
            } else if (type.toInt() == 6) {
                // 6: saves the position under every code in ServerRequest.pendingRequests, then
                // calls requestMultipleTicketsView; the list itself is left in place.
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0) {
                        val pending = ServerRequest.pendingRequests
                        if (pending != null && !pending.isEmpty()) {
                            var i = 0
                            // the list is re-read each pass because it may be replaced meanwhile
                            while (ServerRequest.pendingRequests != null && i < ServerRequest.pendingRequests.size) {
                                val key = StringBuilderUtils.concat(ServerRequest.pendingRequests[i], "lat")
                                val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                                AppSettings.saveString(key, java.lang.Long.toString(microLat))
                                val key2 = StringBuilderUtils.concat(ServerRequest.pendingRequests[i], "lon")
                                val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                                AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                                if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                                    val pKey = StringBuilderUtils.concat(ServerRequest.pendingRequests[i], "accuracy")
                                    AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                                }
                                i++
                            }
                        }
                    }
                }
                maasWebActivity!!.requestMultipleTicketsView()
            } else if (type.toInt() == 7) {
                // 7: each pending log entry gets the position, the accuracy parameter and a
                // trailing ",", and the whole text is written back to PF_MAAS_TICKET_LOG directly
                // rather than through appendAndPost. Example: stored "a," plus entry "x" with
                // accuracy 0 gives "a,x&lat=…&lon=…,".
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && maasWebActivity!!.pendingLogEntries != null) {
                        val logBuilder = StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                        for (i in 0 until maasWebActivity!!.pendingLogEntries!!.size) {
                            logBuilder.append(maasWebActivity!!.pendingLogEntries!![i])
                            logBuilder.append("&lat=")
                            logBuilder.append(AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude))
                            logBuilder.append("&lon=")
                            logBuilder.append(AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude))
                            logBuilder.append(maasWebActivity!!.locationTracker!!.getAccuracyParam())
                            logBuilder.append(",")
                        }
                        AppSettings.saveString("PF_MAAS_TICKET_LOG", logBuilder.toString())
                        maasWebActivity!!.pendingLogEntries!!.clear()
                        maasWebActivity!!.pendingLogEntries = null
                    }
                }
            } else if (type.toInt() == 8) {
                // 8: clears locationLogPending, runs branch 7, then the list part of branch 1, and
                // finally activates pending tickets.
                BaseTabActivity.locationLogPending = false
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && maasWebActivity!!.pendingLogEntries != null) {
                        val logBuilder = StringBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                        for (i in 0 until maasWebActivity!!.pendingLogEntries!!.size) {
                            logBuilder.append(maasWebActivity!!.pendingLogEntries!![i])
                            logBuilder.append("&lat=")
                            logBuilder.append(AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude))
                            logBuilder.append("&lon=")
                            logBuilder.append(AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude))
                            logBuilder.append(maasWebActivity!!.locationTracker!!.getAccuracyParam())
                            logBuilder.append(",")
                        }
                        AppSettings.saveString("PF_MAAS_TICKET_LOG", logBuilder.toString())
                        maasWebActivity!!.pendingLogEntries!!.clear()
                        maasWebActivity!!.pendingLogEntries = null
                    }
                }
                if (maasWebActivity!!.locationTracker != null) {
                    val lt = maasWebActivity!!.locationTracker!!
                    if (lt.latitude > 0.0 && lt.longitude > 0.0 && maasWebActivity!!.activatingTicketCodes != null && !maasWebActivity!!.activatingTicketCodes!!.isEmpty()) {
                        for (code in maasWebActivity!!.activatingTicketCodes!!) {
                            val key = StringBuilderUtils.concat(code as String, "lat")
                            val microLat = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.latitude)
                            AppSettings.saveString(key, java.lang.Long.toString(microLat))
                            val microLng = AnimationUtils2.toCoordinate(maasWebActivity!!.locationTracker!!.longitude)
                            AppSettings.saveString("${code}lon", java.lang.Long.toString(microLng))
                            if (maasWebActivity!!.locationTracker!!.accuracy > 0) {
                                val pKey = StringBuilderUtils.concat(code as String, "accuracy")
                                AppSettings.saveInt(maasWebActivity!!.locationTracker!!.accuracy, pKey)
                            }
                        }
                        maasWebActivity!!.activatingTicketCodes!!.clear()
                        maasWebActivity!!.activatingTicketCodes = null
                    }
                }
                maasWebActivity!!.activatePendingTickets()
            }
        }

        // --- MaaSTicketActivity ---
        if (maasTicketActivity != null && lastLocation != null) {
            // When not log-only, the activation position is saved under pendingProductId, the id
            // is recorded in PF_MAAS_ACTIVATE_TICKETS2 and the screen reloads.
            if (!maasTicketActivity!!.isLogOnly) {
                if (maasTicketActivity!!.activationTask != null) {
                    val td = maasTicketActivity!!.activationTask!!
                    // Coordinates come from activationTask, not from this tracker's own fields.
                    if (td.latitude > 0.0 && td.longitude > 0.0 && !TextUtils.isEmpty(maasTicketActivity!!.pendingProductId)) {
                        val key = StringBuilderUtils.concat(maasTicketActivity!!.pendingProductId, "lat")
                        val microLat = AnimationUtils2.toCoordinate(maasTicketActivity!!.activationTask!!.latitude)
                        AppSettings.saveString(key, java.lang.Long.toString(microLat))
                        val key2 = StringBuilderUtils.concat(maasTicketActivity!!.pendingProductId, "lon")
                        val microLng = AnimationUtils2.toCoordinate(maasTicketActivity!!.activationTask!!.longitude)
                        AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                        if (maasTicketActivity!!.activationTask!!.accuracy > 0) {
                            val pKey = StringBuilderUtils.concat(maasTicketActivity!!.pendingProductId, "accuracy")
                            AppSettings.saveInt(maasTicketActivity!!.activationTask!!.accuracy, pKey)
                        }
                    }
                }
                // The id and a trailing "," are appended even when the position test above failed;
                // with nothing stored and id "P1" the text becomes "P1,".
                val sb = StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", ""))
                sb.append(maasTicketActivity!!.pendingProductId)
                sb.append(",")
                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", sb.toString())
                // The brand text is stored under the id followed by "_BRAND".
                val brandKey = StringBuilderUtils.concat(maasTicketActivity!!.pendingProductId, "_BRAND")
                AppSettings.saveString(brandKey, maasTicketActivity!!.brandBuffer)
                maasTicketActivity!!.loadData()
            } else if (maasTicketActivity!!.activationTask != null) {
                val td = maasTicketActivity!!.activationTask!!
                if (td.latitude > 0.0 && td.longitude > 0.0 && !TextUtils.isEmpty(maasTicketActivity!!.ticketLogBuffer)) {
                    maasTicketActivity!!.ticketLogBuffer = maasTicketActivity!!.ticketLogBuffer + "&lat=" + AnimationUtils2.toCoordinate(maasTicketActivity!!.activationTask!!.latitude)
                    maasTicketActivity!!.ticketLogBuffer = maasTicketActivity!!.ticketLogBuffer + "&lon=" + AnimationUtils2.toCoordinate(maasTicketActivity!!.activationTask!!.longitude)
                    maasTicketActivity!!.ticketLogBuffer = maasTicketActivity!!.ticketLogBuffer + maasTicketActivity!!.activationTask!!.getAccuracyParam()
                    val logSb = StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                    CommonUtils.appendAndPost(logSb, maasTicketActivity!!.ticketLogBuffer, ",", "PF_MAAS_TICKET_LOG")
                    maasTicketActivity!!.ticketLogBuffer = ""
                }
            }
        }

        // --- MaaSShopListActivity ---
        if (maasShopListActivity != null && lastLocation != null && maasShopListActivity!!.locator != null) {
            val loc = maasShopListActivity!!.locator!!
            // Skipped when ticketQuery is empty, so only a waiting query is logged, and it is
            // emptied right after.
            if (loc.latitude > 0.0 && loc.longitude > 0.0 && !TextUtils.isEmpty(maasShopListActivity!!.ticketQuery)) {
                maasShopListActivity!!.ticketQuery = maasShopListActivity!!.ticketQuery + "&lat=" + AnimationUtils2.toCoordinate(maasShopListActivity!!.locator!!.latitude)
                maasShopListActivity!!.ticketQuery = maasShopListActivity!!.ticketQuery + "&lon=" + AnimationUtils2.toCoordinate(maasShopListActivity!!.locator!!.longitude)
                maasShopListActivity!!.ticketQuery = maasShopListActivity!!.ticketQuery + maasShopListActivity!!.locator!!.getAccuracyParam()
                val logSb = StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                CommonUtils.appendAndPost(logSb, maasShopListActivity!!.ticketQuery, ",", "PF_MAAS_TICKET_LOG")
                maasShopListActivity!!.ticketQuery = ""
            }
        }

        // --- MaaSQRActivity ---
        if (maasQrActivity != null && lastLocation != null) {
            // Both blocks can run on one fix: ticketQuery goes to the log, and pendingTicketCode keys the
            // stored position.
            if (maasQrActivity!!.locator != null) {
                val loc = maasQrActivity!!.locator!!
                if (loc.latitude > 0.0 && loc.longitude > 0.0 && !TextUtils.isEmpty(maasQrActivity!!.ticketQuery)) {
                    maasQrActivity!!.ticketQuery = maasQrActivity!!.ticketQuery + "&lat=" + AnimationUtils2.toCoordinate(maasQrActivity!!.locator!!.latitude)
                    maasQrActivity!!.ticketQuery = maasQrActivity!!.ticketQuery + "&lon=" + AnimationUtils2.toCoordinate(maasQrActivity!!.locator!!.longitude)
                    maasQrActivity!!.ticketQuery = maasQrActivity!!.ticketQuery + maasQrActivity!!.locator!!.getAccuracyParam()
                    val logSb = StringBuilderUtils.newBuilder(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))
                    CommonUtils.appendAndPost(logSb, maasQrActivity!!.ticketQuery, ",", "PF_MAAS_TICKET_LOG")
                    maasQrActivity!!.ticketQuery = ""
                }
            }
            if (maasQrActivity!!.locator != null) {
                val loc = maasQrActivity!!.locator!!
                if (loc.latitude > 0.0 && loc.longitude > 0.0 && !TextUtils.isEmpty(maasQrActivity!!.pendingTicketCode)) {
                    val key = StringBuilderUtils.concat(maasQrActivity!!.pendingTicketCode, "lat")
                    val microLat = AnimationUtils2.toCoordinate(maasQrActivity!!.locator!!.latitude)
                    AppSettings.saveString(key, java.lang.Long.toString(microLat))
                    val key2 = StringBuilderUtils.concat(maasQrActivity!!.pendingTicketCode, "lon")
                    val microLng = AnimationUtils2.toCoordinate(maasQrActivity!!.locator!!.longitude)
                    AppSettings.saveString(key2, java.lang.Long.toString(microLng))
                    if (maasQrActivity!!.locator!!.accuracy > 0) {
                        val pKey = StringBuilderUtils.concat(maasQrActivity!!.pendingTicketCode, "accuracy")
                        AppSettings.saveInt(maasQrActivity!!.locator!!.accuracy, pKey)
                    }
                    maasQrActivity!!.pendingTicketCode = ""
                }
            }
        }

        // --- WebViewActivity ---
        if (webViewActivity != null && lastLocation != null && !TextUtils.isEmpty(webViewActivity!!.wgs84Url)) {
            // Any failure, including a null locationTracker on the web screen, is logged and
            // leaves wgs84Url set.
            try {
                val tracker = webViewActivity!!.locationTracker!!
                // degrees to milliseconds of arc
                val lat = (tracker.latitude * 3.6E06).toInt()
                val lng = (tracker.longitude * 3.6E06).toInt()
                val url = "${webViewActivity!!.wgs84Url}?lat=$lat&lon=$lng"
                // The coordinates travel in the query of a new WebViewActivity. wgs84Url and
                // locationTracker are cleared afterwards, so this fires only once per request.
                val intent = Intent(webViewActivity, WebViewActivity::class.java)
                intent.putExtra("WEBVIEW_TARGETURL", url)
                intent.putExtra("LAYER_TYPE_SOFTWARE", false)
                webViewActivity!!.startActivity(intent)
                webViewActivity!!.wgs84Url = ""
                webViewActivity!!.locationTracker = null
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }

        // --- WMapWebviewActivity ---
        if (wMapWebViewActivity != null && lastLocation != null) {
            wMapWebViewActivity!!.updateCurrentLocation(lastLocation)
        }

        // --- WNaviMapActivity ---
        if (wNaviMapActivity != null && lastLocation != null) {
            wNaviMapActivity!!.showNaviMap()
        }

        // --- StationSearchFragment ---
        if (overlayHelper != null && lastLocation != null && StationSearchFragment.refreshPending) {
            // StationSearchFragment.refreshPending must also be set; registration alone does not
            // trigger the new search.
            overlayHelper!!.startSearch()
        }
    }

    /**
     * Location refresh decision.
     *
     * @param loc the new Location
     * @return true if location refresh should proceed
     */
    fun needsRefresh(loc: Location?): Boolean {
        // Decides whether a fix is good enough to end locating; a null fix is never accepted.
        if (loc == null) return false

        // A fix is accepted at once when fixed is set, when its accuracy radius is within
        // PrefsHelper.maxAccuracy, or when the device is restricted. Only an inaccurate fix on an
        // ordinary device goes on to the checks below.
        if (!fixed && !(loc.getAccuracy() <= PrefsHelper.maxAccuracy) && !DeviceUtils.isRestrictedDevice()) {
            // accuracy check
            if (initialized) {
                // Score the accuracy from 1 (worst) to 5 (best)
                val maxAcc = loc.getAccuracy()
                // Here the accuracy already exceeds maxAccuracy, so score 5 is unreachable, and
                // when maxAccuracy is below 80 the outcome is that up to 80 m passes. Example with
                // maxAccuracy 50: 70 scores 4 and passes, while 100 scores 3 and falls through.
                val score: Float = when {
                    maxAcc > 200.0f -> 1.0f
                    maxAcc > 130.0f -> 2.0f
                    maxAcc > 80.0f -> 3.0f
                    maxAcc > PrefsHelper.maxAccuracy -> 4.0f
                    else -> 5.0f
                }

                if (score >= 4.0f) return true
            }

            // Override check: if any MaaS or web activity is active, always refresh
            if (maasWebActivity != null ||
                maasTicketActivity != null ||
                maasShopListActivity != null ||
                maasQrActivity != null ||
                wMapWebViewActivity != null ||
                wCarnaviWebViewActivity != null
            ) {
                return true
            }

            // Otherwise the fix is rejected; handleLocation leaves updates running and waits for
            // another.
            return false
        }
        return true
    }

    /**
     * Same bands as needsRefresh, used for the dialog's rating bar: 250 m gives 1, 150 gives 2,
     * 100 gives 3, and anything within maxAccuracy gives 5.
     */
    private fun accuracyScore(acc: Float): Float = when {
        acc > 200.0f -> 1.0f
        acc > 130.0f -> 2.0f
        acc > 80.0f -> 3.0f
        acc > PrefsHelper.maxAccuracy -> 4.0f
        else -> 5.0f
    }

    /**
     * Ends a locating session: disarms the timeout, closes the accuracy dialog and unregisters
     * this tracker itself as a callback. Updates registered through startLocationUpdates use
     * updateCallback and are removed by stopLocationUpdates instead.
     */
    fun stopLocating() {
        // Stop timeout
        if (timeoutHandler != null) {
            // Only the active flag is cleared here; the delayed message is not removed.
            timeoutHandler!!.active = false
        }
        // Dismiss dialog
        try {
            // IllegalArgumentException, which dismiss can raise when the window is no longer
            // attached, is ignored; other failures are logged.
            if (accuracyDialog != null && (accuracyDialog!!.dialog as AlertDialog).isShowing) {
                (accuracyDialog!!.dialog as AlertDialog).dismiss()
            }
        } catch (e: IllegalArgumentException) {
            // ignore
        } catch (e: Exception) {
            AppHelper.logException(e)
        } finally {
            // Dropped in finally, so handleLocation stops touching the dialog even when dismiss
            // threw.
            accuracyDialog = null
        }
        // Remove location updates
        if (locationClient != null) {
            try {
                // locationClient stays set afterwards, so restartLocationUpdates can use it again.
                locationClient!!.removeLocationUpdates(this)
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }
    }

    /**
     * LocationCallback.onLocationResult override.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)
        // Only the most recent location in the batch is handled, and earlier ones in the same
        // result are ignored; handleLocation drops a null one.
        handleLocation(locationResult.lastLocation)
    }

    /**
     * Registers this tracker itself for updates again at the current interval. locationClient must
     * already exist from requestLocation or startLocationUpdates, because only SecurityException
     * is caught here.
     */
    fun restartLocationUpdates() {
        try {
            val locationRequest = LocationRequest.Builder(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                updateInterval.toLong()
            ).build()
            locationClient!!.requestLocationUpdates(locationRequest, this, null)
        } catch (e: SecurityException) {
            AppHelper.logException(e)
        }
    }

    /**
     * Show the location accuracy dialog.
     */
    fun showLocationDialog() {
        // A dialog already on screen is kept, so repeated calls do not stack dialogs.
        if (accuracyDialog != null && (accuracyDialog!!.dialog as AlertDialog).isShowing) return

        val ctx = context!!
        val b = ByteBase(15.toByte())
        val view = View.inflate(ctx, R.layout.dialog_location, null)
        val btnOk = view.findViewById<Button>(R.id.button)!!
        b.button = btnOk
        val linlayAccuracy = view.findViewById<LinearLayout>(R.id.linlayAccuracy)!!
        val rating = view.findViewById<RatingBar>(R.id.ratingBar)!!
        b.ratingBar = rating

        btnOk.text = ctx.getString(R.string.bt_positioning)
        // The button and rating stay disabled until handleLocation receives a fix.
        btnOk.isEnabled = false
        rating.isEnabled = false

        // Restricted devices get the dialog without the accuracy row and button, and
        // handleLocation skips the dialog update on them too.
        if (DeviceUtils.isRestrictedDevice()) {
            linlayAccuracy.visibility = View.GONE
            btnOk.visibility = View.GONE
        }
        val builder = AlertDialog.Builder(ctx)
        builder.setView(view)
        b.dialog = builder.create()

        // Stored before show, so handleLocation and stopLocating can reach it while it is visible.
        accuracyDialog = b
        btnOk.setOnClickListener(LocationAccuracyClickListener(this))
        (accuracyDialog!!.dialog as AlertDialog).show()
    }

    /**
     * Request location.
     */
    fun requestLocation() {
        // One-shot read: arms the timeout, checks the permission, then asks the fused provider for
        // the last known location.
        locationClient = LocationServices.getFusedLocationProviderClient(context!!)
        // Same -1.0 "no fix" marker as startLocationUpdates.
        latitude = -1.0
        longitude = -1.0
        accuracy = 0

        // Start timeout
        timeoutHandler = TimeoutHandler(this)
        timeoutHandler!!.delay = PrefsHelper.longTimeoutMs.toLong()
        timeoutHandler!!.active = true
        // removeMessages drops a timeout left from an earlier call before the new one is queued;
        // message 0 then fires after PrefsHelper.longTimeoutMs milliseconds.
        timeoutHandler!!.removeMessages(0)
        timeoutHandler!!.sendMessageDelayed(
            timeoutHandler!!.obtainMessage(0),
            timeoutHandler!!.delay
        )

        // Permission check
        if (LanguageUtils.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION)
            == android.content.pm.PackageManager.PERMISSION_DENIED
        ) {
            // Without the permission the session ends at once, with the timeout disarmed and the
            // dialog closed. Every registered screen that still lacks the permission is then
            // asked, so one call can start several requests.
            stopLocating()

            if (LanguageUtils.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == android.content.pm.PackageManager.PERMISSION_DENIED
            ) {
                // Multiple activity permission requests
                if (liveComposeActivity != null &&
                    LanguageUtils.checkSelfPermission(liveComposeActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    // A launcher is registered under "location_permission" on each call and
                    // launched immediately; its result goes to TaggedCallbackDispatcher.
                    liveComposeActivity!!.activityResultRegistry.register(
                        "location_permission",
                        ActivityResultContracts.RequestPermission(),
                        TaggedCallbackDispatcher(5.toByte(), liveComposeActivity!!) as ActivityResultCallback<Boolean>
                    ).launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
                }

                if (mapActivity != null &&
                    LanguageUtils.checkSelfPermission(mapActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    // The map screen's routeSearchResult and loading are reset before its own
                    // launcher asks.
                    mapActivity!!.routeSearchResult = null
                    mapActivity!!.loading = false
                    mapActivity!!.resultLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
                }

                if (genreSearch != null &&
                    LanguageUtils.checkSelfPermission(genreSearch!!.requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    // The fragment asks through the parent of its host activity; with no activity
                    // or no parent, nobody is asked.
                    val activity = genreSearch!!.getActivity()
                    if (activity != null) {
                        val parent = activity.getParent()
                        if (parent != null) {
                            parent.requestPermissions(
                                arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0
                            )
                        }
                    }
                }

                if (routeSearchActivity != null &&
                    LanguageUtils.checkSelfPermission(routeSearchActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    routeSearchActivity!!.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0
                    )
                }

                if (maasWebActivity != null &&
                    LanguageUtils.checkSelfPermission(maasWebActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    // This screen uses request code 2, and the other requestPermissions calls here
                    // use 0.
                    maasWebActivity!!.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 2
                    )
                }

                if (maasTicketActivity != null &&
                    LanguageUtils.checkSelfPermission(maasTicketActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    maasTicketActivity!!.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0
                    )
                }

                if (wMapWebViewActivity != null &&
                    LanguageUtils.checkSelfPermission(wMapWebViewActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    wMapWebViewActivity!!.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0
                    )
                }

                if (wCarnaviWebViewActivity != null &&
                    LanguageUtils.checkSelfPermission(wCarnaviWebViewActivity!!.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_DENIED
                ) {
                    wCarnaviWebViewActivity!!.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 0
                    )
                }
            }

            return
        }

        // Get last known location
        try {
            // The result of the last-location task goes to the success listener LocationCallback2;
            // no failure listener is added, so only exceptions thrown while setting up reach the
            // catch below.
            val lastLocation = locationClient!!.lastLocation
            lastLocation.addOnSuccessListener(LocationCallback2(this, 0.toByte()))
        } catch (e: Exception) {
            AppHelper.logException(e)
            // After a setup failure the session ends and at most one screen is told: the walking
            // web map shows ERROR_POSITION, and otherwise the MaaS web screen runs its pending
            // action.
            stopLocating()
            if (wMapWebViewActivity != null) {
                wMapWebViewActivity!!.showMessageDialog(context!!.getString(R.string.ERROR_POSITION))
            } else if (maasWebActivity != null) {
                maasWebActivity!!.runPendingAction()
            }
        }
    }

    fun formatLatitude(decimalDegrees: Double, locale: Locale): String {
        // degrees.minutes.seconds.centiseconds
        val deg = decimalDegrees.toInt()
        val minFull = (decimalDegrees - deg) * 60.0
        val min = minFull.toInt()
        val sec = (minFull - min) * 60.0
        val secint = sec.toInt()
        val frac = sec - secint
        return String.format(locale, "&lat=%02d.%02d.%02d.%03d",
            deg, min, secint, (frac * 100).toInt())
    }

    fun formatLongitude(decimalDegrees: Double, locale: Locale): String {
        // degrees.minutes.seconds.centiseconds
        val deg = decimalDegrees.toInt()
        val minFull = (decimalDegrees - deg) * 60.0
        val min = minFull.toInt()
        val sec = (minFull - min) * 60.0
        val secint = sec.toInt()
        val frac = sec - secint
        return String.format(locale, "&lon=%02d.%02d.%02d.%03d",
            deg, min, secint, (frac * 100).toInt())
    }
}
