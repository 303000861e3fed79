package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;

/**
 * The buttons of an FAQ entry, by kind: on TV the first tab button goes back to the other menu
 * (clearing the screens above it) and the fourth closes the entry, as FaqClickListener2 does for
 * the FAQ list; 2 the entry's account button opens its shared-auth page (the entry's cgi name,
 * with its caption as the title).
 */
public final class FaqClickListener3 implements View.OnClickListener {
    public final FaqObjectActivity activity;
    public final byte kind;

    public FaqClickListener3(FaqObjectActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FaqObjectActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent(activity, OtherMenuActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return;
            }
            case 2: {
                Intent intent = new Intent(activity, SharedAuthWebActivity.class);
                intent.putExtra("title", activity.sharedAuthCaption);
                intent.putExtra("cginame", activity.sharedAuthType);
                intent.putExtra("nexturl", "nrkj://");
                activity.startActivity(intent);
                return;
            }
            default:
                activity.finish();
        }
    }
}
