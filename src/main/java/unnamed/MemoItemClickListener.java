/*
 * Handles a click on a row in one of three memo lists, chosen by tab. In selection mode it flips
 * the clicked entry's selected flag, updates the summaries and redraws that list; otherwise it
 * copies the entry's fields into an Intent for MemoDetailActivity and starts it through the
 * activity's detailLauncher. The entry is read from the static MemoActivity.ticketLists by the
 * clicked position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.memo.MemoDetailActivity;

public final class MemoItemClickListener implements AdapterView.OnItemClickListener {
	public final MemoActivity activity;
	/**
	 * Selects the list: 0 uses ticketLists[0] and currentMonthList, 1 uses ticketLists[1] and
	 * lastMonthList, and any other value uses ticketLists[2] and twoMonthsAgoList.
	 */
	public final byte tab;


	public MemoItemClickListener(MemoActivity memoActivity, byte tab) {
		this.tab = tab;
		this.activity = memoActivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		byte tab = this.tab;
		MemoActivity memoActivity = activity;
		switch(tab) {
			case 0:
				// selectMode is a static flag, so one value governs clicks in all three lists.
				if(MemoActivity.selectMode) {

					// The position indexes the static list directly, so that list must be in the
					// same order as the adapter's rows; a position past its end throws
					// IndexOutOfBoundsException.
					ArrayList list = MemoActivity.ticketLists[0];
					((MemoEntry) list.get(position)).selected = !((MemoEntry) list.get(position)).selected;
					memoActivity.updateSummaries();
					// Redraws the visible rows so the changed selected flag shows.
					memoActivity.currentMonthList.invalidateViews();

				} else {

					ArrayList list = MemoActivity.ticketLists[0];
					Intent intent = new Intent(memoActivity, MemoDetailActivity.class);
					intent.putExtra("id", ((MemoEntry) list.get(position)).id);
					intent.putExtra("date", ((MemoEntry) list.get(position)).getDate());
					intent.putExtra("time", ((MemoEntry) list.get(position)).time);
					intent.putExtra("fromstation", ((MemoEntry) list.get(position)).fromStation);
					intent.putExtra("tostation", ((MemoEntry) list.get(position)).toStation);
					intent.putExtra("comment", ((MemoEntry) list.get(position)).getComment());
					intent.putExtra("round", ((MemoEntry) list.get(position)).round);
					intent.putExtra("cost", ((MemoEntry) list.get(position)).cost);
					// Only this tab adds the mode, teiki and date4memo extras; tab 1 and the
					// default branch send just the entry fields.
					intent.putExtra("mode", 0);
					intent.putExtra("teiki", false);
					intent.putExtra("date4memo", 0);
					final androidx.activity.result.ActivityResultLauncher launcher = memoActivity.detailLauncher;
					// Starting through the ActivityResultLauncher sends the detail screen's result
					// to the callback it was registered with.
					launcher.launch(intent);

				}
				return;
			case 1:
				if(MemoActivity.selectMode) {
					ArrayList list = MemoActivity.ticketLists[1];
					((MemoEntry) list.get(position)).selected = !((MemoEntry) list.get(position)).selected;
					memoActivity.updateSummaries();
					memoActivity.lastMonthList.invalidateViews();
				} else {
					ArrayList list = MemoActivity.ticketLists[1];
					Intent intent = new Intent(memoActivity, MemoDetailActivity.class);
					intent.putExtra("id", ((MemoEntry) list.get(position)).id);
					intent.putExtra("date", ((MemoEntry) list.get(position)).getDate());
					intent.putExtra("time", ((MemoEntry) list.get(position)).time);
					intent.putExtra("fromstation", ((MemoEntry) list.get(position)).fromStation);
					intent.putExtra("tostation", ((MemoEntry) list.get(position)).toStation);
					intent.putExtra("comment", ((MemoEntry) list.get(position)).getComment());
					intent.putExtra("round", ((MemoEntry) list.get(position)).round);
					intent.putExtra("cost", ((MemoEntry) list.get(position)).cost);
					final androidx.activity.result.ActivityResultLauncher launcher = memoActivity.detailLauncher;
					launcher.launch(intent);
				}
				return;
			// Any tab other than 0 or 1, for example 2 or -1, lands here and uses the third list.
			default:
				if(MemoActivity.selectMode) {
					ArrayList list = MemoActivity.ticketLists[2];
					((MemoEntry) list.get(position)).selected = !((MemoEntry) list.get(position)).selected;
					memoActivity.updateSummaries();
					memoActivity.twoMonthsAgoList.invalidateViews();
				} else {
					ArrayList list = MemoActivity.ticketLists[2];
					Intent intent = new Intent(memoActivity, MemoDetailActivity.class);
					intent.putExtra("id", ((MemoEntry) list.get(position)).id);
					intent.putExtra("date", ((MemoEntry) list.get(position)).getDate());
					intent.putExtra("time", ((MemoEntry) list.get(position)).time);
					intent.putExtra("fromstation", ((MemoEntry) list.get(position)).fromStation);
					intent.putExtra("tostation", ((MemoEntry) list.get(position)).toStation);
					intent.putExtra("comment", ((MemoEntry) list.get(position)).getComment());
					intent.putExtra("round", ((MemoEntry) list.get(position)).round);
					intent.putExtra("cost", ((MemoEntry) list.get(position)).cost);
					final androidx.activity.result.ActivityResultLauncher launcher = memoActivity.detailLauncher;
					launcher.launch(intent);
				}
				return;
		}
	}
}
