package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.chien.ChienYosokuActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * The toolbar's navigation icon (kind 2): the delay forecast screen.
 */
public final class DeletedClickListener implements View.OnClickListener {
    private final BaseTabActivity activity;
    private final int kind;

    public DeletedClickListener(BaseTabActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            activity.startActivity(new Intent(activity, ChienYosokuActivity.class));
        }
    }
}
