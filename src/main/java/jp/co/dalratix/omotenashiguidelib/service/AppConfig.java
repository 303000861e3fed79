/*
 * Immutable app configuration deserialized by Jackson that decides whether a spot/content pair is
 * allowed and which SDK type applies. allowContentWithSpot walks down Whitelists → Spots →
 * Contents. At each level, a null object or list allows everything, while a present list must
 * contain a matching value. createDefault builds a config with no whitelists, so it allows every
 * pair.
 */
package jp.co.dalratix.omotenashiguidelib.service;

import java.util.List;

import jp.co.dalratix.omotenashiguidelib.events.SpotContentPair;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public final class AppConfig {

    private static final String DEFAULT_NAME = "AppConfig";
    private static final String DEFAULT_UUID = "Uuid";

    private final String name;
    private final String uuid;
    private final Whitelists whitelists;
    private final String sdkType;

    /**
     * The JSON key for the SDK type is lowercase "sdktype", even though the field is sdkType.
     */
    public AppConfig(
            @JsonProperty("name") final String name,
            @JsonProperty("uuid") final String uuid,
            @JsonProperty("whitelists") final Whitelists whitelists,
            @JsonProperty("sdktype") final String sdktype) {
        this.name = name;
        this.uuid = uuid;
        this.whitelists = whitelists;
        this.sdkType = sdktype;
    }

    public boolean allowContentWithSpot(final SpotContentPair spotContentPair) {
        if (this.whitelists == null) {
            return true;
        }
        return whitelists.allowContentWithSpot(spotContentPair);
    }

    public static AppConfig createDefault() {
        return new AppConfig(DEFAULT_NAME, DEFAULT_UUID, null, SdkType.basic.name());
    }

    public enum SdkType {
        basic, meta
    }

    /**
     * Throws IllegalArgumentException unless sdkType is exactly "basic" or "meta"
     * (case-sensitive), and NullPointerException if it is null.
     */
    public SdkType getSdkTypeEnum() {
        return SdkType.valueOf(sdkType);
    }

    @Data
    public static final class Whitelists {
        private final Spots spots;
        private final Contents contents;

        public Whitelists(
                @JsonProperty("spots") final Spots spots,
                @JsonProperty("contents") final Contents contents) {
            this.spots = spots;
            this.contents = contents;
        }

        /**
         * The spot check runs first and short-circuits, so the content check only runs once the
         * spot has passed. A null Spots or Contents object skips its check entirely.
         */
        private boolean allowContentWithSpot(final SpotContentPair spotContentPair) {
            if (spots != null && !spots.allowSpot(spotContentPair.getSpot().getUuid())) {
                return false;
            } else if (contents != null && !contents.allowContent(spotContentPair.getContent())) {
                return false;
            }
            return true;
        }
    }

    @Data
    public static final class Spots {
        private final List<String> uuid;

        public Spots(@JsonProperty("uuid") final List<String> uuid) {
            this.uuid = uuid;
        }

        /**
         * A null list allows any spot, but an empty list allows none. Example: with uuid
         * ["a","b"], spotUuid "b" returns true and "c" returns false.
         */
        private boolean allowSpot(final String spotUuid) {
            if (uuid == null) {
                return true;
            }
            for (final String spot : uuid) {
                if (spot.equals(spotUuid)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Data
    public static final class Contents {
        private final List<String> type;
        private final List<String> uuid;

        public Contents(
                @JsonProperty("type") final List<String> type,
                @JsonProperty("uuid") final List<String> uuid) {
            this.type = type;
            this.uuid = uuid;
        }

        /**
         * Each filter that is present must pass, so the content's uuid must be in uuid and its
         * type must be in type. Example: with uuid null and type ["video"], a content of type
         * "video" passes and one of type "text" fails.
         */
        private boolean allowContent(final Content content) {
            if (uuid != null) {
                final String contentUuid = content.getUuid();
                boolean found = false;
                for (final String whiteListUuid : uuid) {
                    if (whiteListUuid.equals(contentUuid)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }

            if (type != null) {
                final String contentType = content.getType();
                boolean found = false;
                for (final String whiteListType : type) {
                    if (whiteListType.equals(contentType)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }

            return true;
        }
    }
}
