package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDownListener implements View.OnTouchListener {
	public final HistoryAdapter owner;
	public final DeleteDialogItem item;

	public TouchDownListener(HistoryAdapter owner, DeleteDialogItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// performClick runs for every touch event, not only for ACTION_DOWN.
		view.performClick();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.getCallback().startDrag(item);
		}
		// Returning false leaves the event for the view's own handling.
		return false;
	}
}
