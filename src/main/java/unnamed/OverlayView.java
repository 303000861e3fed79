/*
 * Declares an overlay that can be prepared, shown or hidden and given a drawable, takes a listener
 * alongside a weak reference, and exposes its underlying View.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public interface OverlayView extends OverlayBase {
  void prepareView();

  void hideOverlay();

  void setOverlayDrawable(Drawable drawable);

  void attachListener(Object listener, WeakReference weakReference, boolean displayEnglish);

  void setOverlayVisible(boolean visible);

  View getView();
}
