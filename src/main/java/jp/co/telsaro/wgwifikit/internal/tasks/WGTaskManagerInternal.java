/*
 * Adds a deferred retry to the task manager. On onWait, the action and request parameters are
 * saved to WGWaitData with a due time ten minutes ahead, on a separate thread. A local receiver is
 * then registered and a handler message is posted to fire after the delay. When it fires, the
 * saved data is sent as a local broadcast. The receiver reruns sign-in, wig id update or disable
 * with no callback, then unregisters itself and clears the stored data.
 * setupBroadcastWaitForInitialize restores a pending wait from storage, for example after a
 * restart. mIsWait records whether one is pending.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

abstract class WGTaskManagerInternal extends WGTaskManager {

  private static final String TAG = "WGTaskManager";
  private static final String SEND_BROADCAST_ACTION = "WGTaskManagerInternalWait";
  /**
   * 1000 * 60 * 10 = 600000 ms, the delay before a saved retry is broadcast.
   */
  private static final Long SEND_BROADCAST_DELAY_MILLIS = 1000 * 60 * 10L; /* 10 min  */
  private WGWaitTaskReceiver mReceiver;
  private Boolean mIsWait;
  /**
   * Created with no Looper argument, so it uses the constructing thread's looper, and that thread
   * must have one; delayed runnables run on it.
   */
  private Handler mHandler;

  /*
   * LifeCycle
   */

  WGTaskManagerInternal(Context context, WGIdentifierApi api,
                        WGWifiAccountDataStore accountDataStore,
                        WGWifiSpotDataStore spotDataStore) {
    super(context, api, accountDataStore, spotDataStore);
    mIsWait = Boolean.FALSE;
    mHandler = new Handler();
  }

  /*
   * Broadcast
   */

  private void saveBroadcastParameter(
      final String action, final Bundle params) {

    final Context context = context();
    // Copies the caller's bundle so the added "action" and "date" entries do not change it.
    final Bundle data = new Bundle(params);
    final Calendar cal = CalendarUtil.now();

    /* add delay [SEND_BROADCAST_DELAY_MILLIS] milliseconds */
    cal.add(Calendar.MILLISECOND, SEND_BROADCAST_DELAY_MILLIS.intValue());

    data.putString("action", action);
    // The due time is stored as text so that setupBroadcastWaitForInitialize can rebuild the
    // remaining delay from it later.
    data.putString("date", CalendarUtil.format(cal));

    Runnable runner = new Runnable() {
      @Override
      public void run() {
        WGWaitData.save(context, data);
      }
    };

    Thread thread = new Thread(runner);
    // The save runs off the calling thread; the data is read back only when the delayed broadcast
    // fires.
    thread.start();

  }

  private void sendBroadcast(String action) {

    try {
      /* ロードしたデータをBroadcast送信するIntentに変換 */
      Bundle data = WGWaitData.load(context());
      Intent intent = new Intent(action);
      for (String key : data.keySet()) {
        String val = data.getString(key);
        intent.putExtra(key, val);
      }

      /* send the data as a local broadcast */
      localBroadcastManager().sendBroadcast(intent);
    } catch (Exception e) {
      WGLog.error(this.getClass().getSimpleName(), "sendBroadcast(): error", e);
    } finally {
      /* no longer waiting */
      mIsWait = Boolean.FALSE;
    }
  }

  private void sendBroadcastDelayed(Long delay) {
    // The posted runnable holds the manager only weakly; if the manager has been collected when
    // the delay ends, nothing is sent.
    final WeakReference ref = new WeakReference<>(this);
    postDelayed(new Runnable() {
      @Override
      public void run() {
        WGTaskManagerInternal internal
            = (WGTaskManagerInternal) ref.get();
        if (internal != null) {
          internal.sendBroadcast(SEND_BROADCAST_ACTION);
        }
      }
    }, delay);
  }

  private void setupBroadcastWait(Long msec) {
    mReceiver = new WGWaitTaskReceiver();
    IntentFilter fil = new IntentFilter(SEND_BROADCAST_ACTION);
    // The receiver must be registered before the delayed send is posted so it can catch the
    // broadcast.
    localBroadcastManager().registerReceiver(mReceiver, fil);
    sendBroadcastDelayed(msec);
  }

  /**
   * Order matters: the flag is set, then the data is saved, then the receiver and the timer are
   * set up with the full ten-minute delay.
   */
  void onWait(final String action, final Bundle params) {
    mIsWait = Boolean.TRUE;
    saveBroadcastParameter(action, params);
    setupBroadcastWait(SEND_BROADCAST_DELAY_MILLIS);
  }

  void setupBroadcastWaitForInitialize() {
    Bundle data = WGWaitData.load(context());
    String action = data.getString("action", null);
    String dateStr = data.getString("date", null);
    Calendar date = TextUtils.isEmpty(dateStr)
        ? null
        : CalendarUtil.parse(dateStr);
    // A missing action or an unreadable date means there is nothing to resume, so the leftover
    // data is wiped and no receiver is registered.
    if (TextUtils.isEmpty(action) || (date == null)) {
      /* no valid pending data: discard it */
      WGWaitData.clear(context());
      return;
    }
    // Worked example: due 10:10:00 and now 10:04:00 gives 360000 ms; if the due time has passed,
    // max clamps the result to 0 and the broadcast is posted at once.
    long delay = Math.max(0, date.getTimeInMillis()
        - CalendarUtil.now().getTimeInMillis());
    mIsWait = Boolean.TRUE;
    setupBroadcastWait(delay);
  }

  /*
   * Broadcast Receiver
   */
  public final class WGWaitTaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      WGTaskManagerInternal wgTaskManager = WGTaskManagerInternal.this;
      try {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
          return;
        }
        String action = bundle.getString("action", null);
        if (TextUtils.isEmpty(action)) {
          return;
        }
        String wigId = bundle.getString("wigid", null);
        String expiredAtStr = bundle.getString("expiredAt", null);
        String userId = bundle.getString("userId", null);

        Calendar expiredAt = TextUtils.isEmpty(expiredAtStr)
            ? null
            : CalendarUtil.parse(expiredAtStr);

        // An unrecognised action matches no branch, so nothing runs, but the finally block still
        // clears the stored data.
        if (action.equals(ACTION_RETRY_SIGN_IN)) {
          /*
          signIn
           */
          wgTaskManager.executeSignIn(wigId, expiredAt, userId, null);
        } else
        if (action.equals(ACTION_RETRY_UPDATE_WIG_ID)) {
          /*
          updateWigId
           */
          wgTaskManager.executeUpdateWigId(wigId, expiredAt, null);
        } else
        if (action.equals(ACTION_RETRY_DELETE_WIG_ID)) {
          /*
          disableWigId
           */
          wgTaskManager.executeDisableWigId(wigId, expiredAt, null);
        }
      } catch (Exception e) {
        WGLog.error(TAG, "onReceive(): error - ", e);
      } finally {
        /* Local Broadcast */
        wgTaskManager
            .localBroadcastManager()
            .unregisterReceiver(wgTaskManager.mReceiver);
        wgTaskManager.mReceiver = null;
        WGWaitData.clear(context);
      }
    }
  }

  private LocalBroadcastManager localBroadcastManager() {
    return LocalBroadcastManager.getInstance(context());
  }

  private void postDelayed(Runnable runner, Long delay) {
    mHandler.postDelayed(runner, delay);
  }

  /*
  Accessor
   */

  Boolean isWait() {
    // True from onWait or a restored wait until the delayed sendBroadcast finishes.
    return mIsWait;
  }

}
