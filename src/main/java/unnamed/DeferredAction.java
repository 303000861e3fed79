/*
 * Runnable that holds three arguments and a flag, and passes them later to one of two static calls
 * chosen by kind. Kind 0 calls SessionReportingCoordinator.a with a coordinator, a session event
 * and EventMetadata. Any other kind calls OpenWrapSDKInitializerImpl.c with a Context, an SDK
 * config and an initializer listener. The arguments are cast only inside run, so their stored
 * types must match the chosen kind, or run throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.metadata.EventMetadata;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.pubmatic.sdk.common.OpenWrapSDKConfig;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;

public final class DeferredAction implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;

    /**
     * Argument order matters: first, second and third fill the parameter positions of the chosen
     * call in that order, and flag goes last.
     */
    public DeferredAction(byte kind, Object first, Object second, Object third, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        boolean flag = this.flag;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // kind selects which deferred call is run
        switch (kind) {
            case 0:
                SessionReportingCoordinator.a((SessionReportingCoordinator) first, (CrashlyticsReport.Session.Event) second, (EventMetadata) third, flag);
                return;
            default:
                OpenWrapSDKInitializerImpl.c((Context) first, (OpenWrapSDKConfig) second, (OpenWrapSDKInitializer.Listener) third, flag);
                return;
        }
    }
}
