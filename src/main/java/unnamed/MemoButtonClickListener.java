package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.memo.MemoActivity;

/**
 * Buttons and month headers of the memo list. kind 0 selects every memo of the shown month, 1
 * clears that month's selection, 2, 3 and 4 show the current, previous and two-months-back month,
 * 6 opens the paid-plan page, 7 shares the selected memos as text, and 8 asks for a file name and
 * exports the selected memos as CSV (DialogActionListener3 kind 6).
 */
public final class MemoButtonClickListener implements View.OnClickListener {
    public final MemoActivity activity;
    public final byte kind;

    public MemoButtonClickListener(MemoActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MemoActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                ArrayList list = MemoActivity.ticketLists[MemoActivity.selectedTab];
                int size = list != null ? list.size() : 0;
                for (int i = 0; i < size; i++) {
                    ((MemoEntry) list.get(i)).selected = true;
                }
                activity.tabListViews[MemoActivity.selectedTab].invalidateViews();
                activity.updateSummaries();
                return;
            }
            case 1:
                activity.clearSelection(MemoActivity.selectedTab);
                activity.updateSummaries();
                return;
            case 2:
            case 3:
            case 4:
                showTab(activity, (byte) (this.kind - 2));
                return;
            case 6:
                TransitUtils.startLpActivity(24, activity.self);
                return;
            case 7: {
                ArrayList selected = MemoActivity.getSelectedTickets();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    MemoEntry entry = (MemoEntry) selected.get(i);
                    text.append(entry.dateText()).append(' ').append(entry.fromStation).append(" - ")
                            .append(entry.toStation).append(' ')
                            .append(RouteFormatter.formatAmount(entry.cost * (entry.round == 1 ? 2 : 1)))
                            .append(activity.getString(R.string.yen)).append('\n');
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text.toString());
                activity.startActivity(Intent.createChooser(intent, null));
                return;
            }
            default: {
                EditText fileName = new EditText(activity.self);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
                builder.setIcon(R.drawable.memo_dialog_csv_icon);
                builder.setTitle(R.string.titEduCsv);
                builder.setView(fileName);
                builder.setPositiveButton(R.string.loJpressOk, new DialogActionListener3(activity, fileName, (byte) 6));
                builder.setNegativeButton(R.string.action_cancel, null);
                if (!activity.isFinishing()) {
                    builder.show();
                }
            }
        }
    }

    /**
     * Makes tab the selected month: its header gets the selected look, its list is shown when it
     * has memos (the empty text otherwise), and the total follows it.
     */
    public static void showTab(MemoActivity activity, byte tab) {
        MemoActivity.selectedTab = tab;
        activity.headerLayout.setBackground(tab == 0 ? AppConfig.headerBackground() : ThemeColors.dividerBackground());
        activity.contentLayout.setBackground(tab == 1 ? AppConfig.headerBackground() : ThemeColors.dividerBackground());
        activity.bottomLayout.setBackground(tab == 2 ? AppConfig.headerBackground() : ThemeColors.dividerBackground());
        activity.currentMonthSummary.setTextColor(tab == 0 ? ThemeColors.primaryTextColor() : ThemeColors.secondaryTextColor());
        activity.lastMonthSummary.setTextColor(tab == 1 ? ThemeColors.primaryTextColor() : ThemeColors.secondaryTextColor());
        activity.twoMonthsAgoSummary.setTextColor(tab == 2 ? ThemeColors.primaryTextColor() : ThemeColors.secondaryTextColor());
        ArrayList list = MemoActivity.ticketLists[tab];
        boolean hasMemos = list != null && list.size() > 0;
        for (int i = 0; i < 3; i++) {
            ListView listView = activity.tabListViews[i];
            listView.setVisibility(hasMemos && i == tab ? View.VISIBLE : View.GONE);
        }
        activity.emptyText.setVisibility(hasMemos ? View.GONE : View.VISIBLE);
        activity.updateTotalAmount();
    }
}
