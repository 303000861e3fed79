package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import jp.co.evvetro.ppsdk.geo.R;
/*
 * Library copies moved unchanged out of ItemTouchCallback, left out of the build: androidx
 * recyclerview's ItemTouchHelper.Callback internals (the drag-scroll interpolators and
 * interpolateOutOfBoundsScroll, the relative/absolute direction flag conversion, the default
 * onMoved edge scrolling with ViewDropHandler) and ItemTouchUIUtilImpl's elevation handling, and
 * media3's four-character code string (kind 4's toString). recyclerview 1.4 is on the class path
 * whole and ItemTouchCallback now extends its ItemTouchHelper.Callback; no app code calls these.
 */
abstract class ItemTouchCallbackLibraryCopies {
    public static final ScrollInterpolator decelerateInterpolator;
    public static final ScrollInterpolator accelerateInterpolator;
    public final byte kind;
    public int stateFlags;

    static {
        decelerateInterpolator = new ScrollInterpolator((byte) 0);
        accelerateInterpolator = new ScrollInterpolator((byte) 1);
    }

    /**
     * A stateFlags of -1 makes calculateScrollAmount load and cache the max-scroll dimension on
     * first use.
     */
    public ItemTouchCallbackLibraryCopies() {
        this.kind = 0;
        this.stateFlags = -1;
    }

    public ItemTouchCallbackLibraryCopies(byte kind, int stateFlags) {
        this.kind = kind;
        this.stateFlags = stateFlags;
    }

    // Remaps the direction bits in 0x303030 according to the layout direction.
    public static int toRtlFlags(int flags, int direction) {
        int mask = flags & 0x303030;
        if (mask == 0)
            return flags;

        int result = flags & ~mask;
        // Bits outside the mask are always kept. With direction 0, 0x20 becomes 0x08 and 0x10
        // becomes 0x04; otherwise 0x20 becomes 0x04 and 0x10 becomes 0x08.
        if (direction == 0) {
            result |= mask >> 2;
        } else {
            int candidate = mask >> 1;
            result |= (candidate & ~0x303030);
            result |= (candidate & 0x303030) >> 2;
        }

        return result;
    }

    // Remaps the direction bits in 0xc0c0c according to the layout direction.
    public static int toLtrFlags(int flags, int direction) {
        int mask = flags & 0xc0c0c;
        if (mask == 0)
            return flags;

        int result = flags & ~mask;
        // With direction 0, 0x04 becomes 0x10 and 0x08 becomes 0x20; otherwise 0x04 becomes 0x20
        // and 0x08 becomes 0x10.
        if (direction == 0) {
            result |= mask << 2;
        } else {
            int candidate = mask << 1;
            result |= (candidate & ~0xc0c0c);
            result |= (candidate & 0xc0c0c) << 2;
        }

        return result;
    }

    // Turns each of the four bytes of the value into one character.
    public static String intToFourCharString(int value) {
        // The highest byte comes first, so 0x41424344 gives "ABCD".
        return "" + (char) ((value >> 24) & 0xFF) + (char) ((value >> 16) & 0xFF) + (char) ((value >> 8) & 0xFF) + (char) (value & 0xFF);
    }
    
    /**
     * Raises the view above its siblings and stores its prior elevation in a tag for
     * resetItemView. Translation is applied even when isActive is false.
     */
    public static void applyElevatedTranslation(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float x, float y, boolean isActive) {
        View view = viewHolder.itemView;
        if (isActive) {
            // The tag check keeps the elevation captured on the first active call; later calls
            // would otherwise record the raised value.
            if (view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                WeakHashMap tags = ViewPropertyHolder.tags;
                Float previousElevation = ViewCompatHelper.getElevation(view);
                float maxElevation = 0.0F;
                for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != view) {
                        WeakHashMap tags2 = ViewPropertyHolder.tags;
                        float elevation = ViewCompatHelper.getElevation(child);
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                }

                // One above the highest sibling, e.g. siblings at 2 and 4 give 5.
                ViewCompatHelper.setElevation(view, maxElevation + 1.0F);
                view.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
            }
        }

        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    /**
     * Undoes applyElevatedTranslation. The tag is cleared even when it is not a Float, so the next
     * drag captures elevation afresh.
     */
    public void resetItemView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            float previousElevation = (Float) tag;
            WeakHashMap tags = ViewPropertyHolder.tags;
            ViewCompatHelper.setElevation(view, previousElevation);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
    }

    public int calculateScrollAmount(RecyclerView recyclerView, int containerSize, int scrollValue, long durationMillis) {
        int maxScrollPerFrame = stateFlags;
        // -1 means not yet loaded; after loading, the resource value stays cached in stateFlags.
        if (maxScrollPerFrame == -1) {
            maxScrollPerFrame = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
            stateFlags = maxScrollPerFrame;
        }

        int absValue = Math.abs(scrollValue);
        int direction = (int) Math.signum(scrollValue);
        // Share of the container crossed, clamped to 1; e.g. 50 of 100 px gives 0.5.
        float fraction = Math.min(1.0F, (absValue * 1.0F) / containerSize);
        float interpolatedAccel = accelerateInterpolator.getInterpolation(fraction);
        int interpolatedValue = (int) (direction * interpolatedAccel * maxScrollPerFrame);

        float durationFraction;
        // Ramps over two seconds: 500 ms gives 0.25, and anything past 2000 ms counts as 1.
        if (durationMillis <= 2000L) {
            durationFraction = durationMillis / 2000.0F;
        } else {
            durationFraction = 1.0F;
        }

        int finalScroll = (int) (interpolatedValue * decelerateInterpolator.getInterpolation(durationFraction));
        // Never returns 0, so the drag keeps moving; a scrollValue of 0 yields -1.
        if (finalScroll == 0)
            return scrollValue > 0 ? 1 : -1;

        return finalScroll;
    }

    public void onDropTargetChanged(RecyclerView recyclerView, RecyclerView.ViewHolder source, int sourceFlags, RecyclerView.ViewHolder target, int targetFlags, int x, int y) {
        // Needs a layout manager. A DropPreparer handles the drop itself and skips the edge
        // scrolling.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof DropPreparer) {
            ((DropPreparer) layoutManager).prepareForDrop(source.itemView, target.itemView, x, y);
            return;
        }

        // Each padded edge the target reaches or passes triggers scrollToPosition, with
        // targetFlags as the position.
        if (layoutManager.canScrollHorizontally()) {
            int left = layoutManager.getDecoratedLeft(target.itemView);
            if (left <= recyclerView.getPaddingLeft()) {
                recyclerView.scrollToPosition(targetFlags);
            }

            int right = layoutManager.getDecoratedRight(target.itemView);
            if (right >= recyclerView.getWidth() - recyclerView.getPaddingRight()) {
                recyclerView.scrollToPosition(targetFlags);
            }
        }

        if (layoutManager.canScrollVertically()) {
            int top2 = layoutManager.getDecoratedTop(target.itemView);
            if (top2 <= recyclerView.getPaddingTop()) {
                recyclerView.scrollToPosition(targetFlags);
            }

            int bottom2 = layoutManager.getDecoratedBottom(target.itemView);
            if (bottom2 >= recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
                recyclerView.scrollToPosition(targetFlags);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                // Only kind 4 renders stateFlags as four characters.
                return intToFourCharString(stateFlags);
            default:
                return super.toString();
        }
    }
}
