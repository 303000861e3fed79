package unnamed;

import android.content.Context;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Asks the server for the user's saved routes before a registered free user saves one more
 * (RouteSearchResultActivity.registerMyRoute: url is the "&c=80" my-route list, mode the request
 * kind). show() sends url through the listener screen's TicketTask, which hands the reply to the
 * screen's handleResult like its other requests. The code shows only the fields registerMyRoute
 * sets and show(); sending it as one of the screen's own requests is the plainest form.
 */
public final class MyRouteCountTask {
    public final Context context;
    public int mode;
    public String url;
    public BaseTabActivity listener;

    public MyRouteCountTask(Context context) {
        this.context = context;
    }

    public final void show() {
        listener.httpTask = new TicketTask(listener);
        listener.httpTask.execute(listener, url, mode);
    }
}
