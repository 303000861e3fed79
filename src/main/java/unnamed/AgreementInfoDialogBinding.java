package unnamed;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Views of the agreement dialog (AgreementInfoDialogActivity): the agree check box, the message
 * and title, the link to the full text and the close button the check box enables.
 */
public final class AgreementInfoDialogBinding {
    public final LinearLayoutCompat root;
    public final AppCompatCheckBox agreement;
    public final AppCompatTextView message;
    public final AppCompatTextView title;
    public final AppCompatTextView about;
    public final AppCompatTextView cancel;

    public AgreementInfoDialogBinding(LinearLayoutCompat root, AppCompatCheckBox agreement, AppCompatTextView message, AppCompatTextView title, AppCompatTextView about, AppCompatTextView cancel) {
        this.root = root;
        this.agreement = agreement;
        this.message = message;
        this.title = title;
        this.about = about;
        this.cancel = cancel;
    }
}
