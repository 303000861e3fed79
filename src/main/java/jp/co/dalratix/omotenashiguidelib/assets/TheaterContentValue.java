/*
 * Immutable, serializable value for one theater content entry, built by Jackson from a JSON object
 * whose snake_case keys map onto the nine constructor parameters. Besides plain getters, it can
 * resolve its sequence to a Content by looking up sequenceUuid. equals, hashCode and toString all
 * cover the same nine fields in the same order, so two values built from identical JSON compare
 * equal and hash alike.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.io.Serializable;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.resources.Content;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class TheaterContentValue implements Serializable {
    private final String uuid;
    private final String type;
    private final String resourceType;
    private final String descriptionMode;
    private final LocalizableString title;
    private final LocalizableString description;
    private final LocalizableString webUrl;
    private final String sequenceUuid;
    private final String audio;

    public TheaterContentValue(
            @JsonProperty("uuid") String uuid,
            @JsonProperty("type") String type,
            @JsonProperty("resource_type") String resourceType,
            @JsonProperty("description_mode") String descriptionMode,
            @JsonProperty("title") LocalizableString localizableTitle,
            @JsonProperty("description") LocalizableString localizableDescription,
            @JsonProperty("web_url") LocalizableString localizableWebUrl,
            @JsonProperty("sequence_uuid") String sequenceUuid,
            @JsonProperty("audio") String audio
    ) {
        this.uuid = uuid;
        this.type = type;
        this.resourceType = resourceType;
        this.descriptionMode = descriptionMode;
        this.title = localizableTitle;
        this.description = localizableDescription;
        this.webUrl = localizableWebUrl;
        this.sequenceUuid = sequenceUuid;
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    @SuppressWarnings("unused")
    public LocalizableString getDescription() {
        return description;
    }

    @SuppressWarnings("unused")
    public String getDescriptionMode() {
        return descriptionMode;
    }

    @SuppressWarnings("unused")
    public String getResourceType() {
        return resourceType;
    }

    /**
     * Calls Content.findByUuid on every call instead of caching the result, so each call does a
     * fresh lookup; sequenceUuid is passed as stored, null included.
     */
    public Content getSequenceContent() {
        return Content.findByUuid(sequenceUuid);
    }

    public String getSequenceUuid() {
        return sequenceUuid;
    }

    @SuppressWarnings("unused")
    public LocalizableString getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    @SuppressWarnings("unused")
    public LocalizableString getWebUrl() {
        return webUrl;
    }

    /**
     * Identity returns true at once. Anything that is not a TheaterContentValue returns false, and
     * that includes null, since instanceof is false for null. After that each field is compared in
     * turn, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TheaterContentValue)) {
            return false;
        }

        TheaterContentValue theaterContentValue = (TheaterContentValue) o;

        String thisUuid = getUuid();
        String theaterContentValueUuid = theaterContentValue.getUuid();

        // The same null-safe comparison is repeated for every field: two nulls match, null against
        // non-null does not, and otherwise String.equals decides.
        if (thisUuid == null) {
            if (theaterContentValueUuid != null) {
                return false;
            }
        } else if (!thisUuid.equals(theaterContentValueUuid)) {
            return false;
        }

        String thisType = getType();
        String theaterContentValueType = theaterContentValue.getType();

        if (thisType == null) {
            if (theaterContentValueType != null) {
                return false;
            }
        } else if (!thisType.equals(theaterContentValueType)) {
            return false;
        }

        String thisResourceType = getResourceType();
        String theaterContentValueResourceType = theaterContentValue.getResourceType();

        if (thisResourceType == null) {
            if (theaterContentValueResourceType != null) {
                return false;
            }
        } else if (!thisResourceType.equals(theaterContentValueResourceType)) {
            return false;
        }

        String thisDescriptionMode = getDescriptionMode();
        String theaterContentValueDescriptionMode = theaterContentValue.getDescriptionMode();

        if (thisDescriptionMode == null) {
            if (theaterContentValueDescriptionMode != null) {
                return false;
            }
        } else if (!thisDescriptionMode.equals(theaterContentValueDescriptionMode)) {
            return false;
        }

        // The three LocalizableString fields rely on LocalizableString.equals, so their equality
        // goes only as deep as that method compares.
        LocalizableString thisLocalizableTitle = getTitle();
        LocalizableString theaterContentValueLocalizableTitle = theaterContentValue.getTitle();

        if (thisLocalizableTitle == null) {
            if (theaterContentValueLocalizableTitle != null) {
                return false;
            }
        } else if (!thisLocalizableTitle.equals(theaterContentValueLocalizableTitle)) {
            return false;
        }

        LocalizableString thisLocalizableDescription = getDescription();
        LocalizableString theaterContentValueLocalizableDescription = theaterContentValue.getDescription();

        if (thisLocalizableDescription == null) {
            if (theaterContentValueLocalizableDescription != null) {
                return false;
            }
        } else if (!thisLocalizableDescription.equals(theaterContentValueLocalizableDescription)) {
            return false;
        }

        LocalizableString thisLocalizableWebUrl = getWebUrl();
        LocalizableString theaterContentValueLocalizableWebUrl = theaterContentValue.getWebUrl();

        if (thisLocalizableWebUrl == null) {
            if (theaterContentValueLocalizableWebUrl != null) {
                return false;
            }
        } else if (!thisLocalizableWebUrl.equals(theaterContentValueLocalizableWebUrl)) {
            return false;
        }

        String thisSequenceUuid = getSequenceUuid();
        String theaterContentValueSequenceUuid = theaterContentValue.getSequenceUuid();

        if (thisSequenceUuid == null) {
            if (theaterContentValueSequenceUuid != null) {
                return false;
            }
        } else if (!thisSequenceUuid.equals(theaterContentValueSequenceUuid)) {
            return false;
        }

        String thisAudio = getAudio();
        String theaterContentValueAudio = theaterContentValue.getAudio();

        if (thisAudio == null) {
            if (theaterContentValueAudio != null) {
                return false;
            }
        } else if (!thisAudio.equals(theaterContentValueAudio)) {
            return false;
        }

        // Reached only when all nine fields matched.
        return true;
    }

    /**
     * Folds the nine fields in the same order as equals, so equal values always give equal hashes.
     * Each step is result * 59 + fieldHash, with 43 used for a null field. Example: with uuid and
     * type both null, result goes 59 + 43 = 102, then 102 * 59 + 43 = 6061. Larger values simply
     * wrap on int overflow.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;

        String uuid = getUuid();
        int result = PRIME + (uuid == null ? 43 : uuid.hashCode());

        String thisType = getType();
        result = result * PRIME + (thisType == null ? 43 : thisType.hashCode());

        String thisResourceType = getResourceType();
        result = result * PRIME + (thisResourceType == null ? 43 : thisResourceType.hashCode());

        String thisDescriptionMode = getDescriptionMode();
        result = result * PRIME + (thisDescriptionMode == null ? 43 : thisDescriptionMode.hashCode());

        LocalizableString thisLocalizableTitle = getTitle();
        result = result * PRIME + (thisLocalizableTitle == null ? 43 : thisLocalizableTitle.hashCode());

        LocalizableString thisLocalizableDescription = getDescription();
        result = result * PRIME + (thisLocalizableDescription == null ? 43 : thisLocalizableDescription.hashCode());

        LocalizableString thisLocalizableWebUrl = getWebUrl();
        result = result * PRIME + (thisLocalizableWebUrl == null ? 43 : thisLocalizableWebUrl.hashCode());

        String thisSequenceUuid = getSequenceUuid();
        result = result * PRIME + (thisSequenceUuid == null ? 43 : thisSequenceUuid.hashCode());

        String thisAudio = getAudio();
        result = result * PRIME + (thisAudio == null ? 43 : thisAudio.hashCode());

        return result;
    }

    /**
     * Prints every field through its getter. Null fields show as the text null, and
     * LocalizableString values use their own toString.
     */
    @Override
    public String toString() {
        return "TheaterContentValue(uuid=" + getUuid()
                + ", type=" + getType()
                + ", resourceType=" + getResourceType()
                + ", descriptionMode=" + getDescriptionMode()
                + ", title=" + getTitle()
                + ", description=" + getDescription()
                + ", webUrl=" + getWebUrl()
                + ", sequenceUuid=" + getSequenceUuid()
                + ", audio=" + getAudio()
                + ")";
    }
}
