package listener;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.config.CustomActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;

/**
 * The custom screen's icon row: opens the theme screen, as the settings page's app-icon row does.
 */
public final class IconClickListener implements View.OnClickListener {
    private final CustomActivity activity;
    private final int kind;

    public IconClickListener(CustomActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ThemeApiActivity.class));
    }
}
