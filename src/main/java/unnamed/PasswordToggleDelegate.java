/*
 * Supplies the end icon of a text field that shows or hides a password. The icon is checkable;
 * clicks go to a ClickListener of kind 11, and setUp and tearDown apply the password mask to the
 * attached EditText. Attaching an EditText and calling refresh both run refreshIconState.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.evvetro.ppsdk.geo.R;

public final class PasswordToggleDelegate extends EndIconHandler {
    public final ClickListener iconClickListener;
    public EditText editText;
    public int iconResId = R.drawable.design_password_eye;

    public PasswordToggleDelegate(EndIconContainer endIconContainer, int i) {
        super(endIconContainer);
        this.iconClickListener = new ClickListener((byte) 11, this);
        // Zero keeps the default eye drawable; any other value replaces it.
        if (i != 0) {
            this.iconResId = i;
        }
    }

    @Override // unnamed.EndIconHandler
    public final void refresh() {
        refreshIconState();
    }

    @Override // unnamed.EndIconHandler
    public final int getIconContentDescription() {
        return R.string.password_toggle_content_description;
    }

    @Override // unnamed.EndIconHandler
    public final int getIconDrawable() {
        return this.iconResId;
    }

    @Override // unnamed.EndIconHandler
    public final View.OnClickListener getOnIconClickListener() {
        return this.iconClickListener;
    }

    @Override // unnamed.EndIconHandler
    public final boolean isIconCheckable() {
        return true;
    }

    // Checked while the text is not masked as a password
    @Override // unnamed.EndIconHandler
    public final boolean isIconChecked() {
        TextView editText = this.editText;
        // With no EditText attached, the icon also counts as checked.
        return editText == null || !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Override // unnamed.EndIconHandler
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        refreshIconState();
    }

    @Override // unnamed.EndIconHandler
    public final void setUp() {
        TextView editText = this.editText;
        if (editText == null) {
            return;
        }
        // Masks only when the input type equals one of these four values exactly, so a type with
        // other flags combined into it does not match.
        if (editText.getInputType() == 16 || editText.getInputType() == 128 || editText.getInputType() == 144 || editText.getInputType() == 224) {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override // unnamed.EndIconHandler
    public final void tearDown() {
        TextView editText = this.editText;
        if (editText == null) {
            return;
        }
        // Unlike setUp, masks whatever the input type is.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
