package jp.co.draralor.nrkj.maas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppSettings;

/**
 * Receives the most probable activity MaaSService broadcasts ("MaaSReceiver") while a ticket's
 * location is logged, and keeps its name under RECOGNITION for the log lines of
 * RideTicketLocationCallback.
 */
public final class MaaSReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppSettings.saveString("RECOGNITION", activityName(intent.getIntExtra("ACTIVITY_TYPE", 4)));
    }

    /**
     * The name of a DetectedActivity type (4, UNKNOWN, for any value it does not define).
     */
    public static String activityName(int type) {
        switch (type) {
            case 0:
                return "in_vehicle";
            case 1:
                return "on_bicycle";
            case 2:
                return "on_foot";
            case 3:
                return "still";
            case 5:
                return "tilting";
            case 7:
                return "walking";
            case 8:
                return "running";
            default:
                return "unknown";
        }
    }
}
