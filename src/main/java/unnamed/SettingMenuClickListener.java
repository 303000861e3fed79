/*
 * Opens one of four settings screens from the settings activity, chosen by the byte given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.setting.UnitedSettingActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingNotificationActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingPersonalActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingTicketActivity;

public final class SettingMenuClickListener implements View.OnClickListener {
    /**
     * Values 0, 1 and 2 pick the route, notification and personal screens; any other value opens
     * the ticket screen.
     */
    public final byte menuType;
    public final UnitedSettingActivity activity;

    public SettingMenuClickListener(UnitedSettingActivity unitedSettingActivity, byte b) {
        this.menuType = b;
        this.activity = unitedSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        byte type = this.menuType;
        // The activity itself serves as the Context for both building and starting each Intent.
        Context context = this.activity;
        switch (type) {
            case 0: {
                int defaultIndex = UnitedSettingActivity.DEFAULT_INDEX;
                Intent intent = new Intent(context, UnitedSettingRouteActivity.class);
                // Only the route screen gets an extra, "MODE" set to "MODE_OTHER_MENU".
                intent.putExtra("MODE", "MODE_OTHER_MENU");
                context.startActivity(intent);
                return;
            }
            case 1: {
                int defaultIndex = UnitedSettingActivity.DEFAULT_INDEX;
                context.startActivity(new Intent(context, UnitedSettingNotificationActivity.class));
                return;
            }
            case 2: {
                int defaultIndex = UnitedSettingActivity.DEFAULT_INDEX;
                context.startActivity(new Intent(context, UnitedSettingPersonalActivity.class));
                return;
            }
            // The default branch catches every value other than 0, 1 and 2, so no click is ever
            // ignored.
            default: {
                int defaultIndex = UnitedSettingActivity.DEFAULT_INDEX;
                context.startActivity(new Intent(context, UnitedSettingTicketActivity.class));
                return;
            }
        }
    }
}
