/*
 * A click listener for three controls of MyTimetableActivity2, chosen by the kind byte. Kind 0
 * selects the timetable view and kind 1 the history view. Any other value saves
 * hideAnnounceShortcut as true and hides the announce layout. Both view branches swap the selected
 * and unselected colours between the header and summary tabs and swap which list is visible. They
 * also set historyMode, refresh the status text from both adapters' item counts, and invalidate
 * the options menu so it is prepared again for the new mode.
 */
package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.myData.MyTimetableActivity2;

public final class ViewModeToggleListener implements View.OnClickListener {
    public final byte kind;
    public final MyTimetableActivity2 activity;

    public ViewModeToggleListener(MyTimetableActivity2 activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case (byte) 0: {
                MyTimetableActivity2 timetableActivity2 = this.activity;
                timetableActivity2.headerContainer.setBackground(AppConfig.getSelectedBackground());
                timetableActivity2.headerText.setTextColor(ThemeColors.getSelectedTextColor());
                timetableActivity2.summaryContainer.setBackground(ThemeColors.getUnselectedBackground());
                timetableActivity2.summaryText.setTextColor(ThemeColors.getUnselectedTextColor());
                timetableActivity2.historyList.setVisibility(View.GONE);
                timetableActivity2.timetableList.setVisibility(View.VISIBLE);
                // historyMode must be set before setStatusText, which reads it back from the
                // field.
                timetableActivity2.historyMode = false;
                HistoryCursorAdapter historyCursorAdapter = timetableActivity2.trainDiagramList;
                // A missing adapter counts as 0 items. With no trainDiagramList and 4 items in
                // trainDiagramListAlt, setStatusText receives 0 and 4.
                int timetableCount = historyCursorAdapter != null ? historyCursorAdapter.getItemCount() : 0;
                HistoryCursorAdapter historyCursorAdapter2 = timetableActivity2.trainDiagramListAlt;
                timetableActivity2.setStatusText(timetableCount, historyCursorAdapter2 != null ? historyCursorAdapter2.getItemCount() : 0, timetableActivity2.countText, timetableActivity2.statusText, timetableActivity2.historyMode);
                // Timetable mode leaves the announce shortcut to showAnnounceShortcut. History
                // mode hides announceLayout directly instead.
                timetableActivity2.showAnnounceShortcut();
                // Android prepares the options menu again on its next display, after historyMode
                // has changed.
                timetableActivity2.invalidateOptionsMenu();
                return;
            }
            case (byte) 1: {
                MyTimetableActivity2 timetableActivity22 = this.activity;
                timetableActivity22.headerContainer.setBackground(ThemeColors.getUnselectedBackground());
                timetableActivity22.headerText.setTextColor(ThemeColors.getUnselectedTextColor());
                timetableActivity22.summaryContainer.setBackground(AppConfig.getSelectedBackground());
                timetableActivity22.summaryText.setTextColor(ThemeColors.getSelectedTextColor());
                timetableActivity22.historyList.setVisibility(View.VISIBLE);
                timetableActivity22.timetableList.setVisibility(View.GONE);
                // The same ordering applies here, since setStatusText reads historyMode from the
                // field.
                timetableActivity22.historyMode = true;
                HistoryCursorAdapter historyCursorAdapter3 = timetableActivity22.trainDiagramList;
                int timetableCount2 = historyCursorAdapter3 != null ? historyCursorAdapter3.getItemCount() : 0;
                HistoryCursorAdapter historyCursorAdapter4 = timetableActivity22.trainDiagramListAlt;
                timetableActivity22.setStatusText(timetableCount2, historyCursorAdapter4 != null ? historyCursorAdapter4.getItemCount() : 0, timetableActivity22.countText, timetableActivity22.statusText, timetableActivity22.historyMode);
                timetableActivity22.announceLayout.setVisibility(View.GONE);
                timetableActivity22.invalidateOptionsMenu();
                return;
            }
            default: {
                // The preference is written before the layout is hidden, so the choice is saved
                // even if the activity ends right after.
                AppSettings.saveBoolean("hideAnnounceShortcut", true);
                this.activity.announceLayout.setVisibility(View.GONE);
                return;
            }
        }
    }
}
