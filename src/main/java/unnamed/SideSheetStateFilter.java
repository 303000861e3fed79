/*
 * View action that passes its stored state, narrowed to a byte, to the SideSheetBehavior's w
 * method and always reports the action as handled.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateFilter implements ViewAction {
  public final SideSheetBehavior behavior;
  public final byte state;

  public SideSheetStateFilter(SideSheetBehavior sideSheetBehavior, int i) {
    this.behavior = sideSheetBehavior;
    this.state = (byte) i;
  }

  @Override // unnamed.ViewAction
  public final boolean perform(View view) {
    this.behavior.w(this.state);
    return true;
  }
}
