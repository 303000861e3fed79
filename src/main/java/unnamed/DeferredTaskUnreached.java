package unnamed;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

// Kinds/members of DeferredTask that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: no file makes one (the grpc ChildLbHelper copy, itself unreached, used another constructor). Kind 0, an
// event dispatcher whose EventHost/Event are in no file; kind 1, androidx lifecycle's ServiceLifecycleDispatcher runnable;
// the default, Material's SwipeDismissBehavior settle runnable: both libraries are on the class path whole.)
final class DeferredTaskUnreached implements Runnable {
    public boolean posted;
    public final Object target;
    public final Object source;
    public final byte kind;

    public DeferredTaskUnreached(byte kind, Object target, Object source, boolean posted) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.posted = posted;
    }

    /**
     * Kind 1 starts with posted false, so the event is handled on the first run. getClass()
     * rejects a null event.
     */
    public DeferredTaskUnreached(LifecycleRegistry registry, LifecycleEvent event) {
        this.kind = (byte) 1;
        event.getClass();
        this.source = registry;
        this.target = event;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((EventHost) this.target).dispatcher.dispatch((Event) this.source, this.posted);
                return;
            case 1:
                // The flag makes sure handleEvent runs at most once, however many times this task
                // is run.
                if (!this.posted) {
                    ((LifecycleRegistry) this.source).handleEvent((LifecycleEvent) this.target);
                    this.posted = true;
                    return;
                }
                return;
            default:
                View child = (View) this.source;
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
                DragHelper dragHelper = swipeDismissBehavior.a;
                // The task posts itself again for each animation frame while the drag helper is
                // still settling.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    child.postOnAnimation(this);
                    return;
                }
                // Here posted decides whether onDismiss fires once settling ends. Without a
                // delegate, nothing fires.
                if (this.posted) {
                    TypedDelegate typedDelegate = swipeDismissBehavior.b;
                    if (typedDelegate != null) {
                        typedDelegate.onDismiss(child);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
