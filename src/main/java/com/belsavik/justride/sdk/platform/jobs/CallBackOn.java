package com.belsavik.justride.sdk.platform.jobs;

/**
 * The thread on which an executed job's listener is called.
 */
public enum CallBackOn {
    MAIN_THREAD,
    BACKGROUND_THREAD
}
