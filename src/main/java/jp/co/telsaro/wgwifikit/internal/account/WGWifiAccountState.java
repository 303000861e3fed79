/*
 * Lists account states, each with a numeric code and a text label. The lookups map a stored code
 * or label back to a constant and fall back to UNKNOWN when nothing matches.
 */
package jp.co.telsaro.wgwifikit.internal.account;

import androidx.annotation.NonNull;

/**
 * <p>WGWifiアカウントの状態一覧
 *
 */
public enum WGWifiAccountState {

    /**
     * The codes are distinct powers of two from 1 to 16, and 255 is kept for UNKNOWN.
     */
    VALID(1, "valid"),
    WILL_INVALID(2, "will invalid"),
    INVALID(4, "invalid"),
    WILL_DELETE(8, "will delete"),
    DELETED(16, "deleted"),

    UNKNOWN(255, "");

    private final Integer mCode;

    private final String mText;

    WGWifiAccountState(
            final Integer code, final String text
    ) {
        this.mCode = code;
        this.mText = text;
    }

    @NonNull
    public static WGWifiAccountState fromCode(@NonNull final Integer code) {
        // A linear scan over every constant compares boxed Integers with equals, so a code of 3 or
        // 0 returns UNKNOWN.
        for (final WGWifiAccountState value : values()) {
            if (value.code().equals(code)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    @NonNull
    public static WGWifiAccountState fromText(@NonNull final String text) {
        for (final WGWifiAccountState value : values()) {
            if (value.text().equals(text)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    @NonNull
    public Integer code() {
        return this.mCode;
    }

    @NonNull
    public Boolean isInvalid() {
        // This compares codes rather than constants. Since every code is unique, it is the same as
        // checking for INVALID itself.
        return this.code().equals(INVALID.code());
    }

    @NonNull
    public Boolean isValid() {
        return this.code().equals(VALID.code());
    }

    @NonNull
    public Boolean isWillInvalid() {
        return this.code().equals(WILL_INVALID.code());
    }

    @NonNull
    String text() {
        return this.mText;
    }
}
