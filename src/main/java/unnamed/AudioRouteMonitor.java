/*
 * Tracks the audio output route for a player and forwards route changes to it. Its three
 * constructors fill the same untyped fields with unrelated contents. The context-based one sets up
 * a handler, a device callback, a receiver and, on some devices, a settings observer. The
 * no-argument one fills the fields with empty maps and sets, and the toggle one stores an owner, a
 * listener and a handler. updateRoute works only on an instance from the context-based
 * constructor, because it casts host to MultiplexListener.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class AudioRouteMonitor {
    public Object deviceCallback;
    public Object listener;
    public final Object routeWatcher;
    public Object settingsObserver;
    public Object lastRoute;
    public Object handler;
    public Object callback;
    public boolean isRegistered;
    public final Object appContext;
    public Object host;

    public AudioRouteMonitor(Context context, MultiplexListener multiplexListener, AudioConfig config, AudioDeviceInfo audioDeviceInfo) {
        this.appContext = context.getApplicationContext();
        this.host = multiplexListener;
        this.callback = config;
        this.listener = audioDeviceInfo;
        String platform = PlatformInfo.NAME;
        Looper looper = Looper.myLooper();
        // Uses the calling thread's looper when it has one and the main looper otherwise, so
        // construction off a looper thread still works.
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper(), null);
        this.handler = handler;
        this.deviceCallback = new DeviceCallback(this);
        this.routeWatcher = new TaggedReceiver((byte) 1, this);
        AudioRoute defaultRoute = AudioRoute.DEFAULT;
        Uri uri;
        // Only devices whose Build.MANUFACTURER matches one of the two names watch the global
        // surround sound setting. Elsewhere settingsObserver stays null.
        if (Build.MANUFACTURER.equals("Amazon") || Build.MANUFACTURER.equals("Xiaomi")) {
            uri = Settings.Global.getUriFor("external_surround_sound_enabled");
        } else {
            uri = null;
        }

        AudioRouteObserver observer;
        if (uri != null) {
            observer = new AudioRouteObserver(this, handler, ((Context) this.appContext).getContentResolver(), uri);
        } else {
            observer = null;
        }

        this.settingsObserver = observer;
    }

    public AudioRouteMonitor() {
        this.appContext = new HashMap();
        this.host = new HashMap();
        this.handler = new HashMap();
        this.deviceCallback = new HashSet();
        this.routeWatcher = new HashSet();
        this.settingsObserver = new HashSet();
        this.lastRoute = new HashMap();
        this.listener = new HashSet();
        this.callback = new WeakHashMap();
    }

    public AudioRouteMonitor(ToggleOwner owner, ToggleListener toggleListener, Handler handler) {
        this.isRegistered = false;
        this.lastRoute = new Object();
        this.listener = new TaggedTask((byte) 3, this);
        this.callback = new TaggedWrapper((byte) 28, this);
        Checks.verify();
        this.appContext = owner;
        this.deviceCallback = toggleListener;
        this.routeWatcher = handler;
    }

    public void updateRoute(AudioRoute newRoute) {
        // Repeated reports of the same route are ignored, and so is any report while isRegistered
        // is false.
        if (this.isRegistered && !newRoute.equals((AudioRoute) this.lastRoute)) {
            this.lastRoute = newRoute;
            AudioPlayer player = (AudioPlayer) ((MultiplexListener) this.host).target;
            player.prepare();
            AudioRoute route = player.route;
            // A player with no route yet keeps it and gets no event. Otherwise the player takes
            // the new route and, if it has an event queue, an event tagged -1 is posted.
            if (route != null && !newRoute.equals(route)) {
                player.route = newRoute;
                EventQueue queue = player.eventQueue;
                if (queue != null) {
                    queue.post(-1, new MultiHandler((byte) 13));
                }
            }
        }
    }
}
