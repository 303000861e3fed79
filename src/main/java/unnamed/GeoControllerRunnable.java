/*
 * Wraps an Intent and a PP3GGeoController so that a call into one of two static controller methods
 * can be posted and run later. The constructor used picks the method: the (Intent, controller)
 * form sets mode 0 and runs b, and the (controller, Intent) form sets mode 1 and runs a.
 */
package unnamed;

import android.content.Intent;

import jp.co.evvetro.ppsdk.geo.l2.PP3GGeoController;

public final class GeoControllerRunnable implements Runnable {
    public final PP3GGeoController controller;

    public final Intent intent;

    public final byte mode;

    public GeoControllerRunnable(Intent intent, PP3GGeoController controller) {
        this.mode = 0;
        this.intent = intent;
        this.controller = controller;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        Intent intent = this.intent;
        PP3GGeoController controller = this.controller;
        // Any mode other than 0 takes the default branch, though the constructors only ever set 0
        // or 1.
        switch (mode) {
            case 0:
                PP3GGeoController.b(intent, controller);
                return;
            default:
                PP3GGeoController.a(intent, controller);
                return;
        }
    }

    public GeoControllerRunnable(PP3GGeoController controller, Intent intent) {
        this.mode = 1;
        this.controller = controller;
        this.intent = intent;
    }
}
