/*
 * Dialog button handler for PlayBillingActivity; its type byte decides what a click does: open
 * account creation, open login, just close, open a FAQ screen, or write a support mail. Each
 * branch that reaches its startActivity or launch then finishes the activity. The mail branch
 * finishes only when some app accepts the SENDTO intent. The button index argument is ignored, so
 * each button needs its own instance with the right type.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.draralor.jid.ui.CreateAccountActivity;
import jp.co.draralor.jid.ui.LoginActivity;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;

public final class PaymentDialogClickListener
implements DialogInterface.OnClickListener {
    public final byte type;
    public final PlayBillingActivity activity;

    public PaymentDialogClickListener(PlayBillingActivity playBillingActivity, byte by) {
        this.type = by;
        this.activity = playBillingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.type) {
            case 0: {
                String string2 = PlayBillingActivity.pageValue;
                // finish runs after the new screen is started, so going back from that screen does
                // not return to the billing activity.
                CreateAccountActivity.launch(this.activity);
                this.activity.finish();
                return;
            }
            case 1: {
                String string2 = PlayBillingActivity.pageValue;
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                this.activity.finish();
                return;
            }
            // Types 2, 3 and 4 do the same thing: they close the billing screen and start nothing.
            case 2: {
                String string2 = PlayBillingActivity.pageValue;
                this.activity.finish();
                return;
            }
            case 3: {
                String string2 = PlayBillingActivity.pageValue;
                this.activity.finish();
                return;
            }
            case 4: {
                String string2 = PlayBillingActivity.pageValue;
                this.activity.finish();
                return;
            }
            case 5: {
                String string2 = PlayBillingActivity.pageValue;
                Intent intent = new Intent(this.activity, FaqObjectActivity.class);
                intent.putExtra("FaqObject", "account/file8.xml");
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
            default: {
                String string2 = PlayBillingActivity.pageValue;
                try {
                    // The mail body is the collected AppHelper.logBuffer followed by support
                    // details from FaqMessageActivity.getSupportInfo(true).
                    String string3 = AppHelper.logBuffer.concat(FaqMessageActivity.getSupportInfo(true));
                    // Subject and body both go through MetadataHelper.encodeUrlSpaces before they
                    // are joined into the mailto URI. The subject is a formatted string resource
                    // with [PaymentLog] added to the end.
                    String string4 = "mailto:android-support@mail.example?subject="
                            + MetadataHelper.encodeUrlSpaces(this.activity.getString(R.string.text_1309d1, this.activity.getString(R.string.text_1301ad)) + "[PaymentLog]") + "&body="
                            + MetadataHelper.encodeUrlSpaces(string3);
                    // SENDTO with a mailto URI matches only apps that handle that scheme. When
                    // none is installed, startActivity throws ActivityNotFoundException and the
                    // catch below shows a notice instead.
                    this.activity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(string4)));
                    this.activity.finish();
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    // The fallback dialog is built only while the activity is not finishing,
                    // because a dialog needs a live activity window to attach to.
                    if (!this.activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setTitle(R.string.text_130407);
                        builder.setMessage(R.string.text_130469);
                        builder.setNeutralButton(this.activity.getString(R.string.text_130a02), new AppDialogClickListener((byte)0));
                        builder.show();
                    }
                }
                return;
            }
        }
    }
}
