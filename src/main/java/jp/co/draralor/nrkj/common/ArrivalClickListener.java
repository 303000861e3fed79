/*
 * Handles the arrival button of a station marker dialog: it returns the chosen name to the calling
 * activity as the arrival point and closes the map screen.
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ArrivalClickListener implements DialogInterface.OnClickListener {
    final MarkerDialogRunnable markerRunnable;
    final String stationName;

    ArrivalClickListener(MarkerDialogRunnable markerRunnable, String stationName) {
        this.markerRunnable = markerRunnable;
        this.stationName = stationName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("STATION_NAME", this.stationName);
        // Request code 2 marks the arrival choice; DepartureClickListener sends 1 with otherwise
        // the same extras.
        resultIntent.putExtra("INTENT_PARAM_REQUESTCODE", 2);
        resultIntent.putExtra("INTENT_PARAM_ADDHISTORY", false);
        // The activity is reached through the dialog runnable and its delayed runnable; setResult
        // comes before finish so the caller receives the result.
        this.markerRunnable.delayedRunnable.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.markerRunnable.delayedRunnable.activity.finish();
    }
}
