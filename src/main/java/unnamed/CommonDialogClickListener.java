package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.draralor.nrkj.common.CommonDialogActivity;

/**
 * The two buttons of the common notice screen (an image with a link), by kind: 0 cancel closes
 * the notice; 1 OK opens the notice's link (LINK_URL) and closes it.
 */
public final class CommonDialogClickListener implements View.OnClickListener {
    public final CommonDialogActivity activity;
    public final byte kind;

    public CommonDialogClickListener(CommonDialogActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 1) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.linkUrl)));
        }
        this.activity.finish();
    }
}
