/*
 * Deserializes a TriggerPayload's JSON into a TriggerPayloadValue when it is constructed, and
 * turns an IOException into an InitializeFailException. get fetches the stored payload and wraps
 * it, and getIdentifierLength passes its arguments to the parsed value.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.IOException;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.assets.TriggerPayloadValue;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.TriggerPayload;

public class TriggerPayloadDecorator extends ResourceDecorator {

    private final TriggerPayloadValue value;

    public TriggerPayloadDecorator(TriggerPayload triggerPayload) throws InitializeFailException {
        super(triggerPayload);
        try {
            value = OmotenashiGuide.objectMapper.readValue(triggerPayload.getJsonAsByte(), TriggerPayloadValue.class);
        } catch (IOException e) {
            throw new InitializeFailException(e);
        }
    }

    /**
     * Returns null both when no payload is stored and when it fails to parse. The parse failure is
     * not logged here, unlike the lookups in the other decorators.
     */
    public static TriggerPayloadDecorator get() {
        try {
            TriggerPayload triggerPayload = TriggerPayload.get();
            return (triggerPayload == null) ? null : new TriggerPayloadDecorator(triggerPayload);
        } catch (InitializeFailException e) {
            return null;
        }
    }

    public int getIdentifierLength(int major, int minor, int instance) {
        return value.getIdentifierLength(major, minor, instance);
    }
}
