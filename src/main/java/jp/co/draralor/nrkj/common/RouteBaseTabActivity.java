/*
 * Shows a user's saved routes and route history in a tab, and lets the user delete, reorder and
 * sort them. Each server request records its kind in requestType before a TicketTask is started.
 * handleResult branches on that value when the result code comes back, updates routeList and the
 * adapters, and then always rebuilds the footer and header texts from the current counts. Deletion
 * is two-step: deleteItem stores the row id in pendingDeleteId and asks for confirmation through
 * messageHandler, and the request-26 branch of handleResult later removes the matching entry. When
 * my-route is unavailable and there is no storage id, the sort and sync paths make no request.
 */
package jp.co.draralor.nrkj.common;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Objects;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.LanguageUtils;
import unnamed.TicketTask;
import unnamed.ButtonClickListener2;
import unnamed.FavoriteEntry;
import unnamed.CycleResult;
import unnamed.RouteContract;
import unnamed.RouteHistoryContract;
import unnamed.StringUtils;
import unnamed.AppHelper;
import unnamed.SortableCursorAdapter;
import unnamed.CommonUtils;
import unnamed.AppState;
import unnamed.MultiTypeAdapter2;
import unnamed.CheckableHtmlCursorAdapter;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;
import unnamed.MessageDispatchHandler;
import unnamed.MetadataHelper;
import unnamed.StringUtils2;

/**
 * The context-menu flags, the request kind and the route lists are all instance state shared
 * between the menu handlers, the request starters and handleResult, so they must stay consistent
 * across one request/response cycle.
 */
public class RouteBaseTabActivity extends BaseTabActivity {
    public final MessageDispatchHandler messageHandler;
    /**
     * Tells handleResult which request a result belongs to. This class sets it to 25 (sort), 60
     * (sync) and 102 (second ranking list); 26 is also handled. It must be set before the task
     * starts, or the result is routed to the wrong branch.
     */
    public byte requestType;
    /**
     * Starts at -1 and is overwritten by deleteItem. handleResult's request-26 branch removes the
     * routeList entry whose id equals it; -1 also results when no history row matched.
     */
    public int pendingDeleteId;
    public int lastDeletedId;
    /**
     * Holds the last parsed route result; items is used as an ArrayList of FavoriteEntry, and
     * status follows this rule: below 0 is an error, 0 is no result, above 0 is a list.
     */
    public CycleResult routeList;
    /**
     * Chooses the confirmation text in deleteItem and the compact footer layout in
     * updateFooterText.
     */
    public boolean compactMode;
    public SortableCursorAdapter sortableAdapter;
    public MultiTypeAdapter2 routeAdapter;
    public CheckableHtmlCursorAdapter checkableAdapter;
    public Button actionButton;
    public ListView primaryList;
    public ListView secondaryList;
    public DragDropSortListView dragListView;
    public RadioGroup sortGroup;
    public RadioButton sortOptionA;
    public RadioButton sortOptionB;
    public RadioButton sortOptionC;
    public TextView rowHeaderView;
    public TextView rowCountView;
    public TextView headerView;
    public TextView summaryView;
    public LinearLayout bottomBar;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public FrameLayout leftContainer;
    public FrameLayout rightContainer;
    /**
     * Set together by onContextItemSelected; nothing in this class acts on them beyond storing the
     * choice.
     */
    public boolean contextActionPending;
    public byte contextAction;
    /**
     * Route ids in display order; syncRoutes sends each one with its index as the order value.
     */
    public ArrayList primaryRouteIds;
    public ArrayList secondaryRouteIds;

    public RouteBaseTabActivity() {
        // The handler runs on the main looper, so messages it dispatches, such as the delete
        // confirmation result, are handled on the UI thread.
        messageHandler = new MessageDispatchHandler(this, Looper.getMainLooper(), (byte) 8);
        requestType = 0;
        pendingDeleteId = -1;
    }

    /**
     * Returns the text line by line, with every line ended by "\n", whatever separator the input
     * used. For example, "a\r\nb" becomes "a\nb\n". On an encoding or read error the exception is
     * logged and the text read so far is returned, possibly "".
     */
    public static String readResponseText(String input) {
        String string = "";
        try {
            ByteArrayInputStream stream2;
            // JSON responses that carry response_info are turned into bytes with the platform
            // default charset; everything else is encoded as Shift_JIS.
            if (input.startsWith("{") && input.contains("response_info"))
                stream2 = new ByteArrayInputStream(input.getBytes());
            else
                stream2 = new ByteArrayInputStream(input.getBytes("SJIS"));
            // The stream is handed to AppState before the reader is taken from it, so this order
            // must be kept.
            AppState.setInputStream(new BufferedInputStream(stream2));
            BufferedReader reader = AppState.getReader();
            while (true) {
                String line = reader.readLine();
                if (line == null) break;
                string = string + line;
                string = string + "\n";
            }
        } catch (UnsupportedEncodingException e) {
            AppHelper.logException(e);
        } catch (IOException e) {
            AppHelper.logException(e);
        }
        return string;
    }

    @Override
    public final void fetchSecondRankingList() {
        // The request kind is set before the call is delegated, so that the result is handled by
        // the 102 branch of handleResult.
        requestType = 102;
        super.fetchSecondRankingList();
    }

    @Override
    public void initViews() {
    }

    /**
     * Looks up the history row whose route_history column equals the view's tag, and keeps that
     * row's _id as the pending delete target. The deletion itself waits for the user to confirm in
     * the dialog.
     */
    public void deleteItem(final View view) {
        Objects.toString(view.getTag());
        String addressStr = "";
        String selection = null;
        Cursor cursor = getContentResolver().query(RouteHistoryContract.CONTENT_URI,
                null, selection, null, null);
        if (null != cursor) {
            boolean hasRow = cursor.moveToFirst();
            while (hasRow) {
                // Rows from a provider that lacks either column are skipped instead of throwing.
                // Only the first match is used.
                if (cursor.getColumnIndex("route_history") != -1 && cursor.getColumnIndex("_id") != -1) {
                    if (view.getTag().equals(cursor.getString(cursor
                            .getColumnIndexOrThrow("route_history")))) {
                        addressStr = cursor.getString(cursor
                                .getColumnIndexOrThrow("_id"));
                        break;
                    }
                }
                hasRow = cursor.moveToNext();
            }
            cursor.close();
            int nAddressId;
            try {
                // If no row matched, addressStr is still "" and parseInt fails, so the target
                // becomes -1.
                nAddressId = Integer.parseInt(addressStr);
            } catch (Exception e) {
                nAddressId = -1;
            }
            lastDeletedId = nAddressId;
            pendingDeleteId = nAddressId;
            TaggedAdapter tagged = new TaggedAdapter((byte) 1);
            // Compact mode uses a different confirmation text; both go through the same handler.
            int msgId = compactMode ? R.string.text_130177 : R.string.text_130161;
            tagged.showConfirmDialog(this, messageHandler, getString(msgId));
        }
    }

    /**
     * Sends the chosen list's route order to the server as request 60. Nothing happens when the
     * needed id list is null, or when my-route is unavailable and there is no storage id.
     */
    public final void syncRoutes(boolean isPrimary) {
        String queryParams;
        if (!TransitUtils.isMyRouteAvailable() && !AppSettings.hasStorageId()) {
        } else {
            TransitUtils.validOnce = true;
            // The primary list needs primaryRouteIds and the secondary list needs
            // secondaryRouteIds; when the needed list is null, both branches skip the request.
            if (isPrimary && primaryRouteIds == null) {
            } else if (isPrimary || secondaryRouteIds != null) {
                queryParams = "&c=110&p=71";
                if (isPrimary) {
                    for (int i = 0; i < primaryRouteIds.size(); i++) {
                        // Each id adds one pair. For ids [7, 3] the parameters become
                        // "&c=110&p=71&urid=7&order=0&urid=3&order=1".
                        queryParams = StringUtils2.builderOf(queryParams, "&urid=").append(primaryRouteIds.get(i)).append("&order=").append(i).toString();
                    }
                } else {
                    for (int i = 0; i < secondaryRouteIds.size(); i++) {
                        queryParams = StringUtils2.builderOf(queryParams, "&urid=").append(secondaryRouteIds.get(i)).append("&order=").append(i).toString();
                    }
                }
                String url = CommonUtils.concat3(
                        AppSettings.buildSearchUrl(true, true),
                        SettingActivity.getQueryParams(),
                        queryParams);
                requestType = 60;
                httpTask = new TicketTask(this);
                httpTask.execute(new Object[]{this, url, Integer.valueOf(60)});
            }
        }
    }

    /* 入替状態取得 */
    public final void sortRoutes(int sortMode) {
        //入替結果保存
        AppSettings.saveInt(sortMode, "PF_MYROUTE_SORT");
        // Without my-route or a storage id no request is made. The list is cleared and the texts
        // are refreshed locally, with the checkable adapter's count used as the row count.
        if (!TransitUtils.isMyRouteAvailable() && !AppSettings.hasStorageId()) {
            routeList = null;
            int nResultCount = 0;
            if (null != routeAdapter) {
                routeAdapter.getCount();
            }

            if (null != checkableAdapter) {
                nResultCount = checkableAdapter.getCount();
            }

            updateFooterText(nResultCount, rowHeaderView, rowCountView, compactMode, routeList, false);
            int nListCount = 0;
            if (null != routeAdapter) {
                nListCount = routeAdapter.getCount();
            }
            int nCheckedCount = 0;
            if (null != checkableAdapter) {
                nCheckedCount = checkableAdapter.getCount();
            }

            updateHeaderText(nListCount, nCheckedCount, headerView, summaryView,
                    routeList);

            if (null != routeAdapter) {
                if (routeAdapter.getCount() > 0) {
                    // The PF_MYROUTE_TOAST flag limits this toast to one showing; it stays
                    // shown-once until that preference is reset.
                    if (!AppSettings.getBoolean2("PF_MYROUTE_TOAST", false)) {
                        Toast.makeText(this, R.string.toast_ranking_updated, Toast.LENGTH_SHORT).show();
                        AppSettings.saveBoolean("PF_MYROUTE_TOAST", true);
                    }
                }
            }
        } else {
            // When a server is available, the sort mode is sent as request 25, and handleResult
            // reloads routeList when the result arrives.
            String strParam = StringUtils.buildSortParam(sortMode, "&c=80&sort=");
            TransitUtils.validOnce = true;
            String url = CommonUtils.concat3(
                    AppSettings.buildSearchUrl(true, true),
                    SettingActivity.getQueryParams(), strParam);
            requestType = 25;
            httpTask = new TicketTask(this);
            httpTask.execute(new Object[]{this, url, 25});
        }
    }

    /**
     * Fills the header with a "count/max" line and the summary with a description built from
     * countRows.
     */
    public final void updateHeaderText(final int headerCount, final int countRows, final TextView headerView,
                          final TextView summaryView, final CycleResult routeList2) {
        int allowRows = 0;
        if (null != routeList2 && routeList2.status > 0) {
            allowRows = ((ArrayList) routeList2.items).size();
        }

        // The maximum shown is the largest of the plan limit (100 with my-route, otherwise 3), the
        // number of returned items and headerCount. For example, with no my-route, 5 items and
        // headerCount 2, it shows 2/5.
        int limitRow = TransitUtils.isMyRouteAvailable() ? 100 : 3;
        int nMaxRow = Math.max(Math.max(limitRow, allowRows), headerCount);

        String linkPrompt = getString(R.string.searcitemtrend_linkprompt);
        String maxRow = getString(R.string.app_rank_max, nMaxRow);
        String limitMsg = linkPrompt + "\n" + getString(R.string.itemcnt_format) + +headerCount + "/" + maxRow + getString(R.string.itemcnt_format2);
        headerView.setText(limitMsg);
        summaryView.setText(MetadataHelper.buildStationDescription(countRows, getString(R.string.explanation), true));
    }

    /**
     * Sets the status and count lines. Compact mode reports against the ranking limit preference.
     * Otherwise the line reflects routeList: an error when it is null or its status is negative,
     * no-result when its status is 0, and the item count when its status is positive.
     */
    public final void updateFooterText(int rowCount, TextView headerTextView, TextView countTextView,
                          boolean isCompact, CycleResult routeList2, boolean hasHeader) {

        boolean isLimited = AppSettings.getBoolPrefOrDefault(R.string.pref_ranking_limit_key, true);
        // The preference defaults to true, giving a limit of 50; turning it off gives 0, which is
        // shown as unlimited.
        int maxLimit = isLimited ? 50 : 0;
        String summary;
        if (isCompact) {
            summary = "";
            int maxResId = R.string.app_max_others;
            if (maxLimit == 0) {
                if (null != headerTextView) {
                    headerTextView.setVisibility(View.VISIBLE);
                    headerTextView.setText(getString(hasHeader ? R.string.unlimited_offset_minus : R.string.unlimited));
                }
                if (null != countTextView) {
                    countTextView.setText(hasHeader ? R.string.recent_location : maxResId);
                }
            } else if (rowCount == 0) {
                if (null != headerTextView) {
                    headerTextView.setVisibility(View.VISIBLE);
                    // With no rows, Japanese locales show the recent-history heading (in its
                    // offset variant when hasHeader is set); other locales show a
                    // registered-history text.
                    headerTextView.setText(LanguageUtils.isJapanese() ? getString(hasHeader ? R.string.recent_history_offset_minus : R.string.recent_history) : getResources().getString(R.string.registered_history_hit));
                }
                if (null != countTextView) {
                    countTextView.setText(hasHeader ? R.string.recent_location : maxResId);
                }
            } else {
                if (null != headerTextView) {
                    headerTextView.setVisibility(View.GONE);
                }
                // hasHeader is true only after a successful 102 request, and then switches the
                // count text to the recent-location description.
                if (hasHeader) {
                    summary = MetadataHelper.buildStationDescription(rowCount, getString(R.string.recent_location), false);
                } else {
                    String header = new StringBuilder().append(getString(maxResId)).append(getString(R.string.itemcnt_format)).append(rowCount).append("/").append(maxLimit > 1 ? getString(R.string.app_rank_max, maxLimit) : getString(R.string.app_max_one, maxLimit)).append(getString(R.string.itemcnt_format2)).toString();
                    summary = header;
                }
                countTextView.setText(summary);
            }
        } else {
            int allowRows = 0;
            if (null == routeList2) {
                if (null != headerTextView) {
                    headerTextView.setText(getString(R.string.err_me));
                    headerTextView.setVisibility(View.VISIBLE);
                }
            } else {
                if (routeList2.status < 0) {
                    headerTextView.setText(getString(R.string.err_me));
                    headerTextView.setVisibility(View.VISIBLE);
                } else if (routeList2.status == 0) {
                    headerTextView.setText(getString(R.string.search_route_no_result));
                    headerTextView.setVisibility(View.VISIBLE);
                } else {
                    allowRows = ((ArrayList) routeList2.items).size();
                    headerTextView.setText("");
                    headerTextView.setVisibility(View.GONE);
                }
            }
            int limitRow = TransitUtils.isMyRouteAvailable() ? 100 : 3;
            // As in the header, the maximum never drops below the plan limit. With no my-route and
            // 5 items the count reads 5/5; with 2 items it reads 2/3.
            int nMaxRow = Math.max(limitRow, allowRows);
            if (allowRows > 0) {
                String str_count = getString(R.string.result_number) + getString(R.string.itemcnt_format) + allowRows + "/" + getString(R.string.app_rank_max, nMaxRow) + getString(R.string.itemcnt_format2);
                summary = str_count;
            } else {
                summary = getString(R.string.result_number);
            }
            countTextView.setText(summary);
        }

    }

    public final void updateActionButton(Button actionButton2) {
        int colorId;
        boolean visible = true;
        // The button is usable only when routeList holds at least one item.
        if (null == routeList ||
                null == routeList.items ||
                ((ArrayList) routeList.items).isEmpty()) {
            visible = false;
        }
        if (null != actionButton2) {
            if (visible) {
                // The seasonal colour is used only when a season id exists and PF_SEASON, which
                // defaults to true, is on.
                if (AppConfig.getSeasonId() != -1 &&
                        AppSettings.getBoolean2("PF_SEASON", true)) {
                    colorId = R.color.year_text;
                } else {
                    colorId = R.color.link_text_op75;
                }

                actionButton2.setTextColor(AppSettings.getColor2(colorId));
                actionButton2.setEnabled(true);
                actionButton2.setVisibility(View.VISIBLE);
            } else {
                actionButton2.setTextColor(AppSettings.getColor2(R.color.default_text));
                actionButton2.setEnabled(false);
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                actionButton2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This handler only records the chosen action code (101 delete, 102 move to top, 103 delete
     * all) and shows a toast; no route is changed here.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.context_edit_menu_del) {
            contextActionPending = true;
            contextAction = (byte) 101;
            Toast.makeText(self, R.string.toast_delete_route, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.context_edit_menu_sel4) {
            contextActionPending = true;
            contextAction = (byte) 102;
            Toast.makeText(self, R.string.toast_move_top_route, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.context_edit_menu_sel0) {
            contextActionPending = true;
            contextAction = (byte) 103;
            Toast.makeText(self, R.string.toast_delete_all_route, Toast.LENGTH_SHORT).show();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        RadioGroup rg = findViewById(R.id.myLocRadioGroup);
        final Object tag = v.getTag();
        // Only views tagged EDITBUTTON_TAG get the edit menu.
        if (null != tag && tag.equals("EDITBUTTON_TAG")) {
            boolean isEnabled = false;
            getMenuInflater().inflate(R.menu.context_edit_menu, menu);
            menu.setHeaderIcon(R.drawable.btn_map_route_a);
            menu.setHeaderTitle(R.string.dialog_title_route);
            if (null != rg) {
                // Actions other than delete are enabled only on the my-route tab and when there
                // are at least two routes. If the radio group is missing, the inflated items keep
                // their default enabled state.
                if (rg.getCheckedRadioButtonId() == R.id.myRouteButton) {
                    if (routeList != null && routeList.items != null && ((ArrayList) routeList.items).size() > 1)
                        isEnabled = true;
                }
                for (int i = 0; i < menu.size(); i++) {
                    if (menu.getItem(i).getItemId() == R.id.context_edit_menu_del)
                        menu.getItem(i).setEnabled(true);
                    else
                        menu.getItem(i).setEnabled(isEnabled);
                }
            }
        }
    }

    @Override
    public final void loadData() {
    }

    /**
     * The tag is the Integer result code of the finished request. -11000 shows a dialog and
     * returns early, so the texts are not refreshed. Every other code runs one branch chosen by
     * requestType, and then always recounts RouteContract rows and rebuilds the footer and header.
     */
    @Override
    public final void handleResult(Object tag) {
        byte requestTypeTmp;
        int nHideAd;
        int nResultCnt;
        boolean hasHeader = false;
        int result = (Integer) tag;
        if (result == -11000) {
            showAlertDialog(this);
            return;
        }
        requestTypeTmp = requestType;
        if (requestTypeTmp == 25 || requestTypeTmp == 60) {
            // The cached result is cleared before routeList is read back from SessionState.
            SessionState.cycleResult = null;
            routeList = SessionState.getCycleResult();

            if (null == routeList) {
                TaggedAdapter.showAlert(this, getString(R.string.err_me));
            } else if (routeList.status < 0) {
                String errMsg = "";
                String message = (String) routeList.message;
                if (null != message && !message.isEmpty()) {
                    errMsg = (String) routeList.message;
                } else {
                    errMsg = getString(R.string.err_me);
                }
                TaggedAdapter.showAlert(this, errMsg);
            } else {
                if (null != routeAdapter) {
                    routeAdapter.notifyDataSetChanged();

                    if (null != routeAdapter) {
                        if (routeAdapter.getCount() > 0) {
                            if (!AppSettings.getBoolean2("PF_MYROUTE_TOAST", false)) {
                                // Two flags gate the toast: the display preference must be on, and
                                // it must not have been shown yet; it is then marked as shown.
                                if (AppSettings.getBoolean2("PF_MYROUTE_DISPLAY_TOAST", false)) {
                                    Toast.makeText(this, R.string.toast_ranking_updated, Toast.LENGTH_SHORT).show();
                                    AppSettings.saveBoolean("PF_MYROUTE_TOAST", true);
                                }
                            }
                        }
                    }
                }
            }
            updateActionButton(actionButton);
        } else if (requestTypeTmp == 26) {
            // Any info text from AppState is treated as a failure and shown, and the list is left
            // unchanged.
            String info = AppState.getUnusedInfo();
            if (null != info && !info.isEmpty()) {
                TaggedAdapter.showAlert(this, info);
            } else {
                if (null != routeList) {
                    // Removes only the first entry whose id equals pendingDeleteId. If none
                    // matches, such as for -1, the list stays as it is.
                    result = pendingDeleteId;
                    for (nHideAd = 0; nHideAd < ((ArrayList) routeList.items).size(); ++nHideAd) {
                        if (((FavoriteEntry) ((ArrayList) routeList.items).get(nHideAd)).id == result) {
                            ((ArrayList) routeList.items).remove(nHideAd);
                            break;
                        }
                    }
                    // Emptying the list sets status 0, so updateFooterText shows the no-result
                    // text instead of a count.
                    if (((ArrayList) routeList.items).size() <= 0) {
                        routeList.status = 0;
                    }
                }
                if (null != routeAdapter) {
                    routeAdapter.notifyDataSetChanged();
                }
            }
            updateActionButton(actionButton);
        } else if (requestTypeTmp == 102) {
            // Code 164 means success for this request: the records are saved and the secondary
            // list is redrawn. Any other code shows the server's message, or a fallback if there
            // is none.
            if (result == 164) {
                saveMultiHistoryRecords();
                checkableAdapter.notifyDataSetChanged();
                secondaryList.invalidateViews();
                hasHeader = true;
            } else {
                String msg = AppState.getUnusedInfo();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (msg == null) {
                    msg = getString(R.string.app_unregist_err);
                }
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.button_ok, new ButtonClickListener2((byte) 10));
                builder.create();
                // The dialog is skipped while the activity is finishing, so no window is shown for
                // a closing activity.
                if (!isFinishing()) {
                    builder.show();
                }
            }
        } else {
            if (result == 109) {
                TaggedAdapter.showAlert(this, AppState.getUnusedInfo());
            } else {
                String msg = AppState.getUnusedInfo();
                if (msg != null) {
                    TaggedAdapter.showAlert(this, msg);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.err_reserved));
                }
            }
        }
        int nResultCount = 0;
        // The route count comes from the content provider rather than from the adapter. This
        // cursor is closed at the end of the method after both counts are taken.
        Cursor routeCursor = getContentResolver().query(RouteContract.CONTENT_URI, new String[]{"_id", "name", "name_ja"}, "", null, null);
        if (null != routeAdapter) {
            routeAdapter.getCount();
        }

        if (null != routeCursor) {
            nResultCount = routeCursor.getCount();
        }
        updateFooterText(nResultCount, rowHeaderView, rowCountView, compactMode, routeList, hasHeader);
        nResultCount = 0;
        if (null != routeAdapter) {
            nResultCount = routeAdapter.getCount();
        }

        nResultCnt = 0;
        if (null != routeCursor) {
            nResultCnt = routeCursor.getCount();
        }
        updateHeaderText(nResultCount, nResultCnt,
                headerView, summaryView, routeList);

        if (null != routeCursor && (!routeCursor.isClosed())) {
            routeCursor.close();
        }
    }
}
