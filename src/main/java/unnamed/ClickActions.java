package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.live.LiveWebViewActivity;

/**
 * Click on the underlined link of the train live notices (AppHelper.setupUnderlineLink). Kind 2
 * opens the live posting help page (LiveWebViewActivity page 3, "ヘルプ"); no other kind is made.
 */
public final class ClickActions implements View.OnClickListener {
    public final byte kind;
    public final Context context;

    public ClickActions(byte kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(context, LiveWebViewActivity.class);
        intent.putExtra("JLRequestPage", 3);
        context.startActivity(intent);
    }
}
