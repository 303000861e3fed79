/*
 * Kotlin Function1 that casts its argument to the SDK entry type and passes it, with the stored
 * Activity, to b.a when mode is 0. Every other mode goes to b.b, and invoke returns that call's
 * result.
 */
package unnamed;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

// Dispatches the given entry to one of two disclosure launchers, chosen by mode.
public final class UserInformationDisclosureFunction implements Function1 {
    public final byte mode;
    public final Activity activity;

    public UserInformationDisclosureFunction(Activity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument of any other type throws ClassCastException here.
        jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.a entry = (jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.a) obj;
        switch (this.mode) {
            case 0:
                return jp.co.evvetro.ppsdk.core.user_information_disclosure.b.a(this.activity, entry);
            default:
                return jp.co.evvetro.ppsdk.core.user_information_disclosure.b.b(this.activity, entry);
        }
    }
}
