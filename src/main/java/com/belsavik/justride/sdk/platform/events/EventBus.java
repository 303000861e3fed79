/*
 * Broadcasts Event objects to typed subscribers through one RxJava PublishSubject. notify pushes
 * an event to the subscribers present at that moment. A PublishSubject replays nothing, so a
 * subscriber added later never sees earlier events. subscribe narrows the shared stream to one
 * class, including its subclasses, and delivers the events on the Android main thread. It returns
 * a Subscription whose cancel stops that delivery. Exceptions from a callback are logged and
 * swallowed, so one failing event does not end its subscription.
 */
package com.belsavik.justride.sdk.platform.events;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public class EventBus implements PlatformEventsNotifier {

    private final PublishSubject<Event> publishSubject;

    public EventBus() {
        publishSubject = PublishSubject.create();
    }

    @Override
    public void notify(final Event event) {
        // Callbacks run later on the main thread through observeOn, so this returns before
        // subscribers have handled the event.
        publishSubject.onNext(event);
    }

    <T extends Event> Subscription subscribe(final Class<T> clazz,
                                             final EventCallback<T> eventCallback) {
        // A null class is rejected before anything subscribes, so no stream is left attached.
        if (clazz == null) {
            throw new NullPointerException("clazz is null");
        }
        // Keep only events of the requested class, cast them and deliver them on the main thread.
        final Predicate<Event> isInstancePredicate = clazz::isInstance;
        final Observable<Event> filteredEvents = publishSubject.filter(isInstancePredicate);
        final Function<Event, T> castFunction = clazz::cast;
        final Observable<T> observedEvents = filteredEvents.map(castFunction).observeOn(AndroidSchedulers.mainThread());
        final EventConsumer<T> consumer = new EventConsumer<>(eventCallback);
        // Catching here keeps the subscription alive. In RxJava, an exception thrown from the
        // consumer would dispose it and send the error to onError instead. Only Exception is
        // caught; an Error still propagates.
        final Consumer<T> safeConsumer = event -> {
            try {
                consumer.accept(event);
            } catch (Exception e) {
                Log.e("EventBus", "Event callback failed", e);
            }
        };
        // Without an error consumer, RxJava would route stream errors to its global error handler,
        // which crashes the app by default on Android.
        final Consumer<Throwable> errorConsumer = error -> Log.e("EventBus", "Event stream failed", error);
        final Disposable disposable = observedEvents.subscribe(safeConsumer, errorConsumer);

        return new Subscription(disposable);
    }
}
