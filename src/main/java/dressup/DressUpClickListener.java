package dressup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import jp.co.draralor.nrkj.R;

/**
 * The underlined dress-up label of the theme screens (ThemeBaseTabActivity.setupDressUpLabel): shows
 * the remote config's dress-up title and message in a dialog.
 */
public final class DressUpClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String title;
    private final String message;

    public DressUpClickListener(Activity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
