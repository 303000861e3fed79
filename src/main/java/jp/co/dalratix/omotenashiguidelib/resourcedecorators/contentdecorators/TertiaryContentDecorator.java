package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

/**
 * Decorates timetable content (type "timetable"; its JSON holds "timetables", as Timetable reads
 * them). The code names no type for this decorator: timetable is guessed from ITimetableContent.
 */
public class TertiaryContentDecorator extends ContentDecorator {

    private final JsonNode json;

    public TertiaryContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);
        try {
            if (content.getTypeAsEnum() != ContentType.TimetableContent) {
                throw new InitializeFailException();
            }
            this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
        } catch (IOException | JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the content is not timetable content or cannot be read, so the
     * factory tries the next decorator type.
     */
    public static TertiaryContentDecorator create(Content content, Channel spot) {
        try {
            return new TertiaryContentDecorator(content, spot);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public final long getJsonByteSize() {
        return json.byteSize();
    }
}
