package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;

/**
 * Simple user notices: an alert dialog with an OK button, or a short message; and, by kind, the
 * activity results of screens it is registered for (17 the live filter's route picker, 18 the
 * live list's filter and detail screens).
 */
public final class TaggedAdapter implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final Object target;

    public TaggedAdapter(byte kind) {
        this(kind, null);
    }

    public TaggedAdapter(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 17: {
                // The route picker answers 100 with the chosen route and the tag of the row that
                // opened it: "-1" adds the route (checked), a row index replaces that row.
                LiveFilterActivity activity = (LiveFilterActivity) target;
                Intent data = result.getData();
                if (result.getResultCode() != 100 || data == null || data.getStringExtra("DraralorLiveFilterRoute") == null) {
                    return;
                }
                String entry = data.getStringExtra("DraralorLiveFilterRoute") + ":1";
                ArrayList<String> routes = activity.route.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(activity.route.split(",")));
                String tag = data.getStringExtra("DraralorLiveFilterRouteTag");
                int index = tag == null ? -1 : MetadataHelper.parseIntOrDefault(tag);
                if (index >= 0 && index < routes.size()) {
                    routes.set(index, entry);
                } else {
                    routes.add(entry);
                }
                activity.route = TextUtils.join(",", routes);
                activity.updateCountText();
                activity.buildRouteList();
                return;
            }
            case 18: {
                // A saved filter (100) refilters the stored situations.
                LiveListActivity activity = (LiveListActivity) target;
                if (result.getResultCode() == 100) {
                    activity.filterEntries();
                    activity.listView.setAdapter(activity.adapter);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Kind 1: asks with message; OK sends message 1 to the handler (its confirmed case), Cancel
     * only closes the dialog.
     */
    public final void showConfirmDialog(Context context, Handler handler, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.sendEmptyMessage(1))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Nothing is shown while the activity is finishing.
     */
    public static void showAlert(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
