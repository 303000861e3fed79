package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

/**
 * Decorates caption content (type "caption"; its JSON holds "caption_lines", as CaptionContentValue
 * reads them). The code names no type for this decorator: caption is guessed from the content kinds
 * the library hands on (SUDNotificationEnum.CaptionContentReceived, ICaptionContent).
 */
public class PrimaryContentDecorator extends ContentDecorator {

    private final JsonNode json;

    public PrimaryContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);
        try {
            if (content.getTypeAsEnum() != ContentType.CaptionContent) {
                throw new InitializeFailException();
            }
            this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
        } catch (IOException | JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the content is not caption content or cannot be read, so the
     * factory tries the next decorator type.
     */
    public static PrimaryContentDecorator create(Content content, Channel spot) {
        try {
            return new PrimaryContentDecorator(content, spot);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public final long getJsonByteSize() {
        return json.byteSize();
    }
}
