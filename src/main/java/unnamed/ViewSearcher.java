/*
 * Finds children of a layout whose decorated edges stand in a chosen relation to the layout's
 * padded bounds. One Block is reused for every test and is overwritten with both ranges and the
 * flags to check.
 */
package unnamed;

import android.view.View;

public final class ViewSearcher {
   public final LayoutHelper helper;
   public final Block bounds;

   public ViewSearcher(LayoutHelper helper) {
      this.helper = helper;
      Block block = new Block();
      block.flags = 0;
      this.bounds = block;
   }

   /**
    * Walks from start toward end, excluding end, in either direction, so start 5 and end 0 visit 5
    * down to 1. The first child matching boundsMode is returned at once. A match on
    * acceptedBoundsMode is only remembered, and the last one seen is returned if nothing else
    * matches. A mode of 0 skips its test, and null comes back when neither mode matches.
    */
   public final View findChild(int start, int end, int boundsMode, int acceptedBoundsMode) {
      LayoutHelper helper = this.helper;
      int boundsStart = helper.getStartAfterPadding();
      int boundsEnd = helper.getEndAfterPadding();
      int next = end > start ? 1 : -1;
      View acceptedCandidate = null;

      for (; start != end; start += next) {
         View child = helper.getChildAt(start);
         int childStart = helper.getDecoratedStart(child);
         int childEnd = helper.getDecoratedEnd(child);
         Block bounds = this.bounds;
         bounds.boundsStart = boundsStart;
         bounds.boundsEnd = boundsEnd;
         bounds.viewStart = childStart;
         bounds.viewEnd = childEnd;
         if (boundsMode != 0) {
            bounds.flags = boundsMode;
            if (bounds.matches()) {
               return child;
            }
         }

         if (acceptedBoundsMode != 0) {
            bounds.flags = acceptedBoundsMode;
            if (bounds.matches()) {
               acceptedCandidate = child;
            }
         }
      }

      return acceptedCandidate;
   }

   /**
    * Runs the same bounds test for one view with a fixed flag set.
    */
   public final boolean isCompletelyInBounds(View view) {
      LayoutHelper helper = this.helper;
      int boundsStart = helper.getStartAfterPadding();
      int boundsEnd = helper.getEndAfterPadding();
      int viewStart = helper.getDecoratedStart(view);
      int viewEnd = helper.getDecoratedEnd(view);
      Block bounds = this.bounds;
      bounds.boundsStart = boundsStart;
      bounds.boundsEnd = boundsEnd;
      bounds.viewStart = viewStart;
      bounds.viewEnd = viewEnd;
      bounds.flags = 24579;
      return bounds.matches();
   }
}
