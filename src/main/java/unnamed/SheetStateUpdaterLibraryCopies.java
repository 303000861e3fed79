package unnamed;

// Copies Material Components' BottomSheetBehavior/SideSheetBehavior StateSettlingTracker (modes 0, 3),
// Guava's Splitter (mode 4) and a fixed slot array (mode 1): the parts of SheetStateUpdater that
// only copy a library and that no app file creates. Moved unchanged from SheetStateUpdater.

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SheetStateUpdaterLibraryCopies {
    public final byte mode;
    public int pendingState;
    public boolean scheduled;
    public Object target;
    public Object task;

    public SheetStateUpdaterLibraryCopies(SideSheetBehavior sheetBehavior) {
        this.mode = 3;
        this.target = sheetBehavior;
        this.task = new PostedActionRunnable((byte) 16, this);
    }

    public static SheetStateUpdaterLibraryCopies ofChar(char separator) {
        CharIsMatcher matcher = new CharIsMatcher(separator);
        return new SheetStateUpdaterLibraryCopies(new ToolbarBinding((byte) 7, matcher), false, NoneMatcher.NONE, Integer.MAX_VALUE);
    }

    public void scheduleState(int state) {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) this.target;
                Reference bottomViewRef = bottomSheet.Y;
                if (bottomViewRef != null && bottomViewRef.get() != null) {
                    this.pendingState = state;
                    if (!this.scheduled) {
                        ((View) bottomSheet.Y.get()).postOnAnimation((TaskDispatcher) this.task);
                        this.scheduled = true;
                    }
                }
                return;
            default:
                SideSheetBehavior sideSheet = (SideSheetBehavior) this.target;
                Reference sideViewRef = sideSheet.p;
                if (sideViewRef != null && sideViewRef.get() != null) {
                    this.pendingState = state;
                    if (!this.scheduled) {
                        ((View) sideSheet.p.get()).postOnAnimation((PostedActionRunnable) this.task);
                        this.scheduled = true;
                    }
                }
        }
    }

    public List splitToList(CharSequence charSequence) {
        charSequence.getClass();
        Iterator iterator = ((ToolbarBinding) target).split(this, charSequence);
        ArrayList out = new ArrayList();

        while (iterator.hasNext()) {
            out.add((String) iterator.next());
        }
        return Collections.unmodifiableList(out);
    }

    public SheetStateUpdaterLibraryCopies(ToolbarBinding params, boolean left, CharacterPredicate counter, int right) {
        mode = 4;
        target = params;
        scheduled = left;
        task = counter;
        pendingState = right;
    }

    public SheetStateUpdaterLibraryCopies(BottomSheetBehavior bottomsheetbehavior) {
        super();

        mode = 0;
        target = bottomsheetbehavior;
        task = new TaskDispatcher((byte) 4, this);
    }

    public SheetStateUpdaterLibraryCopies(int i) {
        super();

        mode = 1;
        task = new SlotEntry[i];
        scheduled = false;
    }
}
