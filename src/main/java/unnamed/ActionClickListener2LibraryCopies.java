/*
 * Library copies moved out of ActionClickListener2, unchanged: kind 22 toggles material's
 * exposed-dropdown end-icon delegate (DropDownController, itself a copy moved to
 * DropDownControllerLibraryCopies.java). Material is on the class path whole and no file makes
 * that kind, so this file stays out of the build (compile-excludes.txt).
 */
package unnamed;

import android.view.View;

public final class ActionClickListener2LibraryCopies implements View.OnClickListener {
    public final Object target;
    public final byte type;

    public ActionClickListener2LibraryCopies(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object obj = target;
        switch (type) {
            case 22:
                ((DropDownController) obj).toggle();
                break;
        }
    }
}
