/*
 * Checked-change listener for AnniversaryActivity that makes one of three content panels visible
 * and hides the other two. Its byte tag chooses the panel: tag 0 shows google_play_w, tag 1 shows
 * album_w, and any other tag shows id_090229. Only a check changes visibility, so unchecking a
 * button leaves the panels as they are.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.AnniversaryActivity;

public final class TabSwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final byte msg;
	public final AnniversaryActivity activity;

	public TabSwitchListener(AnniversaryActivity anniversaryActivity, byte b) {
		msg = b;
		activity = anniversaryActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		switch (msg) {
			case 0:
				int i0 = AnniversaryActivity.defaultTab;
				if (z) {
                    // All three visibilities are set together, so whichever panel was showing
                    // before is hidden.
                    activity.findViewById(R.id.google_play_w).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.album_w).setVisibility(View.GONE);
                    activity.findViewById(R.id.id_090229).setVisibility(View.GONE);
                    return;
                }
                return;
			case 1:
				int i1 = AnniversaryActivity.defaultTab;
				if (z) {
                    activity.findViewById(R.id.google_play_w).setVisibility(View.GONE);
                    // Same pattern as tag 0, with only the album panel left visible.
                    activity.findViewById(R.id.album_w).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.id_090229).setVisibility(View.GONE);
                    return;
                }
                return;
			default:
				int i2 = AnniversaryActivity.defaultTab;
				if (z) {
                    activity.findViewById(R.id.google_play_w).setVisibility(View.GONE);
                    activity.findViewById(R.id.album_w).setVisibility(View.GONE);
                    // Tags other than 0 and 1 all land here, so any unexpected tag shows this
                    // third panel.
                    activity.findViewById(R.id.id_090229).setVisibility(View.VISIBLE);
                    return;
                }
                return;
		}
	}
}
