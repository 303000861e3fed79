package unnamed;

import android.app.AlertDialog;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * Shows a text of the route result screen on the main thread: kind 0 the route to register as a
 * my route (RouteSearchResultActivity.buildResultUrl) in a confirmation, whose OK sends the
 * registration request that buildResultUrl left in the activity's cachedUrl as one of the
 * screen's requests; kind 1 the line being read aloud (the route reading of EventTask kind 18) as
 * the message of the activity's reading dialog.
 */
public final class SpeechTextTask implements Runnable {
    public final RouteSearchResultActivity activity;
    public final String text;
    public final byte kind;

    public SpeechTextTask(RouteSearchResultActivity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RouteSearchResultActivity activity = this.activity;
        if (kind == 0) {
            new AlertDialog.Builder(activity).setMessage(this.text).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                activity.httpTask = new TicketTask(activity);
                activity.httpTask.execute(activity, activity.cachedUrl, 14);
            }).setNegativeButton(android.R.string.cancel, null).show();
            return;
        }
        MessageDialog dialog = activity.resultListHelper;
        if (activity.uiHandler != null && dialog != null) {
            activity.uiHandler.post(() -> dialog.messageView.setText(this.text));
        }
    }
}
