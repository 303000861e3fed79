/*
 * Detects nearby registered BLE beacons and turns their signal strength into AT, VISIT and LEFT
 * events. A location, delivered through a broadcast PendingIntent, selects a list of mesh codes.
 * The beacon rows of those meshes become the scan filters and the entriesByKey map, and the list
 * is saved in shared preferences. Scan hits are handled on a private handler thread: enough strong
 * readings mark a beacon AT, and a one-second timer later reports weak beacons as LEFT and
 * periodic averages as VISIT. Each event updates the stored beacon state, goes out as an ordered
 * broadcast, and the returned result drives logging and notice triggers.
 */
package jp.co.evvetro.ppsdk.beacon.scan.beacondetect

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone
import jp.co.evvetro.ppsdk.beacon.PPBeaconEvent
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult.PPBeaconLocation
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult.PPBeaconTagResult
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconDetectManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconResourceManagerIF
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateDBEntity
import jp.co.evvetro.ppsdk.beacon.l2.PP3BBeaconController
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagAndNoticeDataDBEntity
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagDataDBEntity
import jp.co.evvetro.ppsdk.beacon.l2.BeaconContext
import jp.co.evvetro.ppsdk.beacon.l2.BeaconControllerAccess
import jp.co.evvetro.ppsdk.beacon.l2.PP3BBeaconEventReceiver
import jp.co.evvetro.ppsdk.beacon.l2.beaconlog.BeaconLogGenerator
import jp.co.evvetro.ppsdk.beacon.l2.beaconresource.BeaconResourceManager
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconDataFetchTask
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconDataLoadTask
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconStateByIdTask
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconStateQueryTask
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconTagDataByIdTask
import jp.co.evvetro.ppsdk.beacon.persistence.db.TagAndNoticeByIdTask
import jp.co.evvetro.ppsdk.beacon.util.DateUtil
import jp.co.evvetro.ppsdk.beacon.util.meshcode.MeshCodeNeighbors
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import org.json.JSONArray
import unnamed.BeaconResultBundle
import androidx.core.content.ContextCompat

/**
 * Works together with BeaconScanCallback, BeaconUpdateTask and BeaconResultReceiver. The beacon
 * maps, timer flags and RSSI averages are in the companion object, so every instance in the
 * process shares them under a single lock.
 */
internal class BeaconDetectManager(
    private val sdkContext: PP3CSDKContextIF, private val controller: BeaconContext
) : PP3BBeaconDetectManagerIF {

    /**
     * Taken from the adapter on the first start or stop and reused afterwards, so startScan and
     * stopScan go through the same scanner object.
     */
    private var scanner: BluetoothLeScanner? = null
    /**
     * Read once in init and used both for the isEnabled checks and to get the LE scanner.
     */
    private val bluetoothAdapter: BluetoothAdapter
    /**
     * Drives onTimerTick every 1000 ms. It is created in scanMeshBeacons once a beacon becomes
     * visible. Each cancel also sets it to null, because a cancelled Timer cannot schedule again.
     */
    private var timer: Timer? = null
    private val scanSettings: ScanSettings

    /**
     * The same callback instance is passed to startScan and stopScan, because Android identifies
     * the scan to stop by its callback.
     */
    private val scanCallback: BeaconScanCallback
    /**
     * Built together with locationClient in startLocationAndScanning and cleared only when
     * removeLocationUpdates succeeds. While either one is null, startLocationUpdates does nothing.
     */
    private var locationRequest: LocationRequest? = null
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Set to true when the location request fails or throws. updateState then schedules another
     * start while scanning stays active.
     */
    private var locationFailed = false

    /**
     * Holds the last mesh list as a JSON array string, plus its save time. If no list is stored,
     * loadMeshList returns null and the timer, scan and start paths return early.
     */
    private val prefs: SharedPreferences

    /**
     * Runs on its own HandlerThread. Start, stop, refresh and each posted scan hit run one after
     * another in post order on that thread.
     */
    private val handler: Handler?

    private val updateTask: BeaconUpdateTask

    /**
     * Copied from the controller's beacon state on every updateState. Nearly every entry point
     * returns early while it is false.
     */
    @JvmField var beaconStateEnabled = false

    companion object {
        /**
         * Keyed by caller name, so adding a callback under an existing key replaces the old one.
         * The callbacks run in locationChanged.
         */
        private val locationCallbacks = HashMap<String, (Location) -> Boolean?>()

        /**
         * Beacons currently counted as present: added when AT is sent or when the database says
         * IN, and removed when LEFT is sent. The values are the same objects stored in
         * entriesByKey.
         */
        private var visibleBeacons = HashMap<String, BeaconInfo>()
        /**
         * Every beacon entry of the current mesh list, keyed by BeaconScanUtils.buildKey(uuid,
         * major, minor). When it is empty, the timer and scan paths reload it from the database.
         */
        private var entriesByKey = HashMap<String, BeaconInfo>()

        /**
         * Guards the companion maps and timer state in startScanning, stopScanning,
         * scanMeshBeacons and onTimerTick.
         */
        private val lock = Any()

        private var timerRunning = false
        /**
         * Incremented first thing in every tick, so the first tick sees 1. It is reset to 0
         * whenever the timer is (re)scheduled or cancelled.
         */
        private var timerTicks = 0
        /**
         * Stays null until the first updateState, which therefore always schedules either a start
         * or a stop.
         */
        private var lastActiveState: Boolean? = null

        /**
         * Per-beacon average RSSI from the last VISIT computation. It is replaced only on compute
         * ticks and serves as the older side when trends are compared.
         */
        private var rssiByBeaconId = HashMap<Int, Float>()
    }

    /**
     * Runs once per instance. The handler thread started here stays alive for the life of the
     * instance.
     */
    init {
        bluetoothAdapter =
            sdkContext.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE)
                .let { it as BluetoothManager }.adapter
        scanSettings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
        scanCallback = BeaconScanCallback(this)
        prefs = sdkContext.applicationContext.getSharedPreferences(
            "jp.evvetro.ppsdk3.beacon.pp3b_sharepreference", Context.MODE_PRIVATE
        )
        updateTask = BeaconUpdateTask(sdkContext, this)
        val handlerThread = HandlerThread("PPSDK3B:BeaconDetect")
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    override fun addLocationUpdateCallback(key: String, callback: (Location) -> Boolean?) {
        // Each callback gets every accepted location, and an explicit false return can suppress a
        // scan restart.
        locationCallbacks[key] = callback
    }

    // Helper to save mesh list
    private fun saveMeshList(meshList: ArrayList<String>) {
        // Written as a JSON array so loadMeshList can read it back in order. The current time goes
        // into a second key, and both edits are applied asynchronously.
        meshList.toString()
        val array = JSONArray()
        for (mesh in meshList) {
            array.put(mesh)
        }
        prefs.edit().putString("beacon_last_mesh_list", array.toString()).apply()
        prefs.edit().putLong("beacon_last_registered_time", System.currentTimeMillis()).apply()
    }

    private fun startLocationUpdates() {
        val client = locationClient
        val request = locationRequest
        if (client == null || request == null) return

        // The flag is cleared before every attempt, so only the outcome of this request decides
        // whether updateState retries.
        locationFailed = false
        // The intent, the request code and the flags must match stopLocationUpdates exactly.
        // Otherwise removeLocationUpdates would not find the same PendingIntent.
        val intent =
            Intent(sdkContext.applicationContext, PP3BBeaconEventReceiver::class.java).apply {
                action = "jp.pp.beacon.location.changed"
                `package` = sdkContext.applicationContext.packageName
            }
        // From API 31 the mutability must be stated explicitly. A mutable intent lets the location
        // service attach its result extras.
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
        val pi = PendingIntent.getBroadcast(
            sdkContext.applicationContext, -2555, intent, flags
        )

        // The request completes asynchronously. Its outcome only sets locationFailed in
        // onRequestLocationUpdatesComplete.
        client.requestLocationUpdates(request, pi).addOnCompleteListener { task ->
            onRequestLocationUpdatesComplete(task)
        }
    }

    private fun stopLocationUpdates() {
        val client = locationClient
        // With no client, there was never a request to remove, so the method returns at once.
        val c = client ?: return
        // Rebuilt field for field like the one in startLocationUpdates, so that it compares equal
        // to the registered PendingIntent.
        val intent =
            Intent(sdkContext.applicationContext, PP3BBeaconEventReceiver::class.java).apply {
                action = "jp.pp.beacon.location.changed"
                `package` = sdkContext.applicationContext.packageName
            }
        val flags =
            PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
        val pi = PendingIntent.getBroadcast(sdkContext.applicationContext, -2555, intent, flags)
        val stopTask = c.removeLocationUpdates(pi)
        stopTask?.addOnCompleteListener { task -> onRemoveLocationUpdatesComplete(task) }
    }

    // A failed request is retried on the next state update.
    private fun onRequestLocationUpdatesComplete(task: Task<*>) {
        // A successful request leaves locationFailed false. A failure, or an exception while
        // reading the task, sets it to true.
        try {
            if (task.isSuccessful) {
                return
            }
            task.exception?.localizedMessage
            locationFailed = true
        } catch (e: Exception) {
            e.localizedMessage
            locationFailed = true
        }
    }

    private fun onRemoveLocationUpdatesComplete(task: Task<*>) {
        // Client and request are dropped only after a successful removal. After a failure they are
        // kept, so the next start reuses nothing stale: startLocationAndScanning always builds new
        // ones.
        try {
            if (task.isSuccessful) {
                locationClient = null
                locationRequest = null
                return
            }
            task.exception?.localizedMessage
        } catch (e: Exception) {
            e.localizedMessage
        }
    }

    private fun scheduleStart() {
        // The work is posted instead of run here, so it happens on the handler thread in the order
        // of the state changes.
        handler?.post { startLocationAndScanning() }
    }

    private fun scheduleStop() {
        handler?.post { stopLocationAndScanning() }
    }

    private fun startLocationAndScanning() {
        try {
            // The flag is checked again because the posted work may run after the state has turned
            // off.
            if (!beaconStateEnabled) {
                return
            }
            locationClient = LocationServices.getFusedLocationProviderClient(sdkContext.applicationContext)
            // Asks for a location every 300000 ms (five minutes), with the same minimum interval,
            // so updates come at most every five minutes.
            locationRequest = LocationRequest.Builder(102, 300000L).setMinUpdateIntervalMillis(300000L).build()
            startLocationUpdates()
            // A null location makes startScanning use the saved mesh list. The new mesh list comes
            // later, from locationChanged.
            startScanning(null)
        } catch (e: Exception) {
            e.message
        }
    }

    private fun stopLocationAndScanning() {
        try {
            // A client is created when none exists, so the stop path can still send
            // removeLocationUpdates for the broadcast PendingIntent.
            if (locationClient == null) {
                locationClient = LocationServices.getFusedLocationProviderClient(sdkContext.applicationContext)
            }
            stopLocationUpdates()
            // true sends LEFT for beacons still IN, clears the maps and the timer, and removes the
            // saved mesh list.
            stopScanning(true)
        } catch (e: Exception) {
            e.message
        }
    }

    private fun refreshScanning() {
        try {
            if (!beaconStateEnabled) {
                return
            }
            // false keeps the visible beacons and the saved list. Only the BLE scan itself is
            // stopped and started again.
            stopScanning(false)
            startScanning(null)
        } catch (e: Exception) {
            e.message
        }
    }

    override fun locationChanged(location: Location) {
        location.toString()
        if (!beaconStateEnabled) {
            return
        }
        try {
            var ok = true
            // Every callback runs. Only an explicit false clears ok; null and true keep it.
            for (cb in locationCallbacks.values) {
                if (false == cb(location)) ok = false
            }
            val newMeshList = MeshCodeNeighbors.neighborMeshCodes(
                sdkContext.appSettingAccessor.getBeaconResourceMesh(),
                location.latitude,
                location.longitude
            )
            val oldMeshCodes = loadMeshList()
            newMeshList.toString()
            oldMeshCodes.toString()
            // Only the first mesh code is compared. Example: old [A, B, C] and new [A, D, E] count
            // as unchanged, so if a callback returned false, no rescan happens.
            val changed = oldMeshCodes == null || newMeshList[0] != oldMeshCodes[0]
            // Rescans when no callback refused, or when the mesh area moved. The new mesh list is
            // then built from this location.
            if (ok || changed) {
                startScanning(location)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun restartUpdateBeacon() {
        try {
            // Reset persisted mesh list / last registered time so the next registration is fresh
            prefs.edit().remove("beacon_last_mesh_list").apply()
            prefs.edit().remove("beacon_last_registered_time").apply()

            if (!beaconStateEnabled) {
                return
            }

            startScanning(null)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Registers the periodic update task and a named callback. When the beacon resources finish
     * loading, the callback rescans with the saved mesh list. The cast assumes the controller's
     * resource manager is a BeaconResourceManager.
     */
    override fun setup() {
        // add background task for refreshing beacons
        sdkContext.taskManager.addTask(updateTask, false)
        // register callback to refresh beacons
        val beaconResourceManager: PP3BBeaconResourceManagerIF = controller.beaconResourceManager
        (beaconResourceManager as BeaconResourceManager).addBeaconResourceCompleteCallback("PP3BBeaconDetectManager_UpdateBeaconCallback") {
            startScanning(null)
        }
    }

    override fun updateState(thread: HandlerThread) {
        val previousState = lastActiveState
        beaconStateEnabled = controller.stateAccessor.beaconState
        // Beacon scanning is "active" when the beacon state is on, location permission and
        // location service are available and bluetooth is enabled.
        val active = beaconStateEnabled &&
            BeaconScanUtils.hasScanPermissions(sdkContext.applicationContext) &&
            BeaconScanUtils.isLocationEnabled(sdkContext.applicationContext) &&
            BeaconScanUtils.isBluetoothEnabled(bluetoothAdapter)
        // Stored before the transitions are evaluated, so the next call compares against this
        // value even though the posted work has not run yet.
        lastActiveState = active
        Thread.currentThread().name
        // First state seen
        if (previousState == null) {
            if (active) {
                scheduleStart()
            } else {
                scheduleStop()
            }
            return
        }
        // Was OFF, now ON
        if (!previousState && active) {
            scheduleStart()
            return
        }
        // Was ON, now OFF
        if (previousState && !active) {
            scheduleStop()
            return
        }
        // Still ON, but the last location update request failed
        if (previousState && active && locationFailed) {
            scheduleStart()
            return
        }
    }

    fun scheduleRefresh() {
        // Unlike the start and stop paths, this one does not look at lastActiveState.
        // refreshScanning checks only beaconStateEnabled.
        handler?.post { refreshScanning() }
    }

    private fun getVisitLogInterval(): Int {
        // Read from remote config, default 10. With one tick per second this is both the VISIT
        // period in ticks and the number of samples averaged.
        val interval: Int = sdkContext.remoteConfigAccessor.getValue(
            "beacon.visit_log_create_interval", Int::class.java, 10
        ) ?: 10
        return interval
    }

    // Exit time: for LEFT the last time the beacon was heard (if known), otherwise the event time.
    private fun createExitTime(event: PPBeaconEvent, timestamp: Long, lastSeenTime: Long): Date? {
        // Example: LEFT with lastSeenTime 0 gives null, so no exit time is reported. Every other
        // event uses the event time.
        return when (event) {
            PPBeaconEvent.LEFT -> if (0L < lastSeenTime) Date(lastSeenTime) else null
            else -> Date(timestamp)
        }
    }

    private fun dispatchBeaconEvent(
        beaconInfo: BeaconInfo,
        event: PPBeaconEvent,
        rssiAverage: Float,
        timestamp: Long,
        previousRssi: HashMap<Int, Float>?,
        currentRssi: HashMap<Int, Float>?
    ) {
        // The state row is written first, so the read at the next step returns the new at or left
        // time. The result is then built from the row just written.
        val dateStr = DateUtil.formatDate(timestamp)
        when (event) {
            PPBeaconEvent.AT -> updateBeaconState(
                beaconInfo.beaconId, BeaconStateChange.IN, dateStr
            )

            PPBeaconEvent.LEFT -> updateBeaconState(
                beaconInfo.beaconId, BeaconStateChange.OUT, dateStr
            )

            else -> { /* no-op */
            }
        }

        // With no state row, no result is built and nothing is broadcast. Only the state write
        // above remains.
        val stateList = controller.dbAccessor.getBeaconStateDataListByBeaconIDList(
            arrayListOf(beaconInfo.beaconId)
        )
        val beaconResult = if (stateList.isNullOrEmpty()) {
            null
        } else {
            val state = stateList[0] as PP3BBeaconStateDBEntity
            // Each tag id in the beacon's tag array yields one tag result. A null array gives an
            // empty tag list.
            val tagArray = beaconInfo.beaconTags ?: JSONArray()
            val tagList = ArrayList<PPBeaconTagResult>()
            for (j in 0 until tagArray.length()) {
                val tagId = tagArray[j] as Int
                val tagData: PP3BBeaconTagDataDBEntity? =
                    BeaconTagDataByIdTask(controller.dbAccessor, tagId).runWithRetry()
                // A tag with no data row is reported with an empty name.
                val tagName = tagData?.beaconTagName ?: ""
                // Rows from BeaconStateByIdTask for the tag id. The loops below treat each row as
                // the state of a beacon in this tag.
                val beaconStates: ArrayList<PP3BBeaconStateDBEntity>? =
                    BeaconStateByIdTask(controller.dbAccessor, tagId).runWithRetry()

                var correctedEvent = event
                if (beaconStates != null) {
                    when (event) {
                        // hasInState ends true only when the loop breaks on another beacon that is
                        // IN. Example: this beacon is 5 and beacon 7 of the tag is IN → the tag
                        // event becomes NONE, so the tag neither enters nor leaves. VISIT is never
                        // changed here.
                        PPBeaconEvent.AT, PPBeaconEvent.LEFT -> {
                            var hasInState = false
                            for (bs in beaconStates) {
                                // Is another beacon of this tag in the IN state?
                                if (beaconInfo.beaconId == bs.beaconID) {
                                    continue
                                }
                                if (BeaconStateChange.IN.value != bs.beaconState) {
                                    hasInState = false
                                    continue
                                }
                                // If any beacon in tag is still in "IN" state,
                                //   don't trigger any user action, so skip it.
                                hasInState = true
                                break
                            }
                            if (hasInState) {
                                correctedEvent = PPBeaconEvent.NONE
                            }
                        }

                        else -> {}
                    }
                }
                // If the exit time is not set or earlier than the entry time, use the event time.
                var beaconInTime = DateUtil.parseDate(state.beaconAtTime)
                var beaconOutTime = DateUtil.parseDate(state.beaconLeftTime)
                if (0L == beaconOutTime || beaconOutTime < beaconInTime) {
                    beaconOutTime = timestamp
                }
                // Merge with the overlapping stay ranges of the tag's beacons.
                if (!beaconStates.isNullOrEmpty())
                {
                    val rangeBundle: MutableList<Pair<Long, Long>> = mutableListOf()
                    for (otherBeacon in beaconStates)
                    {
                        val otherInTime = DateUtil.parseDate(otherBeacon.beaconAtTime)
                        if (0L == otherInTime) { continue }
                        var otherOutTime = DateUtil.parseDate(otherBeacon.beaconLeftTime)
                        if (0L == otherOutTime || otherOutTime < otherInTime) {
                            otherOutTime = timestamp
                        }
                        rangeBundle.add(Pair(otherInTime, otherOutTime))
                    }
                    rangeBundle.toString()
                    // Repeats until a full pass changes nothing. The in time only moves earlier
                    // and the out time only moves later, within the stored ranges, so the loop
                    // ends. Example: own [10, 20], other [5, 12] → [5, 20], then other [18, 30] →
                    // [5, 30].
                    var loop = true
                    while (loop)
                    {
                        loop = false
                        for (otherBundle in rangeBundle)
                        {
                            val otherInTime = otherBundle.first
                            val otherOutTime = otherBundle.second
                            if (otherInTime == beaconInTime)
                            {
                                if (beaconOutTime < otherOutTime) {
                                    beaconOutTime = otherOutTime
                                    loop = true
                                }
                            }
                            else if (otherInTime < beaconInTime)
                            {
                                if (beaconInTime < otherOutTime) {
                                    if (beaconOutTime < otherOutTime) {
                                        beaconOutTime = otherOutTime
                                    }
                                    beaconInTime = otherInTime
                                    loop = true
                                }
                            }
                            else // if (beaconInTime < otherInTime)
                            {
                                if (otherInTime < beaconOutTime) {
                                    if (beaconOutTime < otherOutTime) {
                                        beaconOutTime = otherOutTime
                                        loop = true
                                    }
                                }
                            }
                        }
                    }
                }
                // Per-tag duration: VISIT counts from the merged in time to now, LEFT spans the
                // merged range, and AT and NONE give 0. Example: merged [5, 30] with LEFT → 25 ms.
                var visitDuration = 0L
                // Uses the corrected event, so a tag whose LEFT was turned into NONE reports the
                // event time as exit, not the last-heard time.
                val exitTime = createExitTime(correctedEvent, timestamp, beaconInfo.timestamp)
                if (correctedEvent == PPBeaconEvent.VISIT) {
                    visitDuration = timestamp - beaconInTime
                } else if (correctedEvent == PPBeaconEvent.LEFT) {
                    visitDuration = beaconOutTime - beaconInTime
                }
                var pair = kotlin.Pair<Int?, Int?>(null, null)
                // The trend pair is only computed for VISIT, and only when both maps are given and
                // at least one of them is not empty. The AT and LEFT paths pass null maps, so
                // their pair is always (null, null).
                if (correctedEvent == PPBeaconEvent.VISIT
                    && beaconStates != null
                    && previousRssi != null
                    && currentRssi != null
                    && beaconStates.isNotEmpty()
                    && (previousRssi.size != 0 || currentRssi.size != 0)) {

                    var pairMin: kotlin.Pair<Int, Float>? = null
                    var pairMax: kotlin.Pair<Int, Float>? = null
                    for (bs in beaconStates) {
                        val beaconId = bs.beaconID
                        val rssi: Float? =
                            if (currentRssi.containsKey(beaconId) || previousRssi.containsKey(
                                    beaconId
                                )
                            ) {
                                // The value is currentRssi[id] − previousRssi[id], with a missing
                                // side counted as −120. Example: current −60 and previous −70 →
                                // +10. A beacon found in only the current map at −60 → +60. A
                                // beacon in neither map is skipped.
                                val prevRssi = currentRssi[beaconId] ?: -120f
                                val currRssi = previousRssi[beaconId] ?: -120f
                                val diff = prevRssi - currRssi
                                diff
                            } else {
                                null
                            }
                        // Find min (most negative) and max, lower beacon ID on ties
                        if (rssi != null) {
                            val floatVal = rssi.toFloat()
                            if (pairMin == null) {
                                pairMin = Pair(beaconId, rssi)
                            } else if (pairMin.second > floatVal) {
                                pairMin = Pair(beaconId, rssi)
                            } else if (pairMin.second == floatVal) {
                                if (pairMin.first > beaconId) {
                                    pairMin = Pair(beaconId, rssi)
                                }
                            }
                            if (pairMax == null) {
                                pairMax = Pair(beaconId, rssi)
                            } else if (pairMax.second < floatVal) {
                                pairMax = Pair(beaconId, rssi)
                            } else if (pairMax.second == floatVal) {
                                if (pairMax.first > beaconId) {
                                    pairMax = Pair(beaconId, rssi)
                                }
                            }
                        }
                    }
                    // The first id is the largest difference, but only if it is above 0. The
                    // second is the smallest, but only if it is below 0. Example: a single beacon
                    // with difference 0 gives (null, null).
                    val minBeaconId = if (pairMin != null && pairMin.second < 0f) pairMin.first else null
                    pair = Pair(
                        if (pairMax != null && pairMax.second > 0f) pairMax.first else null,
                        minBeaconId
                    )
                } else {
                    pair = Pair(null, null)
                }
                val tagResult = PPBeaconTagResult(
                    tagId,
                    tagName,
                    correctedEvent,
                    visitDuration,
                    Date(beaconInTime),
                    exitTime,
                    pair.first,
                    pair.second
                )
                tagList.add(tagResult)
            }
            // Missing major or minor values are reported as −1.
            val major = beaconInfo.beaconMajor ?: -1
            val minor = beaconInfo.beaconMinor ?: -1
            // The beacon-level exit time uses the uncorrected event. Tag corrections never change
            // the beacon result itself.
            val exitTime = createExitTime(event, timestamp, beaconInfo.timestamp)
            var visitDuration = 0L
            var enterTime: Date? = null
            // The beacon-level enter time for VISIT and LEFT comes from the stored at time, read
            // as UTC with millisecond pattern. If it is missing or fails to parse, the enter time
            // is epoch 0 and the duration equals the timestamp. AT starts now with duration 0, and
            // NONE leaves both unset.
            when (event) {
                PPBeaconEvent.VISIT, PPBeaconEvent.LEFT -> {
                    var enterMs = 0L
                    val beaconAtTime = state.beaconAtTime
                    if (!beaconAtTime.isNullOrEmpty()) {
                        try {
                            val format: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
                            format.timeZone = TimeZone.getTimeZone("UTC")
                            val parsed = format.parse(beaconAtTime)
                            if (parsed != null) {
                                enterMs = parsed.time
                            }
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                    val enterDate = Date(enterMs)
                    enterTime = enterDate
                    visitDuration = timestamp - enterDate.time
                }

                PPBeaconEvent.AT -> {
                    enterTime = Date(timestamp)
                }

                else -> { /* no-op */
                }
            }

            PPBeaconResult(
                beaconInfo.beaconId,
                beaconInfo.beaconName,
                beaconInfo.beaconUuid,
                major,
                minor,
                rssiAverage,
                event,
                visitDuration,
                enterTime,
                exitTime,
                PPBeaconLocation(beaconInfo.beaconLat, beaconInfo.beaconLon),
                tagList
            )
        }
        if (beaconResult == null) {
            return
        }
        Thread.currentThread().name
        beaconResult.toString()
        // The result is sent as an ordered broadcast, limited to the app's own package. The
        // receiver handles the final result and can hand back a changed result and a continue
        // flag.
        val receiver = BeaconResultReceiver(sdkContext)
        val intent = Intent().apply {
            action = "jp.evvetro.android.beacon.event"
            putExtra("intent_key_beacon_result", beaconResult)
            `package` = sdkContext.applicationContext.packageName
        }
        // Wait on a separate thread until the ordered broadcast has been handled.
        val pp3bBeaconDetectManagerThread = HandlerThread("PPSDK3B:PP3BBeaconDetectManager_BeaconEventCheckWait")
        pp3bBeaconDetectManagerThread.start()
        val pp3bBeaconDetectManagerHandler = Handler(pp3bBeaconDetectManagerThread.looper)
        sdkContext.applicationContext.sendOrderedBroadcast(
            intent, null, receiver, pp3bBeaconDetectManagerHandler,
            Activity.RESULT_OK, null, null
        )
        // Blocks the caller, which may hold the lock, until the receiver releases its latch. The
        // helper thread is then quit.
        receiver.latch.await()
        pp3bBeaconDetectManagerThread.quit()
        val returnData = receiver.bundle
        Thread.currentThread().name
        // With no returned bundle, neither a log nor a notice is produced for this event.
        if (returnData != null) {
            try {
                // From API 33 the result is read through BeaconResultBundle, on older releases
                // with a getSerializable cast. A null result throws at the !! below and is caught,
                // so nothing further happens.
                val resultFromLib: PPBeaconResult?
                if (Build.VERSION.SDK_INT >= 33) {
                    resultFromLib = BeaconResultBundle.getBeaconResult(returnData) as PPBeaconResult?
                } else {
                    resultFromLib = returnData.getSerializable("intent_key_beacon_result") as PPBeaconResult
                }
                // Get continue flag
                val isContinue = returnData.getBoolean("intent_key_event_continue_flag", true)
                resultFromLib.toString()
                PPSDKManager.sharedManager(sdkContext.applicationContext)
                val beaconId = resultFromLib!!.beaconId
                val mSdkContext = PP3BBeaconController.getInstance().mSdkContext
                (controller.beaconLogGenerator as BeaconLogGenerator).generateBeaconLog(
                    resultFromLib, isContinue
                )
                if (isContinue)
                {
                    for (tagResult in resultFromLib.beaconTags)
                    {
                        val tagId = tagResult.beaconTagId
                        tagResult.beaconTagEvent.value
                        // Only tag events AT and LEFT relay notices. VISIT and tags corrected to
                        // NONE are skipped.
                        val eventType = if (PPBeaconEvent.AT == tagResult.beaconTagEvent) {
                            PP3CLibraryRelayDataEntity.TriggerEventType.at
                        } else if (PPBeaconEvent.LEFT == tagResult.beaconTagEvent) {
                            PP3CLibraryRelayDataEntity.TriggerEventType.left
                        } else {
                            continue
                        }
                        // Relay event action to be performed.
                        val list: ArrayList<PP3BBeaconTagAndNoticeDataDBEntity>? =
                            TagAndNoticeByIdTask(controller.dbAccessor, tagId).runWithRetry()
                        if (list != null) {
                            for (i in list) {
                                val noticeID = i.noticeID
                                // A notice fires only when the event stored with it equals the tag
                                // event's value. Each match becomes one notice trigger on the
                                // controller's SDK context; if that context is null, nothing
                                // fires.
                                if (i.event == tagResult.beaconTagEvent.value) {
                                    val noticeData = PP3CLibraryRelayDataEntity()
                                    noticeData.noticeDataEntity = PP3CLibraryRelayDataEntity.NoticeDataEntity(
                                        noticeID, PP3CLibraryRelayDataEntity.EventType.beacon, beaconId, tagId, eventType
                                    )
                                    mSdkContext?.detectNoticeManager?.triggerEvent(PP3CLibraryRelayDataEntity.EventType.notice, noticeData)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.message
            }
        }
        event.toString()
    }

    fun onTimerTick(task: TimerTask) {
        // Each tick runs under the lock, so it never overlaps a scan hit or a start or stop.
        synchronized(lock) {
            try {
                timerTicks++
                if (!beaconStateEnabled) {
                    return
                }
                // With no saved mesh list the tick does nothing. If the entries were cleared, they
                // are reloaded here the same way scanMeshBeacons loads them.
                val newMeshList = loadMeshList() ?: return
                if (entriesByKey.size == 0) {
                    val stateList: ArrayList<*>? = BeaconDataFetchTask(controller.dbAccessor, newMeshList).runWithRetry()
                    if (stateList == null) {
                        return
                    }
                    val entries = BeaconScanUtils.parseBeaconEntities(stateList)
                    val byKey = HashMap<String, BeaconInfo>()
                    for (b in entries) {
                        byKey[BeaconScanUtils.buildKey(b.beaconUuid, b.beaconMajor, b.beaconMinor)] = b
                    }
                    entriesByKey = byKey
                }
                // Merges beacons that are IN in the database into visibleBeacons. A failed query
                // skips the tick, and with nothing visible there is nothing to check.
                if (!registerMeshBeacons(newMeshList)) {
                    return
                }
                if (visibleBeacons.size == 0) {
                    return
                }
                val rssiMinAllowed = sdkContext.remoteConfigAccessor.getValue(
                    "beacon.beacon_left_rssi_threshold", Int::class.java, -82
                )?.toInt() ?: -82
                val logPeriod = getVisitLogInterval()
                // Example: with a period of 10, ticks 10, 20, 30… compute averages. A period of 0
                // makes the modulo throw, and the catch ends the tick.
                val shouldCompute =
                    ((timerTicks != 0) && ((timerTicks % logPeriod) == 0))
                val nowMs = System.currentTimeMillis()
                val visibleKeys = ArrayList<String>()
                // A copy, so weak beacons can drop out and new averages can go in while the stored
                // map still holds the last period for comparison.
                val rssiSnapshot = HashMap<Int, Float>(rssiByBeaconId)
                for ((key, beaconInfo) in visibleBeacons) {
                    // Beacons whose samples BeaconScanUtils.isWeakSignal judges weak against the
                    // LEFT threshold (default −82) get LEFT with RSSI 0 and lose their average.
                    if (BeaconScanUtils.isWeakSignal(beaconInfo.entries, rssiMinAllowed)) {
                        dispatchBeaconEvent(beaconInfo, PPBeaconEvent.LEFT, 0.0f, nowMs, null, null)
                        visibleKeys.add(key)
                        if (rssiSnapshot.containsKey(beaconInfo.beaconId)) {
                            rssiSnapshot.remove(beaconInfo.beaconId)
                        }
                    } else {
                        if (shouldCompute) {
                            val avgRssi = BeaconScanUtils.averageRssi(beaconInfo.entries, logPeriod)
                            if (avgRssi != null) {
                                rssiSnapshot[beaconInfo.beaconId] = avgRssi
                            }
                        }
                    }
                }
                // Keys are removed after the loop, because removing them from the map while
                // iterating it would throw.
                for (key in visibleKeys) {
                    visibleBeacons.remove(key)
                }
                if (shouldCompute) {
                    // Each remaining beacon with a fresh average gets VISIT. The snapshot goes in
                    // as previousRssi and the stored averages as currentRssi, and the snapshot
                    // then becomes the stored averages.
                    for ((_, beaconInfo) in visibleBeacons) {
                        val avg = rssiSnapshot[(beaconInfo.beaconId)]
                        if (avg != null) {
                            dispatchBeaconEvent(
                                beaconInfo, PPBeaconEvent.VISIT, avg, nowMs, rssiSnapshot, rssiByBeaconId
                            )
                        }
                    }
                    rssiByBeaconId = rssiSnapshot
                }

                // Open a new one-second sample and keep at most 10 samples per beacon.
                for ((_, beaconInfo) in visibleBeacons) {
                    val entries = beaconInfo.entries
                    if (entries.size <= 0 || 1000L < nowMs - entries[entries.size - 1].time) {
                        val state = BeaconSample()
                        state.time = nowMs
                        entries.add(state)
                    }
                    if (10 < beaconInfo.entries.size) {
                        beaconInfo.entries.removeAt(0)
                    }
                }

                // With nothing visible the timer stops and its counters reset. The next accepted
                // hit in scanMeshBeacons schedules a new one.
                if (visibleBeacons.size == 0) {
                    timer?.cancel()
                    timer?.cancel()
                    timer = null
                    timerTicks = 0
                    timerRunning = false
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

    fun scanMeshBeacons(
        meshCode: String, uuid: String, name: String, rssi: Int
    ) {
        // Runs under the lock, posted by postMeshScan, so each scan hit is handled in turn.
        synchronized(lock) {
            try {
                // if beacon state is false, don't detect beacon.
                if (!beaconStateEnabled) {
                    return
                }
                // Entries are reloaded when the map is empty, for example after a stop cleared it,
                // and IN beacons are merged in before matching.
                val meshList = loadMeshList() ?: return
                // Load the beacon entries of the saved mesh list if not loaded yet.
                if (entriesByKey.size == 0) {
                    val stateList: ArrayList<*>? = BeaconDataFetchTask(controller.dbAccessor, meshList).runWithRetry()
                    if (stateList == null) {
                        return
                    }
                    val entries = BeaconScanUtils.parseBeaconEntities(stateList)
                    val byKey = HashMap<String, BeaconInfo>()
                    for (b in entries) {
                        val key = BeaconScanUtils.buildKey(b.beaconUuid, b.beaconMajor, b.beaconMinor)
                        byKey[key] = b
                    }
                    entriesByKey = byKey
                }
                if (!registerMeshBeacons(meshList)) {
                    return
                }
                // Matches the hit against the loaded entries and yields their map keys. A hit that
                // matches nothing is dropped.
                val beacons = BeaconScanUtils.findMatchingKeys(entriesByKey, meshCode, uuid, name)
                if (beacons.isEmpty()) {
                    return
                }
                val nowMs = System.currentTimeMillis()
                for (beacon in beacons) {
                    onBeaconRssi(rssi, beacon, nowMs)
                }
                // Schedules the first tick after 1000 ms and one every 1000 ms after that, only
                // once, while at least one beacon is visible.
                if (0 < visibleBeacons.size && !timerRunning) {
                    val timer = timer ?: Timer().also { this.timer = it }
                    val task: TimerTask =
                        ResultTimerTask { timerTask -> onTimerTick(timerTask) }
                    timer.schedule(task, 1000L, 1000L)
                    timerTicks = 0
                    timerRunning = true
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

    // Helper to load saved mesh list
    private fun loadMeshList(): ArrayList<String>? {
        // Returns null when no list has been saved. That stops the scan and timer paths, and
        // locationChanged counts it as a changed area.
        val json = prefs.getString("beacon_last_mesh_list", null) ?: return null

        val array = JSONArray(json)
        val result = ArrayList<String>()
        for (i in 0 until array.length()) {
            result.add(array.getString(i))
        }
        result.toString()
        return result
    }

    private fun registerMeshBeacons(meshList: ArrayList<String>): Boolean {
        // IN beacon ids of the given meshes. null aborts the caller by returning false, and an
        // empty list returns true without touching visibleBeacons.
        val stateList: ArrayList<Int>? = BeaconStateQueryTask(
            controller.dbAccessor, meshList, BeaconStateChange.IN.value
        ).runWithRetry()
        if (stateList == null) {
            return false
        }
        if (stateList.size == 0) {
            return true
        }
        visibleBeacons.toString()
        // Each IN entry goes into visibleBeacons as the entriesByKey object. If the key was
        // already visible, the older object's sample window, entries and last-heard time move onto
        // the new object. Visible beacons that are no longer IN are not removed here.
        for ((key, beaconInfo) in entriesByKey) {
            if (stateList.contains(beaconInfo.beaconId)) {
                val placeholder = beaconInfo
                if (visibleBeacons.containsKey(key)) {
                    val existing: BeaconInfo = (visibleBeacons[key])!!
                    visibleBeacons[key] = placeholder
                    val newInfo: BeaconInfo = visibleBeacons[key]!!
                    newInfo.state = existing.state
                    newInfo.entries = existing.entries
                    newInfo.timestamp = existing.timestamp
                } else {
                    visibleBeacons[key] = placeholder
                }
            }
        }
        visibleBeacons.toString()
        return true
    }

    /**
     * Sends LEFT for IN beacons of the old meshes that are not in the new beacon list, plus every
     * beacon still IN in any mesh that is not in the new beacon list. Each is also removed from
     * the visible map and the averages.
     */
    private fun removeLeftBeacons(beacons: ArrayList<BeaconInfo>?, oldMeshCodes: ArrayList<String>) {
        // Beacons in the "in" state within the old mesh codes.
        val inStateList: ArrayList<Int>? = BeaconStateQueryTask(controller.dbAccessor, oldMeshCodes, BeaconStateChange.IN.value).runWithRetry()
        // A failed query on either side sends nothing.
        if (inStateList == null) {
            return
        }
        // Beacons in the "in" state regardless of mesh code.
        val outStateList: ArrayList<Int>? = BeaconStateQueryTask(controller.dbAccessor, null, BeaconStateChange.IN.value).runWithRetry()
        if (outStateList == null) {
            return
        }
        if (inStateList.size != 0 || outStateList.size != 0) {
            val idsToLoad = ArrayList<Int>()
            // With a new list, only old-mesh IN beacons missing from it leave. Without one, every
            // old-mesh IN beacon leaves.
            if (beacons != null && beacons.isNotEmpty()) {
                val leftIds = ArrayList<Int>()
                for (id in inStateList) {
                    if (!beacons.any { it.beaconId == id }) {
                        leftIds.add(id)
                    }
                }
                leftIds.toString()
                idsToLoad.addAll(leftIds)
            } else {
                inStateList.toString()
                idsToLoad.addAll(inStateList)
            }
            // Adds every IN beacon anywhere that is not in the new list. With a null list, this
            // adds every IN id.
            for (id in outStateList) {
                if (beacons == null || !beacons.any { it.beaconId == id }) {
                    idsToLoad.add(id)
                }
            }
            val beaconList: ArrayList<*>? = BeaconDataLoadTask(controller.dbAccessor, idsToLoad).runWithRetry()
            if (beaconList == null) {
                return
            }
            val beaconInfoList = BeaconScanUtils.parseBeaconEntities(beaconList)
            val timestamp = System.currentTimeMillis()
            // Each loaded beacon gets LEFT with RSSI 0 at one shared timestamp and is removed from
            // the visible map and the averages.
            for (beaconInfo in beaconInfoList) {
                dispatchBeaconEvent(beaconInfo, PPBeaconEvent.LEFT, 0f, timestamp, null, null)
                val key = BeaconScanUtils.buildKey(beaconInfo.beaconUuid, beaconInfo.beaconMajor, beaconInfo.beaconMinor)
                if (visibleBeacons.containsKey(key)) {
                    visibleBeacons.remove(key)
                }
                if (rssiByBeaconId.containsKey(beaconInfo.beaconId)) {
                    rssiByBeaconId.remove(beaconInfo.beaconId)
                }
            }
            // Stops the timer when this leaves nothing visible, the same way onTimerTick does.
            if (visibleBeacons.size == 0) {
                timer?.cancel()
                timer = null
                timerTicks = 0
                timerRunning = false
            }
        }
    }

    private fun updateBeaconState(id: Int, event: BeaconStateChange, time: String) {
        // if state data exists,  renew.
        val stateList = controller.dbAccessor.getBeaconStateDataListByBeaconIDList(arrayListOf(id)) ?: return
        val state: PP3BBeaconStateDBEntity = if (stateList.isEmpty()) {
            PP3BBeaconStateDBEntity().apply {
                beaconState = "unknown"
            }
        } else {
            stateList[0] as PP3BBeaconStateDBEntity
        }
        state.beaconID = id
        // IN writes only the at time and OUT only the left time. The other time stays as stored,
        // which is what dispatchBeaconEvent uses for durations.
        when (event) {
            BeaconStateChange.IN -> {
                state.beaconState = event.value
                state.beaconAtTime = time
            }

            BeaconStateChange.OUT -> {
                state.beaconState = event.value
                state.beaconLeftTime = time
            }

            else -> {
                event.toString()
                return
            }
        }
        // The write result only decides which branch runs below. Neither branch does more than
        // call toString, so a failed write is not retried.
        val result = controller.dbAccessor.registerBeaconStateData(state)
        if (result > -1) {
            event.toString()
        } else {
            event.toString()
        }
    }

    fun postMeshScan(meshCode: String, uuid: String, name: String, rssi: Int) {
        Thread.currentThread().toString()
        // Scan hits are posted so they run on the handler thread, in order with starts and stops.
        handler?.post { scanMeshBeacons(meshCode, uuid, name, rssi) }
    }

    fun startScanning(location: Location?) {
        location.toString()
        Thread.currentThread().name
        synchronized(lock) {
            // Location permission and location service are required
            if (!BeaconScanUtils.hasScanPermissions(sdkContext.applicationContext) || !BeaconScanUtils.isLocationEnabled(sdkContext.applicationContext)) {
                return
            }
            // Bluetooth must be enabled
            val adapter = bluetoothAdapter
            adapter.isEnabled
            if (!adapter.isEnabled) {
                return
            }
            // A running scan is stopped first, so startScan is not called again with the same
            // callback while the old scan is active.
            if (0 < entriesByKey.size) {
                stopScanning(false)
            }
            val oldMeshCodes: ArrayList<String>? = loadMeshList()
            var meshList: ArrayList<String>?
            if (location == null) {
                meshList = oldMeshCodes
            } else {
                meshList = MeshCodeNeighbors.neighborMeshCodes(
                    sdkContext.appSettingAccessor.getBeaconResourceMesh(), location.latitude, location.longitude
                )
            }
            if (meshList == null) {
                return
            }
            val stateListR: ArrayList<*>? =
                BeaconDataFetchTask(controller.dbAccessor, meshList).runWithRetry()
            if (stateListR == null) {
                return
            }
            val stateList = stateListR as ArrayList<*>
            // When the meshes have beacons, old beacons missing from the new set leave, the
            // entries are replaced, IN beacons become visible and the scan restarts with filters
            // for these beacons.
            if (0 < stateList.size) {
                val beacons = BeaconScanUtils.parseBeaconEntities(stateList)
                if (oldMeshCodes != null) {
                    removeLeftBeacons(beacons, oldMeshCodes)
                }
                val byKey = HashMap<String, BeaconInfo>()
                for (b in beacons) {
                    val key = BeaconScanUtils.buildKey(b.beaconUuid, b.beaconMajor, b.beaconMinor)
                    byKey[key] = b
                }
                byKey.toString()
                entriesByKey = byKey
                registerMeshBeacons(meshList)
                val filters = BeaconScanUtils.buildScanFilters(beacons)
                filters.toString()
                var scannerReady = scanner
                if (scannerReady == null) {
                    scannerReady = bluetoothAdapter.getBluetoothLeScanner()
                    scanner = scannerReady
                }
                scannerReady?.startScan(filters, scanSettings, scanCallback)
            } else {
                // When the meshes have no beacons, every IN beacon of the old meshes leaves, both
                // maps are emptied and no scan is started.
                if (oldMeshCodes != null) {
                    removeLeftBeacons(null, oldMeshCodes)
                }
                entriesByKey = HashMap()
                visibleBeacons = HashMap()
            }
            // The list is saved in both branches, so the next start without a location and the
            // next timer tick use the meshes chosen here.
            saveMeshList(meshList)
        }
    }

    private fun stopScanning(resetVisible: Boolean) {
        synchronized(lock) {
            // A full reset sends LEFT for all IN beacons of the saved meshes, empties both maps,
            // stops the timer and forgets the mesh list.
            if (resetVisible) {
                val oldMeshCodes = loadMeshList()
                if (oldMeshCodes != null) {
                    removeLeftBeacons(null, oldMeshCodes)
                }
                visibleBeacons.clear()
                visibleBeacons = HashMap()
                entriesByKey.clear()
                entriesByKey = HashMap()
                timer?.cancel()
                timer = null
                timerTicks = 0
                timerRunning = false
                prefs.edit().remove("beacon_last_mesh_list").apply()
                prefs.edit().remove("beacon_last_registered_time").apply()
            }
            val ctxApp = sdkContext.applicationContext
            // Below API 31 both BLUETOOTH and BLUETOOTH_ADMIN must be granted. Without them the
            // method returns and the scan is not stopped, though a reset has already been done
            // above.
            val needsLegacyPerms = Build.VERSION.SDK_INT < 31
            if (needsLegacyPerms) {
                val hasBtPermissions =
                    ContextCompat.checkSelfPermission(ctxApp, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(ctxApp, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
                if (!hasBtPermissions) {
                    return
                }
            }
            val adapter = bluetoothAdapter
            adapter.isEnabled
            // stopScan is only called while Bluetooth is on.
            if (adapter.isEnabled) {
                var localScanner = scanner
                if (localScanner == null) {
                    localScanner = bluetoothAdapter.bluetoothLeScanner
                    scanner = localScanner
                }
                localScanner?.stopScan(scanCallback)
            }
        }
    }

    /**
     * The uuid parameter is an entriesByKey key. A hit on a visible beacon counts as VISIT.
     * Otherwise its readings count toward entering.
     */
    private fun onBeaconRssi(rssi: Int, uuid: String, nowMs: Long) {
        Thread.currentThread().toString()
        val event: PPBeaconEvent?
        val beaconInfo: BeaconInfo
        if (visibleBeacons.containsKey(uuid)) {
            beaconInfo = (visibleBeacons[uuid])!!
            event = PPBeaconEvent.VISIT
        } else {
            beaconInfo = (entriesByKey[uuid])!!
            // Candidate readings go into the beacon's state sample. A new sample starts when the
            // current one is more than 3000 ms old, and only readings at or above the AT threshold
            // (default −72) are kept.
            val minAtRssi =
                sdkContext.remoteConfigAccessor.getValue("beacon.beacon_at_rssi_threshold", Int::class.java, -72) ?: -72
            var beaconState = beaconInfo.state
            if (3000L < nowMs - beaconState.time) {
                beaconState = BeaconSample().also { s -> s.time = nowMs }
                beaconInfo.state = beaconState
            }
            // Only accept RSSI >= threshold for AT state
            if (minAtRssi <= rssi) {
                beaconState.rssis.add(rssi)
            }
            beaconState.rssis.toString()
            // Example: −70, −65, −80 and −71 within three seconds. −80 is dropped, and −71 is the
            // third kept reading, so AT is sent with average −68.67.
            event = if (3 <= beaconState.rssis.size) PPBeaconEvent.AT else null
        }
        if (event == null) {
            return
        }
        when (event) {
            PPBeaconEvent.AT -> {
                // Entering starts a fresh sample history that holds one empty one-second sample.
                // The AT reading itself goes into no sample.
                val newEntries = ArrayList<BeaconSample>()
                beaconInfo.entries = newEntries
                if (newEntries.size <= 0 || 1000L < nowMs - newEntries.last().time) {
                    val newEntry = BeaconSample()
                    newEntry.time = nowMs
                    newEntries.add(newEntry)
                }
                // The beacon is made visible before the event is sent, so later hits take the
                // VISIT path.
                visibleBeacons[uuid] = beaconInfo
                val rssis = beaconInfo.state.rssis
                var avg = 0f
                if (!rssis.isEmpty()) {
                    val sum = rssis.fold(0f) { acc, v -> acc + (v).toFloat() }
                    avg = sum / rssis.size.toFloat()
                }
                dispatchBeaconEvent(beaconInfo, PPBeaconEvent.AT, avg, nowMs, null, null)
            }

            PPBeaconEvent.VISIT -> {
                // Each reading joins the current one-second sample (a new one after 1000 ms). At
                // most 10 samples are kept, and the timer judges signal strength from them.
                val entries = beaconInfo.entries
                if (entries.size <= 0 || 1000L < nowMs - entries.last().time) {
                    val newEntry = BeaconSample()
                    newEntry.time = nowMs
                    entries.add(newEntry)
                }
                entries.last().rssis.add(rssi)
                if (10 < entries.size) {
                    entries.removeAt(0)
                    entries.size
                }
                val minLeftRssi = sdkContext.remoteConfigAccessor.getValue(
                    "beacon.beacon_left_rssi_threshold", Int::class.java, -82
                )?.toInt() ?: -82
                val oldTimestamp = beaconInfo.timestamp
                // Readings at or above the LEFT threshold (default −82) refresh the last-heard
                // time. A later LEFT uses that time as its exit time.
                if (rssi >= minLeftRssi) {
                    DateUtil.formatDate(oldTimestamp)
                    DateUtil.formatDate(nowMs)
                    beaconInfo.timestamp = nowMs
                } else {
                    DateUtil.formatDate(oldTimestamp)
                }

                visibleBeacons[uuid] = beaconInfo
            }

            else -> {
                // Other events are not produced here
            }
        }
    }
}
