/*
 * Click handler for the terms-of-use screen, with behaviour chosen by the action byte: accept,
 * close, open the FAQ screen or open the privacy policy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.PrivacyPolicy;
import jp.co.draralor.nrkj.common.TermsOfUseActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;

public final class TermsOfUseClickListener implements View.OnClickListener {
    public final byte action;
    public final TermsOfUseActivity activity;

    public TermsOfUseClickListener(TermsOfUseActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 1:
                int i1 = TermsOfUseActivity.UNSET;
                // Accepting stores a true flag under the key shown, then finishes with RESULT_OK.
                AppSettings.saveBoolean("HUAWEI_TERMSOFUSE", true);
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
                return;

            case 2:
                int i2 = TermsOfUseActivity.UNSET;
                // Action 2 and any unlisted value finish without setting a result, so the caller
                // gets whatever was last set, RESULT_CANCELED by default.
                this.activity.finish();
                return;

            case 3:
                int i3 = TermsOfUseActivity.UNSET;
                // Actions 3 and 0 open another screen on top and leave this activity running.
                this.activity.startActivity(new Intent(this.activity, FaqMessageActivity.class));
                return;

            case 0:
                int i0 = TermsOfUseActivity.UNSET;
                this.activity.startActivity(new Intent(this.activity, PrivacyPolicy.class));
                return;

            default:
                int i = TermsOfUseActivity.UNSET;
                this.activity.finish();
        }
    }
}
