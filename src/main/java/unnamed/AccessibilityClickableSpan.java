/*
 * A clickable text span that, when clicked, makes its owner's accessibility node perform the
 * stored action, passing this span's id in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int action;
    public final int spanId;
    public final NodeInfoWrapper owner;

    public AccessibilityClickableSpan(int spanId, NodeInfoWrapper owner, int action) {
        this.spanId = spanId;
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        // A new Bundle is made for each click. The clicked View is ignored, so the action always
        // goes to owner.info.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.owner.info.performAction(this.action, arguments);
    }
}
