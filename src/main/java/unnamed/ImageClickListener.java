package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import jp.co.draralor.nrkj.R;

/**
 * The icon of a registered station on the live filter screen: asks whether to remove the station
 * (the icon's tag); OK removes it through DialogClickHandler3 kind 12, which reads activity and
 * name from this listener.
 */
public final class ImageClickListener implements View.OnClickListener {
    public final Activity activity;
    public Object name;

    public ImageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        name = view.getTag();
        new AlertDialog.Builder(activity)
                .setMessage(name + "\n" + activity.getString(R.string.delete))
                .setPositiveButton(R.string.ok, new DialogClickHandler3((byte) 12, this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
