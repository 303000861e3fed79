package unnamed;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;

/**
 * Copies a DataMap to the companion watch app (jp.co.draralor.nrkjforsw2) through the Wearable Data
 * Layer: kind 0 a push notification (FcmMessagingService), kind 1 a route of the route menu
 * (RouteMenuClickListener3). play-services-wearable is not served, so no watch is ever connected:
 * this stand-in runs and ends without sending anything.
 */
public final class CopyRouteTask extends Thread {
    public final Context source;
    public final DataMap dataMap;
    public final byte kind;

    public CopyRouteTask(Context source, DataMap dataMap, byte kind) {
        this.source = source;
        this.dataMap = dataMap;
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
