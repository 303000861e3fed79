/*
 * Holds a mode byte and a target object, and each entry point reads the target as a different
 * type. recordAndEvaluate reads it as a HashMap of per-state record lists, onAction as a
 * BottomSheetBehavior, and zza as a BillingConnection. Each method casts target without checking,
 * so a holder must be built with the target type that matches the method that will later be called
 * on it.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzp;
import com.google.android.gms.internal.play_billing.zzr;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CacheHolder implements ViewCommand, zzr {
    public byte mode;
    public Object target;

    public CacheHolder(int tabIndex, TabEntry tab) {
        mode = (byte) tabIndex;
        // Wraps the single tab in a one-element array. Only the low eight bits of tabIndex survive
        // the byte cast.
        target = new TabEntry[]{tab};
    }

    /**
     * Appends a record stamped with the current time under finalState, then walks every state's
     * list with TargetingConsumer into maxValue. It returns expectedState only when more than 1000
     * ms have passed since startMillis and maxValue ends with that kind and key; otherwise it
     * returns -1.
     */
    public byte recordAndEvaluate(long startMillis, byte expectedState, int originalState, int finalState) {
        long now = System.currentTimeMillis();
        long duration = now - startMillis;
        HashMap stateRecords = (HashMap) target;
        if (!stateRecords.containsKey(finalState)) {
            stateRecords.put(finalState, new ArrayList());
        }

        ((List) stateRecords.get(finalState)).add(new RouteCandidate(finalState, expectedState, originalState, 0, now));
        // Records are appended in time order, so removing index 0 drops the oldest. The 41st
        // record for a state evicts the first.
        if (((List) stateRecords.get(finalState)).size() > 40) {
            ((List) stateRecords.get(finalState)).remove(0);
        }
        RouteCandidate maxValue = new RouteCandidate(0, (byte) -1, 0, -200, 0L);
        stateRecords.forEach(new TargetingConsumer((byte) 0, maxValue));
        mode = -1;
        // Example: started 1500 ms ago and maxValue matches both expectedState and finalState, so
        // mode becomes expectedState. Had it started only 800 ms ago, mode would stay -1.
        if (duration > 1000 && maxValue.kind == expectedState && maxValue.key == finalState) {
            mode = expectedState;
        }
        // Expired keys are collected first and removed after the traversal, because removing from
        // a HashMap inside its own forEach throws ConcurrentModificationException.
        ArrayList toRemove = new ArrayList();
        stateRecords.forEach(new ExpiryConsumer(now, toRemove));

        for (Integer key : (ArrayList<Integer>) toRemove) {
            stateRecords.remove(key);
        }

        return mode;
    }

    public CacheHolder(Object target, int mode) {
        this.target = target;
        this.mode = (byte) mode;
    }

    @Override
    public boolean onAction(View view) {
        ((BottomSheetBehavior) target).O(mode);
        return true;
    }

    public CacheHolder(int mode, Object target) {
        this.mode = (byte) mode;
        this.target = target;
    }

    public CacheHolder() {
    }

    @Override
    public Object zza(zzp callback) {
        BillingConnection connection = (BillingConnection) this.target;
        byte mode = this.mode;

        try {
            if (connection.service == null) {
                // throw null raises a NullPointerException, which sends a missing service into the
                // catch block. That block logs the failure and reports 0 to the callback.
                throw null;
            }

            // Maps mode to an operation name: 2 launch flow, 3 acknowledge, 4 consume, 5 feature
            // check, 6 start connection, and any other value queries product details.
            connection.service.zza(connection.context.getPackageName(),
                    mode != 2
                    ? mode != 3
                    ? mode != 4
                    ? mode != 5 ? mode != 6 ? "QUERY_PRODUCT_DETAILS_ASYNC" : "START_CONNECTION" : "IS_FEATURE_SUPPORTED"
                    : "CONSUME_ASYNC" : "ACKNOWLEDGE_PURCHASE" : "LAUNCH_BILLING_FLOW", new ServiceCallback(callback));
            // The same label is returned on success and on failure; the outcome reaches the caller
            // only through the callback.
            return "billingOverrideService.getBillingOverride";
        } catch (Exception e) {
            connection.logEvent(28, BillingEvents.serviceCallFailed, zzjd.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION);
            zzc.zzp("BillingClientTesting", "An error occurred while retrieving billing override.", e);
            callback.zzb(0);
            return "billingOverrideService.getBillingOverride";
        }
    }
}
