package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import jp.co.evvetro.ppsdk.geo.R;
/*
 * Kinds/members of ItemTouchCallback that no file creates or calls; they need classes no file
 * holds. Left out of the build. (grpc's LoadBalancer address handling and attribute keys, and a
 * default onItemMove over an ItemList no file holds; the one reached subclass,
 * TimetableReorderCallback, has its own onItemMove.)
 */
abstract class ItemTouchCallbackUnreached {
    public static final AttributeKey HEALTH_CHECKING_CONFIG_KEY = new AttributeKey("internal:health-checking-config");
    public static final TaggedObject TAGGED_OBJECT = new TaggedObject((byte) 25);
    public static final AttributeKey HAS_HEALTH_CHECK_PRODUCER_LISTENER_KEY = new AttributeKey("internal:has-health-check-producer-listener");
    public static final AttributeKey IS_PETIOLE_POLICY_KEY = new AttributeKey("io.grpc.IS_PETIOLE_POLICY");

    // 0, the idle value of the address-handling counter.
    public int stateFlags;

    public void onResolvedAddresses(ResolvedAddresses resolvedAddresses) {
        // Only the outermost call passes the addresses on; the counter is always reset afterwards.
        int previousState = stateFlags;
        stateFlags = previousState + 1;
        if (previousState == 0) {
            acceptAddresses(resolvedAddresses);
        }
        stateFlags = 0;
    }

    /**
     * An empty list fails with UNAVAILABLE through onError unless isHealthCheckEnabled returns
     * true; the counter is then left untouched.
     */
    public Status acceptAddresses(ResolvedAddresses resolvedAddresses) {
        List servers = resolvedAddresses.addresses;
        if (servers.isEmpty() && !isHealthCheckEnabled()) {
            Status notFound = Status.UNAVAILABLE.withDescription("NameResolver returned no usable address. addrs=" + servers + ", attrs=" + resolvedAddresses.attributes);
            onError(notFound);
            return notFound;
        }

        int previousState = stateFlags;
        stateFlags = previousState + 1;
        // When entered from onResolvedAddresses the counter is already 1, so the two methods call
        // each other at most once.
        if (previousState == 0) {
            onResolvedAddresses(resolvedAddresses);
        }

        stateFlags = 0;
        return Status.OK;
    }

    public void onError(Status errorStatus) {
    }

    public boolean isHealthCheckEnabled() {
        return false;
    }

    public boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // getClass() throws NullPointerException early for a null recyclerView or source.
        recyclerView.getClass();
        source.getClass();
        int fromPosition = source.getAbsoluteAdapterPosition();
        int toPosition = target.getAbsoluteAdapterPosition();
        // Both positions must be valid indices into ItemList.items, or swap throws
        // IndexOutOfBoundsException.
        Collections.swap(ItemList.items, fromPosition, toPosition);

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        // Always false, whatever was swapped.
        return false;
    }
}
