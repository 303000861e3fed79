/*
 * Sends the system back action to the disclosure WebView activity's screenFinish. The callback is
 * created enabled, so it takes back presses as soon as it is registered.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.view;

import androidx.annotation.NonNull;

import androidx.activity.OnBackPressedCallback;

public final class DisclosureBackPressedCallback extends OnBackPressedCallback {

    @NonNull
    public final PP3CUserInformationDisclosureWebViewActivity activity;

    public DisclosureBackPressedCallback(PP3CUserInformationDisclosureWebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.screenFinish();
    }
}
