package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.NrKjAboutActivity;

/**
 * The buttons of the about screen, by code: 0 the agree (OK) button closes the screen, 1 the
 * contact button opens the support mail form, as the terms of use screen's contact button does.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final NrKjAboutActivity activity;
    public final byte code;

    public AboutClickListener(NrKjAboutActivity activity, byte code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (this.code == 1) {
            this.activity.startActivity(new Intent(this.activity, FaqMessageActivity.class));
            return;
        }
        this.activity.finish();
    }
}
