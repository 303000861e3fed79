// Kinds/members of PostedActionRunnable that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

// Kinds 6, 7, 10, 12, 14, 18, 19, 20, 22 and 24 of PostedActionRunnable (and the constructor that
// makes kind 12), moved here unchanged.
public final class PostedActionRunnableUnreached implements Runnable {
    public final byte kind;
    public final Object target;

    /**
     * Always uses kind 12, so run adds a new listener to the registry. The activity argument is
     * not stored.
     */
    public PostedActionRunnableUnreached(RouteSearchActivity routeSearchActivity, ListenerRegistry registry) {
        this.kind = (byte) 12;
        this.target = registry;
    }

    public PostedActionRunnableUnreached(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 6:
                ((PendingCounter) this.target).pendingCount--;
                return;
            case 7:
                ((DeferredTask) this.target).execute();
                return;
            case 10:
                ((TextView) ((MessageDialogHolder) this.target).rootView.findViewById(2131298037)).setText(2131955356);
                return;
            case 12:
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
                MultiRoleHolder obj2 = RouteSearchActivity.restartPlayer;
                listenerRegistry.addListener(new MultiRoleHolder((byte) 1, listenerRegistry));
                return;
            case 14:
                ((RouteSearchResultActivity) ((PageChangeListener2) this.target).owner).showTimeWarnings();
                return;
            case 18:
                ((SearchFormBinding) this.target).refresh();
                return;
            case 19:
                ParamMap paramMap = (ParamMap) ((BooleanCallback) this.target).paramMap;
                // A null map means there are no edges to release.
                if (paramMap != null) {
                    Iterator it2 = paramMap.values().iterator();
                    while (it2.hasNext()) {
                        ((OutputEdge) it2.next()).release();
                    }
                    return;
                }
                return;
            case 22:
                View view = ((TrackerHost) this.target).view;
                ViewParent parent = view.getParent();
                // Only a view whose parent is a ViewGroup is removed. A detached view has a null
                // parent and is left as it is.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    return;
                }
                return;
            case 24:
                ((StoppableTask) this.target).stop();
                return;
            case 20:
                ((TaggedTaskHandler) this.target).releaseTransform();
                return;
            default:
        }
    }
}
