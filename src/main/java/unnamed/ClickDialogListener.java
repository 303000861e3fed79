/*
 * Serves two click actions from one class, picked by mode. Mode 0 asks for confirmation in a
 * dialog, and its OK button hands the host and the views to DialogActionListener3 with mode 4. Any
 * other mode logs an event through CameraLog and hides the ad image.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class ClickDialogListener implements View.OnClickListener {

    public final byte mode;
    public final BannerHost host;
    public final RouteResultViews holder;

    public ClickDialogListener(BannerHost bannerHost, RouteResultViews routeResultViews, byte mode) {
        this.mode = mode;
        this.host = bannerHost;
        this.holder = routeResultViews;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        RouteResultViews routeResultViews = this.holder;
        BannerHost host = this.host;

        switch (mode) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
                builder.setTitle(R.string.Failure_Ad_Title);
                builder.setMessage(R.string.Failure_Ad_Description);
                builder.setPositiveButton(
                        R.string.tag_ok,
                        new DialogActionListener3(host, routeResultViews, (byte) 4));
                builder.setNegativeButton(
                        R.string.cancel,
                        null);
                builder.show();
                break;
            default:
                CameraLog.logEvent(host.activity, CameraLog.getSessionId(), 1);
                // 4 is View.INVISIBLE, so the image keeps its layout space.
                routeResultViews.adImageView.setVisibility(4);
                break;
        }
    }
}
