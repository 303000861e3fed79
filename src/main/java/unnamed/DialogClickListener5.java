package unnamed;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import jp.co.draralor.nrkj.common.VoiceInputActivity;

/**
 * Buttons of the voice input screen's microphone permission dialogs: kind 1 (the explanation's
 * positive button) asks for RECORD_AUDIO, kind 0 (OK after a refusal) and kind 2 (the
 * explanation's negative button) close the screen, since it cannot listen without the permission.
 */
public final class DialogClickListener5 implements DialogInterface.OnClickListener {
    public final VoiceInputActivity activity;
    public final byte kind;

    public DialogClickListener5(VoiceInputActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            // VoiceInputActivity.onRequestPermissionsResult reads the answer by permission name,
            // so the request code is not used.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        } else {
            activity.finish();
        }
    }
}
