/*
 * A click handler for ChienMessageActivity. Kind 0 closes the activity. Any other kind opens
 * WebViewActivity, passing a fixed title and page address as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.ChienMessageActivity;

public final class ChienMessageClickListener implements View.OnClickListener {
    public final ChienMessageActivity activity;
    public final byte kind;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ChienMessageActivity chienMessageActivity = this.activity;
        if (i == 0) {
            int i2 = ChienMessageActivity.defaultValue;
            chienMessageActivity.finish();
        } else {
            int i3 = ChienMessageActivity.defaultValue;
            // Started from the activity itself, so the web page opens on top of it in the same
            // task.
            Intent intent = new Intent(chienMessageActivity, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "遅延予測とは");
            intent.putExtra("WEBVIEW_TARGETURL", "https://www.route-guide.example/android/chien.html");
            chienMessageActivity.startActivity(intent);
        }
    }

    public ChienMessageClickListener(ChienMessageActivity chienMessageActivity, byte b) {
        this.kind = b;
        this.activity = chienMessageActivity;
    }
}
