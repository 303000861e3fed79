/*
 * Shows the title reported by the page in the disclosure WebView on the hosting activity's support
 * action bar.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import androidx.appcompat.app.ActionBar;

public final class DisclosureChromeClient extends WebChromeClient {

    @NonNull
    public final PP3CUserInformationDisclosureWebViewActivity activity;

    public DisclosureChromeClient(@NonNull PP3CUserInformationDisclosureWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null title is ignored, and nothing happens if the activity has no support action bar.
        // In both cases the previous title stays.
        if (title != null) {
            final ActionBar actionBar = this.activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
