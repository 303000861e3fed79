/*
 * Wraps a SupportStatus resource and parses its JSON into a tree once, in the constructor; a read
 * or parse error becomes an InitializeFailException. getLocalizableText then reads the "text"
 * object from that tree.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.LocalizableString;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.SupportStatus;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;

public class SupportStatusDecorator extends ResourceDecorator {

    private final JsonNode json;

    public SupportStatusDecorator(SupportStatus resource) throws InitializeFailException {
        super(resource);
        try {
            json = JsonNode.parse(resource.getJsonAsByte()).root();
        } catch (IOException | JsonNode.JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when asObject gives null for the "text" entry. Otherwise a new
     * LocalizableString is built on each call.
     */
    public LocalizableString getLocalizableText() {
        JsonNode node = json.get("text").asObject();
        return node == null ? null : new LocalizableString(node);
    }
}
