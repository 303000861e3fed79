/*
 * A drag-to-reorder handler for the two lists on MyTimetableActivity2. kind2 0 drives the
 * timetable list (trainDiagramList and timetableCursor), and any other value drives the history
 * list (trainDiagramListAlt and historyCursor). onMove records the drop position, moves the row in
 * the adapter and sets the activity's static flag, and onMoved marks the callback dirty. When the
 * row is released, clearView restores its look. If a move happened, clearView rebuilds every row
 * as ContentValues in the new order, bulk-inserts them into the matching provider URI, reopens the
 * cursor on a new HistoryCursorAdapter and scrolls back to where the list was.
 */
package unnamed;

import android.content.ContentValues;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.TimetableBaseTabActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;

public final class TimetableReorderCallback extends ItemTouchHelper.SimpleCallback {
    public final MyTimetableActivity2 activity;
    /**
     * Set by onMoved and cleared by clearView, so the database is rewritten only when the drag
     * actually moved a row.
     */
    public boolean dirty = false;
    /**
     * 0 selects the timetable list; every other value selects the history list.
     */
    public final byte kind2;
    /**
     * The adapter position of the last onMove target. Over a drag with several steps only the
     * final one survives, and clearView treats it as the dragged row's new index.
     */
    public int targetPosition;

    private final void onDragStart(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        String str;
        int i;
        int i2 = this.kind2;
        MyTimetableActivity2 myTimetableActivity2 = this.activity;
        if (i2 == 0) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the dragging look set in onMove by restoring full opacity and the normal
            // background colour.
            viewHolder.itemView.setAlpha(1.0f);
            viewHolder.itemView.setBackgroundColor(AppSettings.getColor2(R.color.color_060425));
            if (this.dirty) {
                if (MyTimetableActivity2.timetableFlag) {
                    int columnIndex = myTimetableActivity2.timetableCursor.getColumnIndex("name");
                    // The cursor row at HistoryCursorAdapter.loadedCount is taken as the dragged
                    // row; its name is read first and written out at targetPosition.
                    myTimetableActivity2.timetableCursor.moveToPosition(HistoryCursorAdapter.loadedCount);
                    // itemCount counts down from the last slot, so the array is filled in reverse:
                    // list position 0 ends up in the last ContentValues.
                    int itemCount = myTimetableActivity2.trainDiagramList.getItemCount() - 1;
                    ContentValues[] contentValuesArr = new ContentValues[myTimetableActivity2.trainDiagramList.getItemCount()];
                    String string = columnIndex != -1 ? myTimetableActivity2.timetableCursor.getString(columnIndex) : "";
                    int i3 = 0;
                    int i4 = 0;
                    // i4 walks the new list positions while i3 walks the cursor rows still to
                    // copy, skipping the dragged row. For example, rows A B C D with the dragged
                    // row at 1 and target 3 give A C D B. With the dragged row at 2 and target 0
                    // they give C A B D.
                    while (i4 < myTimetableActivity2.trainDiagramList.getItemCount()) {
                        ContentValues contentValues = new ContentValues();
                        if (i4 == this.targetPosition) {
                            contentValues.put("name", string);
                            // Dropping a row back on its own index still steps i3 past it, so the
                            // next row is not duplicated.
                            if (i4 == HistoryCursorAdapter.loadedCount) {
                                i3++;
                            }
                        } else if (i4 == HistoryCursorAdapter.loadedCount) {
                            // Dragged upward, the dragged row lies ahead, so the current cursor
                            // row is copied. Dragged downward, i3 sits on the dragged row, so the
                            // one after it is copied. Either way i3 then jumps two rows to pass
                            // the dragged one.
                            if (HistoryCursorAdapter.loadedCount > this.targetPosition) {
                                myTimetableActivity2.timetableCursor.moveToPosition(i3);
                                str = columnIndex != -1 ? myTimetableActivity2.timetableCursor.getString(columnIndex) : "";
                                i = i3 + 1;
                            } else {
                                myTimetableActivity2.timetableCursor.moveToPosition(i3 + 1);
                                str = columnIndex != -1 ? myTimetableActivity2.timetableCursor.getString(columnIndex) : "";
                                i = i3 + 1;
                            }
                            contentValues.put("name", str);
                            i3 = i + 1;
                        } else {
                            myTimetableActivity2.timetableCursor.moveToPosition(i3);
                            contentValues.put("name", columnIndex != -1 ? myTimetableActivity2.timetableCursor.getString(columnIndex) : "");
                            i3++;
                        }
                        if (itemCount > -1) {
                            contentValuesArr[itemCount] = contentValues;
                            itemCount--;
                        }
                        i4++;
                    }
                    // The old cursor still reflects the previous order, so after saving it is
                    // closed and a fresh query feeds a new adapter.
                    myTimetableActivity2.getContentResolver().bulkInsert(MyTimetableContract.CONTENT_URI, contentValuesArr);
                    myTimetableActivity2.timetableCursor.close();
                    myTimetableActivity2.timetableCursor = myTimetableActivity2.getContentResolver().query(MyTimetableContract.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
                    myTimetableActivity2.trainDiagramList = new HistoryCursorAdapter(myTimetableActivity2.timetableCursor, myTimetableActivity2.getApplicationContext(), myTimetableActivity2.historyMode, (byte) 0);
                    // The first visible position is read before setAdapter, so the new adapter can
                    // be scrolled back to where the user was.
                    int findFirstVisibleItemPosition = myTimetableActivity2.timetableLayoutManager.findFirstVisibleItemPosition();
                    myTimetableActivity2.timetableList.setAdapter(myTimetableActivity2.trainDiagramList);
                    myTimetableActivity2.timetableList.scrollToPosition(findFirstVisibleItemPosition);
                }
                // dirty is cleared even when the static flag was not set, so the next drag starts
                // from a clean state.
                this.dirty = false;
                return;
            }
            return;
        }
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
        viewHolder.itemView.setBackgroundColor(AppSettings.getColor2(R.color.color_060425));
        if (this.dirty) {
            if (MyTimetableActivity2.historyFlag) {
                // The history list is rebuilt the same way. HistoryCursorAdapter.selectedCount
                // marks the dragged row, three columns are copied per row, and timetable_history
                // passes through TimetableBaseTabActivity.readResponseText.
                myTimetableActivity2.historyCursor.moveToPosition(HistoryCursorAdapter.selectedCount);
                // Each column is read only if the cursor has it; a missing column becomes an empty
                // string.
                String string2 = myTimetableActivity2.historyCursor.getColumnIndex("timetable_history") != -1 ? myTimetableActivity2.historyCursor.getString(myTimetableActivity2.historyCursor.getColumnIndexOrThrow("timetable_history")) : "";
                String string3 = myTimetableActivity2.historyCursor.getColumnIndex("appversion") != -1 ? myTimetableActivity2.historyCursor.getString(myTimetableActivity2.historyCursor.getColumnIndexOrThrow("appversion")) : "";
                String string4 = myTimetableActivity2.historyCursor.getColumnIndex("cgiversion") != -1 ? myTimetableActivity2.historyCursor.getString(myTimetableActivity2.historyCursor.getColumnIndexOrThrow("cgiversion")) : "";
                ContentValues[] contentValuesArr2 = new ContentValues[myTimetableActivity2.trainDiagramListAlt.getItemCount()];
                int itemCount2 = myTimetableActivity2.trainDiagramListAlt.getItemCount() - 1;
                int columnIndex2 = myTimetableActivity2.historyCursor.getColumnIndex("timetable_history");
                int columnIndex3 = myTimetableActivity2.historyCursor.getColumnIndex("appversion");
                int columnIndex4 = myTimetableActivity2.historyCursor.getColumnIndex("cgiversion");
                int i5 = 0;
                for (int i6 = 0; i6 < myTimetableActivity2.trainDiagramListAlt.getItemCount(); i6++) {
                    ContentValues contentValues2 = new ContentValues();
                    if (i6 == this.targetPosition) {
                        contentValues2.put("timetable_history", TimetableBaseTabActivity.readResponseText(string2));
                        contentValues2.put("appversion", string3);
                        contentValues2.put("cgiversion", string4);
                        if (i6 == HistoryCursorAdapter.selectedCount) {
                            i5++;
                        }
                    } else if (i6 == HistoryCursorAdapter.selectedCount) {
                        if (HistoryCursorAdapter.selectedCount > this.targetPosition) {
                            myTimetableActivity2.historyCursor.moveToPosition(i5);
                            contentValues2.put("timetable_history", columnIndex2 != -1 ? TimetableBaseTabActivity.readResponseText(myTimetableActivity2.historyCursor.getString(columnIndex2)) : "");
                            contentValues2.put("appversion", columnIndex3 != -1 ? myTimetableActivity2.historyCursor.getString(columnIndex3) : "");
                            contentValues2.put("cgiversion", columnIndex4 != -1 ? myTimetableActivity2.historyCursor.getString(columnIndex4) : "");
                            // As with i3 above, i5 advances two rows here so the dragged row is
                            // not copied twice.
                            i5 += 2;
                        } else {
                            myTimetableActivity2.historyCursor.moveToPosition(i5 + 1);
                            contentValues2.put("timetable_history", columnIndex2 != -1 ? TimetableBaseTabActivity.readResponseText(myTimetableActivity2.historyCursor.getString(columnIndex2)) : "");
                            contentValues2.put("appversion", columnIndex3 != -1 ? myTimetableActivity2.historyCursor.getString(columnIndex3) : "");
                            contentValues2.put("cgiversion", columnIndex4 != -1 ? myTimetableActivity2.historyCursor.getString(columnIndex4) : "");
                            i5 += 2;
                        }
                    } else {
                        myTimetableActivity2.historyCursor.moveToPosition(i5);
                        contentValues2.put("timetable_history", columnIndex2 != -1 ? TimetableBaseTabActivity.readResponseText(myTimetableActivity2.historyCursor.getString(columnIndex2)) : "");
                        contentValues2.put("appversion", columnIndex3 != -1 ? myTimetableActivity2.historyCursor.getString(columnIndex3) : "");
                        contentValues2.put("cgiversion", columnIndex4 != -1 ? myTimetableActivity2.historyCursor.getString(columnIndex4) : "");
                        i5++;
                    }
                    contentValuesArr2[itemCount2] = contentValues2;
                    itemCount2--;
                }
                myTimetableActivity2.getContentResolver().bulkInsert(TimetableHistoryContract.CONTENT_URI, contentValuesArr2);
                myTimetableActivity2.historyCursor.close();
                // A null projection re-reads every column of the history table for the new
                // adapter.
                myTimetableActivity2.historyCursor = myTimetableActivity2.getContentResolver().query(TimetableHistoryContract.CONTENT_URI, null, null, null, null);
                myTimetableActivity2.trainDiagramListAlt = new HistoryCursorAdapter(myTimetableActivity2.historyCursor, myTimetableActivity2.getApplicationContext(), myTimetableActivity2.historyMode, (byte) 1);
                int findFirstVisibleItemPosition2 = myTimetableActivity2.historyLayoutManager.findFirstVisibleItemPosition();
                myTimetableActivity2.historyList.setAdapter(myTimetableActivity2.trainDiagramListAlt);
                myTimetableActivity2.historyList.scrollToPosition(findFirstVisibleItemPosition2);
            }
            this.dirty = false;
        }
    }

    private final void onDragEnd(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        TimetableBaseTabActivity timetableBaseTabActivity = this.activity;
        // Only the adapter is told about the move here; the database is written once, in
        // clearView, when the row is released.
        int absoluteAdapterPosition = viewHolder.getAbsoluteAdapterPosition();
        this.targetPosition = viewHolder2.getAbsoluteAdapterPosition();
        ItemTouchHelper timetableViewState = MyTimetableActivity2.timetableState;
        if (this.kind2 == 0) {
            timetableBaseTabActivity.trainDiagramList.notifyItemMoved(absoluteAdapterPosition, this.targetPosition);
            // The dragged look is an alternate background at 0.8 alpha, which clearView reverts.
            viewHolder.itemView.setBackgroundColor(AppSettings.getColor2(R.color.color_060423));
            viewHolder.itemView.setAlpha(0.8f);
            // The static flag tells clearView this list was reordered. Returning true accepts the
            // move, which makes ItemTouchHelper call onMoved.
            MyTimetableActivity2.timetableFlag = true;
            return true;
        }
        timetableBaseTabActivity.trainDiagramListAlt.notifyItemMoved(absoluteAdapterPosition, this.targetPosition);
        viewHolder.itemView.setBackgroundColor(AppSettings.getColor2(R.color.color_060423));
        viewHolder.itemView.setAlpha(0.8f);
        MyTimetableActivity2.historyFlag = true;
        return true;
    }

    @Override
    public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int i, RecyclerView.ViewHolder viewHolder2, int i2, int i3, int i4) {
        // Both kinds only mark the callback dirty, so clearView knows to save.
        if (this.kind2 == 0) {
            super.onMoved(recyclerView, viewHolder, i, viewHolder2, i2, i3, i4);
            this.dirty = true;
        } else {
            super.onMoved(recyclerView, viewHolder, i, viewHolder2, i2, i3, i4);
            this.dirty = true;
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Rows are dragged up and down; swiping is off.
     */
    public TimetableReorderCallback(MyTimetableActivity2 myTimetableActivity2, byte b) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        // kind2 must match the list this callback is attached to, because onMove and clearView
        // pick the adapter, cursor and provider URI from it.
        this.kind2 = b;
        this.activity = myTimetableActivity2;
    }
}
