/*
 * Sends a click to one of several actions, chosen by the kind byte fixed at construction. The
 * actions are: return a picked calendar day to the calling activity, pass a row's date item or bus
 * plan to a listener, toggle a route's stop list, report a picked point's name, forward a history
 * row action, or switch the launcher icon alias. onClick casts target and payload to the types its
 * kind expects, so a mismatched pair fails with ClassCastException on click. The position is a
 * day, a row index or an icon index, depending on the kind.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.overflow.OverflowLinearLayout;

import java.util.Calendar;
import java.util.LinkedHashSet;

import jp.co.draralor.nrkj.R;

public final class ClickDispatcher3 implements View.OnClickListener {


    /**
     * Selects the onClick branch: 0 is a calendar day, 1 a date row, 2 a bus plan row, 3 a stop
     * list toggle, 4 a point pick and 7 a history action. Any other value goes to the icon change.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;
    public final int position;

    /**
     * Sets kind 8, which onClick sends to the default icon-switching branch.
     */
    public ClickDispatcher3(int position, SettingsFragment settingsFragment, AlertDialog alertDialog) {
        this.kind = (byte) 8;
        this.position = position;
        this.target = settingsFragment;
        this.payload = alertDialog;
    }

    public ClickDispatcher3(byte kind, int position, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    /**
     * Fixes kind 3, with the views as the target and the route data as the payload.
     */
    public ClickDispatcher3(BannerHost bannerHost, int position, RouteResultViews routeResultViews, RouteData routeData) {
        this.kind = (byte) 3;
        this.position = position;
        this.target = routeResultViews;
        this.payload = routeData;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        int position = this.position;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                CalendarPagerAdapter calendarPagerAdapter = (CalendarPagerAdapter) target;
                Calendar calendar = (Calendar) payload;
                Activity activity = calendarPagerAdapter.calendarActivity;
                // Fields 1 and 2 are Calendar.YEAR and Calendar.MONTH, so the month is zero-based;
                // the clicked position is sent as the day of month.
                int year = calendar.get(1);
                int month = calendar.get(2);
                activity.getClass();
                Intent intent = new Intent();
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", position);
                activity.setResult(Activity.RESULT_OK, intent);
                // The result is set before finish, so the caller receives RESULT_OK with the year,
                // month and day extras.
                activity.finish();
                return;
            case 1:
                ListAdapterHolder listAdapterHolder = (ListAdapterHolder) target;
                DateItem dateItem = (DateItem) payload;
                // The date item goes with a null bus plan, and the row model at position comes
                // from the holder's item list.
                listAdapterHolder.listener.returnResult(dateItem, null, (ListItemModel) listAdapterHolder.items.get(position));
                return;
            case 2:
                ListAdapterHolder listAdapterHolder2 = (ListAdapterHolder) target;
                BusPlan busPlan = (BusPlan) payload;
                listAdapterHolder2.listener.returnResult(null, busPlan, (ListItemModel) listAdapterHolder2.items.get(position));
                return;
            case 3:
                RouteData routeData = (RouteData) payload;
                RouteResultViews routeResultViews = (RouteResultViews) target;
                // A position of 0 or less leaves the stop list untouched.
                if (position > 0) {
                    // opened is the open state of the stop list, and the analytics event is
                    // logged only when the list opens.
                    if (routeData.opened) {
                        // Closing swaps the trailing drawable and hides the stop list.
                        routeResultViews.textView76.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_080580, 0);
                        routeResultViews.linearLayout73.setVisibility(View.GONE);
                        routeData.opened = false;
                        return;
                    } else {
                        routeResultViews.textView76.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.image_080172, 0);
                        routeResultViews.linearLayout73.setVisibility(View.VISIBLE);
                        routeData.opened = true;
                        MetadataHelper.logEventWithLabel("RouteSearchResult", "OpenCloseStopList");
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                ItemListAdapter itemListAdapter = (ItemListAdapter) target;
                // The selection and the label are taken from the holder's adapter position at
                // click time: a row moved by a new list (a removal) keeps its bind-time position.
                itemListAdapter.selectedPosition = ((RecyclerView.ViewHolder) payload).getAbsoluteAdapterPosition();
                DialogResultHandler callback = itemListAdapter.listener;
                view.getClass();
                MyPointItem item = itemListAdapter.getCurrentList().get(itemListAdapter.selectedPosition);
                String label;
                // A missing item or a null name is reported as an empty label.
                if (item == null || (label = item.name) == null) {
                    label = "";
                }
                callback.invoke(view, label);
                return;
            case 7:
                HistoryCursorAdapter historyCursorAdapter = (HistoryCursorAdapter) target;
                // Passes the row position, the icon view's tag as text, and the adapter's two
                // texts; String.valueOf turns a null tag into "null".
                historyCursorAdapter.onHistoryAction(position, String.valueOf(((TagHolder) payload).iconView.getTag()), historyCursorAdapter.primaryText, historyCursorAdapter.secondaryText);
                return;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                AlertDialog alertDialog = (AlertDialog) payload;
                // When the picked icon index equals the stored one, nothing happens and the dialog
                // stays open.
                if (AppSettings.getInt(0, "PF_ICON") != position) {
                    PackageManager packageManager = settingsFragment.requireContext().getPackageManager();
                    String[] aliases = AppSettings.themeStyleNames;
                    // Each component name is the package joined with an alias name, one for the
                    // stored index and one for the picked index.
                    ComponentName componentName = new ComponentName("jp.co.draralor.nrkj", ListUtils.concat("jp.co.draralor.nrkj", aliases[AppSettings.getInt(0, "PF_ICON")]));
                    ComponentName componentName2 = new ComponentName("jp.co.draralor.nrkj", ListUtils.concat("jp.co.draralor.nrkj", aliases[position]));
                    // The old alias is disabled (state 2) before the new one is enabled (state 1),
                    // and flag 1 is DONT_KILL_APP. For example, with stored 0 and picked 2, alias
                    // 0 is turned off, alias 2 is turned on, and 2 is saved.
                    packageManager.setComponentEnabledSetting(componentName, 2, 1);
                    packageManager.setComponentEnabledSetting(componentName2, 1, 1);
                    MetadataHelper.logEventWithLabel("CustomIcon", aliases[position]);
                    AppSettings.saveInt(position, "PF_ICON");
                    alertDialog.dismiss();
                    Toast.makeText(settingsFragment.requireContext(), R.string.text_130589, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }
}
