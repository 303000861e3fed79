package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;
import java.math.BigInteger;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

/**
 * Decorates content whose items depend on the trigger's state (type "stateful"): like announce
 * content it takes the trigger's modifier bits, their count and the trigger hash from the decoration
 * state. The code names no type for it; "stateful" is guessed from the decorator's name.
 */
public class StatefulContentDecorator extends ContentDecorator {

    private final JsonNode json;

    private BigInteger modifier;
    private int itemCount;
    private String triggerHash;

    public StatefulContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);
        try {
            if (content.getTypeAsEnum() != ContentType.StatefulContent) {
                throw new InitializeFailException();
            }
            this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
        } catch (IOException | JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the content is not stateful content or cannot be read, so the
     * factory tries the next decorator type.
     */
    public static StatefulContentDecorator create(Content content, Channel spot) {
        try {
            return new StatefulContentDecorator(content, spot);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public final long getJsonByteSize() {
        return json.byteSize();
    }

    public final void setModifier(BigInteger modifier) {
        this.modifier = modifier;
    }

    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public final void setTriggerHash(String triggerHash) {
        this.triggerHash = triggerHash;
    }
}
