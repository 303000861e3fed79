/*
 * Links a TaskSource to its upstream: subscribe wraps each downstream observer in an
 * ObserverWrapper that holds this chain, with its transformer and scheduler, and connects that
 * wrapper to upstream.
 */
package unnamed;

public final class ChainedSubscription extends TaskSource {
    public final TaskSource upstream;
    public final Consumer2 transformer;
    public final CompletionListener scheduler;

    public ChainedSubscription(TaskSource upstream, Consumer2 transformer, CompletionListener scheduler) {
        this.upstream = upstream;
        this.transformer = transformer;

        this.scheduler = scheduler;
    }


    @Override
    public final void subscribe(SourceObserver downstream) {
        ObserverWrapper parent = new ObserverWrapper(this, downstream);

        upstream.connect(parent);
    }
}
