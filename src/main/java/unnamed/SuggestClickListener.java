/*
 * Handles clicks on a station search screen, with the byte action choosing what the click does.
 * Every branch works through the shared StationSearchFragment. Branches hide suggestion panels and
 * save that choice, switch the search type, or open a prefecture filter. Others fill and submit
 * the search field from typed input or stored home and office entries, or edit the shared
 * EditHistoryManage.selectionMap of checked entries. The home, office and count branches go
 * through a sign-in screen or a confirmation dialog before acting, and most branches require
 * fragment.views to be non-null at click time.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.EditHistoryActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.PoiSuggestPrefectureFilterActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SuggestClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and used only to pick the branch described below.
     */
    public final byte action;
    /**
     * Fragment that every branch acts on; requireContext on it throws if the fragment is not
     * attached.
     */
    public final StationSearchFragment fragment;

    // action selects the branch of onClick:
    //   0-2: hide a suggestion view and remember it
    //   3-6: pass 0-3 to setSearchType
    //   7: open PoiSuggestPrefectureFilterActivity
    //   8: clear search input
    //   9: use the "My Home" entry
    //  10: choose one of the "Office" entries
    //  11: select the text of the search input
    //  12, 13: replace every checked state and refresh the list
    //  14: count checked entries and ask for confirmation
    //  other: launch a background request

    public SuggestClickListener(StationSearchFragment fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each branch ends the method with a break or return, so none falls through into another.
        switch (this.action) {
            case 0:
                // Hide multi-keyword suggestion
                AppSettings.saveBoolean("Hide_Suggest_MultiKeyword", true);
                // The saved flag records the dismissal, while the panel itself is hidden right
                // away on this screen.
                ListAdapterHolder2 v0 = this.fragment.views;
                // checkNotNull throws NullPointerException when the fragment has no views.
                Intrinsics.checkNotNull(v0);
                v0.filterRow.setVisibility(View.GONE);
                break;
            case 1:
                // Hide order suggestion
                AppSettings.saveBoolean("Hide_Suggest_Order", true);
                ListAdapterHolder2 v1 = this.fragment.views;
                Intrinsics.checkNotNull(v1);
                v1.orderPanel.setVisibility(View.GONE);
                break;
            case 2:
                // Hide comp suggestion
                AppSettings.saveBoolean("Hide_Suggest_Comp", true);
                ListAdapterHolder2 v2 = this.fragment.views;
                Intrinsics.checkNotNull(v2);
                v2.compPanel.setVisibility(View.GONE);
                break;
            case 3:
                this.fragment.setSearchType(0);
                break;
            case 4:
                this.fragment.setSearchType(1);
                break;
            case 5:
                this.fragment.setSearchType(2);
                break;
            case 6:
                this.fragment.setSearchType(3);
                break;
            case 7:
                // Open prefecture filter activity
                StationSearchFragment f7 = this.fragment;
                Intent intent0 = new Intent(f7.requireContext(), PoiSuggestPrefectureFilterActivity.class);
                intent0.putExtra("prefectures", f7.prefNames);
                FragmentActivity actA = f7.getActivity();
                Intrinsics.checkNotNull(actA);
                // The fragment's activity must be an EditHistoryActivity hosted inside an
                // ExtendInputActivity; otherwise a cast throws ClassCastException, and a null
                // parent throws NullPointerException.
                Activity parentActivity = ((EditHistoryActivity) actA).getParent();
                Intrinsics.checkNotNull(parentActivity);
                ExtendInputActivity parentA = (ExtendInputActivity) parentActivity;
                FragmentActivity actB = f7.getActivity();
                Intrinsics.checkNotNull(actB);
                // Started through the parent with request code 200, which any result handler must
                // match.
                parentA.startActivityFromChild((EditHistoryActivity) actB, intent0, 200);
                break;
            case 8:
                // Clear search input and submit empty
                ListAdapterHolder2 v8 = this.fragment.views;
                Intrinsics.checkNotNull(v8);
                // The field is cleared first so that the empty text shown matches the empty string
                // submitted.
                v8.toTouch.setText("");
                this.fragment.selectStation("");
                break;
            case 9:
                // Use "My Home" entry - prompt login if not signed in
                String v10b = AppSettings.getStringOrDefault("PF_MYHOME", "");
                StationSearchFragment f9 = this.fragment;
                // A null or blank stored home means there is nothing to search with yet.
                if (v10b == null || StringsKt.isBlank(v10b)) {
                    // Users who are not logged in go to the sign-in screen, and nothing else
                    // happens on this click.
                    if (!AppSettings.isLoggedIn()) {
                        Intent loginIntent = new Intent(f9.requireContext(), FirebaseAuthActivity.class);
                        f9.startActivity(loginIntent);
                        return;
                    }
                    AlertDialog.Builder builderB = new AlertDialog.Builder(f9.requireContext());
                    builderB.setMessage(R.string.text_130907).
                        setPositiveButton(R.string.text_13126b, new PositiveClickListener2(f9, (byte) 3)).
                        setNegativeButton(R.string.text_13094d, new DialogClickListener6((byte) 20));
                    Activity activityB = f9.getActivity();
                    // The dialog is shown only while the activity exists and is not finishing;
                    // otherwise the click does nothing.
                    if (activityB != null && !activityB.isFinishing()) {
                        builderB.show();
                        break;
                    }
                } else {
                    MetadataHelper.logEventWithLabel("MYHOME", "SET");
                    ListAdapterHolder2 v10c = f9.views;
                    Intrinsics.checkNotNull(v10c);
                    // The field shows a formatted form of the home entry, while selectStation gets
                    // the raw stored string.
                    String text = MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_MYHOME", ""), true);
                    v10c.toTouch.setText(text);
                    String v10d = AppSettings.getStringOrDefault("PF_MYHOME", "");
                    Intrinsics.checkNotNull(v10d);
                    f9.selectStation(v10d);
                    break;
                }
                break;
            case 10:
                // Use "Office" entry - open selection dialog
                String v11a = AppSettings.getStringOrDefault("PF_OFFICE1", "");
                StationSearchFragment f10 = this.fragment;
                // The assignments are chained with short-circuiting, so the dialog branch runs
                // only when all three office slots are null or blank. The first non-blank slot
                // makes the test false: with PF_OFFICE1 blank and PF_OFFICE2 set, the else branch
                // runs.
                if ((v11a == null || StringsKt.isBlank(v11a)) &&
                   ((v11a = AppSettings.getStringOrDefault("PF_OFFICE2", "")) == null || StringsKt.isBlank(v11a)) &&
                   ((v11a = AppSettings.getStringOrDefault("PF_OFFICE3", "")) == null || StringsKt.isBlank(v11a))) {
                    // As with home, users who are not logged in are sent to sign-in instead.
                    if (!AppSettings.isLoggedIn()) {
                        Intent loginIntent2 = new Intent(f10.requireContext(), FirebaseAuthActivity.class);
                        f10.startActivity(loginIntent2);
                        return;
                    }
                    AlertDialog.Builder builderA = new AlertDialog.Builder(f10.requireContext());
                    builderA.setMessage(R.string.text_13090e).
                        setPositiveButton(R.string.text_13126b, new PositiveClickListener2(f10, (byte) 1)).
                        setNegativeButton(R.string.text_13094d, new DialogClickListener6((byte) 20));
                    Activity activityA = f10.getActivity();
                    if (activityA != null && !activityA.isFinishing()) {
                        builderA.show();
                        return;
                    }
                } else {
                    // Each slot is read again here, and a blank slot is shown as the placeholder
                    // string text_130c85, so the list always has three items.
                    String text1 = (v11a = AppSettings.getStringOrDefault("PF_OFFICE1", "")) != null && !StringsKt.isBlank(v11a) ?
                        MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_OFFICE1", ""), false) : AppSettings.getStringRes(R.string.text_130c85);
                    String text2 = (v11a = AppSettings.getStringOrDefault("PF_OFFICE2", "")) != null && !StringsKt.isBlank(v11a) ?
                        MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_OFFICE2", ""), false) : AppSettings.getStringRes(R.string.text_130c85);
                    String text3 = (v11a = AppSettings.getStringOrDefault("PF_OFFICE3", "")) != null && !StringsKt.isBlank(v11a) ?
                        MetadataHelper.formatStation(AppSettings.getStringOrDefault("PF_OFFICE3", ""), false) : AppSettings.getStringRes(R.string.text_130c85);
                    // mutableListOf keeps the items in the order office 1, 2, 3.
                    List<String> items = CollectionsKt.mutableListOf(new String[]{text1, text2, text3});
                    Context contextD = f10.requireContext();
                    String title = f10.getString(R.string.text_130f0f);
                    int color = ThemeColors.getThemeColor();
                    int itemColor = AppSettings.getColor2(R.color.color_06044b);
                    // The chosen item reaches the fragment through TaskCallbackAdapter kind 5.
                    TaskCallbackAdapter callback = new TaskCallbackAdapter((byte) 5, f10);
                    AppConfig.showSelectionDialog(contextD, title, items, color, itemColor, callback);
                    return;
                }
                break;
            case 11:
                // Submit the text of the search input field
                ListAdapterHolder2 v12 = this.fragment.views;
                Intrinsics.checkNotNull(v12);
                // Submits whatever is currently typed, unmodified.
                this.fragment.selectStation(v12.toTouch.getText().toString());
                break;
            case 12:
                // Replace every checked state and refresh the list
                // The first button checks every entry.
                HashMap cr2 = EditHistoryManage.selectionMap;
                // replaceAll keeps every key and changes only the values.
                cr2.replaceAll((key, checked) -> Boolean.TRUE);
                ListAdapterHolder2 v13a = this.fragment.views;
                Intrinsics.checkNotNull(v13a);
                // invalidateViews redraws the visible rows so that their checks match the map.
                v13a.taskList.invalidateViews();
                break;
            case 13:
                // Replace every checked state and refresh the list
                // The second button clears every entry.
                HashMap cr3 = EditHistoryManage.selectionMap;
                cr3.replaceAll((key, checked) -> Boolean.FALSE);
                ListAdapterHolder2 v14a = this.fragment.views;
                Intrinsics.checkNotNull(v14a);
                v14a.taskList.invalidateViews();
                break;
            case 14:
                // Count checked entries, then show a confirmation
                HashMap cr4 = EditHistoryManage.selectionMap;
                int count = 0;
                if (!cr4.isEmpty()) {
                    // Counting walks every entry, and an empty map leaves count at zero.
                    for (Map.Entry entry : (Set<Map.Entry>) cr4.entrySet()) {
                        // Unboxing a null value here would throw NullPointerException.
                        if ((Boolean) entry.getValue()) {
                            count++;
                        }
                    }
                }
                int totalCount = count;
                // With nothing checked, the click does nothing.
                if (totalCount > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.requireContext());
                    // The count is formatted into the confirmation message.
                    String confirmMsg = this.fragment.getString(R.string.text_130394, Integer.valueOf(totalCount));
                    // Uses the same dialog pattern as the home and office branches, with
                    // PositiveClickListener2 kind 0 in place of 3 or 1.
                    builder.setMessage(confirmMsg).
                        setPositiveButton(R.string.text_13126b, new PositiveClickListener2(this.fragment, (byte) 0)).
                        setNegativeButton(R.string.text_13094d, new DialogClickListener6((byte) 20));
                    Activity act = this.fragment.getActivity();
                    if (act != null && !act.isFinishing()) {
                        builder.show();
                        break;
                    }
                }
                break;
            default:
                // requireContext throws IllegalStateException if the fragment is detached, before
                // anything is launched.
                ApiResponseHandler2 handler = new ApiResponseHandler2(Objects.requireNonNull(this.fragment.requireContext()),
                    new SettingsInitTask(this.fragment, (byte) 1));
                // The request runs as a SuspendTask on a scope built from Defaults3.DEFAULT, and
                // ApiResponseHandler2 with SettingsInitTask kind 1 handles the response.
                CoroutineLauncher.launch(
                    CoroutineScopes.scopeOf(Defaults3.DEFAULT),
                    null,
                    null,
                    new SuspendTask(handler, null, (byte) 15),
                    3);
                break;
        }
    }
}
