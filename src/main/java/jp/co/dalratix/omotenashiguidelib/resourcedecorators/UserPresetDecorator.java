/*
 * Parses a UserPreset's JSON once, in the constructor. getLocalizableText rebuilds the "items"
 * array as Item values and resolves the requested item. An item with a preset_index is looked up
 * in the PresetTemplate named by the top-level "preset_uuid". Otherwise the item's inline "text"
 * object is used.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import android.util.Pair;



import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.PresetTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.UserPreset;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.ResourceStream;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

public class UserPresetDecorator extends ResourceDecorator {

    private final JsonNode json;

    public UserPresetDecorator(UserPreset resource) throws InitializeFailException {
        super(resource);
        try {
            json = JsonNode.parse(resource.getJsonAsByte()).root();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Catches every exception, including a decorator that fails to build, and logs it, returning
     * null.
     */
    private PresetTemplateDecorator findPresetTemplate(String presetUuid) {
        try {
            PresetTemplate presetTemplate = PresetTemplate.findByUuid(presetUuid);
            if (presetTemplate == null) {
                Logger.warn(presetUuid + " not found from PresetTemplate");
                return null;
            }
            return new PresetTemplateDecorator(presetTemplate);
        } catch(Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Returns null for a missing items array, an index past the end, a template that cannot be
     * resolved, or an item with neither field. For example, with 3 items an index of 3 logs a
     * warning and returns null.
     */
    public Pair<LocalizableString, Map<String, String>> getLocalizableText(int index) {
        List<Item> items = getItems();
        if (items == null) {
            Logger.warn("UserPreset items array is null");
            return null;
        }
        if (items.size() <= index) {
            Logger.warn("UserPreset items array index out of bounds: index=" + index + ", size=" + items.size());
            return null;
        }

        Item item = items.get(index);
        Integer presetIndex = item.getPresetIndex();
        // When an item has both fields, preset_index wins and the inline text is ignored.
        if (presetIndex != null) {
            // Every item in the preset shares this single root-level preset_uuid.
            JsonNode node = this.json.get("preset_uuid");
            String presetUuid = node.asText();
            if (presetUuid == null) return null;
            PresetTemplateDecorator presetTemplate = findPresetTemplate(presetUuid);
            if (presetTemplate == null) return null;
            return presetTemplate.getLocalizableStringAndMetadataAt(presetIndex);
        }

        JsonNode text = item.getText();
        if (text != null) {
            // Inline text carries no metadata, so the second element of the pair is null.
            return Pair.create(new LocalizableString(text), null /* metadata */);
        }

        return null;
    }

    /**
     * Re-reads the JSON tree on every call. It returns null when "items" cannot be read as a list.
     */
    private List<Item> getItems() {
        try {
            return ResourceStream.of(json.get("items").asList()).map(new ResourceStream.Mapper<JsonNode, Item>() {
                public Item toItem(JsonNode node) {
                    // Either value can be null, depending on which keys each item has.
                    return new Item(node.get("preset_index").asInteger(), node.get("text").asObject());
                }

                @Override
                public Item call(JsonNode o) {
                    return toItem(o);
                }
            }).toList();
        } catch (JsonNode.JsonParseException e) {
            return null;
        }
    }

    /**
     * Immutable pair for one entry of the items array. Lombok generates its getters, toString,
     * equals and hashCode.
     */
    @Getter
    @ToString
    @EqualsAndHashCode
    public static final class Item {
        private final Integer presetIndex;
        private final JsonNode text;

        public Item(Integer presetIndex, JsonNode text) {
            this.presetIndex = presetIndex;
            this.text = text;
        }
    }
}
