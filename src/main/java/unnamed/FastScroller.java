/*
 * Draws and drives draggable fast-scroll bars over a RecyclerView, one vertical and one
 * horizontal, each a track drawable with a thumb drawable on top. onInterceptTouchEvent and
 * onTouchEvent hit-test the thumbs, record the drag target and last touch point, and turn finger
 * movement into scrollBy calls via computeScrollDelta. setState moves between hidden, visible and
 * dragging, starting the show animation and scheduling hideRunnable on the RecyclerView.
 * onDrawOver paints the bars from the shared thumb center and length fields, and it resets to
 * hidden when the view size changes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class FastScroller extends androidx.recyclerview.widget.RecyclerView.ItemDecoration
        implements TouchInterceptor {
    public static final int[] STATE_PRESSED_SET = new int[]{android.R.attr.state_pressed};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Bar thicknesses in pixels. Each is at least the constructor's defaultWidth, raised to its
     * drawable's intrinsic width when that is larger.
     */
    public final int verticalThumbWidth;
    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;
    public final int scrollbarMinimumRange;
    public final int scrollbarMargin;
    public final StateListDrawable verticalThumbDrawable;
    public final Drawable verticalTrackDrawable;
    public final StateListDrawable horizontalThumbDrawable;
    public final Drawable horizontalTrackDrawable;
    /**
     * Last measured size of the RecyclerView, compared with the live size in onDrawOver.
     */
    public int recyclerViewWidth = 0;
    public int recyclerViewHeight = 0;
    // Dynamic values for the range
    public final int[] verticalRange = new int[2];
    /**
     * Reused buffers holding [scrollbarMargin, size - scrollbarMargin] for the current drag. They
     * are refilled on each move and passed to computeScrollDelta, which reads the track length
     * from them.
     */
    public final int[] horizontalRange = new int[2];
    /**
     * Runs from 0 to 1; animateShow restarts it toward 1 from its current value.
     */
    public final ValueAnimator showHideAnimator =
            ValueAnimator.ofFloat(0, 1);
    /**
     * animateShow starts the animation only from 0 or 3, and then sets this to 1; onDrawOver draws
     * nothing while it is 0.
     */
    public byte animationState = 0;
    public RecyclerView recyclerView;
    /**
     * Thumb positions and lengths used by the hit tests and drawing; each thumb spans its center
     * plus or minus half its length, halved with integer division.
     */
    public int verticalThumbCenterY;
    public int verticalThumbHeight;
    public int horizontalThumbCenterX;
    public int horizontalThumbWidth;
    public boolean verticalVisible = false;
    public boolean horizontalVisible = false;
    // Scrollbar state: 0 hidden, 1 visible, 2 dragging.
    public byte state = 0;
    // Drag target: 0 none, 1 horizontal thumb, 2 vertical thumb.
    public byte dragState = 0;
    /**
     * Coordinate where the current drag last scrolled. DOWN stores it truncated to whole pixels,
     * and each applied move replaces it with the clamped position.
     */
    public float lastTouchY;
    public float lastTouchX;
    /**
     * Posted on the RecyclerView by setState after 1200 or 1500 ms; every post here is preceded by
     * removeCallbacks, so at most one is pending from this class.
     */
    public final TaskDispatcher hideRunnable =

            new TaskDispatcher((byte) 15, this);

    public FastScroller(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable,
                        Drawable verticalTrackDrawable, StateListDrawable horizontalThumbDrawable, Drawable horizontalTrackDrawable,
                        int defaultWidth, int scrollbarMinimumRange, int scrollbarMargin) {
        final HandlerExecutorDecorator onFastScrollListener = new HandlerExecutorDecorator(this);
        this.verticalThumbDrawable = verticalThumbDrawable;
        this.verticalTrackDrawable = verticalTrackDrawable;
        this.horizontalThumbDrawable = horizontalThumbDrawable;
        this.horizontalTrackDrawable = horizontalTrackDrawable;
        verticalThumbWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
        verticalTrackWidth = Math.max(defaultWidth, verticalTrackDrawable.getIntrinsicWidth());
        horizontalThumbHeight = Math.max(defaultWidth, horizontalThumbDrawable.getIntrinsicWidth());
        horizontalTrackHeight = Math.max(defaultWidth, horizontalTrackDrawable.getIntrinsicWidth());
        this.scrollbarMinimumRange = scrollbarMinimumRange;
        this.scrollbarMargin = scrollbarMargin;
        this.verticalThumbDrawable.setAlpha(255);
        this.verticalTrackDrawable.setAlpha(255);
        this.showHideAnimator.addListener(new ShowHideListener(this));

        this.showHideAnimator.addUpdateListener(new AnimatorUpdateHandler((byte) 3, this));

        // At construction this.recyclerView is still null, so a null recyclerView argument returns
        // here without attaching anything. Otherwise the view is stored in the field first,
        // because the attach calls that follow go through it.
        RecyclerView previous = this.recyclerView;
        if (previous == recyclerView) {
            return;
        }
        if (previous != null) {
            previous.f0(this);
            RecyclerView current = this.recyclerView;
            current.q.remove(this);
            if (current.r == this) {
                current.r = null;
            }
            ArrayList scrollListeners = this.recyclerView.p1;
            if (scrollListeners != null) {
                scrollListeners.remove(onFastScrollListener);
            }
            this.recyclerView.removeCallbacks(hideRunnable);
        }
        this.recyclerView = recyclerView;
        recyclerView.i(this);
        this.recyclerView.q.add(this);
        this.recyclerView.j(onFastScrollListener);
    }

    /**
     * Turns a thumb drag into a content scroll. The touch movement as a fraction of the track
     * length is multiplied by the scrollable length (total range minus the visible length).
     * Example: track [10, 110] gives length 100, and range 2000 with view 500 gives 1500; moving
     * from 40 to 60 is 0.2, so the result is 300 px. A zero-length track returns 0 instead of
     * dividing by zero.
     */
    public static int computeScrollDelta(
            float edgeOffset, float currentTouchPosition, int scrollbarRange[], int totalScrollRange,
            int currentScrollOffset, int viewLength) {
        int scrollbarLength = scrollbarRange[1] - scrollbarRange[0];
        if (scrollbarLength == 0) {
            return 0;
        }
        int totalScrollItemRange = totalScrollRange - viewLength;
        float totalDiff = (currentTouchPosition - edgeOffset) / scrollbarLength;
        int scrollByAmount = (int) (totalDiff * totalScrollItemRange);
        int updatedScrollAmount = currentScrollOffset + scrollByAmount;
        if (updatedScrollAmount >= totalScrollItemRange || updatedScrollAmount < 0) {
            // A move that would reach the end (offset + delta >= scrollable length) or go before
            // the start returns 0, dropping the whole step instead of clamping it. With offset
            // 1300 in the example, 1300 + 300 = 1600 >= 1500, so the result is 0.
            return 0;
        }
        return scrollByAmount;
    }

    @Override
    public final void onTouchEvent(MotionEvent me) {
        if (state == 0) {
            return;
        }
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            boolean isOnVerticalThumb = isOverVerticalThumb(me.getX(), me.getY());
            boolean isOnHorizontalThumb = isOverHorizontalThumb(me.getX(), me.getY());
            // When both thumbs are hit, the horizontal one wins because it is tested first.
            if (isOnVerticalThumb || isOnHorizontalThumb) {
                if (isOnHorizontalThumb) {
                    dragState = 1;
                    lastTouchX = (int) me.getX();
                } else if (isOnVerticalThumb) {
                    dragState = 2;
                    lastTouchY = (int) me.getY();
                }
                setState(2);
            }
        } else if (me.getAction() == MotionEvent.ACTION_UP && state == 2) {
            lastTouchY = 0;
            lastTouchX = 0;
            setState(1);
            dragState = 0;
        } else if (me.getAction() == MotionEvent.ACTION_MOVE && state == 2) {
            // Each move requests the show animation again; it only restarts if animationState was
            // 0 or 3.
            animateShow();
            if (dragState == 1) {
                final float xLeft = me.getX();
                final int horizontalRanges[] = horizontalRange;
                horizontalRanges[0] = scrollbarMargin;
                horizontalRanges[1] = recyclerViewWidth - scrollbarMargin;
                // The finger is clamped into the track range; for example, margin 8 and width 1080
                // keep x within 8..1072.
                final float clampedX = Math.max(
                        horizontalRanges[0],
                        Math.min(horizontalRanges[1], xLeft));

                final float delta = Math.abs(horizontalThumbCenterX - clampedX);
                // Moves within 2 px of the thumb center scroll nothing and leave lastTouchX
                // unchanged; the vertical branch below uses the same dead zone.
                if (!(delta < 2)) {
                    int scrollingBy = computeScrollDelta(lastTouchX, clampedX, horizontalRanges,
                            recyclerView.computeHorizontalScrollRange(),
                            recyclerView.computeHorizontalScrollOffset(),
                            recyclerViewWidth);
                    if (scrollingBy != 0) {
                        recyclerView.scrollBy(scrollingBy, 0);
                    }
                    lastTouchX = clampedX;
                }
            }
            if (dragState == 2) {
                float targetTouchY = me.getY();
                int[] scrollbarRanges = verticalRange;
                scrollbarRanges[0] = scrollbarMargin;
                scrollbarRanges[1] = recyclerViewHeight - scrollbarMargin;

                float clampedTargetY = Math.max(
                        scrollbarRanges[0],
                        Math.min(scrollbarRanges[1], targetTouchY));

                float diff = Math.abs(verticalThumbCenterY - clampedTargetY);
                if (diff < 2) {
                    return;
                }
                int scrollingBy = computeScrollDelta(lastTouchY, clampedTargetY, scrollbarRanges,
                        recyclerView.computeVerticalScrollRange(),
                        recyclerView.computeVerticalScrollOffset(),
                        recyclerViewHeight);
                if (scrollingBy != 0) {
                    recyclerView.scrollBy(0, scrollingBy);
                }
                lastTouchY = clampedTargetY;
            }
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent me) {
        // Returns true while visible only for a DOWN on a thumb, which starts a drag just as
        // onTouchEvent does. It returns true for every event while dragging, and false when
        // hidden.
        if (state == 1) {
            boolean isOnVerticalThumb = isOverVerticalThumb(me.getX(), me.getY());
            boolean isOnHorizontalThumb = isOverHorizontalThumb(me.getX(), me.getY());
            if (me.getAction() == MotionEvent.ACTION_DOWN
                    && (isOnVerticalThumb || isOnHorizontalThumb)) {
                if (isOnHorizontalThumb) {
                    dragState = 1;
                    lastTouchX = (int) me.getX();
                } else if (isOnVerticalThumb) {
                    dragState = 2;
                    lastTouchY = (int) me.getY();
                }
                setState(2);
                return true;
            }
        } else if (state == 2) {
            return true;
        }
        return false;
    }

    public final boolean isOverHorizontalThumb(float x, float y) {
        // The hit area is the bottom band of horizontalThumbHeight pixels, with x within half the
        // thumb width of its center; for example, center 200 and width 61 accept x from 170 to
        // 230.
        if(y >= recyclerViewHeight - horizontalThumbHeight
                && x >= this.horizontalThumbCenterX - this.horizontalThumbWidth/2
                && x <= this.horizontalThumbCenterX + this.horizontalThumbWidth/2)
        {
            return true;
        }
        return false;
    }

    public final boolean isOverVerticalThumb(float x, float y) {
        // In RTL layouts the vertical scrollbar sits at the left edge.
        boolean onThumbSide = recyclerView.getLayoutDirection() == 1
                ? x <= verticalThumbWidth
                : x >= recyclerViewWidth - verticalThumbWidth;

        if(onThumbSide
                && y >= verticalThumbCenterY - verticalThumbHeight / 2
                && y <= verticalThumbCenterY + verticalThumbHeight / 2)
            return true;
        else
            return false;
    }

    /**
     * Compares against the old this.state throughout, so the assignment must stay last. Entering
     * dragging (2) presses the vertical thumb and cancels a pending hide. Leaving dragging
     * unpresses it and reposts the hide at 1200 ms, while entering or staying visible (1) reposts
     * it at 1500 ms. Hidden (0) only invalidates; the other states run animateShow.
     */
    public final void setState(int state) {
        View recyclerView = this.recyclerView;
        TaskDispatcher hideRunnable = this.hideRunnable;
        if (state == 2 && this.state != 2) {
            this.verticalThumbDrawable.setState(STATE_PRESSED_SET);

            recyclerView.removeCallbacks(hideRunnable);
        }
        if (state == 0) {
            recyclerView.invalidate();
        } else {
            animateShow();
        }
        if (this.state == 2 && state != 2) {
            this.verticalThumbDrawable.setState(EMPTY_STATE_SET);
            recyclerView.removeCallbacks(hideRunnable);
            recyclerView.postDelayed(hideRunnable, 1200);
        } else if (state == 1) {
            recyclerView.removeCallbacks(hideRunnable);
            recyclerView.postDelayed(hideRunnable, 1500);
        }
        this.state = (byte) state;
    }

    public final void animateShow() {
            ValueAnimator showHideAnimator = this.showHideAnimator;

            // From 3, the running animation is cancelled and then falls into the 0 case; any other
            // value leaves the animator alone.
            switch (animationState) {
            case 3:
                showHideAnimator.cancel();

            // fall through
            case 0:
                animationState = 1;
                // Starts from the current animated value, so a half-faded bar grows back from
                // where it is over 500 ms.
                showHideAnimator.setFloatValues(
                        (Float) showHideAnimator.getAnimatedValue(), 1f);

                showHideAnimator.setDuration(500);

                showHideAnimator.setStartDelay(0);
                showHideAnimator.start();
                break;
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, ItemCounter state2) {
        int width = this.recyclerViewWidth;

        RecyclerView recyclerView1 = this.recyclerView;

        // Draws only when the cached size matches the live size and animationState is non-zero.
        if (width == recyclerView1.getWidth()
                && this.recyclerViewHeight == recyclerView1.getHeight()) {

            if (this.animationState != 0) {

                if (this.verticalVisible) {
                    // In left-to-right layout the bar sits at the right edge: width 1080 and thumb
                    // width 24 put it at x 1056. The thumb top is its center minus half its
                    // height, for example 300 - 50 = 250 for height 100.
                    final int verticalScrollOffset = this.recyclerViewWidth - this.verticalThumbWidth;
                    int drawingOffset = this.verticalThumbCenterY - (this.verticalThumbHeight / 2);
                    StateListDrawable thumbDrawable = this.verticalThumbDrawable;
                    thumbDrawable.setBounds(0, 0, this.verticalThumbWidth
                            , this.verticalThumbHeight);

                            Drawable trackdrawable =verticalTrackDrawable;trackdrawable.setBounds(0, 0,verticalTrackWidth
                          , this.recyclerViewHeight);
                    Canvas canvas2 = canvas;
                    // In RTL the track is drawn at x 0. The thumb is shifted right by its width
                    // and mirrored by scaling x by -1, so it lands flipped within 0..width. Each
                    // transform is undone in reverse order, so the canvas returns to its starting
                    // state for the horizontal bar.
                    if (recyclerView1.getLayoutDirection() == 1) {
                        trackdrawable.draw(canvas2);
                        canvas2.translate((float) verticalThumbWidth, (float) drawingOffset);
                        canvas2.scale(-1.0f, 1.0f);
                        thumbDrawable.draw(canvas2);
                        canvas2.scale(-1.0f, 1.0f);
                        canvas2.translate((float) (-verticalThumbWidth), (float) (-drawingOffset));
                    } else {
                        canvas2.translate((float) verticalScrollOffset, 0.0f);
                        trackdrawable.draw(canvas2);
                        canvas2.translate(0.0f, (float) drawingOffset);
                        thumbDrawable.draw(canvas2);
                        canvas2.translate((float) (-verticalScrollOffset), (float) (-drawingOffset));
                    }
                }
                if (this.horizontalVisible) {
                    // The horizontal track spans the full width along the bottom, raised by the
                    // thumb height; the thumb is then moved right to its left edge, which is its
                    // center minus half its width.
                    int horizontalScrollOffset = this.recyclerViewHeight - this.horizontalThumbHeight;
                    int drawingOffset = this.horizontalThumbCenterX - (this.horizontalThumbWidth / 2);
                    StateListDrawable thumbDrawable = this.horizontalThumbDrawable;
                    thumbDrawable.setBounds(0, 0, this.horizontalThumbWidth, this.horizontalThumbHeight);
                    this.horizontalTrackDrawable.setBounds(0, 0, this.recyclerViewWidth, this.horizontalTrackHeight);

                    canvas.translate(0.0f, (float) horizontalScrollOffset);
                    this.horizontalTrackDrawable.draw(canvas);
                    canvas.translate((float) drawingOffset, 0.0f);
                    thumbDrawable.draw(canvas);
                    canvas.translate((float) (-drawingOffset), (float) (-horizontalScrollOffset));
                }
            }
        } else {
            // A size change stores the new size and hides the bars through setState(0) instead of
            // drawing this frame.
            this.recyclerViewWidth = recyclerView1.getWidth();
            this.recyclerViewHeight = recyclerView1.getHeight();
            setState(0);
        }
    }
}
