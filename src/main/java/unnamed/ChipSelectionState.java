/*
 * Tracks which chips are checked by id, with an optional single-selection rule, and in another
 * setup posts state-update tasks to a dispatcher and a main-thread handler. The three constructors
 * store different kinds of objects in the same Object-typed fields, so each method works only on
 * an instance built by the matching constructor. checkChip and unselectChip cast the fields as the
 * no-argument form fills them, while postUpdate casts them as the Looper form fills them.
 * checkChip and unselectChip keep the checked-id set and each chip's own checked state in step.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.material.chip.Chip;

import java.util.HashMap;
import java.util.HashSet;

public final class ChipSelectionState {
    public final Object chipsById;
    public final Object checkedIds;
    public Object mainHandler;
    public boolean singleSelection;
    public boolean suppressUpdates;

    public ChipSelectionState() {
        this.chipsById = new HashMap();
        this.checkedIds = new HashSet();
    }

    public ChipSelectionState(Context context, Looper looper, HandlerFactory handlerFactory) {
        this.chipsById = new BoundsPair(context.getApplicationContext(), (byte) 21);
        this.checkedIds = handlerFactory.create(looper, null);
        this.mainHandler = handlerFactory.create(Looper.getMainLooper(), null);
    }

    public boolean checkChip(Chip chip) {
        int id = chip.getId();
        HashSet checked = (HashSet) this.checkedIds;
        if (checked.contains(id)) {
            return false;
        }
        // in single selection mode the currently checked chip is released first
        Chip previous = (Chip) ((HashMap) this.chipsById).get(this.singleSelection && !checked.isEmpty() ? ((Integer) checked.iterator().next()).intValue() : -1);
        if (previous != null) {
            unselectChip(previous, false);
        }
        // The add always succeeds here because a chip that was already present returned early
        // above. setChecked runs only when needed, so an already checked chip is left alone.
        boolean added = checked.add(id);
        if (!chip.isChecked()) {
            chip.setChecked(true);
        }
        return added;
    }

    public void postUpdate(boolean active, boolean suppress) {
        MessageDispatcher messageDispatcher = (MessageDispatcher) this.checkedIds;
        // When both flags are true, one task goes straight to the dispatcher. Otherwise a
        // SwitchTask is also scheduled on the main handler to run 1000 ms later, and it is handed
        // to the deferred update.
        if (active && suppress) {
            messageDispatcher.post(new StateUpdateTask(this, active, suppress, (byte) 1));
            return;
        }
        SwitchTask switchTask = new SwitchTask((byte) 8, (BoundsPair) this.chipsById);
        ((MessageDispatcher) this.mainHandler).handler.postDelayed(switchTask, 1000L);
        messageDispatcher.post(new DeferredStateUpdate(this, switchTask, active, suppress));
    }

    public void setSuppressUpdates(
            boolean z
    ) {
        // Only a real change posts an update, and only in single-selection mode. Setting the
        // current value again does nothing.
        if (this.suppressUpdates != z) {
            this.suppressUpdates = z;
            if (this.singleSelection) {
                postUpdate(true, z);
            }
        }
    }

    public boolean unselectChip(Chip chip, boolean keepLastChecked) {
        int id = chip.getId();
        HashSet checked = (HashSet) this.checkedIds;
        if (!checked.contains(id)) {
            return false;
        }
        // With keepLastChecked set, the sole checked chip cannot be cleared. It is forced back to
        // checked and false is returned, so at least one chip stays checked.
        if (keepLastChecked && checked.size() == 1 && checked.contains(id)) {
            chip.setChecked(true);
            return false;
        }
        boolean removed = checked.remove(id);
        if (chip.isChecked()) {
            chip.setChecked(false);
        }
        return removed;
    }

    public ChipSelectionState(Context context, String str, AlertDialogBuilder alertDialogBuilder, boolean z, boolean z2) {
        alertDialogBuilder.getClass();
        this.chipsById = context;
        this.checkedIds = str;
        this.mainHandler = alertDialogBuilder;
        this.singleSelection = z;
        this.suppressUpdates = z2;
    }
}
