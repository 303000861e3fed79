/*
 * Normalises a ServiceState's text form by removing spaces and upper-casing it, then
 * getNrAvailability checks that text for NR bearer and availability markers.
 */
package jp.co.lorrara.networkreachability.utils;

import android.telephony.ServiceState;

public final class NrServiceState {

    public final String stateText;

    public NrServiceState(ServiceState state) {
        if (state.toString().length() > 0) {
            // Example: "nrAvailable = true" becomes "NRAVAILABLE=TRUE", so the later checks ignore
            // case and spacing.
            stateText = state.toString().replaceAll(" ", "").toUpperCase();
        } else {
            stateText = "";
        }
    }

    public Integer getNrAvailability() {
        if (stateText.contains("NRBEARERSTATUS=1") || stateText.contains("") || stateText.contains("NRAVAILABLE=TRUE")) {
            return 1;
        }
        if (stateText.contains("NRBEARERSTATUS=0") || stateText.contains("") || stateText.contains("NRAVAILABLE=FALSE")) {
            return 0;
        }
        return null;
    }
}
