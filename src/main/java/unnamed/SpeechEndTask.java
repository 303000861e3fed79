package unnamed;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * End of the route reading (kind 1): closes the activity's reading dialog on the main thread. It
 * runs on its own thread (EventTask kind 18) or as the activity's speech callback.
 */
public final class SpeechEndTask implements Runnable, SpeechCallback {
    public final RouteSearchResultActivity activity;
    public final byte kind;

    public SpeechEndTask(RouteSearchResultActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RouteSearchResultActivity activity = this.activity;
        MessageDialog dialog = activity.resultListHelper;
        if (activity.uiHandler != null && dialog != null) {
            activity.uiHandler.post(dialog::dismiss);
        }
    }

    @Override
    public final void onSpeechEnd() {
        run();
    }
}
