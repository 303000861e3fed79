package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;

/**
 * The two buttons of the theme settings screen: kind 0 (contact) opens the support mail form with
 * the theme settings as its subject; kind 1 (maintenance) opens the theme list screen, where a
 * theme is picked and downloaded again. The code does not show the maintenance button's target:
 * the theme list is the plainest one.
 */
public final class ThemeSettingClickListener implements View.OnClickListener {
    public final byte kind;
    public final ThemeSettingActivity activity;

    public ThemeSettingClickListener(ThemeSettingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int value = ThemeSettingActivity.initialValue;
        if (this.kind == 0) {
            Intent intent = new Intent(this.activity, FaqMessageActivity.class);
            intent.putExtra("mailTitle", this.activity.getString(R.string.option_theme_settings));
            this.activity.startActivity(intent);
            return;
        }
        this.activity.startActivity(new Intent(this.activity, ThemeApiActivity.class));
    }
}
