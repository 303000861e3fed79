package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.PictureDrawable;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CursorAdapter;

import androidx.media.MediaBrowserServiceCompat;
import androidx.preference.PreferenceGroup;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.config.BusListActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.provider.StationHistoryProvider;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;

/*
 * Library copies moved out of MessageDispatchHandler, unchanged: kind 0 (media3's MediaCodec
 * async callback handler), kind 3 (androidx LocalBroadcastManager's delivery), kind 5
 * (androidx.media MediaBrowserServiceCompat's service handler, with its constructor, the
 * sendMessageAtTime caller check and runNowOrPost) and kind 7 (androidx.preference
 * PreferenceFragmentCompat's bind message). Those libraries are on the class path whole and no
 * app code makes these kinds, so this file stays out of the build (compile-excludes.txt).
 */
final class MessageDispatchHandlerLibraryCopies extends Handler {
    public byte kind;
    public Object target;

    /**
     * This uses Handler's no-looper constructor, so it binds to the constructing thread's Looper
     * and throws if that thread has none. The service is wrapped rather than stored directly, and
     * case 5 unwraps it from MultiRoleWrapper.value.
     */
    public MessageDispatchHandlerLibraryCopies(MediaBrowserServiceCompat service) {
        kind = (byte) 5;
        target = new MultiRoleWrapper((byte) 16, service);
    }

    @Override // android.os.Handler
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        switch (kind) {
            case 5:
                // Records the caller's identity so the service can validate the request later
                Bundle data = msg.getData();
                // The class loader is set before the puts, because writing to the Bundle unparcels
                // it. Parcelables in it must resolve through the media-browser classes.
                data.setClassLoader(MediaBrowserClassLoaderHolder.class.getClassLoader());
                // These puts overwrite any uid/pid the client put in the Bundle itself. Case 5
                // therefore only ever reads values taken from Binder.
                data.putInt("data_calling_uid", Binder.getCallingUid());
                data.putInt("data_calling_pid", Binder.getCallingPid());
                return super.sendMessageAtTime(msg, uptimeMillis);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                MediaCodecAsyncAdapter adapter = (MediaCodecAsyncAdapter) target;
                BufferQueueRequest request = null;
                int what = msg.what;
                if (what == 1) {
                    request = (BufferQueueRequest) msg.obj;
                    int index = request.index;
                    int offset = request.offset;
                    long presentationTimeUs = request.presentationTimeUs;
                    int flags = request.flags;
                    try {
                        // The request's offset field is passed as the size argument, and the data
                        // always starts at buffer offset 0.
                        adapter.codec.queueInputBuffer(index, 0, offset, presentationTimeUs, flags);
                    } catch (RuntimeException e) {
                        AtomicReference<Throwable> pendingError = adapter.pendingError;
                        // Only the first error is kept. The loop exits once any error is stored,
                        // so later failures are dropped and never overwrite it.
                        while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {}
                    }
                } else if (what == 2) {
                    request = (BufferQueueRequest) msg.obj;
                    int index = request.index;
                    MediaCodec.CryptoInfo cryptoInfo = request.cryptoInfo;
                    long presentationTimeUs = request.presentationTimeUs;
                    int flags = request.flags;
                    try {
                        // Every secure queue call made here holds the class-wide poolLock, so
                        // secure queuing is serialized across all adapter instances.
                        synchronized (MediaCodecAsyncAdapter.poolLock) {
                            adapter.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                        }
                    } catch (RuntimeException e) {
                        AtomicReference<Throwable> pendingError = adapter.pendingError;
                        while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {}
                    }
                } else if (what == 3) {
                    // The handler queue is FIFO, so a waiter on flushCondition is released only
                    // after every queue/parameter message posted before this one has run.
                    adapter.flushCondition.open();
                } else if (what != 4) {
                    AtomicReference<Throwable> pendingError = adapter.pendingError;
                    // An unknown what is stored as an error whose message is the what value, e.g.
                    // what 9 gives "9".
                    IllegalStateException ex = new IllegalStateException(String.valueOf(what));
                    while (!pendingError.compareAndSet(null, ex) && pendingError.get() == null) {}
                } else {
                    Bundle bundle = (Bundle) msg.obj;
                    try {
                        adapter.codec.setParameters(bundle);
                    } catch (RuntimeException e) {
                        AtomicReference<Throwable> pendingError = adapter.pendingError;
                        while (!pendingError.compareAndSet(null, e) && pendingError.get() == null) {}
                    }
                }
                // request is non-null only for what 1 and 2. After it is added to the pool it may
                // be handed out again, so it must not be read past this point.
                if (request != null) {
                    // Return the request object to the shared pool for reuse
                    ArrayDeque<BufferQueueRequest> arrayDeque = MediaCodecAsyncAdapter.framePool;
                    synchronized (arrayDeque) {
                        arrayDeque.add(request);
                    }
                }
                return;
            }
            case 3:
                if (msg.what == 1) {
                    ReceiverBroadcastHolder holder = (ReceiverBroadcastHolder) this.target;
                    // The pending list is drained in rounds. Each round copies and clears it under
                    // the lock, and broadcasts queued while delivering go out in the next round.
                    // The only way out is the empty-list return.
                    while (true) {
                        int size;
                        MultiRoleHolder2[] records;
                        synchronized (holder.lock) {
                            size = holder.pendingBroadcasts.size();
                            if (size <= 0) {
                                return;
                            }
                            records = new MultiRoleHolder2[size];
                            holder.pendingBroadcasts.toArray(records);
                            holder.pendingBroadcasts.clear();
                        }
                        // Deliver outside the lock so receivers may enqueue new broadcasts
                        for (int i = 0; i < size; i++) {
                            MultiRoleHolder2 record = records[i];
                            int receiverCount = ((ArrayList) record.receivers).size();
                            for (int j = 0; j < receiverCount; j++) {
                                ReceiverEntry entry = (ReceiverEntry) ((ArrayList) record.receivers).get(j);
                                // Entries flagged removed while a round is in progress are
                                // skipped, not delivered.
                                if (!entry.removed) {
                                    entry.receiver.onReceive(holder.appContext, (Intent) record.intent);
                                }
                            }
                        }
                    }
                }
                // Only reached for what other than 1, because the drain loop returns rather than
                // breaking.
                super.handleMessage(msg);
                return;
            case 5: {
                MultiRoleWrapper wrapper = (MultiRoleWrapper) this.target;
                MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) wrapper.value;
                Bundle data = msg.getData();
                switch (msg.what) {
                    case 1: {
                        Bundle rootHints = data.getBundle("data_root_hints");
                        BundleUtils.ensureClassLoader(rootHints);
                        String packageName = data.getString("data_package_name");
                        // The pid and uid come from sendMessageAtTime's puts, not from the client.
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        // A null package name skips the check and goes straight to the mismatch
                        // exception.
                        if (packageName != null) {
                            // Only connect when the package really belongs to the calling uid
                            String[] packagesForUid = service.getPackageManager().getPackagesForUid(callingUid);
                            int length = packagesForUid.length;
                            for (int i = 0; i < length; i++) {
                                if (packagesForUid[i].equals(packageName)) {
                                    service.mHandler.runNowOrPost(new ConnectTask(wrapper, callbacks, packageName, callingPid, callingUid, rootHints, (byte) 0));
                                    return;
                                }
                            }
                        }
                        String message = "Package/uid mismatch: uid=" + callingUid + " package=" + packageName;
                        // Nothing catches this, so it leaves handleMessage and is thrown on the
                        // looper thread.
                        throw new IllegalArgumentException(message);
                    }
                    case 2: {
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        service.mHandler.runNowOrPost(new DisconnectTask(wrapper, callbacks, (byte) 0));
                        break;
                    }
                    case 3: {
                        Bundle options = data.getBundle("data_options");
                        BundleUtils.ensureClassLoader(options);
                        String mediaId = data.getString("data_media_item_id");
                        IBinder token = data.getBinder("data_callback_token");
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        service.mHandler.runNowOrPost(new ServiceRequestTask(wrapper, callbacks, mediaId, token, options, (byte) 0));
                        break;
                    }
                    case 4: {
                        String mediaId = data.getString("data_media_item_id");
                        IBinder token = data.getBinder("data_callback_token");
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        service.mHandler.runNowOrPost(new ServiceTask(wrapper, callbacks, mediaId, token, (byte) 3));
                        break;
                    }
                    case 5: {
                        String mediaId = data.getString("data_media_item_id");
                        ResultReceiver receiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        // An empty id or a missing receiver drops the request without any reply to
                        // the client.
                        if (!TextUtils.isEmpty(mediaId) && receiver != null) {
                            service.mHandler.runNowOrPost(new ResultTask(wrapper, callbacks, mediaId, receiver));
                        }
                        break;
                    }
                    case 6: {
                        Bundle rootHints = data.getBundle("data_root_hints");
                        BundleUtils.ensureClassLoader(rootHints);
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        String packageName = data.getString("data_package_name");
                        int callingPid = data.getInt("data_calling_pid");
                        int callingUid = data.getInt("data_calling_uid");
                        service.mHandler.runNowOrPost(new ConnectTask(wrapper, callbacks, packageName, callingPid, callingUid, rootHints, (byte) 1));
                        break;
                    }
                    case 7: {
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        service.mHandler.runNowOrPost(new DisconnectTask(wrapper, callbacks, (byte) 1));
                        break;
                    }
                    case 8: {
                        Bundle searchExtras = data.getBundle("data_search_extras");
                        BundleUtils.ensureClassLoader(searchExtras);
                        String query = data.getString("data_search_query");
                        ResultReceiver receiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        // A search with an empty query or no receiver is dropped silently.
                        if (!TextUtils.isEmpty(query) && receiver != null) {
                            service.mHandler.runNowOrPost(new ResultTask(wrapper, callbacks, query, searchExtras, receiver));
                        }
                        break;
                    }
                    case 9: {
                        Bundle actionExtras = data.getBundle("data_custom_action_extras");
                        BundleUtils.ensureClassLoader(actionExtras);
                        String action = data.getString("data_custom_action");
                        ResultReceiver receiver = (ResultReceiver) data.getParcelable("data_result_receiver");
                        Messenger replyTo = msg.replyTo;
                        MessengerCallbacks callbacks = new MessengerCallbacks((byte) 23, replyTo);
                        // A custom action with an empty name or no receiver is dropped silently.
                        if (!TextUtils.isEmpty(action) && receiver != null) {
                            service.mHandler.runNowOrPost(new ServiceRequestTask(wrapper, callbacks, action, actionExtras, receiver));
                        }
                        break;
                    }
                    default:
                        // arg1 carries the client's version number and is logged next to the fixed
                        // service version 2.
                        Log.w("MBServiceCompat",
                                "Unhandled message: " + msg
                                + "\n  Service version: 2\n  Client version: " + msg.arg1);
                        break;
                }
                return;
            }
            case 7:
                if (msg.what == 1) {
                    BaseSettingsFragment fragment = (BaseSettingsFragment) this.target;
                    PreferenceGroup preferenceScreen = fragment.preferenceManager.g;
                    // Nothing is bound while the preference manager holds no screen.
                    if (preferenceScreen != null) {
                        PreferenceAdapter adapter = new PreferenceAdapter(preferenceScreen);
                        fragment.listView.k0(adapter);
                        preferenceScreen.j();
                    }
                }
                return;
        }
    }

    /**
     * On the looper thread the task runs at once, ahead of messages already queued. From any other
     * thread it is posted to the end of the queue.
     */
    public void runNowOrPost(Runnable runnable) {
        if (Thread.currentThread() == getLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
