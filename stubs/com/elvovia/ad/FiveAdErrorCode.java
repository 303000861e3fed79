// Stand-in for the Five ad SDK's error codes.
package com.elvovia.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR(1), NO_FILL(2), BAD_APP_ID(3), STORAGE_ERROR(4), INTERNAL_ERROR(5), INVALID_STATE(6);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
