package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Kinds/members of CancellationHolder that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class, a kotlinx.coroutines select/channel onCancellation lambda: no file makes one. CancellationTarget,
// SelectRecord and ChannelSegments are in no file. DrawableTintManager.closeAndFlush casts a field to it, but as a
// channel (closeOrCancel, tryReceive), a role this class never had.)
final class CancellationHolderUnreached implements Function3 {
    public final Object value;
    public final CancellationTarget holder;
    public final SelectRecord record;

    public CancellationHolderUnreached(Object value, CancellationTarget holder, SelectRecord record) {
        this.value = value;
        this.holder = holder;
        this.record = record;
    }

    /**
     * Does nothing when value is the sentinel. Otherwise it dispatches value with the record's
     * value to the holder's target. Always returns Unit.
     */
    @Override
    public final Object invoke(Object cause, Object element, Object context) {
        if (value != ChannelSegments.sentinel) {
            AnimationUtils2.dispatch(holder.target, value, record.value);
        }

        return Unit.INSTANCE;
    }
}
