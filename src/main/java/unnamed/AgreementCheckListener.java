package unnamed;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.draralor.nrkj.common.AgreementInfoDialogActivity;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TaggedWrapper wrapper;
    public final AgreementInfoDialogActivity activity;

    public AgreementCheckListener(TaggedWrapper wrapper, AgreementInfoDialogActivity activity) {
        this.wrapper = wrapper;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int initialVersion = AgreementInfoDialogActivity.INITIAL_VERSION;
        AppCompatTextView textView = (AppCompatTextView)this.wrapper.target;
        // The two literal ids select the checked and unchecked backgrounds.
        textView.setBackground(CameraLog.loadDrawable((z ? 2131230987 : 2131231021), this.activity.getApplicationContext()));
        textView.setEnabled(z);
    }
}
