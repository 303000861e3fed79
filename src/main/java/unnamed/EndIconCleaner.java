/*
 * End-icon handler whose clearEndIconListener, for kind 0 only, removes the end icon button's
 * long-click listener and lets AnimationUtils2 update whether the button is clickable. Other kinds
 * leave the icon untouched.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconCleaner extends EndIconHandler {
    public final byte kind;

    public EndIconCleaner(PorterDuffHelper owner, byte kind) {
        super(owner);
        this.kind = kind;
    }

    @Override
    public void clearEndIconListener() {
        switch (kind) {
            case 0: {
                CheckableImageButton button = this.endLayout.endIconView;
                button.setOnLongClickListener(null);
                AnimationUtils2.updateClickable(button);
                return;
            }
            default:
                return;
        }
    }
}
