package jp.co.telsaro.wgwifikit.internal.shared.traffic;

/**
 * An amount of data in bytes.
 */
public final class Traffic {
    private final Long mBytes;

    public Traffic(Long bytes) {
        mBytes = bytes;
    }

    public Long bytes() {
        return mBytes;
    }
}
