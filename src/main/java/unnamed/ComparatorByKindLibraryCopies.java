package unnamed;

import android.util.Size;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.mlkit_vision_text_common.zzv;

import java.io.File;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.json.JSONObject;

/*
 * Library copies moved out of ComparatorByKind, unchanged: compare() kinds 6
 * (androidx.coordinatorlayout's top-sorted-children comparator by elevation), 9
 * (androidx.recyclerview GapWorker's prefetch task order), 13 (androidx.camera:camera-core's
 * compare-sizes-by-area) and 15 (androidx.constraintlayout:constraintlayout-core's solver variable
 * order). Those libraries are on the class path whole and no file makes these kinds, so this file
 * stays out of the build (compile-excludes.txt).
 */
final class ComparatorByKindLibraryCopies
    implements Comparator
{
    public final byte kind;

    public ComparatorByKindLibraryCopies(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 6:
                // Higher depth sorts first
                View view = (View)obj;
                View view2 = (View)obj2;
                WeakHashMap viewMap = ViewPropertyRegistry.viewMap;
                float depth = ViewDepthHelper.getDepth(view);
                float depth2 = ViewDepthHelper.getDepth(view2);
                // Equal depths, or a NaN on either side, compare as 0.
                int compare = -1;
                if (!(depth > depth2)) {
                    compare = depth < depth2 ? 1 : 0;
                }
                return compare;
            case 9:
                // Tasks with a RecyclerView first, then urgent ones, then by priority and distance
                PrefetchTask task = (PrefetchTask)obj;
                PrefetchTask otherTask = (PrefetchTask)obj2;
                int v = 1;
                // True when exactly one of the two tasks has a RecyclerView.
                if(task.recyclerView == null ^ (otherTask.recyclerView == null)) {
                    if(task.recyclerView != null) {
                        return -1;
                    }
                    return 1;
                }
                // When urgency differs, the non-urgent task keeps v = 1 and sorts after the urgent
                // one.
                if(task.urgent == otherTask.urgent) {
                    // Higher priority sorts first, then the smaller distance.
                    v = otherTask.priority - task.priority;
                    if(v == 0) {
                        v = task.distance - otherTask.distance;
                        if(v == 0) {
                            return 0;
                        }
                    }
                }
                else if(task.urgent) {
                    return -1;
                }

                return v;
            case 13:
                Size size = (Size)obj;
                // The area is computed in long so that width times height cannot overflow int.
                Long area = (long)size.getWidth() * size.getHeight();
                Size otherSize = (Size)obj2;
                return ComparisonsKt.compareValues(area, (long)otherSize.getWidth() * otherSize.getHeight());
            case 15:
                LinearVariable variable = (LinearVariable)obj;
                LinearVariable otherVariable = (LinearVariable)obj2;
                return variable.id - otherVariable.id;
        }
        return 0;
    }
}
