// Stand-in for the UMP consent SDK's ConsentInformation (the SDK is not served by the registry):
// only the privacy-options status the app reads.
package com.google.android.ump;

public interface ConsentInformation {
    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();

    /** Whether the user must be offered a way to change the privacy choices. */
    enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }
}
