package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's job description (com.firebase:firebase-jobdispatcher is not
 * served): only what gcm.GcmSimpleJobService reads, the extras the job was scheduled with.
 */
public final class JobParameters {
    private final Bundle extras;

    public JobParameters(Bundle extras) {
        this.extras = extras;
    }

    public final Bundle getExtras() {
        return extras;
    }
}
