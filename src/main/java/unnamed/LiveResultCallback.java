package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.live.LiveFilterActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.lp.LpActivity;

/**
 * Activity-result callback whose role is chosen by a byte kind (its callers once named it
 * TaggedAdapter, the user-notice helper): 17 the live filter's route picker, 18 the live list's
 * filter and detail screens, 19 the plus-mode page (LpActivity).
 */
public final class LiveResultCallback implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final Object target;

    public LiveResultCallback(byte kind, Object target) {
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
                // A saved filter (100) refilters the stored situations; the label follows the
                // saved route filter, as onCreate sets it.
                LiveListActivity activity = (LiveListActivity) target;
                if (result.getResultCode() == 100) {
                    boolean filtered = !AppSettings.getStringOrDefault("DraralorLiveFilterRoute", "").isEmpty();
                    activity.filterText.setVisibility(filtered ? View.VISIBLE : View.GONE);
                    activity.filterText.setText(R.string.livelist_info_filtered);
                    activity.filterEntries();
                    activity.listView.setAdapter(activity.adapter);
                }
                return;
            }
            case 19: {
                // LpActivity keeps no launcher of this registration, so nothing starts through it
                // yet; a screen that answered OK (purchase or sign-up done) would close the page.
                LpActivity activity = (LpActivity) target;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    activity.finish();
                }
                return;
            }
            default:
                return;
        }
    }
}
