package unnamed;

import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

/*
 * Library copy moved unchanged out of the build: the touch-exploration listener of Material's
 * exposed-dropdown menu delegate (ExposedDropdownMenuDelegate, a class no file holds); material
 * 1.14 is on the class path whole and only the DropDownController copy made one.
 */
final class TouchExplorationListener2LibraryCopies implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final ExposedDropdownMenuDelegate host;

    public TouchExplorationListener2LibraryCopies(ExposedDropdownMenuDelegate exposedDropdownMenuDelegate) {
        this.host = exposedDropdownMenuDelegate;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean enabled) {
        ExposedDropdownMenuDelegate exposedDropdownMenuDelegate = this.host;
        TextView textField = exposedDropdownMenuDelegate.requireTextField;
        // Only fields with input type 0 are changed. The popup gets 2 while touch exploration is
        // on, otherwise 1.
        if (textField != null) {
            if (textField.getInputType() != 0) {
                return;
            }
            exposedDropdownMenuDelegate.dropdownPopupDelegate.setImportantForAccessibility(enabled ? 2 : 1);
        }
    }
}
