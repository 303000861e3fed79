package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * The route result screen's "send the route" dialog: kind 0 mails the route, kind 1 copies it.
 * Both first ask the server for the route's short link (RouteResultResponseHandler, states
 * SHARE_MAIL and SAVE_MAX_VERSION), whose reply goes on to copyOrMailRoute.
 */
public final class MailDialogClickListener implements DialogInterface.OnClickListener {
    public final RouteSearchResultActivity activity;
    public final RouteResultResponseHandler handler;
    public final byte kind;

    public MailDialogClickListener(RouteSearchResultActivity activity, RouteResultResponseHandler handler, byte kind) {
        this.activity = activity;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.setStateAndRequest(this.kind == 0 ? RequestType.SHARE_MAIL : RequestType.SAVE_MAX_VERSION,
                this.activity.buildRouteUrl());
    }
}
