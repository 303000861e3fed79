package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * The two policy links of the Chinese privacy screen (PrivacyPolicyCn): kind 0, the link of section
 * 6, opens the policy on the user log the app collects; kind 1 opens the app's privacy policy.
 * Both open in the app's web view, from the tapped view's context.
 */
public final class PolicyLinkClickListener implements View.OnClickListener {
    public final byte kind;

    public PolicyLinkClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        if (this.kind == 0) {
            intent.putExtra("WEBVIEW_TARGETURL", "http://terms.example/tutorial/privacy.html");
        } else {
            intent.putExtra("WEBVIEW_TARGETURL", AppSettings.getPrivacyUrl());
        }
        context.startActivity(intent);
    }
}
