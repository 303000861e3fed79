package unnamed;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * Shows the line being read aloud (kind 1, the route reading of EventTask kind 18) as the message
 * of the activity's reading dialog, on the main thread.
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
        MessageDialog dialog = activity.resultListHelper;
        if (activity.uiHandler != null && dialog != null) {
            activity.uiHandler.post(() -> dialog.messageView.setText(this.text));
        }
    }
}
