/*
 * One listener class serves RouteSearchSettingActivity's buttons, and the action byte picks the
 * behavior. Action 0 opens FaqSettingActivity with a path under the "FaqSetting" extra. Action 1
 * finishes with RESULT_OK, and action 2 finishes without setting a result. Any other value opens
 * FreePassAreaActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.config.FreePassAreaActivity;
import jp.co.draralor.nrkj.config.RouteSearchSettingActivity;

public final class RouteMenuClickListener2 implements View.OnClickListener {

    public final RouteSearchSettingActivity activity;
    public final byte action;
    public RouteMenuClickListener2(RouteSearchSettingActivity routeSearchSettingActivity, byte b) {
        this.action = b;
        this.activity = routeSearchSettingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // each branch reads the static field, which makes sure the activity class is initialized
        switch (this.action) {
            
            case 0:
                int faqTheme = RouteSearchSettingActivity.defaultTheme;
                Intent intent = new Intent(this.activity, FaqSettingActivity.class);
                // The extra carries a relative path that the opened activity receives under the
                // key "FaqSetting".
                intent.putExtra("FaqSetting", "manual/zipang/member/");
                this.activity.startActivity(intent);
                return;
            case 2:
                int closeTheme = RouteSearchSettingActivity.defaultTheme;
                // Without setResult, the caller gets any result set earlier, or RESULT_CANCELED if
                // none was.
                this.activity.finish();
                return;
            case 1:
                int resultTheme = RouteSearchSettingActivity.defaultTheme;
                // setResult must come before finish for the caller to receive RESULT_OK.
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;
            default:
                int otherTheme = RouteSearchSettingActivity.defaultTheme;
                // The simple mode free-pass button opens the free pass choice.
                this.activity.startActivity(new Intent(this.activity, FreePassAreaActivity.class));
                return;
        }
    }
}
