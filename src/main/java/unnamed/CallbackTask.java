package unnamed;

import jp.co.draralor.nrkj.timer.TimerDialog;

/**
 * Main-thread follow-up of a background task, chosen by kind; value is the task's result code.
 * Kind 8: the route timer's line search (EventTask kind 24) has answered; when it loaded routes
 * (AppState.reverseResult, which the dialog cleared before the request) the dialog shows them,
 * the searched route as the current page. Otherwise the pages stay empty.
 */
public final class CallbackTask implements Runnable {
    public final Object first;
    public final int value;
    public final byte kind;

    public CallbackTask(Object first, int value, byte kind) {
        this.first = first;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                TimerLookupTask request = (TimerLookupTask) ((EventTask) this.first).target;
                TimerDialog dialog = (TimerDialog) request.dialog;
                RouteSearchResult3 result = AppState.reverseResult;
                if (result == null || dialog.isFinishing()) {
                    return;
                }
                dialog.routeData = result;
                dialog.pagerAdapter.routeResult = result;
                dialog.pagerAdapter.notifyDataSetChanged();
                dialog.pager.setCurrentItem(result.beforeCount);
                return;
            }
            default:
                return;
        }
    }
}
