package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.common.PoiSuggestPrefectureFilterActivity;

/**
 * Checkboxes of the prefecture filter. Kind 0 is "all prefectures": it clears every prefecture.
 * Every other kind is one prefecture's box, which the checkbox itself toggles; the "all" box then
 * follows (checked while no prefecture is).
 */
public final class FilterCheckListener implements View.OnClickListener {
    private final PoiSuggestPrefectureFilterActivity activity;
    private final byte kind;

    public FilterCheckListener(PoiSuggestPrefectureFilterActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.uncheckAllPrefectures();
        }
        activity.updateAllCheckBox();
    }
}
