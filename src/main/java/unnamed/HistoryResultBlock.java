package unnamed;

import android.content.Context;

import jp.co.draralor.nrkj.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The main-thread end of ApiResponseHandler2 kind 1 (the station history kept on the server, read
 * into TransitUtils.pendingRoutes), by kind: 4 the answer was read, and the handler's task
 * (SettingsInitTask) saves the stations and redraws the list; 0 to 3 the request failed (a bad
 * address, an unknown host, a read error, any other error), and an alert says so on the handler's
 * context: a network error for 1 and 2, the general error for 0 and 3.
 */
public final class HistoryResultBlock implements Function2<Object, Object, Object> {
    public final ApiResponseHandler2 handler;
    public final Continuation<?> completion;
    public final byte kind;

    public HistoryResultBlock(ApiResponseHandler2 handler, Continuation<?> completion, byte kind) {
        this.handler = handler;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        if (this.kind == 4) {
            ((Function0) this.handler.target).invoke();
            return Unit.INSTANCE;
        }
        Context context = (Context) this.handler.value;
        int message = this.kind == 1 || this.kind == 2 ? R.string.networkerror_text : R.string.err_fatal;
        TaggedAdapter.showAlert(context, context.getString(message));
        return Unit.INSTANCE;
    }
}
