/*
 * Holds one caption content record read from JSON: an id, a type, a resource type and the ordered
 * caption lines, each line wrapping one LocalizableString. The constructor binds the JSON keys
 * uuid, type, resource_type and caption_lines. All four fields are final and have no setters, so
 * an instance keeps the references it was built with. equals, hashCode and toString all go through
 * the getters and cover every field, and the line list is compared element by element through
 * CaptionLine.equals.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.io.Serializable;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class CaptionContentValue implements Serializable {

    /**
     * The list is stored as passed, not copied. Any of the four arguments may be null, and the
     * null checks in equals and hashCode treat two nulls as matching.
     */
    public CaptionContentValue(@JsonProperty("uuid") String uuid, @JsonProperty("type") String type, @JsonProperty("resource_type") String resource_type, @JsonProperty("caption_lines") List<CaptionLine> list) {
        this.uuid = uuid;
        this.type = type;
        this.resourceType = resource_type;
        this.captionLines = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CaptionContentValue)) {
            return false;
        }
        CaptionContentValue captionContentValue = (CaptionContentValue) obj;
        String uuid = getUuid();
        String uuid2 = captionContentValue.getUuid();
        if (uuid == null ? uuid2 != null : !uuid.equals(uuid2)) {
            return false;
        }
        String type = getType();
        String type2 = captionContentValue.getType();
        if (type == null ? type2 != null : !type.equals(type2)) {
            return false;
        }
        String resourceType = getResourceType();
        String resourceType2 = captionContentValue.getResourceType();
        if (resourceType == null ? resourceType2 != null : !resourceType.equals(resourceType2)) {
            return false;
        }
        List<CaptionLine> captionLines = getCaptionLines();
        List<CaptionLine> captionLines2 = captionContentValue.getCaptionLines();
        // List.equals compares size and order, so the same lines in a different order do not
        // compare equal.
        return captionLines == null ? captionLines2 == null : captionLines.equals(captionLines2);
    }

    public List<CaptionLine> getCaptionLines() {
        return this.captionLines;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public String getType() {
        return this.type;
    }

    public String getUuid() {
        return this.uuid;
    }

    @Override
    public int hashCode() {
        String uuid = getUuid();
        int hashCode = (uuid == null ? 43 : uuid.hashCode()) + 59;
        String type = getType();
        int hashCode2 = (hashCode * 59) + (type == null ? 43 : type.hashCode());
        String resourceType = getResourceType();
        int hashCode3 = (hashCode2 * 59) + (resourceType == null ? 43 : resourceType.hashCode());
        List<CaptionLine> captionLines = getCaptionLines();
        return (hashCode3 * 59) + (captionLines == null ? 43 : captionLines.hashCode());
    }

    @Override
    public String toString() {
        return "CaptionContentValue(uuid=" + getUuid() + ", type=" + getType() + ", resourceType=" + getResourceType() + ", captionLines=" + getCaptionLines() + ")";
    }

    /**
     * This field and resourceType carry their snake_case key on the field as well as on the
     * constructor parameter. type and uuid need no annotation here because their keys match the
     * field names.
     */
    @JsonProperty("caption_lines")
    private final List<CaptionLine> captionLines;
    @JsonProperty("resource_type")
    private final String resourceType;
    private final String type;
    private final String uuid;

    /**
     * One caption line, whose equality and hash rest only on its text.
     */
    public static final class CaptionLine implements Serializable {

        public CaptionLine(@JsonProperty("text") LocalizableString localizableString) {
            this.text = localizableString;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof CaptionLine)) {
                return false;
            }
            CaptionLine captionLine = (CaptionLine) obj;
            LocalizableString text = getText();
            LocalizableString text2 = captionLine.getText();
            return text == null ? text2 == null : text.equals(text2);
        }

        public LocalizableString getText() {
            return this.text;
        }

        @Override
        public int hashCode() {
            LocalizableString text = getText();
            // A line with null text hashes to 43+59=102.
            return (text == null ? 43 : text.hashCode()) + 59;
        }

        @Override
        public String toString() {
            return "CaptionContentValue.CaptionLine(text=" + getText() + ")";
        }

        private final LocalizableString text;
    }
}
