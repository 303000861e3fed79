/*
 * Receives system broadcasts (boot, time or locale change, package replacement, location provider
 * and Bluetooth state changes) and the SDK's own alarm and location intents, and routes each one
 * to a handler by its action string. onReceive lets nothing through unless the SDK is started, and
 * onReceiveActionExe then does the dispatch. Most handlers wrap their work in a Runnable handed to
 * one of TaskRunner's entry points (execute, executeWifi, executeBeacon, executeLocation), and
 * each Runnable catches its own failures. The location handlers also hold a wake lock that is
 * released in a finally block. Boot, time or locale change and package replacement each call
 * several of the other handlers in a fixed order. Any unmatched action falls back to running the
 * batch scheduler.
 */
package jp.evvetro.android.tasks

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.text.TextUtils
import com.google.android.gms.location.LocationResult
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.core.control.LocalStorageManager
import jp.evvetro.android.c.BeaconDetectionController
import jp.evvetro.android.c.BeaconLock
import jp.evvetro.android.c.DetectionManager
import jp.evvetro.android.d.b.LocationPayload
import jp.evvetro.android.d.e.LocationSender
import jp.evvetro.android.d.e.LocationStore
import jp.evvetro.android.e.a.ErrorConverter
import jp.evvetro.android.f.ErrorReporter
import jp.evvetro.android.f.LogSender
import jp.evvetro.android.g.S3Manager
import jp.evvetro.android.geoarea.GeoAreaManager
import jp.evvetro.android.geoarea.GeoAreaMonitor
import jp.evvetro.android.geoarea.GeoAreaRequest
import jp.evvetro.android.j.l as Logger
import jp.evvetro.android.j.LocationNotifier
import jp.evvetro.android.j.LocationPolicy
import jp.evvetro.android.j.LocationRecorder
import jp.evvetro.android.j.ServiceUpdater
import jp.evvetro.android.j.WakeLockManager
import jp.evvetro.android.j.a.BatchScheduler
import jp.evvetro.android.j.a.BeaconEnabler
import jp.evvetro.android.j.a.LocationCache
import jp.evvetro.android.j.a.NotificationCanceller
import jp.evvetro.android.j.a.SdkStatus
import jp.evvetro.android.schedule.ScheduleManager
import jp.evvetro.android.wifi.WifiDetector
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * Declares no fields: every handler works only from the Context and Intent of the current
 * broadcast, so no state carries over from one broadcast to the next inside this receiver.
 */
class PPScheduleReceiver : BroadcastReceiver() {
    /**
     * Only Exception is caught here, so an Error such as NoClassDefFoundError thrown on this path
     * is not handled. The Runnables that may meet one catch it themselves.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Nothing runs, not even the debug log's setup (Logger.a), until the SDK is started.
            if (!SdkStatus.isStarted(context)) {
                Logger.debug("[PPScheduleReceiver][onReceive] SDK起動拒否のため処理終了.")
                return
            }
            onReceiveActionExe(context, intent)
        } catch (e: Exception) {
            Logger.error(e, "[PPScheduleReceiver][onReceive] : ")
        }
    }

    private fun onReceiveActionExe(context: Context, intent: Intent) {
        Logger.init(context)
        val action = intent.action
        // action!! throws NullPointerException for an intent that has no action. onReceive's catch
        // logs it, and no handler runs.
        Logger.debug("[PPScheduleReceiver] onReceiveActionExe action:" + action!!)
        // Matching is by exact action string, and only the first matching branch runs. Any action
        // not listed goes to otherAction.
        when {
            Intent.ACTION_BOOT_COMPLETED == action -> bootCompletedRun(context)
            Intent.ACTION_TIME_CHANGED == action || Intent.ACTION_LOCALE_CHANGED == action ->
                timeSetAndLocaleChangedActionRun(context)
            Intent.ACTION_MY_PACKAGE_REPLACED == action -> replacedPackageActionRun(context)
            LocationManager.PROVIDERS_CHANGED_ACTION == action -> locationProviderChanged(context)
            "jp.pp.android.schedulemanager.update.time" == action -> updateScheduleManagerRun(context)
            BluetoothAdapter.ACTION_STATE_CHANGED == action ->
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    BluetoothAdapter.STATE_ON -> setUpBeaconDetection(context)
                    BluetoothAdapter.STATE_OFF -> DetectionManager.instance().stop(context)
                }
            "beacon_detect_alarm" == action -> startBeaconDetectionRun(context)
            "beacon_interval_alarm" == action ->
                startBeaconDetectIntervalRun(context)
            "beacon_depart_alarm" == action -> departBeaconRun(context)
            "jp.evvetro.android.wifi.receiver.ALARM_ACTION" == action -> wifiDetectionAction(context)
            "detect_reset_alarm" == action -> resetDetectCountAction(context)
            "send_log_alarm" == action -> {
                // Null when the alarm intent carries no such extra. sendLogAdjustmentAlarm then
                // throws at its first line through logType!!, and onReceive logs the exception.
                val logType = intent.getStringExtra("intent_key_send_log_type")
                sendLogAdjustmentAlarm(context, logType)
            }
            "jp.pp.android.schedulemanager.batch.job.check" == action -> executeCheckBatchJob(context)
            "jp.pp.android.location.changed" == action -> {
                Logger.debug("[PPScheduleReceiver] 位置情報更新イベント発生.")
                locationChanged(context, intent)
            }
            "get_s3_list_alarm" == action -> executeS3ListPeriodicGetAction(context)
            "jp.pp.android.inside.location.changed" == action -> {
                Logger.debug("[PPScheduleReceiver] ジオインサイドプッシュ用位置情報更新イベント発生.")
                insidePushLocationChanged(context, intent)
            }
            else -> otherAction(context)
        }
    }

    /**
     * Rebuilds scheduled work after a reboot. It repeats the start check made in onReceive, so the
     * method is also guarded when it is reached by another path.
     */
    private fun bootCompletedRun(context: Context) {
        Logger.debug("[PPScheduleReceiver] bootCompletedRun")
        if (!SdkStatus.isStarted(context)) {
            Logger.debug("[PPScheduleReceiver][bootCompletedRun] SDK起動拒否のため処理終了.")
            return
        }
        // Order: batch scheduler, detect-count reset, S3 list step, batch-job check, then the
        // conditional beacon and geo steps. finishStartup always comes last.
        this.executeBatchScheduler(context)
        this.resetDetectCountAction(context)
        this.executeS3ListPeriodicGetAction(context)
        this.executeCheckBatchJob(context)
        // Both conditions must hold. For example, with beacons enabled, a savedCount() of 499
        // skips departBeaconRun and a savedCount() of 500 runs it.
        if (SdkStatus.isBeaconEnabled(context) && LocationRecorder.savedCount() >= 500) {
            this.departBeaconRun(context)
        }
        if (SdkStatus.isGeoAreaRunning(context)) {
            // The geo area start goes to the location entry point, the same one used by the
            // location-change handlers below.
            TaskRunner.get(context).executeLocation(Runnable {
                GeoAreaManager.get(context).start()
            })
        }
        LocationPolicy.finishStartup(context)
    }

    /**
     * Shared by ACTION_TIME_CHANGED and ACTION_LOCALE_CHANGED. It re-runs the batch work and the
     * alarm scheduling, and then brings beacon, Wi-Fi, log and job state back in line.
     */
    private fun timeSetAndLocaleChangedActionRun(context: Context) {
        Logger.debug("[PPScheduleReceiver] timeSetAndLocaleChangedActionRun")
        if (!SdkStatus.isStarted(context)) {
            Logger.debug("[PPScheduleReceiver][timeSetAndLocaleChangedActionRun] SDK起動拒否のため処理終了.")
            return
        }
        this.executeBatchScheduler(context)
        this.updateBatchAlarm(context)
        // Uses the same savedCount() >= 500 test as boot. Here, however, beacons are switched off
        // rather than sent to departBeaconRun. This happens before setUpBeaconDetection is queued,
        // and that Runnable reads isBeaconEnabled.
        if (SdkStatus.isBeaconEnabled(context) && LocationRecorder.savedCount() >= 500) {
            BeaconEnabler.setEnabled(context, false)
        }
        this.setUpBeaconDetection(context)
        this.updateWiFiDetect(context)
        this.resetDetectCountAction(context)
        this.executeS3ListPeriodicGetAction(context)
        this.confirmSendAdjustmentLog(context)
        this.executeCheckBatchJob(context)
    }

    /**
     * Runs after the app itself is updated. It refreshes the recorder, permission-dependent
     * services and schedules, then flushes locations cached before the update.
     */
    private fun replacedPackageActionRun(context: Context) {
        Logger.debug("[PPScheduleReceiver][replacedPackageActionRun] package replaced")
        // Runs before the start check, so old log files are deleted on every package replacement
        // that reaches this method.
        LocalStorageManager(context).deleteOldLogFile()
        if (!SdkStatus.isStarted(context)) {
            Logger.debug("[PPScheduleReceiver][replacedPackageActionRun] SDK起動拒否のため処理終了.")
            return
        }
        LocationRecorder.refresh(context)
        this.updateStartPermissions(context)
        BatchScheduler.reset(context)
        // reset is called first, so schedule(context, 0L, false) registers the batch schedule
        // again starting from a cleared state.
        BatchScheduler.schedule(context, 0L, false)
        this.updateBatchAlarm(context)
        ServiceUpdater.update(context)
        this.resetDetectCountAction(context)
        try {
            // A single payload object is reused. Each setJson call replaces the JSON set by the
            // previous iteration before that iteration's send.
            val loc = LocationPayload()
            val ltCurrent = LocationCache.get(context)
            // The current cache is a JSON array string. The legacy pipe-delimited cache is read
            // only when this one is null or empty.
            if (!TextUtils.isEmpty(ltCurrent)) {
                val toBeLocationArray = JSONArray(ltCurrent)
                Logger.debug("[PPScheduleReceiver][replacedPackageActionRun] toBeLocationArray length: " + toBeLocationArray.length())
                // Each element is sent alone, wrapped in a one-element array. For example,
                // "[{A},{B}]" produces two sends, "[{A}]" and then "[{B}]".
                for (i in 0 until toBeLocationArray.length()) {
                    val locationArray = JSONArray()
                    locationArray.put(toBeLocationArray.get(i))
                    loc.setJson(locationArray.toString())
                    LocationSender.send(context, loc)
                }
                // Reached only after every element has been sent. If a send throws, the catch
                // below skips this clear and the cache is kept.
                LocationCache.clear(context)
            } else {
                val lt = LocationCache.getLegacy(context)
                if (!TextUtils.isEmpty(lt)) {
                    // Records are separated by "|". The regex is escaped because "|" alone would
                    // be an alternation that matches the empty string.
                    val locations = lt!!.split(Regex("\\|"))
                    Logger.debug("[PPScheduleReceiver][replacedPackageActionRun] locationArray size: " + locations.size)
                    locations.forEach {
                        val locJson = JSONObject()
                        val locationArray = JSONArray()
                        // Each record is lat_lon_hor_ac_time. For example, "35.1_139.2_10_1600"
                        // gives lat "35.1", lon "139.2", hor_ac "10", time "1600", all stored as
                        // strings. A record with fewer than four fields throws
                        // IndexOutOfBoundsException.
                        val params = it.split(Regex("\\_"))
                        locJson.put("lat", params[0])
                        locJson.put("lon", params[1])
                        locJson.put("hor_ac", params[2])
                        locJson.put("time", params[3])
                        locationArray.put(locJson)
                        loc.setJson(locationArray.toString())
                        LocationSender.send(context, loc)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure in any record stops the remaining ones. The S3 step and finishStartup
            // below still run. The legacy cache is not cleared in this method.
            e.printStackTrace()
            Logger.error(e, "[PPScheduleReceiver][replacedPackageActionRun] ")
        }
        this.executeS3ListPeriodicGetAction(context)
        // Called last, as in bootCompletedRun.
        LocationPolicy.finishStartup(context)
    }

    /**
     * Fallback for every action not matched above. It only queues the batch scheduler.
     */
    private fun otherAction(context: Context) {
        this.executeBatchScheduler(context)
    }

    private fun updateScheduleManagerRun(context: Context) {
        this.executeBatchScheduler(context)
    }

    /**
     * Reschedules the batch alarm from the current time, Date(), on TaskRunner's general entry
     * point. Failures are logged only.
     */
    private fun updateBatchAlarm(context: Context) {
        val updateBatchAlarm = Runnable {
            try {
                BatchRunner.schedule(context, Date())
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][updateBatchAlarm] : ")
            }
        }
        TaskRunner.get(context).execute(updateBatchAlarm)
    }

    /**
     * On the Wi-Fi alarm, Wi-Fi-only mode restarts the detection manager, and any other mode stops
     * the Wi-Fi detector.
     */
    private fun wifiDetectionAction(context: Context) {
        Logger.debug("[PPScheduleReceiver] wifiDetectionAction")
        TaskRunner.get(context).executeWifi(Runnable {
            try {
                if (SdkStatus.isWifiOnly(context)) {
                    DetectionManager.instance().restart(context)
                } else {
                    WifiDetector.instance().stop(context)
                }
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][wifiDetectionAction] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][wifiDetectionAction] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            }
        })
    }

    /**
     * Runs BatchRunner on TaskRunner's general entry point. Exceptions are logged but not
     * reported.
     */
    private fun executeBatchScheduler(context: Context) {
        val batchService = Runnable {
            try {
                BatchRunner.get(context).run()
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][executeBatchScheduler] : ")
            }
        }
        TaskRunner.get(context).execute(batchService)
    }

    /**
     * Used when Bluetooth turns on and after a time or locale change. It does nothing while
     * beacons are disabled.
     */
    private fun setUpBeaconDetection(context: Context) {
        TaskRunner.get(context).executeBeacon(Runnable {
            try {
                if (!SdkStatus.isBeaconEnabled(context)) {
                    Logger.debug("[setUpBeaconDetection] ビーコン検知停止中のため処理終了.")
                    return@Runnable
                }
                // Beacon service mode, or any stored detect-count entries, leads to start.
                // Otherwise the controller is restarted.
                if (SdkStatus.isBeaconServiceMode(context) || DetectCountStore.get(context).hasEntries()) {
                    BeaconDetectionController.instance().start(context)
                } else {
                    BeaconDetectionController.instance().restart(context)
                }
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][setUpBeaconDetection] : ")
            }
        })
    }

    /**
     * Handles the beacon detection alarm. Service mode is checked before broadcast mode, so
     * service mode wins when both are set.
     */
    private fun startBeaconDetectionRun(context: Context) {
        TaskRunner.get(context).executeBeacon(Runnable {
            try {
                if (!SdkStatus.isBeaconEnabled(context)) {
                    Logger.debug("[startBeaconDetectionRun] ビーコン検知停止中のため処理終了.")
                    return@Runnable
                }
                if (SdkStatus.isBeaconServiceMode(context)) {
                    BeaconDetectionController.instance().start(context)
                    return@Runnable
                }
                if (SdkStatus.isBroadcastMode(context)) {
                    Logger.debug("[startBeaconDetectionRun] ビーコン検知開始Broadcast検知")
                    // In broadcast mode the detection pass runs through BeaconTasks instead of the
                    // controller.
                    BeaconTasks.startDetection(context)
                } else {
                    BeaconDetectionController.instance().start(context)
                }
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][startBeaconDetectionRun] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][startBeaconDetectionRun] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            }
        })
    }

    /**
     * Same decision order as startBeaconDetectionRun. The only difference is that broadcast mode
     * calls BeaconTasks.startIntervalDetection.
     */
    private fun startBeaconDetectIntervalRun(context: Context) {
        TaskRunner.get(context).executeBeacon(Runnable {
            try {
                if (!SdkStatus.isBeaconEnabled(context)) {
                    Logger.debug("[startBeaconDetectIntervalRun] ビーコン検知停止中のため処理終了.")
                    return@Runnable
                }
                if (SdkStatus.isBeaconServiceMode(context)) {
                    BeaconDetectionController.instance().start(context)
                    return@Runnable
                }
                if (SdkStatus.isBroadcastMode(context)) {
                    Logger.debug("[startBeaconDetectIntervalRun] ビーコン検知インターバルBroadcast検知")
                    BeaconTasks.startIntervalDetection(context)
                } else {
                    BeaconDetectionController.instance().start(context)
                }
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][startBeaconDetectIntervalRun] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][startBeaconDetectIntervalRun] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            }
        })
    }

    /**
     * Handles the depart alarm and is also called at boot when savedCount() is at least 500. In
     * broadcast or other non-service modes it runs the departure check through BeaconTasks.
     */
    private fun departBeaconRun(context: Context) {
        TaskRunner.get(context).executeBeacon(Runnable {
            try {
                BeaconEnabler.setEnabled(context, false)
                if (!SdkStatus.isBeaconEnabled(context)) {
                    Logger.debug("[departBeaconRun] ビーコン検知停止中のため処理終了.")
                    return@Runnable
                }
                if (SdkStatus.isBeaconServiceMode(context)) {
                    BeaconDetectionController.instance().start(context)
                    return@Runnable
                }
                Logger.debug("[departBeaconRun] ビーコンDepart判定処理実行")
                BeaconTasks.detectDeparture(context)
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][departBeaconRun] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][departBeaconRun] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            }
        })
    }

    /**
     * Past the start check, its only effect is a debug line. No alarm is registered and no work is
     * queued.
     */
    private fun resetDetectCountAction(context: Context) {
        Logger.debug("[PPScheduleReceiver][resetDetectCountAction]")
        if (!SdkStatus.isStarted(context)) {
            Logger.debug("[PPScheduleReceiver][resetDetectCountAction] SDK起動拒否のため処理終了.")
            return
        }
        Logger.debug("[PPScheduleReceiver][resetDetectCountAction] 5系以上はアラーム登録不要のため処理終了.")
    }

    /**
     * Sends the log of the given type and then cancels the matching notification. It runs on
     * TaskRunner's general entry point.
     */
    private fun sendLogAdjustmentAlarm(context: Context, logType: String?) {
        Logger.debug("[PPScheduleReceiver][sendLogAdjustmentAlarm] 時間調整したログ送信処理: " + logType!!)
        TaskRunner.get(context).execute(Runnable {
            try {
                // While paused, nothing is sent and no notification is cancelled.
                if (SdkStatus.isPaused(context)) return@Runnable
                LogSender.get(context).send(logType)

                if (!TextUtils.isEmpty(logType)) {
                    Logger.debug("[PPScheduleReceiver][sendLogAdjustmentAlarm] 時間調整したログ送信完了のため,登録状況をクリア: ".plus(logType))
                    // "IMP" maps to 3588. Any other non-empty type, for example "CLICK", maps to
                    // 3589.
                    val state = if("IMP"==logType){ 3588 } else { 3589 }
                    NotificationCanceller.cancel(context,state)
                }
            }catch(e:Exception){
                Logger.error(e, "[PPScheduleReceiver][sendLogAdjustmentAlarm] : ")
            }
        })
    }

    /**
     * Called only after a time or locale change. Failures are logged at debug level and are not
     * reported.
     */
    private fun confirmSendAdjustmentLog(context: Context) {
        Logger.debug("[PPScheduleReceiver][confirmSendAdjustmentLog]")
        TaskRunner.get(context).execute(Runnable {
            try {
                AdjustmentLogSender.get(context).send()
            }catch(e:Exception){
                Logger.debug("[PPScheduleReceiver][confirmSendAdjustmentLog] run : " + e.message)
            }
        })
    }

    /**
     * Like resetDetectCountAction, after the start check it only logs a line and schedules
     * nothing.
     */
    private fun executeS3ListPeriodicGetAction(context: Context) {
        Logger.debug("[PPScheduleReceiver][executeS3ListPeriodicGetAction]")
        if (!SdkStatus.isStarted(context)) {
            Logger.debug("[PPScheduleReceiver][executeS3ListPeriodicGetAction] SDK起動拒否のため処理終了.")
            return
        }
        Logger.debug("[PPScheduleReceiver][executeS3ListPeriodicGetAction] 5系以上はアラーム登録不要のため処理終了.")
    }

    /**
     * Asks ScheduleManager to check its jobs. It is called at boot, after a time or locale change,
     * and on the batch-job check alarm.
     */
    private fun executeCheckBatchJob(context: Context) {
        Logger.debug("[PPScheduleReceiver] executeCheckBatchJob")
        TaskRunner.get(context).execute(Runnable {
            try {
                ScheduleManager.get(context).check()
            }catch(e:Exception){
                Logger.debug("[PPScheduleReceiver][executeCheckBatchJob] run : " + e.message)
            }
        })
    }

    /**
     * Reacts to location providers being turned on or off. It does nothing while paused or when
     * not in broadcast mode.
     */
    private fun locationProviderChanged(context: Context) {
        Logger.debug("[PPScheduleReceiver][locationProviderChanged]位置情報使用状態が変更された場合のイベント処理")
        TaskRunner.get(context).executeLocation(Runnable {
            var lock: PowerManager.WakeLock? = null
            try {
                // The lock is taken before the pause and mode checks, so the finally block also
                // releases it on those early returns.
                lock = WakeLockManager.acquire(context, BeaconLock::class.java)
                if (SdkStatus.isPaused(context) || !SdkStatus.isBroadcastMode(context)) return@Runnable

                // When the provider is on, the last known location is recorded if geo areas are
                // running, and updates are stopped in every case.
                if (LocationPolicy.isProviderEnabled(context)) {
                    Logger.debug("[PPScheduleReceiver][locationProviderChanged]プロバイダ有効.")
                    if (SdkStatus.isGeoAreaRunning(context)) {
                        Logger.debug("[PPScheduleReceiver][locationProviderChanged]ジオ起動中.")
                        val location = LocationPolicy.lastLocation(context)
                        LocationLogTasks.record(context, location)
                    }
                    LocationPolicy.stopUpdates(context)
                } else {
                    Logger.debug("[PPScheduleReceiver][locationProviderChanged]プロバイダ無効.")
                    if (SdkStatus.isGeoAreaRunning(context)) {
                        Logger.debug("[PPScheduleReceiver][locationProviderChanged]ジオ起動中.")
                        LocationNotifier.stop(context)
                        GeoAreaManager.get(context).stop()
                    }
                    // Runs whenever the provider is off, whether or not geo areas are running.
                    GeoAreaMonitor.get(context).stop()
                }
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][locationProviderChanged] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][locationProviderChanged] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))

            } finally {
                WakeLockManager.release(BeaconLock::class.java, lock)
            }
        })
    }

    /**
     * Restores geo and detection state after an update. The geo service flag is set only when geo
     * areas are running and LocationStore holds at least one entry.
     */
    private fun updateStartPermissions(context: Context) {
        if (SdkStatus.isGeoAreaRunning(context) && LocationStore.count(context) > 0) {
            Logger.debug("[updateStartPermissions] アップデート時、DB登録ジオが存在.")
            PPSDKManager.sharedManager(context).setGeoServiceFlag(true)
        }
        // Restarts detection only on Android 8.0 (API 26) and above, and only when location is
        // enabled.
        if (SdkStatus.isLocationEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DetectionManager.instance().restart(context)
        }
    }

    /**
     * The checks run in order: Wi-Fi disabled does nothing, location disabled or Wi-Fi-only
     * restarts the detection manager, and otherwise the Wi-Fi detector is started.
     */
    private fun updateWiFiDetect(context: Context) {
        Logger.debug("[PPScheduleReceiver] updateWiFiDetect")
        TaskRunner.get(context).executeWifi(Runnable {
            try {
                if (!SdkStatus.isWifiEnabled(context)) return@Runnable
                if (!SdkStatus.isLocationEnabled(context)) {
                    DetectionManager.instance().restart(context)
                    return@Runnable
                }

                if (SdkStatus.isWifiOnly(context)) {
                    DetectionManager.instance().restart(context)
                } else {
                    WifiDetector.instance().start(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ErrorReporter.report(context, ErrorConverter.convert(e))
            }
        })
    }

    /**
     * Handles location updates delivered as a broadcast. It is skipped while paused or when not in
     * broadcast mode.
     */
    private fun locationChanged(context: Context, intent: Intent) {
        TaskRunner.get(context).executeLocation(Runnable {
            var wakelock: PowerManager.WakeLock? = null
            try {
                if (SdkStatus.isPaused(context)) return@Runnable
                if (!SdkStatus.isBroadcastMode(context)) return@Runnable
                if (LocationResult.hasResult(intent)) {
                    // The wake lock is taken only when the intent carries a result. On every other
                    // path, release receives null.
                    wakelock = WakeLockManager.acquire(context, BeaconLock::class.java)
                    // If the result or lastLocation is null, !! throws NullPointerException. The
                    // Exception branch logs and reports it.
                    val result = LocationResult.extractResult(intent)!!
                    val location = result.lastLocation!!
                    Logger.debug("[PPScheduleReceiver][位置情報変更イベント] location:$location")
                    // The order is: save the location, feed it to the geo area manager, and then
                    // notify listeners.
                    LocationPolicy.saveLocation(context, location)
                    val manager = GeoAreaManager.get(context)
                    manager.update(location)
                    LocationNotifier.notifyLocation(context, location)
                } else {
                    Logger.debug("[PPScheduleReceiver][位置情報変更イベント] location null event.")
                }
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][locationChanged] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][locationChanged] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } finally {
                WakeLockManager.release(BeaconLock::class.java, wakelock)
            }
        })

    }

    /**
     * Handles the one-off location request for inside push. A fix counts only while the request
     * session is valid and the fix passes LocationPolicy.isAccurate.
     */
    private fun insidePushLocationChanged(context: Context, intent: Intent) {
        TaskRunner.get(context).executeLocation(Runnable {
            // Set only after the record call returns. The finally block uses it to decide whether
            // to clear the session.
            var isRegistered=false
            var wakelock: PowerManager.WakeLock? = null
            try {
                // Unlike locationChanged, the lock is taken before any check, and there is no
                // pause or broadcast-mode test.
                wakelock = WakeLockManager.acquire(context, BeaconLock::class.java)
                if (LocationResult.hasResult(intent)) {
                    if (GeoAreaRequest.Controller.session().isValid) {
                        val result = LocationResult.extractResult(intent)!!
                        val location = result.lastLocation!!
                        Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] location:$location")
                        Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] location Accuracy:" + location.accuracy)
                        Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] location Time:" + location.time)
                        if (LocationPolicy.isAccurate(context, location)) {
                            // reset() is called before info() is read. The info is then recorded
                            // together with the location.
                            GeoAreaRequest.Controller.session().reset()
                            val geoAreaInfo = GeoAreaRequest.Controller.session().info()
                            Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] インサイドプッシュ情報:${geoAreaInfo!!}")
                            /// 位置情報記録保存
                            LocationLogTasks.record(context,geoAreaInfo, location)
                            isRegistered = true
                        } else {
                            Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] 精度が悪い or タイムスタンプが古いので無効.")
                        }
                    } else {
                        Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] リクエスト時間がクリア or リクエストから1分以上経過しているためこのイベントは無効.")
                    }
                } else {
                    Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] location null event.")
                }
            } catch (e: NoClassDefFoundError) {
                Logger.error(e, "[PPScheduleReceiver][insidePushLocationChanged] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][insidePushLocationChanged] : " + e.message)
                ErrorReporter.report(context, ErrorConverter.convert(e))
            } finally {
                // The session is cleared after a successful record, or whenever the session is no
                // longer valid, including after an exception. An inaccurate fix on a still-valid
                // session leaves the session in place so a later update can be used.
                if(isRegistered || !GeoAreaRequest.Controller.session().isValid) {
                     Logger.debug("[PPScheduleReceiver][インサイドプッシュ][位置情報変更イベント] 位置情報取得 or リクエストが1分以上続いているので解除.")
                    GeoAreaRequest.Controller.session().clear(context)
                }
                WakeLockManager.release(BeaconLock::class.java, wakelock)
            }
        })
    }

    /**
     * Reads DetectCountStore and logs its count. It changes nothing.
     */
    internal class ResetDetectCountLog(private val context: Context) : Runnable {
        override fun run() {
            val store = DetectCountStore.get(context)
            Logger.debug("[PPScheduleReceiver][resetDetectCountAction] result : " + store.count())
        }
    }

    /**
     * Holds a wake lock keyed to S3Manager while it refreshes S3Manager and then runs
     * ScheduleManager's periodic step. The lock is released in finally, even when either call
     * throws.
     */
    internal class S3ListPeriodicTask(private val context: Context) : Runnable {
        override fun run() {
            var wakelock: PowerManager.WakeLock? = null
            try {
                wakelock = WakeLockManager.acquire(context, S3Manager::class.java)
                S3Manager.get(context).refresh()
                val result = ScheduleManager.get(context).runPeriodic()
                Logger.debug("[PPScheduleReceiver][executeS3ListPeriodicGetAction] result : $result")
            } catch (e: Exception) {
                Logger.error(e, "[PPScheduleReceiver][executeS3ListPeriodicGetAction] : " + e.message)
            } finally {
                WakeLockManager.release(S3Manager::class.java, wakelock)
            }
        }
    }
}
