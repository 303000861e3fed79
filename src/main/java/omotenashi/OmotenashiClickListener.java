package omotenashi;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiGuideActivity;
import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiHistoryActivity;
import jp.co.draralor.nrkj.omotenashiGuide.OmotenashiHistoryDetailActivity;

/**
 * The guide screen's buttons: history (0) opens the history list; the spot button (1) opens the
 * entry of the spot last received (its tag holds the entry's uuid; nothing while none came).
 */
public final class OmotenashiClickListener implements View.OnClickListener {
    private final OmotenashiGuideActivity activity;
    private final int kind;

    public OmotenashiClickListener(OmotenashiGuideActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.startActivity(new Intent(activity, OmotenashiHistoryActivity.class));
        } else if (view.getTag() instanceof String) {
            activity.startActivity(new Intent(activity, OmotenashiHistoryDetailActivity.class)
                    .putExtra("uuid", (String) view.getTag()));
        }
    }
}
