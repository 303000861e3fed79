/*
 * Reads a preset template whose JSON holds a metadata type and an ordered list of items, each with
 * localizable text and an optional metadata value. getLocalizableStringAndMetadataAt picks the
 * item at an offset and pairs its text with a one-entry map from the template's metadata type to
 * that item's value. The item list is rebuilt from JSON on every call, and a missing piece makes
 * either the whole result or only its map null.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;





import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.PresetTemplate;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.ResourceStream;

public class PresetTemplateDecorator extends ResourceDecorator {

    private final JsonNode json;

    public PresetTemplateDecorator(PresetTemplate resource) throws InitializeFailException {
        super(resource);

        try {
            this.json = JsonNode.parse(resource.getJsonAsByte()).requireObject();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the items fail to load or the offset is past the end. The map is null when
     * either the type or the item value is null; for example, type "floor" with items[1] value
     * "3F" and offset 1 gives (text, {floor=3F}). The offset must not be negative: a negative one
     * passes the size check and makes List.get throw.
     */
    public Pair<LocalizableString, Map<String, String>> getLocalizableStringAndMetadataAt(int metadataOffset) {
        List<MetadataItem> items = loadItems();
        if (items == null) return null;

        // An offset equal to the size is already out of range, hence <=; for example, 3 items
        // allow offsets 0 to 2.
        if (items.size() <= metadataOffset) return null;

        MetadataItem meta = items.get(metadataOffset);
        LocalizableString text = meta.getText();
        if (text == null) return null;

        String metadataType = getMetadataType();
        String metadataValue = meta.getMetadataItem();

        return Pair.create(
                text,
                (metadataType == null || metadataValue == null) ? null : new HashMap<>(Collections.singletonMap(metadataType, metadataValue)));
    }

    @SuppressWarnings("unchecked")
    private List<MetadataItem> loadItems() {
        // A parse failure while listing the items gives null, which the caller turns into a null
        // result.
        try {
            // maps each entry of "items" to a MetadataItem and collects them into a list
            return ResourceStream.of(json.get("items").asList())
                    .map(new ResourceStream.Mapper<JsonNode, MetadataItem>() {
                        public MetadataItem toItem(JsonNode item) {
                            return new MetadataItem(
                                    new LocalizableString(item.get("text")),
                                    item.get("metadata_item").asString());
                        }

                        @Override
                        public MetadataItem call(JsonNode o) {
                            return toItem(o);
                        }
                    }).toList();
        } catch (JsonNode.JsonParseException e) {
            return null;
        }
    }

    /**
     * Re-read from the JSON on each call; a null here yields a null map.
     */
    private String getMetadataType() {
        return json.get("metadata_type").asString();
    }

    /**
     * Immutable item made of localizable text plus a metadata value string.
     */
    public static final class MetadataItem {

        private final LocalizableString text;


        private final String metadataItem;

        public MetadataItem(LocalizableString localizable, String metadataItem) {
            this.text = localizable;
            this.metadataItem = metadataItem;
        }

        public String getMetadataItem() {
            return this.metadataItem;
        }

        public LocalizableString getText() {
            return this.text;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof MetadataItem)) return false;
            final MetadataItem other = (MetadataItem) o;
            final Object this$text = this.getText();
            final Object other$text = other.getText();
            if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
            final Object this$metadataItem = this.getMetadataItem();
            final Object other$metadataItem = other.getMetadataItem();
            // Null-safe on both fields, so items with equal texts and null metadata count as
            // equal.
            if (this$metadataItem == null ? other$metadataItem != null : !this$metadataItem.equals(other$metadataItem))
                return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $text = this.getText();
            // Same 59/43 scheme as CodedItem, applied to text and then to the metadata item.
            result = result * PRIME + ($text == null ? 43 : $text.hashCode());
            final Object $metadataItem = this.getMetadataItem();
            result = result * PRIME + ($metadataItem == null ? 43 : $metadataItem.hashCode());
            return result;
        }

        public String toString() {
            return "PresetTemplateDecorator.Item(text=" + this.getText() + ", metadataItem=" + this.getMetadataItem() + ")";
        }
    }
}
