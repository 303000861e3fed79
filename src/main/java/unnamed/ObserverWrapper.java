/*
 * Wraps a downstream observer and an extra callback object, and picks its behavior from the kind
 * byte. Kind 0 forwards to an Observer, running a ChainedSubscription's scheduler before
 * completing and its transformer before erroring. Kind 1 maps a single success value through an
 * ActivityResultListener. Any other kind calls a SubscribeOperator's source on success and its
 * observer on error. Every kind validates the incoming Disposable in onSubscribe and stores it in
 * upstream, which dispose and the terminal methods then read, and DISPOSED marks a finished or
 * disposed wrapper.
 */
package unnamed;

public final class ObserverWrapper implements Observer, Disposable, SingleObserver {
    /**
     * Several kinds compare this with DisposableState.DISPOSED to ignore signals once it has been
     * replaced by that marker.
     */
    public Disposable upstream;
    /**
     * 0 needs an Observer downstream with a ChainedSubscription mapper. 1 and other values need a
     * SingleObserver with an ActivityResultListener or SubscribeOperator mapper respectively. A
     * mismatch fails with ClassCastException at first use.
     */
    public final byte kind;
    public final Object mapper;
    public final Object downstream;

    public ObserverWrapper(ChainedSubscription chainedSubscription, Observer observer) {
        this.kind = (byte) 0;
        this.mapper = chainedSubscription;
        this.downstream = observer;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        byte kind = this.kind;
        Object target = this.downstream;
        switch (kind) {
            case 0:
                Observer observer = (Observer) target;
                if (DisposableState.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    observer.onSubscribe(this);
                    return;
                }
                return;
            case 1:
                if (DisposableState.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((SingleObserver) target).onSubscribe(this);
                    return;
                }
                return;
            default:
                SingleObserver singleObserver = (SingleObserver) target;
                if (DisposableState.validate(this.upstream, disposable)) {
                    this.upstream = disposable;
                    singleObserver.onSubscribe(this);
                    return;
                }
                return;
        }
    }

    /**
     * Runs the SubscribeOperator's error callback and merges any failure it throws with the
     * original error in a CompositeException. It then sets upstream to DISPOSED before passing the
     * error on, so the later checks in onSuccess and onError drop further signals.
     */
    public void emitError(Throwable error) {
        try {
            ((SubscribeOperator) this.mapper).observer.accept(error);
        } catch (Throwable callbackError) {
            LocationPermissionUtil.rethrowIfFatal(callbackError);
            error = new CompositeException(error, callbackError);
        }
        this.upstream = DisposableState.DISPOSED;
        ((SingleObserver) this.downstream).onError(error);
    }

    /**
     * The caller supplies the kind, and the mapper must match it as described for the kind field.
     */
    public ObserverWrapper(SingleObserver singleObserver, Object mapper, byte kind) {
        this.kind = kind;
        this.downstream = singleObserver;
        this.mapper = mapper;
    }

    @Override
    public final void dispose() {
        byte kind = this.kind;
        DisposableState disposableState = DisposableState.DISPOSED;
        switch (kind) {
            // Kind 0 disposes upstream but leaves the field pointing at it.
            case 0:
                this.upstream.dispose();
                return;
            // Kind 1 swaps in DISPOSED before disposing, while other kinds dispose first and swap
            // after; in both cases upstream ends as DISPOSED.
            case 1:
                Disposable disposable = this.upstream;
                this.upstream = disposableState;
                disposable.dispose();
                return;
            default:
                this.upstream.dispose();
                this.upstream = disposableState;
                return;
        }
    }

    @Override
    public final void onComplete() {
        byte kind = this.kind;
        DisposableState disposableState = DisposableState.DISPOSED;
        Object target = this.downstream;
        switch (kind) {
            case 0:
                Observer observer = (Observer) target;
                ChainedSubscription chainedSubscription = (ChainedSubscription) this.mapper;
                // Kind 0 completes only while upstream is not DISPOSED; if the scheduler callback
                // throws, downstream gets onError instead of onComplete.
                if (this.upstream != disposableState) {
                    try {
                        chainedSubscription.scheduler.run();
                    } catch (Throwable th) {
                        LocationPermissionUtil.rethrowIfFatal(th);
                        observer.onError(th);
                        return;
                    }
                    observer.onComplete();
                }
                return;
            // Kind 1 forwards completion without checking or changing upstream.
            case 1:
                ((SingleObserver) target).onComplete();
                return;
            default:
                // Other kinds set DISPOSED before completing, so a second terminal signal is
                // dropped.
                if (this.upstream != disposableState) {
                    this.upstream = disposableState;
                    ((SingleObserver) target).onComplete();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(Throwable error) {
        byte kind = this.kind;
        Object target = this.downstream;
        DisposableState disposableState = DisposableState.DISPOSED;
        switch (kind) {
            case 0:
                ChainedSubscription chainedSubscription = (ChainedSubscription) this.mapper;
                // An error that arrives after termination cannot go downstream, so it goes to
                // AppUtils2.onUndeliverableError instead.
                if (this.upstream == disposableState) {
                    AppUtils2.onUndeliverableError(error);
                    return;
                }
                try {
                    // A failure in the transformer is merged with the original error rather than
                    // replacing it.
                    chainedSubscription.transformer.accept(error);
                } catch (Throwable callbackError) {
                    LocationPermissionUtil.rethrowIfFatal(callbackError);
                    error = new CompositeException(error, callbackError);
                }
                ((Observer) target).onError(error);
                return;
            case 1:
                ((SingleObserver) target).onError(error);
                return;
            default:
                if (this.upstream == disposableState) {
                    AppUtils2.onUndeliverableError(error);
                    return;
                } else {
                    emitError(error);
                    return;
                }
        }
    }

    @Override
    public void onSuccess(Object value) {
        byte kind = this.kind;
        Object target = this.downstream;
        Object mapper = this.mapper;
        switch (kind) {
            // Kind 1 passes the mapped value through RouteFormatter.requireNonNull, and anything
            // thrown inside the try becomes onError instead of onSuccess.
            case 1:
                SingleObserver singleObserver = (SingleObserver) target;
                Object mapped;
                try {
                    mapped = ((ActivityResultListener) mapper).apply(value);
                    RouteFormatter.requireNonNull(mapped, "The mapper returned a null item");
                } catch (Throwable th) {
                    LocationPermissionUtil.rethrowIfFatal(th);
                    singleObserver.onError(th);
                    return;
                }
                singleObserver.onSuccess(mapped);
                return;
            default:
                // Other kinds run the source callback only while upstream is live. If it throws,
                // emitError delivers the failure; otherwise upstream becomes DISPOSED and the
                // original, unmapped value goes downstream.
                if (this.upstream != DisposableState.DISPOSED) {
                    try {
                        ((SubscribeOperator) mapper).source.accept(value);
                    } catch (Throwable th) {
                        LocationPermissionUtil.rethrowIfFatal(th);
                        emitError(th);
                        return;
                    }
                    this.upstream = DisposableState.DISPOSED;
                    ((SingleObserver) target).onSuccess(value);
                }
                return;
        }
    }
}
