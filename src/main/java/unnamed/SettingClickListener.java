package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.draralor.nrkj.personal.PersonalSettingActivity;

/**
 * The rows of the walking-speed personal settings screen: kind 0 (the last line) opens the page
 * that explains the walking personalisation; kind 1 opens the personal data input in save mode
 * (it closes after saving); kind 2 opens the personal data input from its first step; kind 3 (the
 * walking speed row) opens the input at its walking measurement step.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final byte kind;
    public final PersonalSettingActivity activity;

    public SettingClickListener(PersonalSettingActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int value = PersonalSettingActivity.DEFAULT_VALUE;
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TARGETURL", "https://app.transit.example/norikae/walking_personalize/");
                this.activity.startActivity(intent);
                return;
            }
            case 1: {
                Intent intent = new Intent(this.activity, PersonalInputActivity.class);
                intent.putExtra("SAVE", true);
                this.activity.startActivity(intent);
                return;
            }
            case 2:
                this.activity.startActivity(new Intent(this.activity, PersonalInputActivity.class));
                return;
            default: {
                Intent intent = new Intent(this.activity, PersonalInputActivity.class);
                intent.putExtra("LOCATION", true);
                this.activity.startActivity(intent);
            }
        }
    }
}
