/*
 * Library copies moved out of DeferredAction2, unchanged: its default kind, material's
 * SideSheetBehavior settle step (the view reference and startSettling). Material is on the class
 * path whole and no file makes that kind, so this file stays out of the build
 * (compile-excludes.txt).
 */
package unnamed;

import android.view.View;
import com.google.android.material.sidesheet.SideSheetBehavior;
import java.lang.ref.Reference;

public final class DeferredAction2LibraryCopies implements Runnable {
    public final byte kind;
    public final Object target;
    public final byte value;

    public DeferredAction2LibraryCopies(Object target, int value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = (byte) value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                Reference reference = sideSheetBehavior.p;
                // Does nothing if the reference is missing or already cleared.
                View view = reference != null ? (View) reference.get() : null;
                if (view != null) {
                    sideSheetBehavior.z(view, this.value, false);
                    break;
                }
                break;
        }
    }
}
