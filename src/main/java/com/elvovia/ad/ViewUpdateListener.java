package com.elvovia.ad;

/**
 * A view redrawn on each tick of the AdViewUpdateTimer, on the main thread.
 */
public interface ViewUpdateListener {
    void onViewUpdate();
}
