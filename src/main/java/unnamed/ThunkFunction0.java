/*
 * Function0 whose invoke picks an action by kind and runs it on target. Kind 0 checks a
 * WorkManager continuation for cycles and enqueues it. Kind 1 reads the camera's stream
 * configuration map. The remaining kinds pass target to static methods of other classes and return
 * their results. target must be the type that the chosen branch casts it to.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

import androidx.work.impl.WorkDatabase;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThunkFunction0 implements Function0 {

    /**
     * Values 0 to 7 have their own branch; any other value takes the default branch.
     */
    public final byte kind;

    public final Object target;

    public ThunkFunction0(byte thunkIndex, Object obj) {
        this.kind = thunkIndex;
        this.target = obj;
    }

    /**
     * Fails on a cycle. Otherwise it runs AppConfig.enqueueInDatabase and
     * EnqueueUtils.enqueueWorkSpecs in one database transaction, and starts the schedulers only
     * after commit when the latter returned true.
     */
    public final Unit enqueueContinuation() {
        String tag = EnqueueUtils.tag;
        FetchInfoCoroutine continuation = (FetchInfoCoroutine) this.target;
        WorkSpecHolder holder = continuation.holder;
        HashSet ids = new HashSet();
        ids.addAll(continuation.ids);
        HashSet prerequisites = FetchInfoCoroutine.collectPrerequisiteIds(continuation);
        // Example: ids {a, b} with prerequisites {b} is a cycle, because b depends on itself.
        Iterator it = ids.iterator();
        // A cycle exists when one of the continuation's ids is also its own prerequisite
        boolean hasCycle;
        while (true) {
            if (!it.hasNext()) {
                ids.removeAll(continuation.ids);
                hasCycle = false;
                break;
            }
            if (prerequisites.contains((String) it.next())) {
                hasCycle = true;
                break;
            }
        }
        if (!hasCycle) {
            WorkDatabase database = holder.database;
            WorkConfig workConfig = holder.config;
            // endTransaction in finally rolls back if either call throws before
            // setTransactionSuccessful.
            database.beginTransaction();
            boolean scheduled;
            try {
                AppConfig.enqueueInDatabase(database, workConfig, continuation);
                scheduled = EnqueueUtils.enqueueWorkSpecs(continuation);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // Scheduling waits until the transaction has ended.
            if (scheduled) {
                WorkProgressUpdater.schedule(workConfig, holder.database, holder.schedulers);
            }
            return Unit.INSTANCE;
        }
        // The null return is reached only if throwCycleError returns.
        CycleErrors.throwCycleError(continuation, "WorkContinuation has cycles (", ")");
        return null;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return enqueueContinuation();
            case 1: {
                CameraCharacteristicsSource source = ((CameraInfoHolder) this.target).characteristics;
                CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                Object value = ((CameraCharacteristicsStore) source).getValue(key);
                // A null value is passed to ErrorUtils.fail instead of being returned.
                if (value != null) {
                    return (StreamConfigurationMap) value;
                }
                ErrorUtils.fail("Required value was null.");
                return null;
            }
            case 2:
                // Kinds 2 to 8 return whatever the named static method returns for target.
                return jp.co.evvetro.ppsdk.core.l2.debuglog.b.a((jp.co.evvetro.ppsdk.core.l2.debuglog.b) this.target);
            case 3:
                return jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c.a((jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c) this.target);
            case 4:
                return jp.co.evvetro.ppsdk.core.l2.userlog.c.a((jp.co.evvetro.ppsdk.core.l2.userlog.c) this.target);
            case 5:
                return jp.co.evvetro.ppsdk.core.l2.locationlog.d.a((jp.co.evvetro.ppsdk.core.l2.locationlog.d) this.target);
            case 6:
                return jp.co.evvetro.ppsdk.geo.l2.georesource.d.a((jp.co.evvetro.ppsdk.geo.l2.georesource.d) this.target);
            case 7:
                return jp.co.evvetro.ppsdk.beacon.l2.beacondetect.g.b((jp.co.evvetro.ppsdk.beacon.l2.beacondetect.g) this.target);
            default:
                return jp.co.evvetro.ppsdk.geo.l2.geodetect.m.a((jp.co.evvetro.ppsdk.geo.l2.geodetect.m) this.target);
        }
    }
}
