package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.config.GeoAreaLogActivity;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

/**
 * The on (kind 0) and off (kind 1) buttons of the geo area debug screen: they start or stop the
 * push SDK's geo service, the only geo switch the app has, and rebuild the screen so its settings
 * block follows the new flag.
 */
public final class GeoAreaClickListener implements View.OnClickListener {
    public final byte kind;
    public final GeoAreaLogActivity activity;

    public GeoAreaClickListener(GeoAreaLogActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int flag = GeoAreaLogActivity.debugFlag;
        PPSDKManager.sharedManager(this.activity.getApplicationContext()).setGeoServiceFlag(this.kind == 0);
        this.activity.recreate();
    }
}
