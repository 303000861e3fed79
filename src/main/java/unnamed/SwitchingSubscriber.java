/*
 * One class acts as several reactive operators, chosen by mode. The AtomicReference holds the
 * current upstream Disposable, downstream is the consumer that receives events, and upstream holds
 * the next source or a mapping function. Mode 0 subscribes a further Completable after completion,
 * mode 1 maps a success to a Completable, mode 2 maps a success to a stream, mode 3 resumes with a
 * fallback Maybe on error and mode 4 forwards to a callback. Modes 5 and above subscribe the
 * upstream Observable on completion, and modes 6 and above hand errors to a task source taken from
 * upstream. Each event method switches on the same mode, so a new mode needs a branch in every
 * one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SwitchingSubscriber extends AtomicReference<Object> implements Observer, Disposable, SingleEmitterCallback, StreamObserver, ResultCallback9 {
    // Selects which operator this instance implements
    public final byte mode;
    /**
     * Cast per mode: Observer in modes 0 and 1, StreamObserver in mode 2, SingleEmitterCallback in
     * modes 3 and 5, and DisposableHolder in mode 4.
     */
    public final Object downstream;
    /**
     * In mode 4 this is the callback that receives all events; in the other modes it is the next
     * source or the mapping function.
     */
    public final Object upstream;

    @Override // unnamed.Disposable
    public final void dispose() {
        switch (this.mode) {
            case 0:
                DisposableState.dispose(this);
                break;
            case 1:
                DisposableState.dispose(this);
                break;
            case 2:
                DisposableState.dispose(this);
                break;
            case 3:
                DisposableState.dispose(this);
                break;
            case 4:
                // Mode 4 also disposes the holder made by the second constructor, so both parts
                // stop together.
                DisposableState.dispose(this);
                DisposableState.dispose((DisposableHolder) this.downstream);
                break;
            case 5:
                DisposableState.dispose(this);
                break;
            default:
                DisposableState.dispose(this);
                break;
        }
    }

    @Override // unnamed.ResultCallback9
    public void onComplete() {
        switch (this.mode) {
            case 0: {
                CompletableSource completableSource = (CompletableSource) this.upstream;
                // The next Completable is subscribed only after this one completes, which keeps
                // the two in order; its events reach downstream through the wrapper.
                MediaSourceFactories observer = new MediaSourceFactories(this, (Observer) this.downstream, (byte) 7);
                ((Completable) completableSource).subscribe(observer);
                break;
            }
            case 1:
                ((Observer) this.downstream).onComplete();
                break;
            case 2:
                ((StreamObserver) this.downstream).onComplete();
                break;
            case 3:
                ((SingleEmitterCallback) this.downstream).onComplete();
                break;
            case 4:
                ((SingleEmitterCallback) this.upstream).onComplete();
                break;
            default: {
                Disposable disposable = (Disposable) get();
                // Switches only when the reference is neither DISPOSED nor already taken. The
                // compareAndSet to null can succeed once, so a racing completion or a dispose
                // leaves the second source unsubscribed.
                if (disposable != DisposableState.DISPOSED && compareAndSet(disposable, null)) {
                    ((Observable) this.upstream).subscribe(new MultiRoleHolder2((SingleEmitterCallback) this.downstream, this, (byte) 5));
                }
                break;
            }
        }
    }

    @Override // unnamed.ResultCallback9
    public final void onError(Throwable th) {
        switch (this.mode) {
            case 0:
                ((Observer) this.downstream).onError(th);
                break;
            case 1:
                ((Observer) this.downstream).onError(th);
                break;
            case 2:
                ((StreamObserver) this.downstream).onError(th);
                break;
            case 3: {
                SingleEmitterCallback singleEmitterCallback = (SingleEmitterCallback) this.downstream;
                MaybeSource maybeSource;
                try {
                    Object objApply = ((ActivityResultListener) this.upstream).apply(th);
                    // Any throw from apply or the null check ends in the catch below, which
                    // reports both errors together as a CompositeException.
                    RouteFormatter.requireNonNull(objApply, "The resumeFunction returned a null MaybeSource");
                    maybeSource = (MaybeSource) objApply;
                } catch (Throwable th2) {
                    LocationPermissionUtil.throwIfFatal(th2);
                    singleEmitterCallback.onError(new CompositeException(th, th2));
                    break;
                }
                // The first source has ended, so the reference is reset to null before the
                // fallback Maybe is subscribed through a mode 4 holder.
                DisposableState.replace(this, null);
                MultiRoleHolder2 multiRoleHolder2 = new MultiRoleHolder2(singleEmitterCallback, this, (byte) 4);
                ((Observable) maybeSource).subscribe(multiRoleHolder2);
                break;
            }
            case 4:
                ((SingleEmitterCallback) this.upstream).onError(th);
                break;
            case 5:
                ((SingleEmitterCallback) this.downstream).onError(th);
                break;
            default: {
                ResultCallback9 resultCallback = (ResultCallback9) this.downstream;
                TaskSource taskSource;
                try {
                    taskSource = (TaskSource) ((ValueMapper) this.upstream).source;
                } catch (Throwable th3) {
                    LocationPermissionUtil.throwIfFatal(th3);
                    resultCallback.onError(new CompositeException(th, th3));
                    break;
                }
                taskSource.addListener(new MultiRoleHolder2(this, resultCallback, (byte) 23));
                break;
            }
        }
    }

    @Override // unnamed.SingleEmitterCallback
    public final void onSubscribe(Disposable disposable) {
        switch (this.mode) {
            case 0:
                // setOnce guards against a second subscription. Downstream receives this object
                // rather than the raw disposable, so a dispose from downstream goes through this
                // object's dispose.
                if (DisposableState.setOnce(this, disposable)) {
                    ((Observer) this.downstream).onSubscribe(this);
                }
                break;
            case 1:
                // Mode 1 subscribes this same object to the mapped Completable, so onSubscribe
                // runs a second time and replace stores the new disposable.
                DisposableState.replace(this, disposable);
                break;
            case 2:
                DisposableState.replace(this, disposable);
                break;
            case 3:
                if (DisposableState.setOnce(this, disposable)) {
                    ((SingleEmitterCallback) this.downstream).onSubscribe(this);
                }
                break;
            case 4:
                // Mode 4 only stores the disposable; the callback in upstream is not told of the
                // subscription.
                DisposableState.setOnce(this, disposable);
                break;
            case 5:
                if (DisposableState.setOnce(this, disposable)) {
                    ((SingleEmitterCallback) this.downstream).onSubscribe(this);
                }
                break;
            default:
                if (DisposableState.setOnce(this, disposable)) {
                    ((ResultCallback9) this.downstream).onSubscribe(this);
                }
                break;
        }
    }

    @Override // unnamed.SingleEmitterCallback
    public void onSuccess(Object obj) {
        switch (this.mode) {
            case 1: {
                CompletableSource completableSource;
                try {
                    Object objApply = ((ActivityResultListener) this.upstream).apply(obj);
                    RouteFormatter.requireNonNull(objApply, "The mapper returned a null CompletableSource");
                    completableSource = (CompletableSource) objApply;
                } catch (Throwable th) {
                    LocationPermissionUtil.throwIfFatal(th);
                    onError(th);
                    break;
                }
                // Skips the inner subscription if dispose ran while the mapper was working.
                if (!DisposableState.isDisposed((Disposable) get())) {
                    ((Completable) completableSource).subscribe(this);
                }
                break;
            }
            case 2: {
                StreamSource streamSource;
                try {
                    streamSource = (StreamSource) ((Logger3) this.upstream).apply(obj);
                } catch (Throwable th2) {
                    LocationPermissionUtil.throwIfFatal(th2);
                    ((StreamObserver) this.downstream).onError(th2);
                    break;
                }
                // This object is passed as the stream's observer; its onNext forwards each item to
                // downstream.
                streamSource.runSafely(this);
                break;
            }
            case 3:
                ((SingleEmitterCallback) this.downstream).onSuccess(obj);
                break;
            case 4:
                ((SingleEmitterCallback) this.upstream).onSuccess(obj);
                break;
            case 5:
                ((SingleEmitterCallback) this.downstream).onSuccess(obj);
                break;
            default:
                ((ResultCallback9) this.downstream).onSuccess(obj);
                break;
        }
    }

    /**
     * Casts downstream to StreamObserver in every mode; only mode 2's handlers use downstream that
     * way.
     */
    @Override // unnamed.StreamObserver
    public void onNext(Object obj) {
        ((StreamObserver) this.downstream).onNext(obj);
    }

    public SwitchingSubscriber(Object obj, Object obj2, byte b) {
        this.mode = b;
        this.downstream = obj;
        this.upstream = obj2;
    }

    /**
     * Builds mode 4: upstream is the callback, and downstream is a fresh DisposableHolder that
     * dispose also clears.
     */
    public SwitchingSubscriber(SingleEmitterCallback singleEmitterCallback) {
        super();
        this.mode = (byte) 4;
        this.upstream = singleEmitterCallback;
        this.downstream = new DisposableHolder((byte) 3);
    }
}
