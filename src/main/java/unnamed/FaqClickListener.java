/*
 * Handles a click on the FAQ screen's support control. With sendMail set, it opens
 * FaqMessageActivity and passes the mail title, a template, the payment log and the support
 * address from the activity's fields as extras; otherwise it shows an alert with support info.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;

public final class FaqClickListener implements View.OnClickListener {
    public final FaqObjectActivity activity;
    public final boolean sendMail;

    public FaqClickListener(FaqObjectActivity faqObjectActivity, boolean z) {
        this.activity = faqObjectActivity;
        this.sendMail = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = FaqObjectActivity.defaultResult;
        if (this.sendMail) {
            Intent intent = new Intent(this.activity.self, (Class<?>) FaqMessageActivity.class);
            intent.putExtra("mailTitle", this.activity.mailTitle);
            // Prefers mailTemplate and falls back to template only when mailTemplate is null; when
            // both are null no template extra is sent.
            String str = this.activity.mailTemplate;
            if (str != null) {
                intent.putExtra("mailTemplate", str);
            } else {
                String str2 = this.activity.template;
                if (str2 != null) {
                    intent.putExtra("mailTemplate", str2);
                }
            }
            // The shared AppHelper.logBuffer is attached only when the activity's paymentLog flag
            // is set.
            if (this.activity.paymentLog) {
                intent.putExtra("paymentLog", AppHelper.logBuffer);
            }
            // A null or empty support address is left out of the Intent.
            if (!TextUtils.isEmpty(this.activity.mailSupport)) {
                intent.putExtra("mailSupport", this.activity.mailSupport);
            }
            this.activity.startActivity(intent);
            return;
        }
        // The alert text is the support info, a blank line, then the support_self string.
        TaggedAdapter.showAlert(this.activity.self, FaqMessageActivity.getSupportInfo(false) + "\n\n" + this.activity.self.getString(R.string.support_self));
    }
}
