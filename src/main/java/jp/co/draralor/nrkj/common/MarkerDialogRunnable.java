/*
 * Shows, on the UI thread, the dialog for a tapped station marker, offering it as departure or
 * arrival.
 */
package jp.co.draralor.nrkj.common;

import android.app.AlertDialog;

import jp.co.draralor.nrkj.R;

final class MarkerDialogRunnable implements Runnable {
    final DelayedMarkerRunnable delayedRunnable;

    MarkerDialogRunnable(DelayedMarkerRunnable delayedRunnable) {
        this.delayedRunnable = delayedRunnable;
    }

    @Override
    public final void run() {
        // The title gets a "B-" prefix before going to both buttons: title "X" is returned as
        // "B-X".
        String url = "B-" + this.delayedRunnable.title;
        // mActivity is the dialog context, so the activity's onCreate must already have run.
        new AlertDialog.Builder(this.delayedRunnable.activity.mActivity)
                .setMessage(this.delayedRunnable.title)
                .setPositiveButton(R.string.SearchDate_departure, new DepartureClickListener(this, url))
                .setNeutralButton(R.string.SearchDate_arrival, new ArrivalClickListener(this, url))
                .show();
    }
}
