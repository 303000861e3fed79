package unnamed;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The app's one holder of the ad-consent information (UMP), created on first use from the
 * application context; the FAQ screen reads from it whether the privacy options entry is shown.
 */
public final class ConsentManager {
    /** The shared instance; null until a screen first needs it. */
    public static ConsentManager instance;

    public final ConsentInformation consentInformation;

    public ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }
}
