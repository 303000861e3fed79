package unnamed;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;

/**
 * Starts one of the purchase screen's server requests on the UI thread. Kind 0 sends the end-date
 * registration of a finished purchase (addenddate.cgi) as action 31, whose answer handleResult
 * case 31 shows, and queues that code itself; kind 1 sends the acknowledgement mail request as
 * action 124 (sent for its effect), whose code the caller has already queued.
 */
public final class UrlRequestRunnable implements Runnable {
    public final PlayBillingActivity activity;
    public final String url;
    public final byte kind;

    public UrlRequestRunnable(PlayBillingActivity activity, String url, byte kind) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.httpTask = new TicketTask(activity);
        if (kind == 0) {
            activity.signedDataQueue.add(31);
            activity.httpTask.execute(activity, url, 31);
        } else {
            activity.httpTask.execute(activity, url, 124);
        }
    }
}
