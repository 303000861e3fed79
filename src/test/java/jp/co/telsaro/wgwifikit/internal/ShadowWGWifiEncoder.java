package jp.co.telsaro.wgwifikit.internal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Wi-Fi kit's native key library ("native-lib", a device part no registry
 * serves), for tests whose @Config instruments WGWifiEncoder: nothing is loaded, and the key
 * material for the kit's own encoding is a fixed test secret followed by the seed it is given.
 */
@Implements(className = "jp.co.telsaro.wgwifikit.internal.WGWifiEncoder", isInAndroidSdk = false)
public class ShadowWGWifiEncoder {
    private static final byte[] SECRET = "test-native-lib:".getBytes(StandardCharsets.UTF_8);

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected byte[] build(Object owner, byte[] seed) {
        byte[] key = new byte[SECRET.length + seed.length];
        System.arraycopy(SECRET, 0, key, 0, SECRET.length);
        System.arraycopy(seed, 0, key, SECRET.length, seed.length);
        return key;
    }
}
