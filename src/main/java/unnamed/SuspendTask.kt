/*
 * Runs several small coroutine bodies from one SuspendLambda subclass, choosing the body by
 * taskId. Ids 2, 15, 17, 19 and 24 start a repository request for a URL, id 8 hands control to a
 * stored two-argument block, id 26 polls BLE train data in a loop, and any other id emits the
 * receiver into a FlowCollector. create builds a fresh task for each start: it copies taskId and
 * argument and, depending on the id, takes receiver from this task or from the create value, and
 * invoke then runs invokeSuspend on that copy. The resumed flag is the only progress marker: every
 * body sets it before its suspending step, and all bodies except id 26 read it on resumption so
 * they return instead of starting their work again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.hardware.camera2.CameraManager
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.util.Log
import jp.co.draralor.nrkj.bicycle.BicycleMapActivity
import jp.co.draralor.nrkj.config.SettingActivity
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Extends the coroutine runtime's SuspendLambda with arity 2, so one instance serves both as a
 * continuation and as a (receiver, continuation) function; the state of a run lives in the four
 * fields below.
 */
internal class SuspendTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Starts false in every new instance and is set to true just before a body calls its
     * suspending step, so a later invokeSuspend call on the same instance can tell that the step
     * already ran.
     */
    @JvmField
    var resumed: Boolean = false

    /**
     * Selects the body in create and in invokeSuspend; create maps any id outside its listed cases
     * to 29, which invokeSuspend handles in its else branch.
     */
    @JvmField
    val taskId: Byte

    /**
     * Declared var because create may fill it after construction with the value passed to create;
     * its type depends on taskId, for example an ApiResponseHandler2 for id 2, a CoroutineScope
     * for id 26 and the value to emit in the else branch.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Fixed for each task and cast per id: a URL string for ids 2, 17, 19 and 24, a handler for id
     * 15, the TrainPollingState for id 26, and a FlowCollector in the else branch.
     */
    @JvmField
    val argument: Any?

    constructor(receiver: Any?, argument: Any?, completion: Continuation<*>?, taskId: Byte) :
        super(2, completion as Continuation<Any?>?) {
        // The arity 2 passed to super matches Function2, and completion is cast because
        // SuspendLambda expects a Continuation<Any?>.
        this.taskId = taskId
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Leaves receiver null; create sets it afterwards for ids 1, 3 to 7, 9, 11, 21, 26, 27 and the
     * fallback, while ids 15 and 23 keep it null.
     */
    constructor(argument: Any?, completion: Continuation<*>?, taskId: Byte) :
        super(2, completion as Continuation<Any?>?) {
        this.taskId = taskId
        this.argument = argument
    }

    /**
     * Loops while the scope in receiver is active. Each cycle copies BleReceiver.loadedData into
     * the state's memoryData under a lock and checks the device's received flag; when both succeed
     * it turns the bytes into a label-to-text map, resolves a station from the remote config and
     * posts a RouteSearchState. A failed cycle increments missCount and waits 3000 ms, and a
     * successful one waits 10000 ms. Once missCount reaches maxMissCount, the loop stops polling,
     * posts a STOPPED state, resets missCount and returns Unit.
     */
    private fun pollTrains(resumeResult: Result<Any?>): Any? {
        val scope = receiver as CoroutineScope
        // Rethrows a failure delivered by the resumed delay before the loop runs again.
        resumeResult.getOrThrow()
        while (scope.isActive) {
            val task = argument as TrainPollingState
            val count = task.missCount
            val limit = task.maxMissCount
            var result = 0

            // A successful cycle never lowers missCount, so misses add up across the run; with
            // maxMissCount 3, the check fails at the start of the cycle after the third miss.
            if (count < limit) {
                val receiveBle = task.receiveBLE
                val memoryData = task.memoryData
                var readResult = 0

                // Holds receiveBLE's monitor while reading loadedData and copying its seven fields
                // into memoryData, so other code that locks the same object cannot interleave with
                // the copy; readResult 3 marks a missing snapshot.
                synchronized(receiveBle) {
                    val loaded = BleReceiver.loadedData
                    if (loaded != null) {
                        memoryData.header = loaded.header as HeaderInfo
                        memoryData.trainInfo = loaded.trainInfo as LabeledBytes
                        memoryData.loadFactor = loaded.loadFactor as LabeledBytes
                        memoryData.textInfo = loaded.textInfo as TextInfo
                        memoryData.position = loaded.position as ValueHolder
                        memoryData.bluetooth = loaded.bluetooth as ValueHolder
                        memoryData.extra = loaded.extra as ExtraInfo
                    } else {
                        Log.e("ERROR", "readData : メモリ読み込み用データがNULLです")
                        readResult = 3
                    }
                }

                val receiveBle2 = task.receiveBLE
                // A null device counts as not received, the same as a device whose received flag
                // is false.
                val device = receiveBle2.device as BleDevice?
                val received = if (device != null) {
                    if (device.received) 1 else 0
                } else {
                    Log.e("ERROR", "getReceiveStatus : BLEオブジェクトがNULLです")
                    0
                }

                Log.i(task.tag, "Received status: $received")
                val gotData = received == 1
                task.receiving = gotData

                val tag = task.tag
                // The order of these checks matters: lack of reception is reported first, so a
                // read failure is only logged when the device did receive.
                if (!gotData) {
                    Log.w(tag, "No data received from BLE device.")
                } else if (readResult != 0) {
                    Log.w(tag, "Failed to read train data, result code: $readResult")
                } else {
                    Log.i(tag, "Received train data successfully.")
                    val info = task.memoryData
                    // Heading keys such as "-- HeaderInfo --" map to empty strings, and
                    // LinkedHashMap keeps insertion order, so the sections stay in the order they
                    // are added.
                    val map = LinkedHashMap<String, String>()

                    // header, position, textInfo and bluetooth are cast without a null check, so
                    // the copy above must have filled them; the trainInfo and loadFactor sections
                    // are skipped when their bytes are null.
                    val header = info.header as HeaderInfo
                    val headerMap = LinkedHashMap<String, String>()
                    headerMap["-- HeaderInfo --"] = ""
                    headerMap["データ種別"] = TrainDataFormat.format(header.dataType)
                    headerMap["事業者種別"] = TrainDataFormat.format(header.operatorType)
                    headerMap["会社コード"] = TrainDataFormat.format(header.companyCode)
                    headerMap["車系コード"] = TrainDataFormat.format(header.seriesCode)
                    headerMap["編成番号"] = header.formationNumber.toString()
                    headerMap["ビーコン装置識別番号"] = TrainDataFormat.format(header.beaconId)
                    headerMap["号車番号"] = TrainDataFormat.format(header.carNumber)
                    map.putAll(headerMap)

                    map["車両内位置情報"] = TrainDataFormat.format((info.position as ValueHolder).value)

                    val trainParam = info.trainInfo as LabeledBytes
                    if (trainParam.bytes != null) {
                        val paramMap = LinkedHashMap<String, String>()
                        paramMap["-- TrainInfoParam --"] = ""
                        val bytes = trainParam.bytes!!
                        // Converts each signed byte to the range 0 to 255 so that shifts and masks
                        // give plain nibbles; indexes 0 to 18 are read, so the array needs at
                        // least 19 bytes.
                        val list = bytes.map { (it.toInt() and 0xff) }

                        // Most fields here are one 4-bit digit: the high nibble of a byte is (b
                        // and 0xf0) ushr 4 and the low nibble is b and 0xf, so byte 0x35 gives the
                        // digits 3 and 5.
                        paramMap["案内種別"] = (list[0] and 0xf).toString()
                        paramMap["キロ程(10^3)"] = ((list[1] and 0xf0) ushr 4).toString()
                        paramMap["キロ程(10^2)"] = (list[1] and 0xf).toString()
                        paramMap["キロ程(10^1)"] = ((list[2] and 0xf0) ushr 4).toString()
                        paramMap["キロ程(10^0)"] = (list[2] and 0xf).toString()
                        paramMap["列車番号(1000位)"] = ((list[3] and 0xf0) ushr 4).toString()
                        paramMap["列車番号(100位)"] = (list[3] and 0xf).toString()
                        paramMap["列車番号(10位)"] = ((list[4] and 0xf0) ushr 4).toString()
                        paramMap["列車番号(1位)"] = (list[4] and 0xf).toString()
                        paramMap["列車番号(英字10位)"] = ((list[5] and 0xf0) ushr 4).toString()
                        paramMap["列車番号(英字1位)"] = (list[5] and 0xf).toString()

                        // Joins the four digit nibbles of bytes 3 and 4, so bytes 0x12 and 0x34
                        // give "1234".
                        val builder = StringBuilder()
                            .append(paramMap["列車番号(1000位)"])
                            .append(paramMap["列車番号(100位)"])
                            .append(paramMap["列車番号(10位)"])
                            .append(paramMap["列車番号(1位)"])
                        // The two nibbles of byte 5, each printed in decimal, form the key for the
                        // letter suffix: 0x01 gives "01" and so "B", and 0x12 gives "12" and so
                        // "SR". A nibble of 10 or more makes a three-character key such as "010",
                        // which matches no case and adds nothing.
                        val suffix = "" + paramMap["列車番号(英字10位)"] + paramMap["列車番号(英字1位)"]
                        val carType = when (suffix) {
                            "00" -> "A"
                            "01" -> "B"
                            "02" -> "C"
                            "03" -> "F"
                            "04" -> "H"
                            "05" -> "K"
                            "06" -> "M"
                            "07" -> "S"
                            "08" -> "T"
                            "09" -> "Y"
                            "10" -> "D"
                            "11" -> "E"
                            "12" -> "SR"
                            "13" -> "KR"
                            else -> ""
                        }
                        // For example, bytes 3 to 5 holding 0x12, 0x34 and 0x05 give "1234K".
                        paramMap["列車番号"] = builder.append(carType).toString()

                        // Station codes are big-endian 16-bit values built from byte pairs, so
                        // 0x01 followed by 0x2C gives (1 shl 8) or 44 = 300, stored as the decimal
                        // string "300".
                        paramMap["現在駅コード"] = (((list[6] shl 8) or list[7])).toString()
                        paramMap["次駅コード"] = (((list[8] shl 8) or list[9])).toString()
                        paramMap["終着駅コード"] = (((list[10] shl 8) or list[11])).toString()

                        // Names are looked up from the code strings just stored, and station
                        // numbers from those names, so these three groups must stay in this order.
                        paramMap["現在駅名"] = TrainDataFormat.stationName(paramMap["現在駅コード"] ?: "")
                        paramMap["次駅名"] = TrainDataFormat.stationName(paramMap["次駅コード"] ?: "")
                        paramMap["終着駅名"] = TrainDataFormat.stationName(paramMap["終着駅コード"] ?: "")

                        paramMap["現在駅番号"] = TrainDataFormat.stationNumber(paramMap["現在駅名"] ?: "")
                        paramMap["次駅番号"] = TrainDataFormat.stationNumber(paramMap["次駅名"] ?: "")
                        paramMap["終着駅番号"] = TrainDataFormat.stationNumber(paramMap["終着駅名"] ?: "")

                        // Bytes 12 to 18 are stored as whole decimal values, not as nibbles.
                        paramMap["列車種別コード"] = list[12].toString()
                        paramMap["進行方向"] = list[13].toString()
                        paramMap["急停車"] = list[14].toString()
                        paramMap["海側ドア開"] = list[15].toString()
                        paramMap["海側次駅ドア開"] = list[16].toString()
                        paramMap["山側ドア開"] = list[17].toString()
                        paramMap["山側次駅ドア開"] = list[18].toString()

                        map.putAll(paramMap)
                    }

                    val loadFac = info.loadFactor as LabeledBytes
                    if (loadFac.bytes != null) {
                        val facMap = LinkedHashMap<String, String>()
                        facMap["-- LoadfacInfo --"] = ""
                        // Each load-factor byte is paired by index with loadFac.labels, so labels
                        // must have at least as many entries as there are bytes.
                        val size = loadFac.bytes!!.size
                        for (i in 0 until size) {
                            facMap[loadFac.labels[i]] = TrainDataFormat.format(loadFac.bytes!![i])
                        }
                        map.putAll(facMap)
                    }

                    val textInfo = info.textInfo as TextInfo
                    val textMap = LinkedHashMap<String, String>()
                    textMap["-- TextInfo --"] = ""
                    // Only the first two texts are shown, so texts must hold at least two entries.
                    textMap["テキスト1"] = (textInfo.texts as Array<String>)[0]
                    textMap["テキスト2"] = (textInfo.texts as Array<String>)[1]
                    map.putAll(textMap)

                    map["-- その他 --"] = ""
                    val bt = info.bluetooth as ValueHolder
                    val btMap = LinkedHashMap<String, String>()
                    btMap["Bluetooth状態"] = TrainDataFormat.format(bt.value)
                    map.putAll(btMap)
                    map.putAll(LinkedHashMap())

                    val tag2 = task.tag
                    if (map.isEmpty()) {
                        Log.w(tag2, "No train data received.")
                        result = 0
                    } else {
                        Log.i(tag2, "Train data converted.")
                        val carNo = map["列車番号"] ?: ""
                        val caseType = map["案内種別"]
                        val type1 = if (caseType == null) GuidanceType.DEFAULT else (GuidanceType.byCode[caseType.toInt()] ?: GuidanceType.DEFAULT)

                        // These checks are evaluated but their outcome is not used.
                        if (type1 == GuidanceType.DEFAULT) {
                            if (map["海側ドア開"] == "1" || map["山側ドア開"] == "1") {
                            }
                            if (map["キロ程(10^3)"] == "0" && map["キロ程(10^2)"] == "0" && map["キロ程(10^1)"] == "0" && map["キロ程(10^0)"] == "0") {
                            }
                        }

                        if (carNo.isNotEmpty()) {
                            val idleStatus = if (task.trainNumbers.contains(carNo)) SearchStatus.IDLE else SearchStatus.IDLE
                        } else {
                            val idleStatus = SearchStatus.IDLE
                        }

                        val state = task.stateLiveData
                        val caseType2 = map["案内種別"]
                        // 案内種別 is a decimal from 0 to 15 taken from the low nibble of byte 0, so
                        // toInt cannot fail; the key is absent when trainInfo had no bytes, and
                        // both that case and a code missing from byCode give DEFAULT.
                        val type2 = if (caseType2 == null) GuidanceType.DEFAULT else (GuidanceType.byCode[caseType2.toInt()] ?: GuidanceType.DEFAULT)
                        val carNo2 = map["列車番号"] ?: ""
                        // The status depends only on the train number: with no number (trainInfo
                        // had no bytes) it is RECEIVING, a number listed in trainNumbers gives
                        // RIDING_SERVICE, and any other number gives INCORRECT_SERVICE.
                        val serviceStatus = if (carNo2.isNotEmpty()) {
                            if (task.trainNumbers.contains(carNo2)) SearchStatus.RIDING_SERVICE else SearchStatus.INCORRECT_SERVICE
                        } else {
                            SearchStatus.RECEIVING
                        }

                        // A non-DEFAULT guidance type picks the phrase by its ordinal; otherwise
                        // the phrase is inferred. An open door on either side gives "ただいま", closed
                        // doors with a nonzero distance give "つぎは", and closed doors with all four
                        // distance digits at 0 give "-"; for example, closed doors and the digits
                        // 0, 1, 2, 0 give "つぎは".
                        val stateText = if (type2 != GuidanceType.DEFAULT) {
                            when (type2.ordinal) {
                                1, 2, 3 -> "ただいま"
                                4, 5 -> "つぎは"
                                6, 7 -> "まもなく"
                                else -> "-"
                            }
                        } else {
                            val doorOpen = if (map["海側ドア開"] != "1" && map["山側ドア開"] != "1") 0 else 1
                            val distanceSet = if (map["キロ程(10^3)"] == "0" && map["キロ程(10^2)"] == "0" && map["キロ程(10^1)"] == "0" && map["キロ程(10^0)"] == "0") 0 else 1
                            if (doorOpen == 0) {
                                if (distanceSet != 0) "つぎは" else "-"
                            } else {
                                "ただいま"
                            }
                        }

                        // The phrases "まもなく" and "つぎは" look up the next station's code; any other
                        // phrase, "-" included, uses the current station's code.
                        val stopCode = when (stateText) {
                            "まもなく", "つぎは" -> map["次駅コード"] ?: "-"
                            else -> map["現在駅コード"] ?: "-"
                        }

                        // Scans the "stops" array of remoteConfigData for the first object whose
                        // station_code equals stopCode, taking its name, numbering and line name,
                        // each "-" when its key is absent. When nothing matches the result is
                        // three dashes, and a JSON error such as a missing "stops" key is logged
                        // and also gives three dashes.
                        val triple = try {
                            val config = task.remoteConfigData
                            val jsonArray = config.getJSONArray("stops")
                            val length = jsonArray.length()
                            var found: Triple<String, String, String>? = null

                            for (index in 0 until length) {
                                val jsonObject = jsonArray.getJSONObject(index)
                                if (jsonObject.getString("station_code") == stopCode) {
                                    val stationName = if (jsonObject.has("station_name")) {
                                        val name = jsonObject.getString("station_name")
                                        // The name is cut before the first full-width opening
                                        // parenthesis, so "A（B）" becomes "A".
                                        val parenIndex = name.indexOf("（")
                                        if (parenIndex != -1) jsonObject.getString("station_name").substring(0, parenIndex) else jsonObject.getString("station_name")
                                    } else {
                                        "-"
                                    }
                                    val stationNumbering = if (jsonObject.has("station_numbering")) jsonObject.getString("station_numbering") else "-"
                                    val lineName = if (jsonObject.has("rosen_name")) jsonObject.getString("rosen_name") else "-"
                                    found = Triple(stationName, stationNumbering, lineName)
                                    break
                                }
                            }

                            found ?: Triple("-", "-", "-")
                        } catch (e: Exception) {
                            AppHelper.logException(e)
                            Triple("-", "-", "-")
                        }

                        val stationName = triple.first
                        val stationNumbering = triple.second
                        val lineName = triple.third
                        // Appends the car suffix to the car number formatted from the header.
                        val carLabel = map["号車番号"] + "号車"

                        // carNo2 fills two of the constructor slots; postValue may be called from
                        // any thread, so the dispatcher running this loop does not matter here.
                        state.postValue(RouteSearchState(serviceStatus, carNo2, stateText, stationName, stationNumbering, lineName, carLabel, carNo2))
                        result = 1
                    }
                }

                // Only a cycle that posted no state counts as a miss, whether the device did not
                // receive, the read failed or the map was empty.
                if (result == 0) {
                    (argument as TrainPollingState).missCount++
                }
                // A successful cycle waits 10 s before the next poll, and a failed one waits 3 s.
                val delayMillis = if (result != 0) 10000L else 3000L

                // pollTrains never reads resumed. After the delay it re-enters the while loop from
                // the top, so per-cycle state must live in the TrainPollingState, not in locals.
                resumed = true
                // The delay runs with this task as its continuation: if it suspends, returning
                // COROUTINE_SUSPENDED hands control back and the runtime later calls
                // invokeSuspend, which reaches pollTrains again through id 26; if the delay
                // completes at once, the loop goes straight on.
                if (suspend { delay(delayMillis) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } else {
                // Reached when missCount equals or exceeds maxMissCount.
                Log.w(task.tag, "No data received for ${limit.toInt()} cycles, stopping polling.")
                (argument as TrainPollingState).stopPolling()
                val poller = argument as TrainPollingState
                poller.receiving = false
                poller.stateLiveData.postValue(RouteSearchState(SearchStatus.STOPPED, "STOPPED: No data received"))
                (argument as TrainPollingState).missCount = 0
                break
            }
        }
        // Returned once the scope is no longer active, or after the stop branch breaks out of the
        // loop, and this ends the coroutine.
        return Unit
    }

    /**
     * Starts the repository's request for url with its default options. The request resumes this
     * task when it finishes after a suspension.
     */
    private fun request(repository: TrafficInfoRepository, context: Context, url: String): Any? =
        suspend { repository.requestInfo(context, url) }.startCoroutineUninterceptedOrReturn(this)

    /**
     * Builds the instance that actually runs: ids in the first group copy this task's receiver,
     * the second group and the fallback take the create value as their receiver, and ids 15 and 23
     * leave it null. An id in none of the lists is replaced by 29, so id 12 makes a task with id
     * 29 whose receiver is the value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (taskId.toInt()) {
            0, 2, 8, 10, 13, 14, 16, 17, 18, 19, 20, 22, 24, 25, 28 ->
                return SuspendTask(receiver, argument, completion, taskId)
            1, 3, 4, 5, 6, 7, 9, 11, 21, 26, 27 -> {
                val task = SuspendTask(argument, completion, taskId)
                task.receiver = value
                return task
            }
            15, 23 -> return SuspendTask(argument, completion, taskId)
            else -> {
                val task = SuspendTask(argument, completion, 29)
                task.receiver = value
                return task
            }
        }
    }

    /**
     * Every call goes through create, so this instance acts only as a template; the copy starts
     * with resumed false, and its first step always receives Result.success(Unit).
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))

    /**
     * Each branch reads resumed before acting, so a resumption after COROUTINE_SUSPENDED returns
     * Unit (or, for id 8, the resumed value) instead of running the step a second time; id 26
     * instead restarts its loop.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (taskId.toInt()) {
            // Sends the URL through the handler stored as receiver, using the handler's
            // BicycleMapActivity as the context.
            2 -> {
                result.getOrThrow()
                if (!resumed) {
                    val controller = receiver as ApiResponseHandler2
                    val activity = controller.value as BicycleMapActivity
                    val url = argument as String
                    resumed = true
                    if (request(controller, activity, url) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Calls the receiver block with argument and with this task as the continuation, so
            // the block's result or COROUTINE_SUSPENDED is returned directly; on resumption the
            // resumed value is passed straight out.
            8 -> {
                if (resumed) {
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val block = receiver as Function2<Any?, Any?, Any?>
                resumed = true
                return block.invoke(argument, this)
            }
            15 -> {
                result.getOrThrow()
                if (!resumed) {
                    // Builds the URL from three pieces: the search base, the query parameters from
                    // the settings, and a fixed suffix.
                    val url = CommonUtils.concat3(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), "&c=90&p=260&sort=2&count=50")
                    val controller = argument as ApiResponseHandler2
                    val context = controller.value as Context
                    resumed = true
                    if (request(controller, context, url) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Ids 17, 19 and 24 share one shape, in which the receiver serves both as the
            // repository and as the source of the context.
            17 -> {
                result.getOrThrow()
                if (!resumed) {
                    val page = receiver as AbstractLiveFilter
                    val url = argument as String
                    resumed = true
                    if (request(page, page.context, url) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            19 -> {
                result.getOrThrow()
                if (!resumed) {
                    val page = receiver as NodeSearchWorker
                    val url = argument as String
                    resumed = true
                    if (request(page, page.context, url) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            24 -> {
                result.getOrThrow()
                if (!resumed) {
                    val page = receiver as RouteResultResponseHandler
                    val url = argument as String
                    resumed = true
                    if (request(page, page.context, url) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // pollTrains handles its own resumption, so this branch does no resumed check.
            26 -> return pollTrains(result)
            else -> {
                // Fallback for every other id, 29 included: the receiver is read before the
                // failure check and emitted once into the collector held in argument.
                val value = receiver
                result.getOrThrow()
                if (!resumed) {
                    val collector = argument as FlowCollector<Any?>
                    resumed = true
                    if (suspend { collector.emit(value) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
        }
    }
}
