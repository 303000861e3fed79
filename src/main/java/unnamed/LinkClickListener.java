package unnamed;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * The location dialog's taps. 0, its confirm area, saves the location setting and, when it is
 * on, asks for the location permission (request code 0; the answer continues the dialog), else
 * closes it. 1 to 3 are the explanation links: they open the privacy policy.
 */
public final class LinkClickListener implements View.OnClickListener {
    private final LocationInfoDialogActivity activity;
    private final byte kind;

    public LinkClickListener(LocationInfoDialogActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            boolean send = ((Switch) activity.findViewById(R.id.locationinfo_check)).isChecked();
            AppSettings.saveBoolean("PF_LOCATION_SEND", send);
            if (send) {
                activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LocationInfoDialogActivity.defaultCode);
            } else {
                activity.finish();
            }
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TARGETURL", AppSettings.getPrivacyUrl());
        intent.putExtra("WEBVIEW_TITLE", activity.getString(R.string.location_info));
        activity.startActivity(intent);
    }
}
