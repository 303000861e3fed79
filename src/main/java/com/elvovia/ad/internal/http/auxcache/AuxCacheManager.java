package com.elvovia.ad.internal.http.auxcache;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvovia.ad.internal.context.AdContext;

import java.util.ArrayList;

/**
 * The auxiliary cache: streamed movies are fetched into it while they play. It works on its own
 * thread and keeps the loaded ads whose movies it is to fetch.
 */
public final class AuxCacheManager {
    public final Handler handler;
    /** The streamed ads, in load order; touched only on the handler's thread. */
    public final ArrayList<AdContext> streamed = new ArrayList<>();

    public AuxCacheManager() {
        HandlerThread thread = new HandlerThread("five aux cache thread");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }
}
