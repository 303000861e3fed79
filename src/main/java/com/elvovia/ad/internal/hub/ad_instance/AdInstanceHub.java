package com.elvovia.ad.internal.hub.ad_instance;

import com.elvovia.ad.AdController;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads being shown, by the id their show gives them; the fullscreen activity finds its ad
 * here.
 */
public final class AdInstanceHub {
    public static final AdInstanceHub INSTANCE = new AdInstanceHub();

    private final ConcurrentHashMap<String, AdController> shown = new ConcurrentHashMap<>();

    public final void put(String id, AdController controller) {
        shown.put(id, controller);
    }

    public final AdController get(String id) {
        return id == null ? null : shown.get(id);
    }

    public final void remove(String id) {
        shown.remove(id);
    }
}
