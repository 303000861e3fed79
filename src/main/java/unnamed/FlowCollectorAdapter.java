/*
 * Dispatches each value a flow emits to one of four handlers chosen by the kind byte, and target
 * is read as a different type in each handler. Kind 0 forwards state changes or emits a signal.
 * Kind 1 runs an update. Kind 2 applies a folding feature to a sliding pane layout with an
 * animated relayout. Any other kind republishes relay events under a lock. A downstream suspension
 * marker is returned as is; otherwise emit returns Unit.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FlowCollectorAdapter implements FlowCollector2 {
    public final byte kind;
    /**
     * Cast in emit to FlowStateHolder, UpdatingComponent, FoldingFeatureObserver or EventRelay
     * according to kind, so a mismatched kind and target fail with ClassCastException on the first
     * emit.
     */
    public final Object target;

    public FlowCollectorAdapter(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        byte kind = this.kind;
        Unit unit = null;
        switch (kind) {
            case 0: {
                StateChange change = (StateChange) value;
                FlowStateHolder holder = (FlowStateHolder) this.target;
                StateFlowImpl stateFlow = holder.stateFlow;
                Object result;
                if (change instanceof StateValueChange) {
                    // Value and result changes are both handed to the state flow's j method with a
                    // null first argument, and neither path suspends.
                    stateFlow.j(null, change);
                    result = Unit.INSTANCE;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                } else if (change instanceof StateResultChange) {
                    stateFlow.j(null, change);
                    result = Unit.INSTANCE;
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                } else if (change instanceof StateSignalChange) {
                    EventFlow events = holder.events;
                    Unit signal = Unit.INSTANCE;
                    result = events.emit(signal, continuation);
                    // If the event flow suspended, its marker is passed up so the collector
                    // suspends; any other outcome is reported as the Unit signal.
                    if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        result = signal;
                    }
                } else {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            case 1: {
                Unit received = (Unit) value;
                UpdatingComponent component = (UpdatingComponent) this.target;
                Object result;
                // The update runs only when the job's current state is not an IncompleteState;
                // otherwise the value is dropped and Unit returned.
                if (!(component.job.currentState() instanceof IncompleteState)) {
                    result = component.update(true, continuation);
                    if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        result = Unit.INSTANCE;
                    }
                } else {
                    result = Unit.INSTANCE;
                }
                return result;
            }
            case 2: {
                FoldingFeatureInfo feature = (FoldingFeatureInfo) value;
                PaneLayoutListener listener = (PaneLayoutListener) ((FoldingFeatureObserver) this.target).listener;
                if (listener != null) {
                    // Store the new feature and animate the resulting layout change
                    SlidingPaneLayout layout = (SlidingPaneLayout) listener.layout;
                    layout.o = feature;
                    Transition transition = new ChangeBounds();
                    transition.c = 300L;
                    transition.d = new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F);
                    TransitionStarter.beginDelayed(layout, transition);
                    layout.requestLayout();
                    unit = Unit.INSTANCE;
                }
                // unit is either null, when no listener is set, or Unit.INSTANCE; neither equals
                // the suspension marker, so this branch always returns Unit.INSTANCE.
                return unit != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : unit;
            }
            default: {
                RelayEvent event = (RelayEvent) value;
                EventRelay relay = (EventRelay) this.target;
                // Storing current and dispatching happen together with respect to any other code
                // synchronizing on relay.lock.
                synchronized (relay.lock) {
                    if (event instanceof ValueRelayEvent) {
                        // A value event's payload is wrapped, saved as current, and sent on as a
                        // new event carrying the wrapper instead of the raw value.
                        WrappedValue wrapped = relay.current = new WrappedValue((WrappedSource) ((ValueRelayEvent) event).value);
                        relay.dispatch(new ValueRelayEvent(wrapped));
                    } else {
                        relay.dispatch(event);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
