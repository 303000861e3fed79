/*
 * Forwards DataSetObserver change and invalidation callbacks to one of four receivers, chosen by a
 * byte flag fixed at construction: an ObservableAdapter (0), a ListPopupWindow (1), a TabLayout
 * (2), or a ViewPager for any other value. Each callback casts the stored target to the type its
 * flag implies, so a flag and target that do not match fail with a ClassCastException.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class DispatchingDataObserver extends DataSetObserver {
	public final byte $flag;
	public final Object $data;

	@Override
	public final void onChanged() {
		switch ($flag) {
			case 0:
				ObservableAdapter observableAdapter = (ObservableAdapter) $data;
				// The adapter's validity flag is set here and cleared on invalidation, so it
				// follows the observed data.
				observableAdapter.dataValid = true;
				observableAdapter.notifyDataSetChanged();
				break;
			case 1:
				ListPopupWindow listPopupWindow = (ListPopupWindow) $data;
				// A hidden popup is left alone when data changes, and invalidation dismisses it
				// instead.
				if (listPopupWindow.z.isShowing()) {
					listPopupWindow.l();
				}
				break;
			case 2:
				((TabLayout) $data).j();
				break;
			default:
				((ViewPager) $data).f();
				break;
		}
	}

	@Override
	public final void onInvalidated() {
		switch ($flag) {
			case 0:
				ObservableAdapter observableAdapter = (ObservableAdapter) $data;
				observableAdapter.dataValid = false;
				observableAdapter.notifyDataSetInvalidated();
				break;
			case 1:
				((ListPopupWindow) $data).dismiss();
				break;
			case 2:
				((TabLayout) $data).j();
				break;
			default:
				((ViewPager) $data).f();
				break;
		}
	}

	public DispatchingDataObserver(byte flag, Object data) {
		$flag = flag;
		$data = data;
	}
}
