package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.common.PoiSuggestPrefectureFilterActivity;

/**
 * The other prefectures' checkboxes of the prefecture filter (one kind each): the checkbox
 * toggles itself, and the "all prefectures" box follows.
 */
public final class FilterRegionListener implements View.OnClickListener {
    private final PoiSuggestPrefectureFilterActivity activity;
    private final byte kind;

    public FilterRegionListener(PoiSuggestPrefectureFilterActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.updateAllCheckBox();
    }
}
