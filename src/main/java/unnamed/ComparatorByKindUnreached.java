// Kinds/members of ComparatorByKind that no file creates or calls; they need classes no file holds. Left out of the build.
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

/**
 * Kinds 8, 12, 14, 19, 20, 21, 22 and 24 of ComparatorByKind, moved here unchanged.
 */
public final class ComparatorByKindUnreached implements Comparator {
    public final byte kind;

    public ComparatorByKindUnreached(byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 8:
                OrderedItem item = (OrderedItem)obj;
                OrderedItem otherItem = (OrderedItem)obj2;
                return item.order - otherItem.order;
            case 12:
                ApplicationEntry applicationEntry = (ApplicationEntry)((ComponentEntry)obj);
                applicationEntry.getClass();
                int v2 = 3;
                try {
                    Class.forName("android.app.Application", false, ApplicationEntry.class.getClassLoader());
                    v2 = 8;
                }
                catch(Exception unused_ex) {
                }

                ApplicationEntry otherApplicationEntry = (ApplicationEntry)((ComponentEntry)obj2);
                otherApplicationEntry.getClass();
                int v3 = 3;
                try {
                    Class.forName("android.app.Application", false, ApplicationEntry.class.getClassLoader());
                    v3 = 8;
                }
                catch(Exception unused_ex) {
                }

                return v2 - v3;
            case 14:
                return ComparisonsKt.compareValues(((KeyedItem)obj).sortKey, ((KeyedItem)obj2).sortKey);
            case 19:
                // Compare the highest level position found in each group
                Iterator levelIterator = ((ItemGroup)obj).items.iterator();
                if(levelIterator.hasNext()) {
                    GroupItem firstItem = (GroupItem)levelIterator.next();
                    Integer maxLevel = Deps.levelOrder.indexOf(firstItem.level);
                    while(levelIterator.hasNext()) {
                        Integer level = Deps.levelOrder.indexOf(((GroupItem)levelIterator.next()).level);
                        if(maxLevel.compareTo(level) < 0) {
                            maxLevel = level;
                        }
                    }

                    levelIterator = ((ItemGroup)obj2).items.iterator();
                    if(levelIterator.hasNext()) {
                        GroupItem otherFirstItem = (GroupItem)levelIterator.next();
                        Integer otherMaxLevel = Deps.levelOrder.indexOf(otherFirstItem.level);
                        while(levelIterator.hasNext()) {
                            Integer otherLevel = Deps.levelOrder.indexOf(((GroupItem)levelIterator.next()).level);
                            if(otherMaxLevel.compareTo(otherLevel) < 0) {
                                otherMaxLevel = otherLevel;
                            }
                        }

                        return ComparisonsKt.compareValues(maxLevel, otherMaxLevel);
                    }
                }
                // A group with no items, on either side, throws NoSuchElementException.
                DispatchHelper.throwNoSuchElement();
                return 0;
            case 20:
                // Compare the highest kind position found in each group
                Iterator kindIterator = ((ItemGroup)obj).items.iterator();
                if(kindIterator.hasNext()) {
                    KindCode firstKind = new KindCode(((GroupItem)kindIterator.next()).kindValue);
                    List kindOrder = Deps.kindOrder;
                    // indexOf gives -1 for a kind absent from kindOrder, so unknown kinds rank
                    // below every listed kind.
                    Integer maxKind = kindOrder.indexOf(firstKind);
                    while(kindIterator.hasNext()) {
                        List kindOrder1 = Deps.kindOrder;
                        Integer kindIndex = kindOrder1.indexOf(new KindCode(((GroupItem)kindIterator.next()).kindValue));
                        if(((Comparable)maxKind).compareTo(kindIndex) < 0) {
                            maxKind = kindIndex;
                        }
                    }

                    kindIterator = ((ItemGroup)obj2).items.iterator();
                    if(kindIterator.hasNext()) {
                        GroupItem otherFirstItem = (GroupItem)kindIterator.next();
                        List kindOrder2 = Deps.kindOrder;
                        Integer otherMaxKind = kindOrder2.indexOf(new KindCode(otherFirstItem.kindValue));
                        while(kindIterator.hasNext()) {
                            KindCode otherKind = new KindCode(((GroupItem)kindIterator.next()).kindValue);
                            List kindOrder3 = Deps.kindOrder;
                            Integer otherKindIndex = kindOrder3.indexOf(otherKind);
                            if(((Comparable)otherMaxKind).compareTo(otherKindIndex) < 0) {
                                otherMaxKind = otherKindIndex;
                            }
                        }

                        return ComparisonsKt.compareValues(maxKind, otherMaxKind);
                    }
                }
                DispatchHelper.throwNoSuchElement();
                return 0;
            case 21:
                return ComparisonsKt.compareValues(((ColumnEntry)obj).key, ((ColumnEntry)obj2).key);
            case 22:
                return ComparisonsKt.compareValues(((IndexEntry)obj).key, ((IndexEntry)obj2).key);
            case 24:
                DragState dragState = (DragState)obj;
                DragState otherDragState = (DragState)obj2;
                return dragState.position - otherDragState.position;
        }
        return 0;
    }
}
