/*
 * Library copies moved out of DialogResultHandler, unchanged: its default kind, kotlinx.coroutines'
 * SafeCollector context check (one element of a flow emission's coroutine context against the
 * collector's). kotlinx-coroutines is on the class path whole and no file makes that kind, so this
 * file stays out of the build (compile-excludes.txt).
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class DialogResultHandlerLibraryCopies implements Function2 {
    public final byte kind;
    public final Object owner;

    public DialogResultHandlerLibraryCopies(byte kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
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
