/*
 * Validates a routing record and copies its trigger code, content UUID and channel UUID into final
 * fields. The private constructor rejects the record if any of the three is null. instantiate logs
 * that failure and returns null, so every RoutingDecorator it returns has all three set.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.resources.Routing;

public class RoutingDecorator extends ResourceDecorator {

    private final String channelUuid;

    private final String contentUuid;

    private final String triggerCode;

    private RoutingDecorator(Routing routing) throws InitializeFailException {
        super(routing);

        // Checked in this order, so a record missing several fields fails on the trigger code
        // first; each failure carries no cause.
        if (routing.getTriggerCode() == null) {
            throw new InitializeFailException();
        }
        this.triggerCode = routing.getTriggerCode();
        if (routing.getContentUuid() == null) {
            throw new InitializeFailException();
        }
        this.contentUuid = routing.getContentUuid();
        if (routing.getChannelUuid() == null) {
            throw new InitializeFailException();
        }
        this.channelUuid = routing.getChannelUuid();
    }

    public static RoutingDecorator instantiate(Routing r) {
        try {
            return new RoutingDecorator(r);
        } catch (InitializeFailException e) {
            Logger.error(e);
            return null;
        }
    }

    public String getContentUuid() {
        return contentUuid;
    }

    public String getSpotUuid() {
        return channelUuid;
    }

    public String getTriggerCodeString() {
        return triggerCode;
    }
}
