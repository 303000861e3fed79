package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The route search screen's on-train (TrainConnect) poller: while started, SuspendTask kind 26 reads
 * the BLE receiver's record every cycle and posts what the screen shows to stateLiveData; after
 * maxMissCount cycles without data it stops itself and posts STOPPED.
 * <p>
 * The BLE receiver (BleReceiver) is a plain stand-in for the on-train beacon. The expected train
 * numbers are read from the remote config's "train_numbers" array when polling starts (a guess: the
 * code shows only that the remote config holds the line's "stops").
 */
class TrainPollingState(application: Application) : AndroidViewModel(application) {
    @JvmField
    val tag: String = "TrainConnect"

    /** The receiver as the screen finalizes it; set by initialize. */
    @JvmField
    var router: BleReceiver? = null

    @JvmField
    var receiveBLE: BleReceiver = BleReceiver()

    @JvmField
    val memoryData: TrainMemoryData = TrainMemoryData()

    @JvmField
    var missCount: Int = 0

    @JvmField
    var maxMissCount: Int = 10

    @JvmField
    var receiving: Boolean = false

    @JvmField
    var configLoaded: Boolean = false

    @JvmField
    var remoteConfigData: JSONObject = JSONObject()

    @JvmField
    val trainNumbers: MutableList<String> = ArrayList()

    @JvmField
    val stateLiveData: MutableLiveData<RouteSearchState> = MutableLiveData()

    private var pollingJob: Job? = null

    /** Sets up the BLE receiver (one for the app) for this poller. */
    fun initialize() {
        val ble = BleReceiver.instance ?: BleReceiver().also { BleReceiver.instance = it }
        ble.context = getApplication<Application>()
        ble.initialized = true
        receiveBLE = ble
        router = ble
        configLoaded = true
        Log.i(tag, "initialize: ")
    }

    /** Starts polling unless it is running. */
    fun start() {
        if (pollingJob?.isActive == true) {
            return
        }
        trainNumbers.clear()
        val numbers = remoteConfigData.optJSONArray("train_numbers")
        if (numbers != null) {
            for (i in 0 until numbers.length()) {
                trainNumbers.add(numbers.optString(i))
            }
        }
        missCount = 0
        receiveBLE.active = true
        Log.i(tag, "start: ")
        pollingJob = viewModelScope.launch(
            Dispatchers.IO,
            block = SuspendTask(this, null, 26.toByte()) as suspend CoroutineScope.() -> Unit,
        )
    }

    /** Stops polling (the screen is paused). */
    fun stop() {
        pollingJob?.cancel()
        pollingJob = null
        receiving = false
        Log.i(tag, "stop: ")
    }

    /** Called by the polling loop itself when it gives up: the receiver stops and the job ends. */
    fun stopPolling() {
        receiveBLE.active = false
        pollingJob = null
    }

    /** Stops polling for good (the screen is destroyed); the screen then finalizes router. */
    fun release() {
        stop()
        configLoaded = false
    }
}
