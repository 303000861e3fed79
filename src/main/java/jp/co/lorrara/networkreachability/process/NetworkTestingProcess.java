/*
 * Runs one network measurement session whose log types are chosen from an alarm action string. The
 * constructor maps the action to a primary and a secondary type and starts a worker thread.
 * startTasks marks the session running, arms a 60-second timeout and launches
 * ConnectivityTestRunner. Calls to startTestTask, such as the one from onPressureMeasured, count
 * down mandatoryTasks, and the call that reaches zero builds the measurement tasks and runs them
 * in order on a single-thread executor. stopTasksOnCleanse clears pending callbacks and queues
 * StopTasksRunnable on the worker thread, and the running flag gates both building and stopping.
 */
package jp.co.lorrara.networkreachability.process;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.lorrara.networkreachability.eventbus.EventSubject;
import jp.co.lorrara.networkreachability.listener.StateListener;
import jp.co.lorrara.networkreachability.task.LogUploadWorker;
import jp.co.lorrara.networkreachability.task.LoggingTask;
import jp.co.lorrara.networkreachability.task.NetworkInfoTask;
import jp.co.lorrara.networkreachability.task.NetworkTask;
import jp.co.lorrara.networkreachability.task.NetworkTestTask;
import jp.co.lorrara.networkreachability.task.PressureCallback;
import jp.co.lorrara.networkreachability.task.SaveLogTask;
import jp.co.lorrara.networkreachability.task.SleepTask;
import jp.co.lorrara.networkreachability.task.ThroughputTask;
import jp.co.lorrara.networkreachability.task.WifiResultListener;
import jp.co.lorrara.networkreachability.utils.LorraraPreferences;
import jp.co.lorrara.networkreachability.utils.AppSettings;
import jp.co.lorrara.networkreachability.utils.Logger2;
import jp.co.lorrara.networkreachability.utils.NetworkUtils;
import jp.co.lorrara.networkreachability.utils.WorkerThread;

/**
 * stopTasks fulfils StateListener and onPressureMeasured fulfils PressureCallback, so both of
 * those outside signals lead back into this session's stop and start paths.
 */
public final class NetworkTestingProcess implements WifiResultListener, StateListener, PressureCallback {

    /**
     * Type value for actions the constructor does not recognise, and the secondary type for
     * actions that have no second log type.
     */
    public static final int UNSET = 0;

    public final EventSubject eventBus;
    /**
     * Countdown of the steps that must finish before the measurement tasks are built;
     * startTestTask decrements it and builds only on the call that brings it to exactly zero.
     */
    public final AtomicInteger mandatoryTasks;

    /**
     * 処理タイプ
     */
    public final int taskType;
    /**
     * Log type measured after the primary one in the network and throughput chains; it stays UNSET
     * when the action has no second type.
     */
    public final int secondaryType;
    public final String action;
    public final Context context;
    public ResultCallback params;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the
     * constructing thread, which therefore must have one; it carries the 60-second TimeoutTask.
     */
    public final Handler handler;
    public final AtomicBoolean running;
    /**
     * Replaced with a fresh single-thread executor each time startTestTask builds a task list.
     */
    public ExecutorService executor;
    public final WorkerThread looperThread;
    /**
     * Wrapped with Collections.synchronizedMap so that single calls from the executor threads
     * running the tasks are serialised; the same instance is handed to every task in the session.
     */
    public final Map sharedMap;
    /**
     * Every runnable submitted to the executor is also recorded here, and appends are made under a
     * lock on this list.
     */
    public final ArrayList<Runnable> tasks;
    /**
     * Any int value, including negative ones, drawn from a new Random for each process; nothing
     * here makes it unique.
     */
    public final int sessionId;

    /**
     * Process constructor
     */
    public NetworkTestingProcess(Context context, ResultCallback resultCallback, String action) {

        this.context = context;
        this.params = resultCallback;

        Random rand = new Random();
        sessionId = rand.nextInt();

        this.action = action;
        this.eventBus = new EventSubject();

        // Switching on a null action throws NullPointerException. For example, a
        // BACKGROUND_THROUGHPUT action gives types 31 and 32, and an unknown action leaves both
        // types UNSET, so startTestTask then queues only LogUploadWorker unless the Wi-Fi spot
        // chain or location-only mode applies.
        switch (action) {
            case "ACTION_NOTIFICATION_ALARM_LOOPER":
                this.taskType = 51;
                this.secondaryType = UNSET;
                break;
            case "ACTION_NOTIFICATION_ALARM_APP_ENTER_BACKGROUND_OR_FOREGROUND":
                this.taskType = 19;
                this.secondaryType = UNSET;
                break;
            case "ACTION_NOTIFICATION_ALARM_BACKGROUND":
            case "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_TWO":
            case "ACTION_NOTIFICATION_ALARM_BACKGROUND_EXPAND_JOB_ONE":
                this.taskType = 12;
                this.secondaryType = 20;
                break;
            case "ACTION_NOTIFICATION_ALARM_NETWORK_LOGONCE":
                this.taskType = 52;
                this.secondaryType = UNSET;
                break;
            case "ACTION_NOTIFICATION_ALARM_NOLOCATION_IDFA":
                this.taskType = 54;
                this.secondaryType = UNSET;
                break;
            case "ACTION_NOTIFICATION_ALARM_FOREGROUND_THROUGHPUT":
            case "ACTION_NOTIFICATION_ALARM_BACKGROUND_THROUGHPUT":
                this.taskType = 31;
                this.secondaryType = 32;
                break;
            default:
                taskType = UNSET;
                secondaryType = UNSET;
                break;
        }

        this.handler = new Handler();
        this.running = new AtomicBoolean(false);
        this.sharedMap = Collections.synchronizedMap(new HashMap<String, Object>());

        this.looperThread = new WorkerThread();
        this.looperThread.start();
        this.looperThread.createHandler();

        this.tasks = new ArrayList<>();

        mandatoryTasks = new AtomicInteger();
    }

    /**
     * stop Tasks
     */
    public final void stopTasksOnCleanse(final boolean isTimeOut) {
        Logger2.logInfo("h", String.format("NetworkTestingProcess stop tasks:(isRunning:%s)", running));
        // Only the caller that flips running from true to false goes on, so a timeout and a
        // stopTasks call arriving together post StopTasksRunnable only once.
        if (!running.compareAndSet(true, false)) {
            return;
        }
        // Drops the pending 60-second timeout and any queued worker-thread work, and the stop
        // runnable is then placed at the front of the worker queue so it runs before anything
        // posted later.
        handler.removeCallbacksAndMessages(null);
        looperThread.handler.removeCallbacksAndMessages(null);

        looperThread.handler.postAtFrontOfQueue(new StopTasksRunnable(this, isTimeOut));
    }

    /**
     * start Tasks
     */
    public final void startTasks() {
        Logger2.logInfo("h", String.format("NetworkTestingProcess start:(isRunning(init):%s)", running));
        // The flag is set unconditionally, so a second call arms a second timeout and starts a
        // second ConnectivityTestRunner.
        running.set(true);
        Logger2.logInfo("h", String.format("NetworkTestingProcess start:(isRunning(set):%s)", running));
        // After 60 seconds TimeoutTask runs on the constructing thread's Looper unless
        // stopTasksOnCleanse has removed it first.
        handler.postDelayed(new TimeoutTask(this), 60000L);

        ExecutorService runner = Executors.newSingleThreadExecutor();
        runner.execute(new ConnectivityTestRunner(this));
        // shutdown does not cancel the runner already submitted; it lets that runner finish and
        // then ends the executor's thread.
        runner.shutdown();

    }

    public final void startTestTask() {

        // With the counter at 2, the first call leaves 1 and builds nothing, and the second call
        // reaches 0 and builds the tasks; every call still logs the counter at the end.
        if (mandatoryTasks.decrementAndGet() == 0) {
            boolean isForegroundMode = false;
            // Types 19 and 52 count against the foreground daily limit, and all other types count
            // against the background limit.
            if (19 == taskType || 52 == taskType) {
                isForegroundMode = true;
            }

            ArrayList<Runnable> tasksTemp = new ArrayList<>();
            // If the session has already been stopped when the count reaches zero, nothing is
            // built or submitted.
            if (running.get()) {
                // In location-only mode the only measurement task is a SaveLogTask with no result
                // map, followed by the upload worker.
                if (AppSettings.isLocationOnlyTest(context)) {
                    tasksTemp.add(new SaveLogTask(context, null, taskType, sharedMap, false));
                } else {
                    boolean isSSWifi = false;

                    // LogType[50] is only measured on a Wi-Fi whose SSID is in one of the stored lists
                    String ssid = null;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null) {
                        Logger2.logDebug("WiFiSpotChecker", "ConnectivityManager is null.");
                    } else {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                            Logger2.logDebug("WiFiSpotChecker", "Wi-Fi connection is not available.");
                        } else {
                            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo connectionInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
                            if (connectionInfo != null) {
                                ssid = NetworkUtils.getSanitizedSsid(connectionInfo);
                                Logger2.logDebug("WiFiSpotChecker", "ssid: " + ssid);
                            }
                        }
                    }

                    boolean isSBWifi = false;
                    if (ssid != null) {
                        // Matching is a substring test on each whole stored string rather than a
                        // per-entry comparison, and a null SSID skips the lookup, so isSBWifi
                        // stays false.
                        String informationSsidList = new LorraraPreferences(context).getString("pref_key_wifi_information_ssid_list", null);
                        String connectionSsidList = new LorraraPreferences(context).getString("pref_key_wifi_connection_ssid_list", null);
                        isSBWifi = (informationSsidList != null && informationSsidList.contains(ssid))
                                || (connectionSsidList != null && connectionSsidList.contains(ssid));
                    }

                    if (isSBWifi) {
                        // reset the daily counters once the stored end of day has passed
                        LorraraPreferences preferences = new LorraraPreferences(context);
                        // The stored value is the end of the day in which the counters were last
                        // reset. For example, a first run at 10:00 stores today's 23:59:59.999
                        // local time, runs before then keep the counters, and the first run after
                        // midnight clears the BSSID list, zeroes both counts and stores the new
                        // day's end.
                        long resetTime = preferences.preferences.getLong("pref_key_is_need_reset_run_lt50_logging_times", 0L);
                        if (resetTime == 0L || resetTime < System.currentTimeMillis()) {
                            Calendar calendar = new GregorianCalendar();
                            calendar.set(Calendar.HOUR_OF_DAY, 23);
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);
                            calendar.set(Calendar.MILLISECOND, 999);
                            preferences.putLong("pref_key_is_need_reset_run_lt50_logging_times", calendar.getTimeInMillis());
                            new LorraraPreferences(context).removePreference("pref_key_wifi_spot_logging_daily_same_bssid_list");
                            new LorraraPreferences(context).putInt(0, "pref_key_wifi_spot_back_logging_daily_count");
                            new LorraraPreferences(context).putInt(0, "pref_key_wifi_spot_fore_logging_daily_count");
                            Logger2.logDebug("WiFiSpotChecker", "Reset current wifi logging count");
                        }

                        boolean isOverMaxLogs;
                        // Defaults are 2 runs a day in the foreground and 3 in the background;
                        // with a count of 2 and a maximum of 2 the run is skipped, because the
                        // test is greater-or-equal.
                        if (isForegroundMode) {
                            int loggingTimes = new LorraraPreferences(context).preferences.getInt("pref_key_wifi_spot_fore_logging_daily_count", 0);
                            int dayMax = new LorraraPreferences(context).preferences.getInt("pref_key_fore_wifi_speed_count", 2);
                            Logger2.logDebug("WiFiSpotChecker", "LogType[50] foreground logging times info in one session: \nLog50DayMax:"
                                    + dayMax + "\nLog50LoggingTimes:" + loggingTimes);
                            isOverMaxLogs = loggingTimes >= dayMax;
                            if (isOverMaxLogs) {
                                Logger2.logDebug("WiFiSpotChecker", "LogType[50] foreground logging is skipped because the current logging times is beyond the max logging times. ");
                                Logger2.logDebug("WiFiSpotChecker", "isOverWifiForegroundMaxLogs is true.");
                            }
                        } else {
                            int loggingTimes = new LorraraPreferences(context).preferences.getInt("pref_key_wifi_spot_back_logging_daily_count", 0);
                            int dayMax = new LorraraPreferences(context).preferences.getInt("pref_key_wifi_speed_count", 3);
                            Logger2.logDebug("WiFiSpotChecker", "LogType[50] background logging times info in one session: \nLog50DayMax:"
                                    + dayMax + "\nLog50LoggingTimes:" + loggingTimes);
                            isOverMaxLogs = loggingTimes >= dayMax;
                            if (isOverMaxLogs) {
                                Logger2.logDebug("WiFiSpotChecker", "LogType[50] background logging is skipped because the current logging times is beyond the max logging times. ");
                                Logger2.logDebug("WiFiSpotChecker", "isOverWifiBackgroundMaxLogs is true.");
                            }
                        }

                        if (!isOverMaxLogs) {
                            // The stored BSSIDs are one string joined with the separator shown,
                            // and split back into a list here so that repeats of the current BSSID
                            // can be counted.
                            String bssidList = new LorraraPreferences(context).preferences.getString("pref_key_wifi_spot_logging_daily_same_bssid_list", "");
                            ArrayList<String> loggedBssids = new ArrayList<>(Arrays.asList(bssidList.split("\u201a\u2017\u201a")));
                            int sameBssidMax = new LorraraPreferences(context).preferences.getInt("pref_key_wifi_same_bssid_count", 2);
                            String bssid = "";
                            ConnectivityManager bssidConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                            if (bssidConnectivityManager != null) {
                                NetworkInfo bssidNetworkInfo = bssidConnectivityManager.getActiveNetworkInfo();
                                if (bssidNetworkInfo != null && bssidNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                    WifiManager bssidWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    WifiInfo bssidConnectionInfo = bssidWifiManager != null ? bssidWifiManager.getConnectionInfo() : null;
                                    if (bssidConnectionInfo != null) {
                                        bssid = bssidConnectionInfo.getBSSID();
                                    }
                                } else {
                                    Logger2.logDebug("WiFiSpotChecker", "getWifiBSSID Wi-Fi connection is not available.");
                                }
                            }
                            Logger2.logDebug("WiFiSpotChecker", "LogType[50] current bssid:" + bssid);
                            // Collections.frequency counts how many times the current BSSID was
                            // logged today; with the default maximum of 2, a BSSID already listed
                            // twice is skipped.
                            int sameBssidTimes = Collections.frequency(loggedBssids, bssid);
                            Logger2.logDebug("WiFiSpotChecker", "LogType[50] same bssid logging times info in one session: \nwifiSameBssid DayMax:"
                                    + sameBssidMax + "\nLT50SameBIDLoggingTimes:" + sameBssidTimes);
                            if (sameBssidTimes >= sameBssidMax) {
                                Logger2.logDebug("WiFiSpotChecker", "LogType[50] same bssid logging is skipped because the current logging times is beyond the max logging times. ");
                                Logger2.logDebug("WiFiSpotChecker", "isOverSameBidNetworkMaxLogs is true.");
                            } else {
                                // A stored value that Float.parseFloat cannot read throws
                                // NumberFormatException out of this method. Math.random returns a
                                // value in [0, 1), so with the default 0.5 a draw of 0.3 measures
                                // and 0.7 skips, and a rate of 1.0 always measures.
                                double measurementRate = Float.parseFloat(new LorraraPreferences(context).preferences.getString("pref_wifi_measurement_rate", "0.5"));
                                double random = Math.random();
                                boolean isMeasured = random <= measurementRate;
                                Logger2.logDebug("WiFiSpotChecker", "LogType[50] MeasurementRate Random number:" + random
                                        + " measurementRate:" + measurementRate + " result:" + (isMeasured ? "YES" : "NO"));
                                if (isMeasured) {
                                    isSSWifi = true;
                                } else {
                                    Logger2.logDebug("WiFiSpotChecker", "wifiMeasurementRate is false.");
                                }
                            }
                        }
                    } else {
                        Logger2.logDebug("WiFiSpotChecker", "isSBWifi is false.");
                    }

                    // The four LogType 50 tasks share one result map and run in list order on the
                    // single-thread executor, so each one starts only after the previous one has
                    // returned.
                    if (isSSWifi) {
                        Logger2.logDebug("WiFiSpotChecker", "Run LogType50."); // run LogType[50] measurement
                        HashMap map = new HashMap<>();
                        tasksTemp.add(new NetworkTask(context, eventBus, map, 50, sharedMap));
                        tasksTemp.add(new NetworkTestTask(context, eventBus, map, sharedMap));
                        tasksTemp.add(new LoggingTask(context, map, 50));
                        tasksTemp.add(new SaveLogTask(context, map, 50, sharedMap, isForegroundMode));
                    } else {
                        if (AppSettings.isNetworkTestEnabled(context)) {
                            // The primary chain fills one map and the secondary chain fills
                            // another, with a SleepTask between them. Each chain runs its
                            // NetworkTask, then its LoggingTask, then its SaveLogTask.
                            if (12 == taskType ||
                                    19 == taskType ||
                                    51 == taskType ||
                                    52 == taskType) {
                                HashMap map = new HashMap<>();
                                tasksTemp.add(new NetworkTask(context, eventBus, map, taskType, sharedMap));
                                tasksTemp.add(new LoggingTask(context, map, taskType));
                                tasksTemp.add(new SaveLogTask(context, map, taskType, sharedMap, isForegroundMode));
                                tasksTemp.add(new SleepTask());
                                HashMap secondaryMap = new HashMap<>();
                                tasksTemp.add(new NetworkTask(context, eventBus, secondaryMap, secondaryType, sharedMap));
                                tasksTemp.add(new LoggingTask(context, secondaryMap, secondaryType));
                                tasksTemp.add(new SaveLogTask(context, secondaryMap, secondaryType, sharedMap, isForegroundMode));
                            }
                        }
                        if (AppSettings.isThroughputTestEnabled(context)) {
                            // Only type 31 runs this chain: a NetworkTestTask and a ThroughputTask
                            // feed the primary log, and a NetworkInfoTask feeds a separate log of
                            // the secondary type.
                            if (31 == taskType) {
                                HashMap map = new HashMap<>();
                                tasksTemp.add(new NetworkTestTask(context, eventBus, map, sharedMap));
                                tasksTemp.add(new ThroughputTask(context, sharedMap));
                                tasksTemp.add(new LoggingTask(context, map, taskType));
                                tasksTemp.add(new SaveLogTask(context, map, taskType, sharedMap, isForegroundMode));
                                HashMap secondaryMap = new HashMap<>();
                                tasksTemp.add(new NetworkInfoTask(context, eventBus, secondaryMap, sharedMap));
                                tasksTemp.add(new LoggingTask(context, secondaryMap, secondaryType));
                                tasksTemp.add(new SaveLogTask(context, secondaryMap, secondaryType, sharedMap, isForegroundMode));
                            }
                        }
                    }
                }

                // The upload worker is appended on every build path, so it runs after all the
                // measurement tasks.
                tasksTemp.add(new LogUploadWorker(context));

                synchronized (tasks) {
                    tasks.addAll(tasksTemp);
                }
                // A single thread runs the submissions strictly in the order they were added, so
                // ForceCompleteTimeoutTask runs last.
                executor = Executors.newSingleThreadExecutor();
                try {
                    for (Runnable task : tasksTemp) {
                        executor.execute(task);
                    }
                    executor.execute(new ForceCompleteTimeoutTask(this));
                } catch (RejectedExecutionException e) {
                    Logger2.logWarning("h", "startTestTask: executor already stopped: " + e.getMessage());
                }
                // shutdown lets the queued tasks run to completion and then lets the thread end;
                // it stops nothing that is already queued.
                executor.shutdown();

            }
        }

        Logger2.logInfo("h", "mandatoryTasks:" + mandatoryTasks.get());
    }


    /**
     * End of the one-shot pressure measurement, one of the mandatory steps.
     */
    public final void onPressureMeasured() {
        // Each call spends one step of the mandatoryTasks countdown, and only the call that
        // reaches zero builds and starts the measurement tasks.
        startTestTask();
    }

    @Override
    public final void stopTasks() {
        Logger2.logInfo("h", "Cleansing data conditions meet, STOP tasks");
        // Passes false for isTimeOut, marking this as a stop on cleansing conditions rather than
        // one caused by the 60-second timeout.
        stopTasksOnCleanse(false);
    }

}
