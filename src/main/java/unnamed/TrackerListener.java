/*
 * Insets-animation callback that tracks which inset edges each running animation changes, and
 * keeps the owner's ScopeCounter counts in step with those animations. onPreAttach increments
 * every counter for animations whose dispatch mode matches mask 519. onProgress records a
 * left/top/right/bottom bit mask from the bounds pair. onApplyInsets reads those masks into an
 * edge rectangle, and onPreDetach drops the mask and decrements the counters.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TrackerListener extends InsetsAnimationCallback {
   public final TrackerHost owner;
   /**
    * Maps each animation to the edge mask from its latest onProgress: 1 left, 2 top, 4 right, 8
    * bottom.
    */
   public final HashMap changedEdges;

   @Override
   public final WindowInsetsCompat2 onApplyInsets(WindowInsetsCompat2 insets, List animations) {
      ArrayList counters = this.owner.counters;
      // Every edge starts at 1.0, and each flagged edge takes the animation's insets value.
      // Animations are walked from last to first, so where two flag the same edge, the one
      // earliest in the list wins.
      RectF edges = new RectF(1.0F, 1.0F, 1.0F, 1.0F);
      for (int i = animations.size() - 1; i >= 0; --i) {
         WindowInsetsAnimationCompat animation = (WindowInsetsAnimationCompat) animations.get(i);
         Integer changed = (Integer) this.changedEdges.get(animation);
         if (changed != null) {
            int mask = changed;
            float value = animation.impl.getInsetsValue();
            if ((mask & 1) != 0) {
               edges.left = value;
            }

            if ((mask & 2) != 0) {
               edges.top = value;
            }

            if ((mask & 4) != 0) {
               edges.right = value;
            }

            if ((mask & 8) != 0) {
               edges.bottom = value;
            }
         }
      }

      Bounds.combine(insets.impl.getInsets(519), insets.impl.getInsets(64));

      for (int i = counters.size() - 1; i >= 0; --i) {
         ArrayList entries = ((ScopeCounter) counters.get(i)).entries;
         int last = entries.size() - 1;
         if (last >= 0) {
            throw StringUtils.indexOutOfBounds(last, entries);
         }
      }

      return insets;
   }

   public TrackerListener(TrackerHost owner) {
      this.owner = owner;
      this.changedEdges = new HashMap();
   }

   @Override
   public final void onPreDetach(WindowInsetsAnimationCompat animation) {
      ArrayList counters = this.owner.counters;
      // Only animations matching mask 519 were counted in onPreAttach, so only those are uncounted
      // here, which keeps attach and detach balanced.
      if ((animation.impl.getDispatchMode() & 519) != 0) {
         this.changedEdges.remove(animation);

         for (int i = counters.size() - 1; i >= 0; --i) {
            ScopeCounter counter = (ScopeCounter) counters.get(i);
            int count = counter.count;
            // wasActive catches the step from positive to zero, e.g. count 1 becoming 0; a count
            // already at 0 drops to -1 without taking the branch.
            boolean wasActive = count > 0;
            count--;
            counter.count = count;
            if (wasActive && count == 0) {
               ArrayList entries = counter.entries;
               int last = entries.size() - 1;
               if (last >= 0) {
                  throw StringUtils.indexOutOfBounds(last, entries);
               }
            }
         }
      }
   }

   @Override
   public final void onPreAttach(WindowInsetsAnimationCompat animation) {
      ArrayList counters = this.owner.counters;
      // Uses the same 519 mask as onPreDetach and onProgress, so the same animations are counted
      // up and later down.
      if ((animation.impl.getDispatchMode() & 519) != 0) {
         for (int i = counters.size() - 1; i >= 0; --i) {
            ((ScopeCounter) counters.get(i)).count++;
         }
      }
   }

   @Override
   public final BoundsPair onProgress(WindowInsetsAnimationCompat animation, BoundsPair bounds) {
      if ((animation.impl.getDispatchMode() & 519) != 0) {
         Bounds second = (Bounds) bounds.second;
         Bounds first = (Bounds) bounds.first;
         int mask;
         // Each edge that differs between first and second sets its bit; e.g. differences only in
         // top and bottom give 2|8 = 10.
         if (second.left != first.left) {
            mask = 1;
         } else {
            mask = 0;
         }

         if (second.top != first.top) {
            mask |= 2;
         }

         if (second.right != first.right) {
            mask |= 4;
         }

         if (second.bottom != first.bottom) {
            mask |= 8;
         }

         // Replaces any earlier mask, so only the latest progress bounds count.
         this.changedEdges.put(animation, mask);
      }

      // The bounds are returned unchanged.
      return bounds;
   }
}
