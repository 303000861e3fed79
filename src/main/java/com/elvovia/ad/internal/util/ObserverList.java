package com.elvovia.ad.internal.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Observers held weakly, so an observer no longer referenced elsewhere drops out when the owner
 * prunes the list; the owner replaces the list with the live references.
 */
public final class ObserverList {
    public ArrayList<WeakReference<?>> observers = new ArrayList<>();
}
