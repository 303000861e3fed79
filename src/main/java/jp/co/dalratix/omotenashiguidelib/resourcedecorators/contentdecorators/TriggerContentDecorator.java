package jp.co.dalratix.omotenashiguidelib.resourcedecorators.contentdecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.ContentType;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode;
import jp.co.dalratix.omotenashiguidelib.utils.JsonNode.JsonParseException;

/**
 * Decorates check-in content (type "checkin"), kept with the hash of the trigger that checked in
 * (TriggerCheckin keeps check-ins by trigger code). The type name is guessed from ICheckinContent
 * and SUDNotificationEnum.Checkin.
 */
public class TriggerContentDecorator extends ContentDecorator {

    private final JsonNode json;

    private String triggerHash;

    public TriggerContentDecorator(Content content, Channel spot) throws InitializeFailException {
        super(content, spot);
        try {
            if (content.getTypeAsEnum() != ContentType.CheckinContent) {
                throw new InitializeFailException();
            }
            this.json = JsonNode.parse(content.getJsonAsByte()).requireObject();
        } catch (IOException | JsonParseException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null when the content is not check-in content or cannot be read, so the
     * factory tries the next decorator type.
     */
    public static TriggerContentDecorator create(Content content, Channel spot) {
        try {
            return new TriggerContentDecorator(content, spot);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    @Override
    public final long getJsonByteSize() {
        return json.byteSize();
    }

    public final void setTriggerHash(String triggerHash) {
        this.triggerHash = triggerHash;
    }
}
