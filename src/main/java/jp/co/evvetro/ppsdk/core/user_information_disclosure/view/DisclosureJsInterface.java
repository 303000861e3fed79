/*
 * Exposes doCommand to JavaScript in the disclosure page, and every call closes the screen through
 * the activity.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.view;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

public final class DisclosureJsInterface {

    @NonNull
    public final PP3CUserInformationDisclosureWebViewActivity activity;

    public DisclosureJsInterface(@NonNull PP3CUserInformationDisclosureWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * The command name is never read, so any value has the same effect.
     */
    @JavascriptInterface
    public final void doCommand(@NonNull String commandName) {
        this.activity.screenFinish();
    }
}
