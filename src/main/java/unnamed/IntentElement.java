/*
 * Reads an activity destination's XML attributes into an Intent and a category string, and prints
 * the destination with its target class or, failing that, its action. Repeated parseAttributes
 * calls reuse the same Intent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

public final class IntentElement extends BundleSource {
    public Intent intent;
    public String category;

    public IntentElement(DestinationNavigator navigator) {
        super(navigator);
    }

    @Override
    public final void parseAttributes(Context context, AttributeSet attributeSet) {
        super.parseAttributes(context, attributeSet);
        TypedArray typedArrayObtainAttributes = context.getResources().obtainAttributes(attributeSet, NavigatorStyleables.ACTIVITY_NAVIGATOR);
        String string = typedArrayObtainAttributes.getString(4);
        if (string != null) {
            string = string.replace("${applicationId}", context.getPackageName());
        }
        Intent intent = this.intent;
        if (intent == null) {
            intent = new Intent();
            this.intent = intent;
        }
        // setPackage runs even when the attribute is absent, which clears any earlier package on a
        // reused Intent.
        intent.setPackage(string);
        String string2 = typedArrayObtainAttributes.getString(0);
        if (string2 != null) {
            // A name that starts with '.' is relative to the package, so ".ui.Home" in package
            // "a.b" becomes "a.b.ui.Home".
            if (string2.charAt(0) == '.') {
                string2 = context.getPackageName() + string2;
            }
            intent.setComponent(new ComponentName(context, string2));
        }
        String string3 = typedArrayObtainAttributes.getString(1);
        // The action is set even when it is null, which clears an earlier action.
        intent.setAction(string3);
        String string4 = typedArrayObtainAttributes.getString(2);
        if (string4 != null) {
            intent.setData(Uri.parse(string4));
        }
        // The category is only stored here; it is not added to the Intent.
        this.category = typedArrayObtainAttributes.getString(3);
        // The TypedArray is recycled only after the last read from it.
        typedArrayObtainAttributes.recycle();
    }

    @Override
    public final String toString() {
        String action;
        Intent intent = this.intent;
        // With no Intent, only the base text is printed.
        ComponentName componentName = intent == null ? null : intent.getComponent();
        StringBuilder sb = new StringBuilder(super.toString());
        if (componentName != null) {
            sb.append(" class=").append(componentName.getClassName());
        } else {
            if (intent == null) {
                action = null;
            } else {
                action = intent.getAction();
            }
            if (action != null) {
                sb.append(" action=").append(action);
            }
        }
        return sb.toString();
    }
}
