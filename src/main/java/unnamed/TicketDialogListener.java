package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import jp.co.draralor.nrkj.maas.MaaSWebActivity;

/**
 * The positive buttons of the MaaS ticket page's dialogs (UrlRouterWebViewClient, host
 * MaaSWebActivity). Kind 0 confirms "activate_ticket": with fine location granted the activation
 * request runs through dispatchAction(0), otherwise the permission is asked first (request code 2,
 * whose answer MaaSWebActivity.onRequestPermissionsResult turns into the same request). Kind 1
 * confirms "cancel_purchase": the cancel page of the ticket is loaded, as the page's own cancel
 * with option values does. Kind 2 closes the ticket screen after the "canceled_purchase" notice.
 */
public final class TicketDialogListener implements DialogInterface.OnClickListener {
    public final UrlRouterWebViewClient client;
    public final byte kind;

    public TicketDialogListener(UrlRouterWebViewClient client, byte kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MaaSWebActivity host = (MaaSWebActivity) client.activity;
        switch (kind) {
            case 0:
                if (LanguageUtils.checkSelfPermission(host.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    host.dispatchAction(0);
                } else {
                    host.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
                }
                return;
            case 1:
                host.webView.loadUrl(TicketFileManager.getCancelUrl() + "&eid=" + AppSettings.getStorageId()
                        + "&ticket_code=" + TicketFileManager.ticketDetail.code);
                return;
            default:
                host.finish();
        }
    }
}
