// Kinds/members of RouteStateConsumer that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.util.Log;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/** Kind 0 and the default kind of RouteStateConsumer.accept: no file creates a RouteStateConsumer of them. */
public final class RouteStateConsumerUnreached {
    public final void accept(byte kind, Object obj2, Object obj) {
        switch (kind) {
            case 0:
                BooleanCallback booleanCallback = (BooleanCallback) obj2;
                ResultEvent resultEvent = (ResultEvent) obj;
                HashMap map;
                // Snapshot the listeners so they can be notified outside the lock
                synchronized ((HashMap) booleanCallback.executorMap) {
                    map = new HashMap<>((HashMap) booleanCallback.executorMap);
                }
                // Writers must lock the same map for the copy to be consistent. Each listener runs
                // on its own executor, and a listener registered after the copy misses this event.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    ((Executor) entry.getValue()).execute(new TaskRunner3(entry, resultEvent, (byte) 7));
                }
                return;
            
            default:
                SearchFormBinding searchFormBinding = (SearchFormBinding) obj2;
                // Only kind 2 clears the query field; other kinds leave it unchanged.
                if (((ErrorState) obj).kind == 2) {
                    searchFormBinding.queryField.setText("");
                    return;
                }
                return;
        }
    }
}
