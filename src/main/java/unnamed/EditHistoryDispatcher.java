/*
 * Routes three JSON arrays and a follow-up UI refresh to a screen chosen by the kind byte given at
 * construction. Kind 0 targets a StationSearchFragment directly, kind 1 reaches an
 * EditHistoryManage through an ActivityHolder's activity, and any other kind treats the target
 * itself as an EditHistoryManage. onData feeds the arrays in as a new section, and run switches
 * the screen into list or suggest mode and gives it a fresh adapter.
 */
package unnamed;

import java.util.HashMap;

import jp.co.draralor.nrkj.common.EditHistoryManage;

import org.json.JSONArray;

public final class EditHistoryDispatcher extends BaseJsonTask {
    /**
     * Decides how target is cast in both methods; a target of the wrong type for its kind fails
     * with ClassCastException on first use.
     */
    public final byte kind;
    public final Object target;

    public EditHistoryDispatcher(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onData(JSONArray first, JSONArray second, JSONArray third) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((StationSearchFragment) target).addSection(first, second, third);
                return;
            case 1:
                HashMap selectionMap = EditHistoryManage.selectionMap;
                ((EditHistoryManage) ((ActivityHolder) target).activity).addSuggestSection(first, second, third);
                return;
            default:
                HashMap selections = EditHistoryManage.selectionMap;
                ((EditHistoryManage) target).addSuggestSection(first, second, third);
                return;
        }
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                StationSearchFragment stationSearchFragment = (StationSearchFragment) target;
                boolean refreshPending = StationSearchFragment.refreshPending;
                stationSearchFragment.setListMode(true);
                stationSearchFragment.refreshAdapter();
                return;
            case 1:
                HashMap selectionMap = EditHistoryManage.selectionMap;
                EditHistoryManage editHistoryManage = (EditHistoryManage) ((ActivityHolder) target).activity;
                editHistoryManage.setSuggestMode(true);
                // A new HistoryAdapter2 is built over the static suggestItems on every call, so
                // the list shows that shared collection as it stands now.
                editHistoryManage.suggestList.setAdapter(new HistoryAdapter2(editHistoryManage, EditHistoryManage.suggestItems));
                return;
            default:
                HashMap selections = EditHistoryManage.selectionMap;
                EditHistoryManage manage = (EditHistoryManage) target;
                manage.setSuggestMode(true);
                manage.suggestList.setAdapter(new HistoryAdapter2(manage, EditHistoryManage.suggestItems));
                return;
        }
    }
}
