package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.common.VoiceInputActivity;

/**
 * Taps on the voice input screen's rows. Kinds 0 and 2 (the text and the row above the status)
 * listen again; kinds 1 and 3 (the text and the row below it) close the screen. The screen's
 * layout is not in the project, so which row does which is a guess from their order.
 */
public final class VoiceInputClickListener implements View.OnClickListener {
    public final VoiceInputActivity activity;
    public final byte kind;

    public VoiceInputClickListener(VoiceInputActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 2:
                activity.startListening();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
