/*
 * Multi-choice dialog listener. In mode 0 it reads the menu activity's static account info and
 * does nothing more; other modes do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.other.OtherMenuActivity;

public final class OtherMenuChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final byte mode;

    public OtherMenuChoiceListener(byte b2) {
        this.mode = b2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        switch (this.mode) {
            case 0:
                ResponseParser responseParsers = OtherMenuActivity.accountInfo;
                break;
        }
    }
}
