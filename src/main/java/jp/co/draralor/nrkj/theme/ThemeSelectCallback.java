package jp.co.draralor.nrkj.theme;

import android.content.Intent;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.RestartActivity;

/**
 * After a grid theme's images were fetched (ThemeImageLoader): the app restarts with the theme
 * message, as ThemeBaseTabActivity.applyTheme does when no images are needed.
 */
final class ThemeSelectCallback {
    final ThemeBaseTabActivity activity;
    final int themeNum;

    ThemeSelectCallback(ThemeBaseTabActivity activity, int themeNum) {
        this.activity = activity;
        this.themeNum = themeNum;
    }

    final void onLoaded(boolean loaded) {
        if (loaded) {
            Intent restartIntent = new Intent(activity.getApplicationContext(), RestartActivity.class);
            restartIntent.putExtra("RESTARTMESSAGE", activity.getApplicationContext().getText(R.string.theme_toast));
            activity.startActivity(restartIntent);
            activity.finish();
        }
    }
}
