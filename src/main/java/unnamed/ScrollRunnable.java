package unnamed;

import jp.co.draralor.nrkj.routesearch.ComparisonListActivity;

/**
 * The scroll a PreDrawScrollListener posts once its list is laid out: the list of tab 0, 1 or 2
 * (kind) shows the given row at the given distance from its top.
 */
public final class ScrollRunnable implements Runnable {
    public final PreDrawScrollListener listener;
    public final int position;
    public final int offset;
    public final byte kind;

    public ScrollRunnable(PreDrawScrollListener listener, int position, int offset, byte kind) {
        this.listener = listener;
        this.position = position;
        this.offset = offset;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ComparisonListActivity activity = this.listener.activity;
        switch (this.kind) {
            case 0:
                activity.listView0.setSelectionFromTop(this.position, this.offset);
                return;
            case 1:
                activity.listView1.setSelectionFromTop(this.position, this.offset);
                return;
            default:
                activity.listView2.setSelectionFromTop(this.position, this.offset);
                return;
        }
    }
}
