// Stand-in for the UMP consent SDK (com.google.android.ump:user-messaging-platform), which the
// registry does not serve: the entry point of Google's ad-consent service. Nothing reaches a
// consent server here; the consent information says no form and no privacy options are required,
// and the privacy options form closes at once without an error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    /** The one consent information of the app. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation() {
                @Override
                public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                    return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                }
            };
        }
        return consentInformation;
    }

    /** No privacy options form is required, so the listener hears at once that it closed. */
    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        onConsentFormDismissedListener.onConsentFormDismissed(null);
    }
}
