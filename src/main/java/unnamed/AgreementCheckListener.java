/*
 * Reacts to a checkbox toggle on the agreement dialog by switching the binding's cancel text view
 * between an enabled and a disabled look, so that view can be tapped only while the box is
 * checked.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AgreementInfoDialogBinding binding;
    public final AgreementInfoDialogActivity activity;

    public AgreementCheckListener(AgreementInfoDialogBinding binding, AgreementInfoDialogActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int initialVersion = AgreementInfoDialogActivity.INITIAL_VERSION;
        AppCompatTextView textView = this.binding.cancel;
        // The checked state picks both the background drawable and the enabled flag, so the look
        // and the clickability change together.
        textView.setBackground(ContextCompat.getDrawable(this.activity.getApplicationContext(), z ? R.drawable.image_08010b : R.drawable.image_08012d));
        textView.setEnabled(z);
    }
}
