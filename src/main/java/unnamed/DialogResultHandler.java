package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.myData.MyPointActivity;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Kind 0 handles a station name picked in MyPointEditFragment. Any other kind checks one element
 * of a flow emission's coroutine context against the collector's.
 */
public final class DialogResultHandler implements Function2 {
    public final byte kind;
    public final Object owner;

    public DialogResultHandler(byte kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                View view = (View) first;
                String str = (String) second;
                // The getClass calls throw NullPointerException on null arguments before any work
                // is done.
                view.getClass();
                str.getClass();
                MyPointEditFragment myPointEditFragment = (MyPointEditFragment) owner;
                // In edit mode the pick opens the context menu instead of returning a result.
                if (myPointEditFragment.editMyPoint) {
                    view.showContextMenu();
                } else {
                    int i = myPointEditFragment.titleResId;
                    int next = -1;
                    // Later checks overwrite earlier ones, so when several rules match, the alert
                    // from the last one is shown.
                    if ((i == 2131953096 || i == 2131953115) && !MetadataHelper.isNotSpecialPrefix(str)) {
                        next = 2131952705;
                    }
                    if (i == 2131953081 && str.startsWith("S-")) {
                        next = 2131952703;
                    }
                    if (myPointEditFragment.seishun18Enabled && !MetadataHelper.isNotSpecialPrefixNonEmpty(str)) {
                        next = 2131952706;
                    }
                    if (myPointEditFragment.zipanguEnabled && !MetadataHelper.isNotSpecialPrefixNonEmpty(str)) {
                        next = 2131952707;
                    }
                    // Any matching rule shows an alert and keeps the screen open. Otherwise the
                    // name is returned with result code -1 and the activity finishes.
                    if (next != -1) {
                        TaggedAdapter.showAlert(myPointEditFragment.requireContext(), myPointEditFragment.requireContext().getResources().getString(next));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("STATION_NAME", str);
                        FragmentActivity activity = myPointEditFragment.getActivity();
                        activity.getClass();
                        // When the activity is hosted inside ExtendInputActivity, the result is
                        // set on that parent instead of on the activity itself.
                        if (((MyPointActivity) activity).getParent() instanceof ExtendInputActivity) {
                            FragmentActivity activity2 = myPointEditFragment.getActivity();
                            activity2.getClass();
                            Activity parent = ((MyPointActivity) activity2).getParent();
                            parent.getClass();
                            ((ExtendInputActivity) parent).setResult(-1, intent);
                        } else {
                            Activity activity3 = myPointEditFragment.getActivity();
                            if (activity3 != null) {
                                activity3.setResult(-1, intent);
                            }
                        }
                        Activity activity4 = myPointEditFragment.getActivity();
                        if (activity4 != null) {
                            activity4.finish();
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                // A fold step: count goes up by one for each element identical to the collector's.
                // Any mismatch returns Integer.MIN_VALUE.
                int count = ((Integer) first).intValue();
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key<?> key = element.getKey();
                ContentSource contentSource = (ContentSource) owner;
                CoroutineContext.Element contextElement = (CoroutineContext.Element) contentSource.context.get(key);
                if (key != JobKey.INSTANCE) {
                    if (element != contextElement) {
                        return Integer.MIN_VALUE;
                    }
                    return Integer.valueOf(count + 1);
                }
                // For the Job key, the emitting job must be the collector's job, or reach it
                // through ScopedCoroutine parents only.
                Job job = (Job) contextElement;
                Object current = (Job) element;
                Object parent;
                // walk up through scoped coroutines until the collector's job is reached
                while (true) {
                    parent = null;
                    if (current == null || current == job || !(current instanceof ScopedCoroutine)) {
                        break;
                    }
                    // Reads the parent handle with a volatile field access.
                    ParentHandle handle = (ParentHandle) UnsafeAccess.UNSAFE.getObjectVolatile((ScopedCoroutine) current, JobStateOffsets.PARENT_HANDLE);
                    if (handle != null) {
                        parent = handle.getParent();
                    }
                    current = parent;
                }
                // Reaching a job that is not scoped, or the top, without meeting the collector's
                // job means the emission came from another coroutine. That is reported as an
                // illegal state.
                if (current != job) {
                    DispatchHelper.throwIllegalStateDetailed(current, ", expected child of ", job,
                            ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ");
                    return null;
                }
                // A null collector job adds nothing to the count, and in that case the walk passes
                // only if it ends at null.
                return Integer.valueOf((job != null ? 1 : 0) + count);
        }
    }
}
