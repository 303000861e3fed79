package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.assets.Sequence;
import jp.co.dalratix.omotenashiguidelib.assets.Sequences;
import jp.co.dalratix.omotenashiguidelib.contents.ISequenceContent;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

/**
 * Decorates sequence content (type "sequence"), the timed steps a theater content plays: its JSON
 * holds "sequences", a list of Sequence. TheaterContentDecorator.getSequenceContent asks the factory
 * for it; the type name is guessed from ISequenceContent.
 */
public class SecondaryContentDecorator extends ContentDecorator implements ISequenceContent {

    private final JsonNode json;

    public SecondaryContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);
        try {
            if (content.getTypeAsEnum() != ContentType.SequenceContent) {
                throw new InitializeFailException();
            }
            this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
        } catch (IOException | JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the content is not sequence content or cannot be read, so the
     * factory tries the next decorator type.
     */
    public static SecondaryContentDecorator create(Content content, Channel spot) {
        try {
            return new SecondaryContentDecorator(content, spot);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public final long getJsonByteSize() {
        return json.byteSize();
    }

    /**
     * The steps in the order the JSON lists them; an absent or unreadable list gives no steps.
     */
    @Override
    public final Sequences getSequences() {
        final List<Sequence> steps = new ArrayList<>();
        for (JsonNode step : json.get("sequences").asList()) {
            try {
                steps.add(OmotenashiGuide.objectMapper.readValue(step.toString(), Sequence.class));
            } catch (IOException e) {
                return new Sequences(new ArrayList<>());
            }
        }
        return new Sequences(steps);
    }
}
