/*
 * Library copies moved out of DialogDismissHandler, unchanged: its kind 8, firebase-ui-auth's
 * RecoverPasswordActivity finishing after its dialog closes. firebase-ui-auth is not served and no
 * file makes that kind, so this file stays out of the build (compile-excludes.txt).
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.firebase.ui.auth.ui.HelperActivityBase;
import com.firebase.ui.auth.ui.email.RecoverPasswordActivity;

public final class DialogDismissHandlerLibraryCopies implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final Object target;

    public DialogDismissHandlerLibraryCopies(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 8:
                HelperActivityBase recoverPasswordActivity = (RecoverPasswordActivity) this.target;
                int i2 = RecoverPasswordActivity.j;
                recoverPasswordActivity.x(-1, new Intent());
                return;
        }
    }
}
