package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class CancellationHolder implements Function3 {
    public final Object value;
    public final CancellationTarget holder;
    public final SelectRecord record;

    public CancellationHolder(Object value, CancellationTarget holder, SelectRecord record) {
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
