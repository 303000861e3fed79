/*
 * Parses a channel category's JSON at construction, failing with InitializeFailException on read
 * or parse errors, and exposes its "text" object as a LocalizableString.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.ChannelCategory;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

public class SpotCategoryDecorator extends ResourceDecorator {

    private final JsonNode json;

    public SpotCategoryDecorator(ChannelCategory category) throws InitializeFailException {
        super(category);

        try {
            this.json = JsonNode.parse(category.getJsonAsByte()).requireObject();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    public LocalizableString getLocalizableText() {
        // Null when text is not an object according to asObject; otherwise each call returns a new
        // LocalizableString.
        JsonNode n = json.get("text").asObject();
        if (n == null) return null;

        return new LocalizableString(n);
    }
}
