package unnamed;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * Shows a text of the route result screen on the main thread: kind 0 the route just registered as
 * a my route (RouteSearchResultActivity.buildResultUrl) in an alert; kind 1 the line being read
 * aloud (the route reading of EventTask kind 18) as the message of the activity's reading dialog.
 * The code shows only that kind 0 gets the registered route's text; an alert with it is the
 * plainest form.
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
            TaggedAdapter.showAlert(activity, this.text);
            return;
        }
        MessageDialog dialog = activity.resultListHelper;
        if (activity.uiHandler != null && dialog != null) {
            activity.uiHandler.post(() -> dialog.messageView.setText(this.text));
        }
    }
}
