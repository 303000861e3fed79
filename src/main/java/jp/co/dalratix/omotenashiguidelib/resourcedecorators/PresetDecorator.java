/*
 * Decodes a preset. Its JSON supplies the name, the bit length and a list of coded items, while
 * the caller supplies a placeholder and a bit area index at construction.
 * resolvePresetLocalizableString maps an integer value to its item's localizable text by
 * re-reading the item list on every call and scanning it in order. CodedItem is a value class
 * whose equality and hash cover both code and text.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Preset;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.ResourceStream;

public class PresetDecorator extends ResourceDecorator {
    private final JsonNode json;
    private final String placeholder;
    private final Integer bitAreaIndex;

    public PresetDecorator(Preset resource, String placeholder, int bitAreaIndex) throws InitializeFailException {
        super(resource);

        try {
            this.json = JsonNode.parse(resource.getJsonAsByte()).requireObject();
            this.placeholder = placeholder;
            this.bitAreaIndex = bitAreaIndex;
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    public Integer getBitAreaIndex() {
        return bitAreaIndex;
    }

    public Integer getBitLength() {
        return json.get("bit_length").asInteger();
    }

    public String getName() {
        return json.get("name").asString();
    }

    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * Returns the first item whose code equals presetValue; for example, value 2 against codes [1,
     * 2, 2] picks the first 2. Returns null when the items fail to load or none match.
     */
    public LocalizableString resolvePresetLocalizableString(int presetValue) {
        final List<CodedItem> items = loadItems();
        if (items == null) return null;

        for (CodedItem p : items) {
            // presetValue is boxed to Integer, so Objects.equals compares numeric values, and an
            // item with a null code never matches.
            if (Objects.equals(p.getCode(), presetValue)) return p.getText();
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private List<CodedItem> loadItems() {
        // A JsonParseException while listing the items yields null instead of propagating, so
        // resolvePresetLocalizableString returns null as well.
        try {
            // maps each entry of "items" to a CodedItem and collects them into a list
            return ResourceStream.of(json.get("items").asList())
                    .map(new ResourceStream.Mapper<JsonNode, CodedItem>() {
                        public CodedItem toItem(JsonNode item) {
                            // text wraps item.get("text") without the asObject check that other
                            // getters apply.
                            return new CodedItem(
                                    item.get("code").asInteger(),
                                    new LocalizableString(item.get("text")));
                        }

                        @Override
                        public CodedItem call(JsonNode o) {
                            return toItem(o);
                        }
                    }).toList();
        } catch (JsonNode.JsonParseException e) {
            return null;
        }
    }

    /**
     * Immutable pair of an item code and its localizable text.
     */
    public static final class CodedItem {
        private final Integer code;
        private final LocalizableString text;

        public CodedItem(Integer code, LocalizableString text) {
            this.code = code;
            this.text = text;
        }

        public Integer getCode() {
            return this.code;
        }

        public LocalizableString getText() {
            return this.text;
        }

        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CodedItem)) return false;
            final CodedItem other = (CodedItem) o;
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            // Null-safe comparison, so two null codes count as equal.
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
            final Object this$text = this.getText();
            final Object other$text = other.getText();
            if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
            return true;
        }

        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $code = this.getCode();
            // Combines the fields with prime 59 and uses 43 for a null field; for example, code 1
            // with null text gives (1*59+1)*59+43 = 3583.
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $text = this.getText();
            result = result * PRIME + ($text == null ? 43 : $text.hashCode());
            return result;
        }

        public String toString() {
            return "PresetDecorator.Item(code=" + this.getCode() + ", text=" + this.getText() + ")";
        }
    }
}
