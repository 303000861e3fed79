/*
 * Handles item taps in two lists, chosen by kind. Kind 0 is for history rows read from a cursor,
 * and any other kind is for rows in EditHistoryManage.suggestItems. A history tap either toggles
 * that entry's selection or, after checks tied to the title resource and enabled flags, returns
 * the entry through manage.returnStation. A suggestion tap either switches the list mode, switches
 * to the spot tab, or builds a station string from the item's fields and returns it with its
 * coordinates.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import java.util.HashMap;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;

public final class EditHistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final EditHistoryManage manage;

    public EditHistoryItemClickListener(final EditHistoryManage manage, final byte kind) {
        this.kind = kind;
        this.manage = manage;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        final byte kind = this.kind;
        String s = "";
        switch (kind) {
            case 0: {
                final HashMap map = EditHistoryManage.selectionMap;
                // Column 1 of the cursor row holds the entry text; a negative position leaves the
                // text empty.
                if (n >= 0) {
                    s = ((Cursor) adapterView.getItemAtPosition(n)).getString(1);
                }
                final EditHistoryManage manage = this.manage;
                final int titleResId2 = manage.titleResId;
                if (titleResId2 == R.string.text_130c33) {
                    // Toggle the selection state of the tapped entry
                    if (EditHistoryManage.selectionMap.containsKey(s)) {
                        final boolean booleanValue = EditHistoryManage.selectionMap.get(s);
                        EditHistoryManage.selectionMap.remove(s);
                        EditHistoryManage.selectionMap.put(s, !booleanValue);
                        manage.historyList.invalidateViews();
                    }
                } else {
                    // For the two titles tested here, an entry must pass isNotSpecialPrefix. For
                    // text_1305b9, entries starting with "S-" are refused, and for any other title
                    // the check depends on seishun18Enabled and then zipanguEnabled. Each refusal
                    // shows an alert and returns without choosing an entry.
                    if (titleResId2 != R.string.text_1305c8 && titleResId2 != R.string.text_1305db) {
                        if (titleResId2 == R.string.text_1305b9) {
                            if (s.startsWith("S-")) {
                                final Context currentActivity = manage.currentActivity;
                                TaggedAdapter.showAlert(currentActivity, currentActivity.getString(R.string.text_13043f));
                                return;
                            }
                        } else if (manage.seishun18Enabled) {
                            if (!MetadataHelper.isNotSpecialPrefixNonEmpty(s)) {
                                final Context currentActivity = manage.currentActivity;
                                TaggedAdapter.showAlert(currentActivity, currentActivity.getString(R.string.text_130442));
                                return;
                            }
                        } else if (manage.zipanguEnabled && !MetadataHelper.isNotSpecialPrefixNonEmpty(s)) {
                            final Context currentActivity = manage.currentActivity;
                            TaggedAdapter.showAlert(currentActivity, currentActivity.getString(R.string.text_130443));
                            return;
                        }
                    } else if (!MetadataHelper.isNotSpecialPrefix(s)) {
                        final Context currentActivity = manage.currentActivity;
                        TaggedAdapter.showAlert(currentActivity, currentActivity.getString(R.string.text_130441));
                        return;
                    }
                    // Entries without a known prefix whose station kind is 0 get "R-" in front, so
                    // an entry "Tokyo" that meets both tests is returned as "R-Tokyo". No reading
                    // and zero coordinates are passed with it.
                    manage.returnStation(!MetadataHelper.isKnownPrefix(s) && MetadataHelper.getStationKind(s) == 0 ? ListUtils.concat("R-", s) : s, "", 0, 0, true);
                }
                return;
            }
            default: {
                // Positions past the end of suggestItems are ignored.
                if (EditHistoryManage.suggestItems.size() > n) {
                    final ItemInfo item = (ItemInfo) EditHistoryManage.suggestItems.get(n);
                    final int itemKind = item.type;
                    final EditHistoryManage manage = this.manage;
                    // Types -10, -20 and -30 mark control rows rather than places. The first two
                    // check a sort radio button and switch to mode 1 or mode 2.
                    if (itemKind == -10) {
                        manage.secondSortRadio.setChecked(true);
                        manage.setMode(1);
                    } else if (itemKind == -20) {
                        manage.thirdSortRadio.setChecked(true);
                        manage.setMode(2);
                    } else if (itemKind == -30) {
                        // In Japanese, -30 saves IS_SEARCH_FROM_POI_SUGGEST as true, clears
                        // NODE_FROM_POI_SUGGEST and switches the tab host to the spot tab;
                        // otherwise it selects mode 3.
                        if (LanguageUtils.isJapanese()) {
                            AppSettings.saveBoolean("IS_SEARCH_FROM_POI_SUGGEST", true);
                            AppSettings.saveString("NODE_FROM_POI_SUGGEST", null);
                            ((TabHost) manage.getParent().findViewById(android.R.id.tabhost))
                                    .setCurrentTab(ExtendInputActivity.spotTabIndex);
                        } else {
                            manage.lastSortRadio.setChecked(true);
                            manage.setMode(3);
                        }
                    } else {
                        String s3;
                        // Only kind 3 (spots) adds "-" and the spot code, so node kind "P", spot code
                        // "X" and name "12" give "P-X-12".
                        if (itemKind == 3) {
                            s3 = "-" + item.spotCode;
                        } else {
                            s3 = "";
                        }
                        final StringBuilder sb3 = new StringBuilder();
                        StringUtils2.appendAll(sb3, item.nodeKind, s3, "-");
                        String s4 = sb3.append(item.name).toString();
                        // Without a reading, s stays empty.
                        if (!TextUtils.isEmpty(item.yomi)) {
                            final StringBuilder sb4 = new StringBuilder();
                            StringUtils2.appendAll(sb4, item.nodeKind, s3, "-");
                            s = sb4.append(item.yomi).toString();
                        }
                        // Mark "x" joins the coordinates with no separator: name 5, lat 10 and
                        // lon 20 give "x-5@POS1020".
                        if (item.markKind.equals("x")) {
                            s4 = "x-" + item.name + "@POS" + item.lat + item.lon;
                            s = !TextUtils.isEmpty(item.yomi) ? "x-" + item.yomi + "@POS" + item.lat + item.lon : "";
                        }
                        // Returns the display string together with its reading form, which is
                        // empty when the item has no reading, and the item's coordinates.
                        manage.returnStation(s4, s, item.lat, item.lon, true);
                    }
                }
                return;
            }
        }
    }
}
