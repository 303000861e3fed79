package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Result of starting the push SDK's service (kind 0): only logged.
 */
public final class ServiceStartListener implements Function2<String, String, Unit> {
    private final int kind;

    public ServiceStartListener(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(String isSuccess, String message) {
        Log.d("PPSDK", "serviceStart " + isSuccess + (message != null ? " " + message : ""));
        return Unit.INSTANCE;
    }
}
