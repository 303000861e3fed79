// Stand-in for play-services-wearable's WearableListenerService (the Wearable Data Layer is not served
// at any version, and a watch is a device): Google Play services would bind to the service and hand it
// the watch's changed data items; here whoever stands for the data layer calls onDataChanged itself.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    /** No data layer binds to this service. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The data items that changed or were deleted. */
    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
