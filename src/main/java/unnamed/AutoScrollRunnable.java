/*
 * Runs one step of drag-and-drop auto-scrolling on a list view: type 0 scrolls up, and any other
 * type scrolls down.
 */
package unnamed;

import jp.co.draralor.nrkj.common.DragDropSortListView;

public final class AutoScrollRunnable implements Runnable {
    public final byte type;
    public final DragDropSortListView listView;

    public AutoScrollRunnable(DragDropSortListView listView, byte type) {
        this.type = type;
        this.listView = listView;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0: {
                this.listView.smoothScrollBy(-100, 200);
                // Scrolls 100 pixels over 200 ms, then re-posts the list view's own up scroller
                // after 100 ms while outOfBounds stays true; the loop ends once that flag is
                // cleared.
                if(this.listView.outOfBounds) {
                    this.listView.getHandler().postDelayed(this.listView.upScroller, 100L);
                }
                break;
            }
            default: {
                this.listView.smoothScrollBy(100, 200);
                if(this.listView.outOfBounds) {
                    this.listView.getHandler().postDelayed(this.listView.downScroller, 100L);
                }
            }
        }
    }
}
