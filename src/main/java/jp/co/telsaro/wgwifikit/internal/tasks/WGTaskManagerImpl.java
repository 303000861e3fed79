/*
 * Implements the task manager by running one background task for each kind of Wi‑Fi kit operation
 * and sending each task's result back through callbacks. Initialize, identifier sign-in, update
 * and delete, spot connect and captive portal login share a single-thread executor. Spot loading,
 * spot updates, history loading and the auto-connect setting use a wider parallel pool. Each
 * execute method cancels the previous task of its kind, stores a new one in a field, attaches the
 * callback, registers this manager for onComplete and then submits the task; onComplete later
 * empties the field. A failed connect may lead on to sign-in or portal login, and a successful
 * login starts a spot measurement that clears itself through its own callback.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.telsaro.wgwifikit.WGNetworkState;
import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.WGWifiSettings;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.internal.captiveportal.WGCaptivePortal;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiInfoUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;
import jp.co.telsaro.wgwifikit.internal.tasks.captiveportal.WGCaptivePortalLoginTask;
import jp.co.telsaro.wgwifikit.internal.tasks.identifier.WGIdentifierDeleteTask;
import jp.co.telsaro.wgwifikit.internal.tasks.identifier.WGIdentifierSignInTask;
import jp.co.telsaro.wgwifikit.internal.tasks.identifier.WGIdentifierUpdateTask;
import jp.co.telsaro.wgwifikit.internal.tasks.initialize.WGWifiInitializeTask;
import jp.co.telsaro.wgwifikit.internal.tasks.settings.WGWifiUpdateEnableTask;
import jp.co.telsaro.wgwifikit.internal.tasks.spot.WGWifiSpotConnectTask;
import jp.co.telsaro.wgwifikit.internal.tasks.spot.WGWifiSpotLoadHistoryTask;
import jp.co.telsaro.wgwifikit.internal.tasks.spot.WGWifiSpotLoadTask;
import jp.co.telsaro.wgwifikit.internal.tasks.spot.WGWifiSpotMeasurement;
import jp.co.telsaro.wgwifikit.internal.tasks.spot.WGWifiSpotUpdateTask;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

final class WGTaskManagerImpl extends WGTaskManagerInternal implements WGBaseTask.TaskCallback {
    /**
     * Runs its tasks one at a time, in the order they were submitted, because the pool never has
     * more than one thread.
     */
    private static final Executor TASK_EXECUTOR;
    /**
     * Lets spot and history tasks run alongside each other and alongside the serial tasks.
     */
    private static final Executor TASK_EXECUTOR_PARALLEL;

    static {
        // Core and maximum size are both 1, and up to 128 tasks may wait in the FIFO queue. Under
        // the default abort policy, one more task while the thread is busy and the queue is full
        // makes execute throw RejectedExecutionException.
        final ThreadPoolExecutor mainThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // The counter starts at 1 and moves on each time a thread is created, so a thread
                // recreated after an idle timeout gets a new number.
                return new Thread(r, "WGTaskManager #" + mCount.getAndIncrement());
            }
        });
        // The lone thread also ends after 30 seconds idle and is started again on the next
        // submission.
        mainThreadPoolExecutor.allowCoreThreadTimeOut(true);
        TASK_EXECUTOR = mainThreadPoolExecutor;

        final int numCores = Runtime.getRuntime().availableProcessors();
        // The core size is numCores - 1 clamped to the range 2..4. For example, 8 cores give
        // min(7, 4) = 4, and 1 core gives max(2, 0) = 2.
        final int cpuCount = Math.max(2, Math.min(numCores - 1, 4));
        // The pool adds threads beyond the core size only once the 128-slot queue is full, up to 2
        // * numCores + 1 (17 on 8 cores). The core size never exceeds that maximum: 1 core gives a
        // core of 2 against a maximum of 3.
        final ThreadPoolExecutor subThreadPoolExecutor = new ThreadPoolExecutor(cpuCount, 2 * numCores + 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128), new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "WGTaskManager(P) #" + mCount.getAndIncrement());
            }
        });
        // Core threads time out here too, so an idle pool shrinks to zero threads after 30
        // seconds.
        subThreadPoolExecutor.allowCoreThreadTimeOut(true);
        TASK_EXECUTOR_PARALLEL = subThreadPoolExecutor;
    }

    /**
     * Holds the current task of each kind, or null. Each execute method cancels and replaces only
     * its own slot, and onComplete empties a slot only while it still holds the finishing task.
     */
    private WGWifiInitializeTask mInitializeTask;
    private WGIdentifierSignInTask mIdSignInTask;
    private WGIdentifierUpdateTask mIdUpdateTask;
    private WGIdentifierDeleteTask mIdDeleteTask;
    private WGWifiSpotConnectTask mSpotConnectTask;
    private WGCaptivePortalLoginTask mSpotLoginTask;
    private WGWifiSpotLoadTask mSpotLoadTask;
    private WGWifiSpotUpdateTask mSpotUpdateTask;
    private WGWifiSpotLoadHistoryTask mSpotHistoryLoadTask;
    private WGWifiUpdateEnableTask mUpdateEnableTask;

    /**
     * Holds the callbacks the manager builds itself or wraps around the caller's. Each is dropped
     * when its task is cancelled or completes.
     */
    private WGWifiCallback<String, WGWifiKitError> mSpotConnectCallback;
    private WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code> mSpotLoginCallback;
    private WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> mUpdateSpotCallback;

    /**
     * At most one measurement runs at a time. startMeasurement replaces it, and the measurement's
     * own onFinished callback clears this field and mSpotMeasurementCallback together.
     */
    private WGWifiSpotMeasurement mSpotMeasurement;
    private WGWifiSpotMeasurement.Callback mSpotMeasurementCallback;

    /**
     * Passed unchanged to every WGWifiSpotMeasurement this manager creates.
     */
    private final Integer mKeepHistoryCount;

    WGTaskManagerImpl(Context context, WGIdentifierApi api, WGWifiAccountDataStore accounts, WGWifiSpotDataStore spots, Integer keepHistoryCount) {
        super(context, api, accounts, spots);
        mKeepHistoryCount = keepHistoryCount;
    }

    /**
     * Called after a successful portal login for expectedSSID, and replaces any measurement
     * already running.
     */
    private void startMeasurement(String expectedSSID) {
        if (mSpotMeasurement != null) {
            // The old measurement's callback is detached before stop(), so the old measurement no
            // longer holds a callback that would null the fields about to hold the replacement.
            mSpotMeasurement.setCallback(null);
            mSpotMeasurement.stop();
        }

        // The weak reference stops the callback, and so the measurement, from keeping this manager
        // reachable. Once the manager is collected, the callback does nothing.
        final WeakReference<WGTaskManagerImpl> ref = new WeakReference<>(this);
        mSpotMeasurement = new WGWifiSpotMeasurement(context(), spotDataStore(), mKeepHistoryCount);
        mSpotMeasurementCallback = new WGWifiSpotMeasurement.Callback() {
            @Override
            public void onFinished() {
                WGTaskManagerImpl self = ref.get();
                if (self == null) {
                    return;
                }

                // Releasing the measurement here means a later ALREADY_LOGGED_IN result starts a
                // new measurement instead of calling check() on a finished one.
                if (self.mSpotMeasurement != null) {
                    self.mSpotMeasurement.setCallback(null);
                    self.mSpotMeasurement = null;
                    self.mSpotMeasurementCallback = null;
                }
            }
        };
        mSpotMeasurement.setCallback(mSpotMeasurementCallback);
        mSpotMeasurement.start(expectedSSID, 60 * 1000);
    }

    @Override
    public List<WGWifiAccount> allAccounts() {
        // Accounts are appended one by one, so if converting an entity throws, the ones converted
        // before it are still returned. A failure inside loadAll itself yields an empty list, and
        // errors are only logged, never thrown.
        List<WGWifiAccount> results = new ArrayList<>();
        try {
            final List<WGWifiAccountData> entities = accountDataStore().loadAll();
            for (WGWifiAccountData entity : entities) {
                results.add(new WGWifiAccount(entity.wigId(), entity.password(), entity.expiredAt(), entity.appUserId()));
            }
        } catch (Exception e) {
            WGLog.error("WGTaskManagerImpl", "allAccounts(): error - ", e);
        }
        return results;
    }

    @Override
    public void cancelDisableWigId() {
        // The cancel methods do nothing when no task of their kind exists. They leave the task
        // field set; only onComplete empties it.
        if (mIdDeleteTask != null) mIdDeleteTask.cancel(true);
    }

    @Override
    public void cancelInitialize() {
        if (mInitializeTask != null) mInitializeTask.cancel(true);
    }

    @Override
    public void cancelLoadHistories() {
        if (mSpotHistoryLoadTask != null) mSpotHistoryLoadTask.cancel(true);
    }

    @Override
    public void cancelLoadSpots() {
        if (mSpotLoadTask != null) mSpotLoadTask.cancel(true);
    }

    @Override
    public void cancelSignIn() {
        if (mIdSignInTask != null) mIdSignInTask.cancel(true);
    }

    @Override
    public void cancelSpotConnect() {
        if (mSpotConnectTask != null) {
            // The manager's wrapped callback is dropped before cancelling. isConnecting() still
            // reports true until onComplete clears mSpotConnectTask.
            mSpotConnectCallback = null;
            mSpotConnectTask.cancel(true);
        }
    }

    @Override
    public void cancelSpotLogin() {
        if (mSpotLoginTask != null) {
            mSpotLoginCallback = null;
            mSpotLoginTask.cancel(true);
        }
    }

    @Override
    public void cancelUpdateSpot() {
        if (mSpotUpdateTask != null) {
            // executeUpdateSpot and executeUpdateSpots both use mSpotUpdateTask, so a request of
            // either form cancels a running request of the other.
            mUpdateSpotCallback = null;
            mSpotUpdateTask.cancel(true);
        }
    }

    @Override
    public void cancelUpdateWigId() {
        if (mIdUpdateTask != null) mIdUpdateTask.cancel(true);
    }

    @Override
    public WGWifiSettings currentInfo() {
        try {
            // The SSID is checked first: a non-empty SSID means Wi‑Fi. Otherwise any active
            // network counts as WWAN, and no active network leaves NOT_REACHABLE.
            final String currentSSID = WifiInfoUtil.getCurrentSSID(WifiManagerUtil.getManager(context()));

            WGNetworkState state = WGNetworkState.NOT_REACHABLE;
            if (TextUtils.isEmpty(currentSSID)) {
                // getSystemService may return null, so a missing ConnectivityManager is treated
                // like having no active network.
                final ConnectivityManager cm = (ConnectivityManager) context().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
                if (activeNetwork != null) {
                    state = WGNetworkState.REACHABLE_VIA_WWAN;
                }
            } else {
                state = WGNetworkState.REACHABLE_VIA_WIFI;
            }

            final Boolean enable = isEnableAutoConnect();
            final WGWifiAccountData entity = accountDataStore().load();
            // Without a stored account, the id, password and expiry are null and the account state
            // is UNKNOWN, while the auto-connect flag, network state and SSID are still the real
            // values.
            if (entity != null) {
                return new WGWifiSettings(entity.wigId(), entity.password(), enable, entity.expiredAt(), entity.status(), state, currentSSID);
            } else {
                return new WGWifiSettings(null, null, enable, null, WGWifiAccountState.UNKNOWN, state, currentSSID);
            }
        } catch (Exception e) {
            WGLog.error("WGTaskManagerImpl", "currentInfo(): error - ", e);
        }
        // Reached only after an exception: auto-connect falls back to false, both states to
        // UNKNOWN, and the remaining fields to null.
        return new WGWifiSettings(null, null, false, null, WGWifiAccountState.UNKNOWN, WGNetworkState.UNKNOWN, null);
    }

    @Override
    public void executeDisableWigId(String wigId, Calendar expiredAt, WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        // While isWait() is true, the request fails at once with API_BUSY and no task is created
        // or cancelled. The same guard opens both executeSignIn forms and executeUpdateWigId.
        if (this.isWait()) {
            if (callback != null) {
                callback.onFailure(WGWifiKitError.API_BUSY);
            }
            return;
        }

        this.cancelDisableWigId();

        // The task must be stored before setDisableWigIdCallback is called, because every
        // set...Callback method here does nothing while its task field is null.
        mIdDeleteTask = new WGIdentifierDeleteTask(this);

        setDisableWigIdCallback(callback);
        // Registering this manager as the task callback is what lets onComplete clear
        // mIdDeleteTask when the task ends.
        mIdDeleteTask.setTaskCallback(this);
        mIdDeleteTask.setExpiredAt(expiredAt);
        mIdDeleteTask.executeOnExecutor(TASK_EXECUTOR, wigId);
    }

    @Override
    public void executeInitialize(WGWifiCallback<Void, Exception> callback) {
        // Unlike the identifier operations, initialize is not blocked by isWait(); it only
        // replaces an earlier initialize task.
        this.cancelInitialize();

        mInitializeTask = new WGWifiInitializeTask(this);

        setInitializeCallback(callback);
        mInitializeTask.setTaskCallback(this);
        mInitializeTask.executeOnExecutor(TASK_EXECUTOR);
        setupBroadcastWaitForInitialize();
    }

    @Override
    public void executeLoadHistories(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback, Integer limitDateDay, Integer limitCount) {
        this.cancelLoadHistories();

        // The day and count limits go straight to the task, which runs on the parallel executor.
        mSpotHistoryLoadTask = new WGWifiSpotLoadHistoryTask(this, limitDateDay, limitCount);

        setLoadHistoriesCallback(callback);
        mSpotHistoryLoadTask.setTaskCallback(this);
        mSpotHistoryLoadTask.executeOnExecutor(TASK_EXECUTOR_PARALLEL);
    }

    @Override
    public void executeLoadSpots(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback) {
        this.cancelLoadSpots();

        mSpotLoadTask = new WGWifiSpotLoadTask(this);

        setLoadSpotsCallback(callback);
        mSpotLoadTask.setTaskCallback(this);
        mSpotLoadTask.executeOnExecutor(TASK_EXECUTOR_PARALLEL);
    }

    @Override
    public void executeSignIn(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        if (this.isWait()) {
            if (callback != null) {
                callback.onFailure(WGWifiKitError.API_BUSY);
            }
            return;
        }

        // The no-argument sign-in reuses the stored account's wigId. With no stored account, the
        // callback gets MISSING_CURRENT_ACCOUNT and any sign-in already running is left alone.
        final WGWifiAccountData entity = accountDataStore().load();
        if (entity == null) {
            if (callback != null) {
                callback.onFailure(WGWifiKitError.MISSING_CURRENT_ACCOUNT);
            }
            return;
        }

        this.cancelSignIn();

        mIdSignInTask = new WGIdentifierSignInTask(this);

        setSignInCallback(callback);
        mIdSignInTask.setTaskCallback(this);
        mIdSignInTask.executeOnExecutor(TASK_EXECUTOR, entity.wigId());
    }

    @Override
    public void executeSpotConnect(String ssid, WGWifiCallback<String, WGWifiKitError> callback) {
        // Connect has no isWait() guard; a new connect always cancels the previous one first.
        this.cancelSpotConnect();

        mSpotConnectTask = new WGWifiSpotConnectTask(this);

        // setSpotConnectCallback wraps the caller's callback so that a failed connect can trigger
        // a follow-up sign-in or portal login.
        setSpotConnectCallback(callback);
        mSpotConnectTask.setTaskCallback(this);
        mSpotConnectTask.executeOnExecutor(TASK_EXECUTOR, ssid);
    }

    @Override
    public void executeSpotLogin(String expectedSSID) {
        // No callback is passed in; the result is handled internally, either to start a
        // measurement or to sign in again.
        this.cancelSpotLogin();

        mSpotLoginTask = new WGCaptivePortalLoginTask(this);

        final WeakReference<WGTaskManagerImpl> ref = new WeakReference<>(this);
        // This callback is built here, not supplied by a caller. The field is released by
        // cancelSpotLogin or onComplete.
        mSpotLoginCallback = new WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code>() {
            @Override
            public void onFailure(WGCaptivePortal.Code result) {
                WGLog.debug("WGTaskManager", "executeSpotLogin() - fail result=" + result);

                WGTaskManager self = ref.get();
                if (self == null) {
                    return;
                }

                // An authentication failure retries sign-in with the stored account and a null
                // callback, so that sign-in's outcome, including API_BUSY, is not reported
                // anywhere.
                if (result == WGCaptivePortal.Code.AUTHENTICATION_FAILED) {
                    self.executeSignIn(null);
                }
            }

            @Override
            public void onSuccess(WGCaptivePortal.Code result) {
                WGLog.debug("WGTaskManager", "executeSpotLogin() - success result=" + result);

                WGTaskManagerImpl self = ref.get();
                if (self == null) {
                    return;
                }

                // With ALREADY_LOGGED_IN and a measurement running, the running measurement is
                // asked to check() instead of being replaced.
                if (result == WGCaptivePortal.Code.ALREADY_LOGGED_IN) {
                    if (self.mSpotMeasurement != null) {
                        self.mSpotMeasurement.check();
                    }
                    // Tested again after check(), because onFinished nulls mSpotMeasurement. If it
                    // is null by now, control falls through, and a success code starts a new
                    // measurement.
                    if (self.mSpotMeasurement != null) {
                        return;
                    }
                }

                // Any success code starts a measurement for expectedSSID. An AUTHENTICATION_FAILED
                // result arriving here is handled the same way as on the failure path.
                if (result.isSuccess()) {
                    self.startMeasurement(expectedSSID);
                } else if (result == WGCaptivePortal.Code.AUTHENTICATION_FAILED) {
                    self.executeSignIn(null);
                }
            }
        };

        setSpotLoginCallback(mSpotLoginCallback);
        mSpotLoginTask.setTaskCallback(this);
        mSpotLoginTask.executeOnExecutor(TASK_EXECUTOR, expectedSSID);
    }

    @Override
    public void executeUpdateSpot(WGWifiSpot spot, WGWifiCallback<WGWifiSpot, WGWifiKitError> callback) {
        this.cancelUpdateSpot();

        mSpotUpdateTask = new WGWifiSpotUpdateTask(this);

        // setUpdateSpotCallback turns the task's list result into a single spot; the task receives
        // the one spot as its only argument.
        setUpdateSpotCallback(callback);
        mSpotUpdateTask.setTaskCallback(this);
        mSpotUpdateTask.executeOnExecutor(TASK_EXECUTOR_PARALLEL, spot);
    }

    @Override
    public void executeUpdateSpots(List<WGWifiSpot> spots, WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback) {
        this.cancelUpdateSpot();

        mSpotUpdateTask = new WGWifiSpotUpdateTask(this);

        setUpdateSpotsCallback(callback);
        mSpotUpdateTask.setTaskCallback(this);
        // The list is copied into an array so that each spot becomes one task argument. An empty
        // list starts the task with no arguments.
        mSpotUpdateTask.executeOnExecutor(TASK_EXECUTOR_PARALLEL, spots.toArray(new WGWifiSpot[0]));
    }

    @Override
    public void executeUpdateWigId(String wigId, Calendar expiredAt, WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        if (this.isWait()) {
            if (callback != null) {
                callback.onFailure(WGWifiKitError.API_BUSY);
            }
            return;
        }

        this.cancelUpdateWigId();

        mIdUpdateTask = new WGIdentifierUpdateTask(this);

        setUpdateWigIdCallback(callback);
        mIdUpdateTask.setTaskCallback(this);
        mIdUpdateTask.setExpiredAt(expiredAt);
        mIdUpdateTask.executeOnExecutor(TASK_EXECUTOR, wigId);
    }

    /**
     * For example, if executeLoadSpots runs twice, the first task's late onComplete finds
     * mSpotLoadTask holding the second task and changes nothing.
     */
    @Override
    public void onComplete(WGBaseTask task) {
        // Fields are cleared by task type while they still hold this task, and the connect,
        // login and update callbacks are released together with their tasks.
        if (task instanceof WGWifiInitializeTask && task == mInitializeTask) {
            mInitializeTask = null;
        } else if (task instanceof WGIdentifierSignInTask && task == mIdSignInTask) {
            mIdSignInTask = null;
        } else if (task instanceof WGIdentifierUpdateTask && task == mIdUpdateTask) {
            mIdUpdateTask = null;
        } else if (task instanceof WGIdentifierDeleteTask && task == mIdDeleteTask) {
            mIdDeleteTask = null;
        } else if (task instanceof WGWifiSpotConnectTask && task == mSpotConnectTask) {
            mSpotConnectTask = null;
            mSpotConnectCallback = null;
        } else if (task instanceof WGCaptivePortalLoginTask && task == mSpotLoginTask) {
            mSpotLoginTask = null;
            mSpotLoginCallback = null;
        } else if (task instanceof WGWifiSpotLoadTask && task == mSpotLoadTask) {
            mSpotLoadTask = null;
        } else if (task instanceof WGWifiSpotUpdateTask && task == mSpotUpdateTask) {
            mSpotUpdateTask = null;
            mUpdateSpotCallback = null;
        } else if (task instanceof WGWifiSpotLoadHistoryTask && task == mSpotHistoryLoadTask) {
            mSpotHistoryLoadTask = null;
        } else if (task instanceof WGWifiUpdateEnableTask) {
            mUpdateEnableTask = null;
        }
    }

    @Override
    public void setDisableWigIdCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        // Like every set...Callback method here, this forwards the callback to the live task and
        // otherwise drops it.
        if (mIdDeleteTask != null) {
            mIdDeleteTask.setCallback(callback);
        }
    }

    @Override
    public Boolean isConnecting() {
        // Stays true from executeSpotConnect until onComplete runs for that task, even after
        // cancelSpotConnect.
        return mSpotConnectTask != null;
    }

    @Override
    public Boolean isEnableAutoConnect() {
        return accountDataStore().enableAutoConnect();
    }

    @Override
    public Boolean setEnableAutoConnect(Boolean enableAutoConnect) {
        // A pending update is cancelled so that the latest request wins.
        if (mUpdateEnableTask != null) {
            mUpdateEnableTask.cancel(true);
        }

        mUpdateEnableTask = new WGWifiUpdateEnableTask(this);
        // The task's outcome is only logged, so callers never learn whether the stored setting
        // changed.
        mUpdateEnableTask.setCallback(new WGWifiCallback<Boolean, Exception>() {
            @Override
            public void onFailure(Exception result) {
                WGLog.debug("WGTaskManager", "setEnableAutoConnect() - failure error=" + result);
            }

            @Override
            public void onSuccess(Boolean result) {
                WGLog.debug("WGTaskManager", "setEnableAutoConnect() - success result=" + result);
            }
        });
        mUpdateEnableTask.executeOnExecutor(TASK_EXECUTOR_PARALLEL, enableAutoConnect);
        // Returns the requested value at once, before the background task has run, not a value
        // read back from the store.
        return enableAutoConnect;
    }

    @Override
    public void setInitializeCallback(WGWifiCallback<Void, Exception> callback) {
        if (mInitializeTask != null) {
            mInitializeTask.setCallback(callback);
        }
    }

    @Override
    public void setLoadHistoriesCallback(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback) {
        if (mSpotHistoryLoadTask != null) {
            mSpotHistoryLoadTask.setCallback(callback);
        }
    }

    @Override
    public void setLoadSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback) {
        if (mSpotLoadTask != null) {
            mSpotLoadTask.setCallback(callback);
        }
    }

    @Override
    public void setSignInCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        if (mIdSignInTask != null) {
            mIdSignInTask.setCallback(callback);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setSpotConnectCallback(WGWifiCallback<String, WGWifiKitError> callback) {
        if (mSpotConnectTask != null) {
            final WeakReference<WGTaskManagerImpl> ref = new WeakReference<>(this);
            // The task receives this wrapper, not the caller's callback, and mSpotConnectCallback
            // holds it.
            mSpotConnectCallback = new WGWifiCallback<String, WGWifiKitError>() {
                @Override
                public void onSuccess(String connected) {
                    if (callback != null) {
                        callback.onSuccess(connected);
                    }
                }

                @Override
                public void onFailure(WGWifiKitError result) {
                    WGTaskManagerImpl self = ref.get();
                    // Any failure other than OPERATION_WAS_CANCELLED triggers a new sign-in with
                    // the stored account and no callback.
                    if (self != null && result != WGWifiKitError.OPERATION_WAS_CANCELLED) {
                        self.executeSignIn(null);
                    } else if (self != null) {
                        // On cancellation, portal login starts only when the SSID is non-empty,
                        // WGWifiAccessPoint.contains accepts it, and no login task is running, so
                        // an active login is never restarted.
                        String currentSSID = WifiInfoUtil.getCurrentSSID(WifiManagerUtil.getManager(self.context()));
                        if (!TextUtils.isEmpty(currentSSID)
                                && WGWifiAccessPoint.contains(currentSSID)
                                && self.mSpotLoginTask == null) {
                            self.executeSpotLogin(currentSSID);
                        }
                    }

                    // The caller still receives every failure, after any follow-up task has been
                    // submitted. If the manager is gone, the caller's callback is the only thing
                    // that runs.
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }
            };
            mSpotConnectTask.setCallback(mSpotConnectCallback);
        }
    }

    @Override
    public void setSpotLoginCallback(WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code> callback) {
        if (mSpotLoginTask != null) {
            mSpotLoginTask.setCallback(callback);
        }
    }

    @Override
    public void setUpdateSpotCallback(WGWifiCallback<WGWifiSpot, WGWifiKitError> callback) {
        if (mSpotUpdateTask != null) {
            // Adapts the task's list result to the single-spot callback: onSuccess reports only
            // result.get(0), the entry for the one spot that was submitted.
            mUpdateSpotCallback = new WGWifiCallback<List<WGWifiSpot>, WGWifiKitError>() {
                @Override
                public void onFailure(WGWifiKitError result) {
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }

                @Override
                public void onSuccess(List<WGWifiSpot> result) {
                    if (callback != null) {
                        callback.onSuccess(result.get(0));
                    }
                }
            };
            mSpotUpdateTask.setCallback(mUpdateSpotCallback);
        }
    }

    @Override
    public void setUpdateSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback) {
        // The list callback is passed to the task unwrapped, unlike in the single-spot form.
        if (mSpotUpdateTask != null) {
            mSpotUpdateTask.setCallback(callback);
        }
    }

    @Override
    public void setUpdateWigIdCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        if (mIdUpdateTask != null) {
            mIdUpdateTask.setCallback(callback);
        }
    }

    @Override
    public void executeSignIn(String wigId, Calendar expiredAt, String password, WGWifiCallback<WGWifiAccount, WGWifiKitError> callback) {
        // Takes explicit credentials, so unlike the no-argument form it needs no stored account.
        if (isWait()) {
            if (callback != null) {
                callback.onFailure(WGWifiKitError.API_BUSY);
            }
            return;
        }

        this.cancelSignIn();

        mIdSignInTask = new WGIdentifierSignInTask(this);

        setSignInCallback(callback);
        mIdSignInTask.setTaskCallback(this);
        // expiredAt is set before the task starts, and the task receives wigId and password as two
        // arguments in that order.
        mIdSignInTask.setExpiredAt(expiredAt);
        mIdSignInTask.executeOnExecutor(TASK_EXECUTOR, wigId, password);
    }

    @Override
    public void onWait(String action, Bundle extras) {
        super.onWait(action, extras);
    }
}
