/*
 * Runs on a worker thread started by onMarkerClick, waits half a second, then posts the marker
 * dialog to the handler.
 */
package jp.co.draralor.nrkj.common;

import android.os.Handler;

import unnamed.AppHelper;

final class DelayedMarkerRunnable implements Runnable {
    final String title;
    final InputMapActivity activity;
    final Handler handler;

    DelayedMarkerRunnable(InputMapActivity activity, Handler handler, String title) {
        this.activity = activity;
        this.handler = handler;
        this.title = title;
    }

    @Override
    public final void run() {
        try {
            // Sleeping here keeps the UI thread free, and the handler, made on the UI thread, runs
            // the dialog there. An interrupt or other error is only logged and no dialog appears.
            Thread.sleep(500);
            this.handler.post(new MarkerDialogRunnable(this));
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }
}
