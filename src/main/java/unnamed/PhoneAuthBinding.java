package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Views of the phone-number check screen (PhoneAuthActivity, layout
 * activity_firebase_auth_by_phone), in the order the screen binds them: the send button, the
 * number / code field, the title (which also shows the sending state), the help link (extraText),
 * the two explanation lines, the timing switch, the notice, the resend link and its row, and the
 * service name.
 */
public final class PhoneAuthBinding {
    public final LinearLayout root;
    public final View sendButton;
    public final View phoneInput;
    public final View titleText;
    public final View extraText;
    public final View subText2;
    public final View timingSwitch;
    public final View noteText;
    public final View subText1;
    public final View resendText;
    public final View optionLayout;
    public final View serviceText;

    public PhoneAuthBinding(LinearLayout root, View sendButton, View phoneInput, View titleText, View extraText, View subText2,
            View timingSwitch, View noteText, View subText1, View resendText, View optionLayout, View serviceText) {
        this.root = root;
        this.sendButton = sendButton;
        this.phoneInput = phoneInput;
        this.titleText = titleText;
        this.extraText = extraText;
        this.subText2 = subText2;
        this.timingSwitch = timingSwitch;
        this.noteText = noteText;
        this.subText1 = subText1;
        this.resendText = resendText;
        this.optionLayout = optionLayout;
        this.serviceText = serviceText;
    }
}
