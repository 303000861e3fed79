/*
 * Parses an announce template's JSON once at construction and reads fields from that object on
 * each call. Category and type default to an empty string, pattern text comes back as a
 * LocalizableString, and parameters come back as an array node.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.AnnounceTemplate;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

public class AnnounceTemplateDecorator extends ResourceDecorator {
    private final JsonNode json;

    public AnnounceTemplateDecorator(AnnounceTemplate template) throws InitializeFailException {
        super(template);

        try {
            // IOException and JsonParseException from this line become InitializeFailException
            // with the cause kept, so no decorator exists without a parsed object.
            this.json = JsonNode.parse(template.getJsonAsByte()).requireObject();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    public String getAnnounceCategory() {
        String r = json.get("announce_category").asString();
        if (r == null) return "";

        return r;
    }

    public String getAnnounceType() {
        String r = json.get("announce_type").asString();
        if (r == null) return "";

        return r;
    }

    public LocalizableString getLocalizableText(String key) {
        // Looks up patterns, then the key, then text; a non-object at either asObject step gives
        // null.
        JsonNode pattern = json.get("patterns").get(key).asObject();
        if (pattern == null) {
            return null;
        }

        JsonNode text = pattern.get("text").asObject();
        if (text == null) {
            return null;
        }

        return new LocalizableString(text);
    }

    public JsonNode getParameterList() {
        JsonNode e = json.get("parameters").asArray();
        if (e == null) return null;

        return e;
    }
}
