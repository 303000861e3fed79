/*
 * Layout-change listener that adds a callback taking view bounds, a changed flag and an int array.
 */
package unnamed;

import android.view.View;

public interface ViewLayoutListener2 extends View.OnLayoutChangeListener {

  void onViewLayout(View view, int left, int top, int right, int bottom, int changed, int[] locationOnScreen);
}
