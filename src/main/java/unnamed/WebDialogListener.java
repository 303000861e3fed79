package unnamed;

import android.net.Uri;

import jp.co.draralor.jid.ui.AccountActivity;

/**
 * The account screen's web pages (kind 0 password reset, 1 ID change, 2 password change, 3 ID
 * renewal): a link back in the service's scheme is handed to AccountService.handleCallbackUri,
 * which stores a returned ID; the screen then reloads through LoadCallback kind 4. Other links
 * (the reset page itself) change nothing here.
 */
public final class WebDialogListener implements WebActionListener {

    public final AccountActivity activity;
    public final WalkNaviDialogFragment fragment;
    public final byte kind;

    public WebDialogListener(AccountActivity activity, WalkNaviDialogFragment fragment, byte kind) {
        this.activity = activity;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onAction(String url) {
        AccountService service = activity.getViewModel();
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || !scheme.equals(ServiceIds.scheme(service.serviceConfig.serviceType))) {
            return;
        }
        service.handleCallbackUri(url, new LoadCallback((byte) 4, activity));
    }
}
