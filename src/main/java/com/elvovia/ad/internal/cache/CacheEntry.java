package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.ad.AdResource;

import java.io.File;
import java.util.ArrayList;

/**
 * One resource in the cache. Listeners hear once when its file is stored or its fetch failed; a
 * listener added after that hears the outcome at once.
 */
public final class CacheEntry {
    public final AdResource resource;
    public final File file;
    private final ArrayList<CacheListener> listeners = new ArrayList<>();
    private boolean stored;
    private ErrorInfo error;

    public CacheEntry(AdResource resource, File file) {
        this.resource = resource;
        this.file = file;
    }

    public final void addListener(CacheListener listener) {
        boolean done;
        synchronized (listeners) {
            done = stored || error != null;
            if (!done) {
                listeners.add(listener);
            }
        }
        if (done) {
            tell(listener);
        }
    }

    /** Marks the resource stored and tells the listeners. */
    public final void complete() {
        finish(true, null);
    }

    /** Marks the fetch failed and tells the listeners why. */
    public final void fail(ErrorInfo errorInfo) {
        finish(false, errorInfo);
    }

    private void finish(boolean ok, ErrorInfo errorInfo) {
        ArrayList<CacheListener> waiting;
        synchronized (listeners) {
            if (stored || error != null) {
                return;
            }
            stored = ok;
            error = errorInfo;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CacheListener listener : waiting) {
            tell(listener);
        }
    }

    private void tell(CacheListener listener) {
        if (stored) {
            listener.onComplete(resource.url);
        } else {
            listener.onError(error);
        }
    }
}
