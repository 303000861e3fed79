/*
 * Wraps an incoming subscriber in the subscriber that matches the mode byte and hands it to the
 * emitter. The payload type depends on the mode: message settings for 0, an element action for 1,
 * a filter for 2, a completion callback for 3 and a mapper for any other value. Modes 1, 2 and the
 * default use ConditionalSubscriber when the subscriber implements ConditionalSource.
 */
package unnamed;

public final class ResultVisitor extends ResultVisitorBase {

    public final byte mode;

    public final Object payload;

    public ResultVisitor(ResultEmitter emitter, Object payload, byte mode) {
        super(emitter);
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void visit(final Subscriber subscriber) {
        switch (this.mode) {
            case (byte) 0:
                // A payload whose type does not match the mode fails this cast, as do the casts in
                // the other branches.
                final InAppMessageSettings inAppMessageSettings = (InAppMessageSettings) this.payload;
                // If tryHandleMessage returns true, the subscriber has been dealt with and nothing
                // is emitted.
                if (!StorageUtil.tryHandleMessage(this.emitter, subscriber, inAppMessageSettings)) {
                    // Result 1 gives the inner subscriber with flag false, 2 gives it with flag
                    // true, and any other result uses the drain subscriber.
                    switch (StringUtils2.chooseIndex(1)) {
                        case 1:
                            this.emitter.emit(new FlatMapInnerSubscriber(subscriber, inAppMessageSettings, false));
                            break;
                        case 2:
                            this.emitter.emit(new FlatMapInnerSubscriber(subscriber, inAppMessageSettings, true));
                            break;
                        default:
                            this.emitter.emit(new FlatMapDrainSubscriber(subscriber, inAppMessageSettings));
                            break;
                    }
                }
                break;
            case (byte) 1:
                if (subscriber instanceof ConditionalSource) {
                    // The trailing byte differs by payload kind: 0 for this action, 1 for the
                    // filter and 2 for the mapper below.
                    this.emitter.emit(new ConditionalSubscriber((ConditionalSource) subscriber, (ElementAction) this.payload, (byte) 0));
                } else {
                    this.emitter.emit(new WrappedSubscriber(subscriber, (ElementAction) this.payload, (byte) 0));
                }
                break;
            case (byte) 2:
                if (subscriber instanceof ConditionalSource) {
                    this.emitter.emit(new ConditionalSubscriber((ConditionalSource) subscriber, (ElementFilter) this.payload, (byte) 1));
                } else {
                    // Plain filters get PlainSubscriber, while plain actions and mappers share
                    // WrappedSubscriber.
                    this.emitter.emit(new PlainSubscriber(subscriber, (ElementFilter) this.payload));
                }
                break;
            case (byte) 3:
                this.emitter.emit(new CallbackSubscriber(subscriber, (CompletionCallback) this.payload));
                break;
            default:
                if (subscriber instanceof ConditionalSource) {
                    this.emitter.emit(new ConditionalSubscriber((ConditionalSource) subscriber, (ElementMapper) this.payload, (byte) 2));
                } else {
                    // WrappedSubscriber takes byte 1 for a mapper where the action case passes 0.
                    this.emitter.emit(new WrappedSubscriber(subscriber, (ElementMapper) this.payload, (byte) 1));
                }
                break;
        }
    }
}
