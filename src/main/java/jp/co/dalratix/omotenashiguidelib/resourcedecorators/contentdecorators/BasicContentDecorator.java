package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

/**
 * Decorates content of a type that no other decorator knows (a type name ContentType does not
 * list): only what every content has, its uuid, spot and JSON size. A content without a type is not
 * decorated.
 */
public class BasicContentDecorator extends ContentDecorator {

    private final JsonNode json;

    public BasicContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);
        try {
            if (content.getType() == null || content.getTypeAsEnum() != null) {
                throw new InitializeFailException();
            }
            this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
        } catch (IOException | JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the content has no type or one ContentType lists, or cannot be read, so
     * the factory tries the next decorator type.
     */
    public static BasicContentDecorator create(Content content, Channel spot) {
        try {
            return new BasicContentDecorator(content, spot);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public final long getJsonByteSize() {
        return json.byteSize();
    }
}
