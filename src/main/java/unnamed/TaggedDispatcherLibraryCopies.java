package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.cache.POBPublisherConfigLoader;
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler;
import com.pubmatic.sdk.common.models.POBPublisherConfig;
import com.pubmatic.sdk.common.utility.POBTimeoutHandler;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.TransGuideActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchResultActivity;

import kotlin.text.StringsKt;

import okhttp3.EventListener;

/*
 * Library copies moved out of TaggedDispatcher, unchanged: androidx.core's insets tracker
 * (onInsetsChanged), media3's cue delivery and CEA user-data reader (accept, onTimeTick),
 * androidx.sqlite's no-backup database configuration (map), datatransport's event store tasks
 * (runDatabaseTask kinds 17 and default) and firebase-inappmessaging's engagement metrics logger
 * (logEvent), material's end-icon content description (invoke), camera's latest-image reader
 * (onImageAvailable, rethrow), androidx.fragment's cancellation callback (onCancel) and firebase's
 * Tasks await continuation (then). Those libraries are on the class path whole or served by the
 * registry, and no app code makes these kinds, so this file stays out of the build
 * (compile-excludes.txt). The Five ad SDK and PubMatic callbacks stay in TaggedDispatcher.
 */
final class TaggedDispatcherLibraryCopies implements CancellationListener, ActionCallback, ApiResponseListener, InsetsConsumer, MetricsLoggerClient.EngagementMetricsLoggerInterface, FilterController, LinkListener, ResultHandler, EventListener.Factory, Continuation, RequestMapper, EventListener3 {
    public final byte tag;
    public final Object target;

    TaggedDispatcherLibraryCopies(byte tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Recomputes both bounds pairs from insets types 519 and 64, once with visibility taken into
     * account and once ignoring it. The insets are always returned unchanged.
     */
    @Override
    public WindowInsetsCompat2 onInsetsChanged(View v, WindowInsetsCompat2 insets) {
        TrackerHost tracker = (TrackerHost) target;
        ArrayList callbacks = tracker.scopes;
        InsetsImpl impl = insets.impl;
        Bounds oldBarBounds = Bounds.of(impl.getInsets(519), impl.getInsets(64));
        Bounds oldTypeBounds = Bounds.of(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));

        // Stored bounds are replaced only when one pair differs, so repeated identical insets
        // never walk the scopes.
        if (!oldBarBounds.equals(tracker.barBounds) || !oldTypeBounds.equals(tracker.typeBounds)) {
            tracker.barBounds = oldBarBounds;
            tracker.typeBounds = oldTypeBounds;
            // Walks the scopes from last to first. Scopes with no items are passed over. The first
            // scope holding at least one item ends the call with the exception built by
            // Errors.castFailure.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                ArrayList items = ((ScopeCounter) callbacks.get(i)).items;
                int lastIndex = items.size() - 1;
                if (lastIndex >= 0) {
                    throw Errors.castFailure(lastIndex, items);
                }
            }
        }
        return insets;
    }

    @Override
    public void accept(Object obj) {
        ((ArrayBackedCall) target).deliver((CueGroup) obj);
    }

    @Override
    public DatabaseOpenHelper map(ChipSelectionState chipSelectionState) {
        Context context = (Context) target;
        String str = (String) chipSelectionState.checkedIds;
        AlertDialogBuilder dataEncryptionKey = (AlertDialogBuilder) chipSelectionState.mainHandler;
        // A null or empty name is reported and yields null, and no config is built.
        if (str == null || str.length() == 0) {
            Log2.reportError("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new DatabaseConfig(context, str, dataEncryptionKey, true, true);
    }

    @Override
    public Object runDatabaseTask() {
        switch (tag) {
            // Clearing the dropped-event rows and stamping the upload time share one transaction,
            // so either both happen or neither does.
            case 17: {
                EventStore store = (EventStore) ((StoreRef) target).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock value is joined into the SQL text as a plain number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
                            + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // Reads each transport context that has at least one event. The join with DISTINCT
            // drops contexts with no events and lists each context once.
            default: {
                EventRescheduler rescheduler = (EventRescheduler) target;
                SQLiteDatabase database = ((EventStore) rescheduler.store).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    try {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TransportContextBuilder builder = TransportContext.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapping.valueOf(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text and decoded with the DEFAULT flag.
                            // A null column stays null. Malformed text throws, which skips
                            // setTransactionSuccessful, so the transaction rolls back and nothing
                            // is scheduled.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed even when a row fails to build.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs after endTransaction, so the database transaction is already
                // closed while each context is scheduled.
                for (TransportContext transportContext : (ArrayList<TransportContext>) list) {
                    ((WorkScheduler) rescheduler.scheduler).schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void invoke() {
        CheckableImageButton checkableImageButton = ((ViewPadding) target).iconButton;
        AnimationUtils2.applyContentDescription(checkableImageButton, checkableImageButton.getContentDescription());
    }

    @Override
    public void onImageAvailable(Event2 reader) {
        try {
            CameraHolder cameraHolder = (CameraHolder) target;
            try {
                ImageProxyCompat image = reader.acquireLatestImage();
                if (image != null) {
                    BoundsPair frameBuffer = cameraHolder.frameBuffer;
                    ImageInfo imageInfo = image.getImageInfo();
                    Object evicted = null;
                    CaptureResult captureResult = imageInfo instanceof CameraCaptureResultHolder ? ((CameraCaptureResultHolder) imageInfo).captureResult : null;
                    // Only keep frames whose focus, exposure and white balance have settled
                    if (captureResult == null || ((captureResult.getAfState() != AfState.LOCKED_FOCUSED && captureResult.getAfState() != AfState.PASSIVE_FOCUSED) || captureResult.getAeState() != AeState.CONVERGED || captureResult.getAwbState() != AwbState.CONVERGED)) {
                        image.close();
                        return;
                    }
                    // The queue never holds more than 3 frames. When it is full, the oldest is
                    // removed before the newest is added at the front.
                    synchronized (frameBuffer.lock) {
                        if (((ArrayDeque) frameBuffer.queue).size() >= 3) {
                            evicted = frameBuffer.removeOldest();
                        }
                        ((ArrayDeque) frameBuffer.queue).addFirst(image);
                    }
                    // The evicted frame is closed after the lock is released, so the lock covers
                    // only the queue changes.
                    if (evicted != null) {
                        ((ImageProxyCompat) evicted).close();
                        return;
                    }
                }
            } catch (IllegalStateException e) {
                if (CameraLog.isLoggable(6, "CXCP")) {
                    Log.e("CXCP", "Failed to acquire latest image");
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onTimeTick(long timeUs, ParsableByteArray parsableByteArray) {
        AppUtils3.parseCeaUserData(timeUs, parsableByteArray, ((ScheduleHolder) target).outputs);
    }

    @Override
    public void logEvent(byte[] bArr) {
        TransportClientModule.a((EventUploader) target, bArr);
    }

    @Override
    public void onCancel() {
        ((androidx.fragment.app.z) target).a();
    }

    @Override
    public Object then(Task task) {
        return Utils.a((CountDownLatch) target, task);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable, checked or not, propagates as
        // it is. The RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
