package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * The view clicks of the other-menu screen; kind names the view it is bound to. onCreate binds
 * 0-2 and 7-11, onConfigurationChanged binds 0-6 to the same views, so 3 acts as 7, 4 as 9, 5 as
 * 10 and 6 as 11.
 * <ul>
 * <li>0, 1, 2: the two footer icons and the link row of the foreign-language full version: route
 * search, the settings and the about screen.</li>
 * <li>3, 7: the account row: the account screen where accounts are on, else the JID user
 * info.</li>
 * <li>4, 9: the try-registration banner: the premium landing page.</li>
 * <li>5, 10 and 6, 11: the first and fourth tablet tab buttons: route search, and closing the
 * screen, as the other screens' tab buttons do.</li>
 * <li>8: the sign-in row: the login screen.</li>
 * </ul>
 * The screen's code shows only which view each kind is bound to; each target here is the
 * screen's own menu action for that role (openMenuAction codes 47 login, 50 account, 60
 * settings, 63 about).
 */
public final class MenuActionListener implements View.OnClickListener {
    public final OtherMenuActivity activity;
    public final byte kind;

    public MenuActionListener(OtherMenuActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OtherMenuActivity activity = this.activity;
        switch (this.kind) {
            case 0:
            case 5:
            case 10:
                StorageUtil.launchActivity(activity, RouteSearchActivity.class, true);
                return;
            case 1:
                activity.openMenuAction(60);
                return;
            case 2:
                activity.openMenuAction(63);
                return;
            case 3:
            case 7:
                if (AppFlags.isAccountEnabled()) {
                    activity.openMenuAction(50);
                } else {
                    activity.startActivity(new Intent(activity, UserInfoActivity.class));
                }
                return;
            case 4:
            case 9:
                TransitUtils.startLpActivity(0, activity);
                return;
            case 8:
                activity.openMenuAction(47);
                return;
            default:
                activity.finish();
        }
    }
}
