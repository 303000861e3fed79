/*
 * Future wrapping a call object. interruptTask cancels the call with a fixed message and no cause,
 * and pendingToString names the call under the label "clientCall".
 */
package unnamed;

public final class ClientCallFuture extends AbstractFuture {
    public final DeviceUtils call;

    public ClientCallFuture(DeviceUtils call) {
        this.call = call;
    }

    @Override
    public final void interruptTask() {
        this.call.cancel("GrpcFuture was cancelled", null);
    }

    @Override
    public final String pendingToString() {
        ToStringHelper h = AwaitAllKt.js_code_assets(this);
        h.append(this.call, "clientCall");
        return h.toString();
    }
}
