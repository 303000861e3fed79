package jp.co.lorrara.networkreachability.eventbus;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Event bus of one test process. Each subscriber is a handler and message code for one event name; a
 * notification is posted to the subscribers' threads with the event time (epoch ms) as the message object.
 */
public final class EventSubject {
    public final ArrayList<String> events = new ArrayList<>();
    public final ArrayList<Handler> subscribers = new ArrayList<>();
    public final ArrayList<Integer> messageCodes = new ArrayList<>();

    public final synchronized void subscribe(String event, Handler handler, int what) {
        events.add(event);
        subscribers.add(handler);
        messageCodes.add(what);
    }

    public final synchronized void notifySubscribers(String event, long time) {
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).equals(event)) {
                Handler handler = subscribers.get(i);
                handler.sendMessage(handler.obtainMessage(messageCodes.get(i), time));
            }
        }
    }
}
