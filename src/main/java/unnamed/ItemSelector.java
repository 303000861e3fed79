package unnamed;

import jp.co.draralor.nrkj.common.DragDropSortListView;

/** An adapter whose rows the drag-and-drop list can move: the row at source goes to dest. */
public interface ItemSelector {
    void moveItem(DragDropSortListView list, int source, int dest);
}
