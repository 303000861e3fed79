package unnamed;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the voice input screen (VoiceInputActivity): the recognized text field, the status
 * row (icon and text) and the clickable texts and rows above and below it.
 */
public final class VoiceInputBinding {
    public final LinearLayout root;
    public final TextView firstText;
    public final EditText textField;
    public final LinearLayout firstLayout;
    public final ImageView iconImage;
    public final TextView statusText;
    public final TextView lastText;
    public final LinearLayout lastLayout;

    public VoiceInputBinding(LinearLayout root, TextView firstText, EditText textField, LinearLayout firstLayout, ImageView iconImage, TextView statusText, TextView lastText, LinearLayout lastLayout) {
        this.root = root;
        this.firstText = firstText;
        this.textField = textField;
        this.firstLayout = firstLayout;
        this.iconImage = iconImage;
        this.statusText = statusText;
        this.lastText = lastText;
        this.lastLayout = lastLayout;
    }
}
