/*
 * Handles the departure button of a station marker dialog: it hands the name back to the calling
 * activity with request code 1 and closes the map screen.
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DepartureClickListener implements DialogInterface.OnClickListener {
    final MarkerDialogRunnable markerRunnable;
    final String stationName;

    DepartureClickListener(MarkerDialogRunnable markerRunnable, String stationName) {
        this.markerRunnable = markerRunnable;
        this.stationName = stationName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("STATION_NAME", this.stationName);
        // 1 means departure and 2 arrival, as in ArrivalClickListener; INTENT_PARAM_ADDHISTORY is
        // false for both.
        resultIntent.putExtra("INTENT_PARAM_REQUESTCODE", 1);
        resultIntent.putExtra("INTENT_PARAM_ADDHISTORY", false);
        // The activity is reached through the dialog runnable and its delayed runnable; setResult
        // comes before finish so the result is delivered.
        this.markerRunnable.delayedRunnable.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.markerRunnable.delayedRunnable.activity.finish();
    }
}
