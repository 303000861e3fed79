/*
 * One gesture listener class serves four kinds of target, chosen by the kind byte, and each
 * callback checks that byte before casting target. Kind 0 drives a bottom sheet drag handle
 * through long press, single tap confirmation, down events and double taps. Kind 1 stops a list
 * item's parent from intercepting scrolls. Kind 2 toggles zoom on a map view and forwards taps
 * when the view is zoomed. Kind 3 only consumes double taps. Any callback whose kind does not
 * match defers to the default behaviour.
 */
package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.com.jallevel.demo.svgmap.map.MapActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.listitem.ListItemLayout;

public final class MultiGestureListener extends GestureDetector.SimpleOnGestureListener {
   // 0: drag handle view, 1: list item layout, 2: map image view, 3: double tap consumed only
   public final byte kind;
   /**
    * Its runtime type must match kind, or the casts in the callbacks throw ClassCastException.
    */
   public final Object target;

   public MultiGestureListener(byte kind, Object target) {
      this.kind = (byte)kind;
      this.target = target;
   }

   public final boolean onDoubleTap(MotionEvent event) {
      byte kind = this.kind;
      // Branches: kind 0 handles the handle view, kind 2 the map, kind 3 consumes, and any other
      // kind falls through to the default.
      if(kind != 0) {
         if(kind != 2) {
            if(kind != 3) {
               return super.onDoubleTap(event);
            } else {
               event.getClass();
               event.getX();
               event.getY();
               return true;
            }
         } else {
            MapImageView mapView = (MapImageView)this.target;
            Handler handler = mapView.handler;
            // Above 2x the map animates back toward 1x, otherwise toward 3x. The target scale
            // minus the current one is split into 200 steps, so from 3.5 the step is (1 - 3.5) /
            // 200 = -0.0125.
            if(mapView.getScale() > 2.0F) {
               // Integer division happens before the float conversion, so an odd width such as
               // 1081 gives 540.0.
               float centerX = (float)(MapActivity.screenWidth / 2);
               float centerY = (float)(MapActivity.screenHeight / 2);
               float step = (1.0F - mapView.getScale()) / 200.0F;
               float startScale = mapView.getScale();
               long startTime = System.currentTimeMillis();
               handler.post(new ZoomAnimationRunnable(mapView, startTime, startScale, step, centerX, centerY, (byte)2));
            } else {
               float centerX = (float)(MapActivity.screenWidth / 2);
               float centerY = (float)(MapActivity.screenHeight / 2);
               float step = (3.0F - mapView.getScale()) / 200.0F;
               float startScale = mapView.getScale();
               long startTime = System.currentTimeMillis();
               handler.post(new ZoomAnimationRunnable(mapView, startTime, startScale, step, centerX, centerY, (byte)2));
            }

            return true;
         }
      } else {
         BottomSheetBehavior behavior = ((BottomSheetDragHandleView)this.target).b;
         // The handle consumes the double tap only when a behavior is attached and its J flag is
         // set; otherwise it falls back to the default.
         if(behavior != null && behavior.J) {
            behavior.O(5);
            return true;
         } else {
            return super.onDoubleTap(event);
         }
      }
   }

   public final boolean onDown(MotionEvent event) {
      // For the handle, the detector keeps tracking a gesture only if the view is clickable.
      return this.kind != 0?super.onDown(event):((BottomSheetDragHandleView)this.target).isClickable();
   }

   public final void onLongPress(MotionEvent event) {
      if(this.kind != 0) {
         super.onLongPress(event);
      } else {
         ((BottomSheetDragHandleView)this.target).performLongClick(event.getX(), event.getY());
      }
   }

   public final boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
      if(this.kind != 1) {
         return super.onScroll(first, current, distanceX, distanceY);
      } else {
         ListItemLayout layout = (ListItemLayout)this.target;
         if(layout.getParent() != null) {
            // This stops the parent from taking over the rest of the gesture; returning false
            // leaves the scroll itself unconsumed.
            layout.getParent().requestDisallowInterceptTouchEvent(true);
         }

         return false;
      }
   }

   public final boolean onSingleTapConfirmed(MotionEvent event) {
      if(this.kind != 0) {
         return super.onSingleTapConfirmed(event);
      } else {
         BottomSheetDragHandleView handleView = (BottomSheetDragHandleView)this.target;
         int unused = BottomSheetDragHandleView.k;
         return handleView.b();
      }
   }

   public final boolean onSingleTapUp(MotionEvent event) {
      if(this.kind != 2) {
         return super.onSingleTapUp(event);
      } else {
         float x = event.getX();
         float y = event.getY();
         MapImageView mapView = (MapImageView)this.target;
         // At exactly 1x no tap runnable is posted, yet the tap is still reported as consumed.
         if(mapView.getScale() != 1.0F) {
            mapView.handler.post(new MapTapRunnable(mapView, x, y));
         }

         return true;
      }
   }
}
