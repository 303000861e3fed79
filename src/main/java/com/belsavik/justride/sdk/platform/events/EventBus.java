package com.belsavik.justride.sdk.platform.events;

import cd.b_2;

import gd.d_2;

import md.c_2;
import md.e_2;

import td.a_2;

/**
 * Every subscriber sees each notified event and keeps only those of its own class. One notify can
 * therefore reach several subscribers, or none if no class matches.
 */
public class EventBus implements PlatformEventsNotifier {

    private final a_2<Event> publishSubject;

    public EventBus() {
        publishSubject = a_2.e();
    }

    @Override
    public void notify(final Event event) {
        publishSubject.a(event);
    }

    <T extends Event> Subscription subscribe(final Class<T> clazz,
                                             final EventCallback<T> eventCallback) {
        // A null class is rejected before any part of the subscription is set up.
        if (clazz == null) {
            throw new NullPointerException("clazz is null");
        }
        // Keep only events of the requested class, cast them and deliver them on the main thread.
        final d_2 isInstancePredicate = id.a_2.c(clazz);
        final c_2 filteredEvents = new c_2<>(publishSubject, isInstancePredicate);
        final gd.c_2 castFunction = id.a_2.a(clazz);
        final b_2 observedEvents = new e_2<>(filteredEvents, castFunction).b(dd.a_2.b());
        final EventConsumer consumer = new EventConsumer<>(eventCallback);
        final gd.b_2 errorConsumer = id.a_2.b();
        final kd.d_2 disposable = new kd.d_2<>(consumer, errorConsumer);
        observedEvents.c(disposable);

        // Cancelling the returned subscription disposes this pipeline and stops further callbacks.
        return new Subscription(disposable);
    }
}
