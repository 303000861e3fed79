package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

/**
 * kind selects both the target type and the action; a mismatched target fails its cast when run.
 * The other kind (material SideSheetBehavior's settle step, a library copy no file makes) stands in
 * DeferredAction2LibraryCopies.java.
 */
public final class DeferredAction2 implements Runnable{
    public final byte kind;
    public final Object target;
    public final byte value;

    public DeferredAction2(Object target, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        // value is narrowed to a byte, so ints outside -128..127 wrap.
        this.value = (byte) value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ((ComparisonStrings) this.target).onStateChanged(this.value);
                break;
        }
    }
}
