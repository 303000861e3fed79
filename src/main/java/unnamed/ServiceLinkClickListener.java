/*
 * Click handler for banner links; the mode byte picks the action. Modes 0 and 1 open a built link
 * URL in a browser. Mode 2 starts the plus-mode dialog activity with formatted route data. Mode 3
 * and any other value run a banner UI task of kind 0 or 1 on the activity's UI thread.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class ServiceLinkClickListener implements View.OnClickListener {
    public final String query;

    public final BannerHost host;
    public final byte mode;

    public ServiceLinkClickListener(BannerHost bannerView, String queryString, byte b2) {
        this.mode = b2;
        this.host = bannerView;
        this.query = queryString;
    }

    @Override
    public final void onClick(View view) {
        // Stays empty unless a storage id exists, so no eid parameter is added without one.
        String str = "";
        switch (this.mode) {
            case 0:
                BannerHost bannerHost = this.host;
                String str2 = this.query;
                Context context = bannerHost.context;
                String storageId = AppSettings.getStorageId();
                // Example: query a=1 and storage id X give the link URL followed by
                // &cmd=busbook_and&a=1&eid=X.
                StringBuilder sb = new StringBuilder(ApiUrls.getLinkUrl().concat("&cmd=busbook_and"));
                sb.append("&");
                sb.append(str2);
                if (!TextUtils.isEmpty(storageId)) {
                    str = ListUtils.concat("&eid=", storageId);
                }
                sb.append(str);
                String string = sb.toString();
                try {
                    // ACTION_VIEW lets any app that handles the URL open it. If none is installed,
                    // the alert below is shown instead.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
                    break;
                } catch (ActivityNotFoundException e) {
                    TaggedAdapter.showAlert(context, AppSettings.getStringRes(R.string.err_no_browser));
                    return;
                }
            // Runs the same steps as mode 0.
            case 1:
                BannerHost bannerHost2 = this.host;
                String str3 = this.query;
                Context context2 = bannerHost2.context;
                String storageId2 = AppSettings.getStorageId();
                StringBuilder sb2 = new StringBuilder(ApiUrls.getLinkUrl().concat("&cmd=busbook_and"));
                sb2.append("&");
                sb2.append(str3);
                if (!TextUtils.isEmpty(storageId2)) {
                    str = ListUtils.concat("&eid=", storageId2);
                }
                sb2.append(str);
                String string2 = sb2.toString();
                try {
                    context2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string2)));
                    break;
                } catch (ActivityNotFoundException e2) {
                    TaggedAdapter.showAlert(context2, AppSettings.getStringRes(R.string.err_no_browser));
                    return;
                }
            case 2:
                RouteSearchResultActivity routeSearchResultActivity = this.host.activity;
                // Turns the full-width middle dot into the half-width one before formatting.
                String strEReplace = RouteFormatter.format(this.query.replace("・", "･"), false);
                routeSearchResultActivity.getClass();
                Intent intent = new Intent(routeSearchResultActivity.context, (Class<?>) TryPlusModeDialogActivity.class);
                intent.putExtra("PARAM_LP_MODE", 32);
                intent.putExtra("PARAM_JOSYA_DATA", strEReplace);
                // The intent carries mode 32 and the formatted data, and it goes through the
                // activity's launcher rather than startActivity.
                routeSearchResultActivity.commuteLauncher.b(intent);
                return;
            case 3:
                // runOnUiThread runs the task at once when already on the UI thread; otherwise it
                // posts the task.
                this.host.activity.runOnUiThread(new BannerUiTask(this.host, this.query, (byte) 0));
                return;
            default:
                this.host.activity.runOnUiThread(new BannerUiTask(this.host, this.query, (byte) 1));
                return;
        }
    }
}
