// Stand-in for the UMP consent SDK's ConsentForm (the SDK is not served by the registry): only
// the dismissed-listener the app passes to the privacy options form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed without an error. */
        void onConsentFormDismissed(FormError formError);
    }
}
