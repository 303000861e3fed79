/*
 * Call wrapper that does not create the real call until start, so that a per-method config chosen
 * by a selector can first be attached to the call options. Calls made before start are ignored.
 * After start, calls go to the created call, or to RequestManager.NOOP_CALL when selection failed.
 * In that case the listener is closed with the sanitized status on the executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DeferredCall extends ForwardingCall {
    public final ConfigSelector requestFactory;
    public final CallFactory transportFactory;
    public final ActivityBinding method;
    public final Executor executor;
    /**
     * Replaced in start by a copy carrying the selected MethodConfig, when a config is found.
     */
    public RequestOptions callOptions;
    public final CallContext context;
    /**
     * Null until start runs, so onFail before start is a no-op.
     */
    public DeviceUtils activeCall;

    public DeferredCall(ConfigSelector requestFactory, TransportFactory transportFactory, Executor defaultExecutor, ActivityBinding methodDescriptor, RequestOptions callOptions) {
        this.requestFactory = requestFactory;
        this.transportFactory = transportFactory;
        this.method = methodDescriptor;
        Executor executor = callOptions.executor;
        // An executor set in the call options wins over the default. The chosen executor is
        // written back into a copy of the options, so the created call and the failure task use
        // the same one.
        if (executor != null) {
            defaultExecutor = executor;
        }
        this.executor = defaultExecutor;
        RequestOptionsBuilder builder = RequestOptions.toBuilder(callOptions);
        builder.executor = defaultExecutor;
        this.callOptions = new RequestOptions(builder);
        this.context = CallContext.current();
    }

    @Override 
    public final void start(AppHelper responseListener, Headers headers) {
        MethodConfig config;
        AppUtils3.checkNotNull(this.method, "method");
        // select yields a pair: first a status, second the ServiceConfig, which is read only when
        // the status is OK.
        TypedHolder v0 = this.requestFactory.select();
        ErrorMessages v1 = (ErrorMessages) v0.first;
        if (v1.isOk()) {
            ServiceConfig v0_1 = (ServiceConfig) v0.second;
            // Config lookup order is the full method name, then the service name, then the
            // default. The first non-null entry wins, and when all are null the options stay
            // unchanged.
            config = (MethodConfig) v0_1.methodConfigs.get((String) this.method.fullMethodName);
            if (config == null) {
                config = (MethodConfig) v0_1.serviceConfigs.get((String) this.method.serviceName);
            }
            if (config == null) {
                config = v0_1.defaultConfig;
            }
            if (config != null) {
                this.callOptions = this.callOptions.withOption(MethodConfig.KEY, config);
            }
            this.activeCall = this.transportFactory.newCall(this.method, this.callOptions);
            this.activeCall.start(responseListener, headers);
            return;
        }
        // On failure the listener is closed asynchronously through the executor rather than on the
        // caller's thread.
        ErrorMessages status = StatusUtils.sanitize(v1);
        this.executor.execute(new CloseListenerTask(this, responseListener, status));
        this.activeCall = RequestManager.NOOP_CALL;
    }

    @Override 
    public final void onFail(String message, Throwable cause) {
        DeviceUtils call = this.activeCall;
        if (call == null) {
            return;
        }
        call.onFail(message, cause);
    }

    @Override 
    public final DeviceUtils getCall() {
        return this.activeCall;
    }
}
