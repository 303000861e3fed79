/*
 * Immutable description of a media item: its URI, a normalized media ID, stream keys, a DRM
 * configuration list and a start position in milliseconds. Equality covers all five fields, and
 * the hash is built from the same fields, so equal objects hash equally.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

public final class MediaConfig  {
    static {
        StringUtils2.of(0, 1, 2, 3, 4);
        BinarySearch.toKey(5);
        BinarySearch.toKey(6);
        BinarySearch.toKey(7);
    }

    public final Uri uri;
    public final String mediaId;
    public final List streamKeys;
    public final ReadOnlyList drmConfiguration;
    public final long startPositionMs;

    public MediaConfig(Uri uri2, String mediaId, ImageLoader uriImageLoader, List streamKeys, ReadOnlyList drmConfiguration, long startPositionMs) {
        this.uri = uri2;
        // The ID is stored in the form StringNormalizer returns, so equals and hashCode both see
        // that normalized form.
        this.mediaId = StringNormalizer.normalize(mediaId);
        this.streamKeys = streamKeys;
        this.drmConfiguration = drmConfiguration;
        // drmConfiguration must be non-null, because its size is read here.
        int i = drmConfiguration.size();
        ArrayBackedCall singleAssetSchemeSettings = ReadOnlyList.newBuilder();
        for (int i4 = 0; i4 < i; i4++) {
            ((ConfigEntry)drmConfiguration.get(i4)).getClass();
            ConfigEntry entry = new ConfigEntry();
            singleAssetSchemeSettings.add(entry);
        }
        singleAssetSchemeSettings.createCall();
        this.startPositionMs = startPositionMs;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MediaConfig)) {
            return false;
        }
        final MediaConfig config = (MediaConfig)object;
        // uri is compared with its own equals method, so it must be non-null; the media ID
        // comparison accepts null.
        boolean eq = uri.equals(config.uri) && Objects.equals(mediaId, config.mediaId) && Objects.equals(null, null) && streamKeys.equals(config.streamKeys);
        boolean result = false;
        if (eq) {
            result = false;
            if (drmConfiguration.equals(config.drmConfiguration)) {
                result = drmConfiguration.equals(config.drmConfiguration);
            }
            if (result) {
                result = (startPositionMs == config.startPositionMs) ? true : false;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        int result = uri.hashCode();
        int withId = (result * 31) + (mediaId == null ? 0 : mediaId.hashCode());
        int withEmpty = (withId * 31) + 0;
        // 961 is 31 squared, so each of these steps multiplies by 31 twice before adding the next
        // field.
        result = (withEmpty * 961) + streamKeys.hashCode();
        result = (result * 961) + drmConfiguration.hashCode();
        // The long start position contributes only its low 32 bits, so 5,000,000,000 ms adds
        // 705,032,704.
        result = (result * 961 + (int) startPositionMs);
        return result;
    }
}
