/*
 * Holds a default keyline plus start and end keyline lists, and produces the keyline for a scroll
 * position by blending neighbouring entries. The constructor derives startOffset and endOffset
 * from the keylines that getStartKeyline and getEndKeyline return. computeInterpolations turns
 * each list into cumulative fractions of those offsets, and interpolate uses the fractions to find
 * which two keylines to blend. moveKeyline and shiftKeylines are static builders that each return
 * a new keyline through KeylineBuilder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class KeylineLayout {
    public final RouteSectionRange defaultKeyline;
    public final List startKeylines;
    public final List endKeylines;
    public final float endOffset;
    public final float startOffset;
    public final float[] startInterpolations;
    public final float[] endInterpolations;

    public KeylineLayout(RouteSectionRange routeSectionRange, ArrayList startList, ArrayList endList) {

        this.defaultKeyline = routeSectionRange;
        // The unmodifiable views keep callers from changing the lists through this object.
        this.startKeylines = Collections.unmodifiableList(startList);
        this.endKeylines = Collections.unmodifiableList(endList);
        // startOffset is how far the first segment of the start keyline sits from the default's
        // first segment; endOffset is measured the same way on second segments, with the sign
        // reversed.
        this.startOffset = ((RouteSectionRange) CommonUtils.getFromEnd(1, startList)).getFirstSegment().start - routeSectionRange.getFirstSegment().start;
        this.endOffset = routeSectionRange.getSecondSegment().start - ((RouteSectionRange) CommonUtils.getFromEnd(1, endList)).getSecondSegment().start;
        this.startInterpolations = computeInterpolations(startOffset, startList, true);
        this.endInterpolations = computeInterpolations(endOffset, endList, false);
    }

    public final RouteSectionRange getEndKeyline() {
        return (RouteSectionRange) CommonUtils.getFromEnd(1, this.endKeylines);
    }

    public final RouteSectionRange getStartKeyline() {
        return (RouteSectionRange) CommonUtils.getFromEnd(1, this.startKeylines);
    }

    /**
     * Returns one fraction per keyline. Entry 0 stays 0, each later entry adds the distance
     * between neighbouring keylines divided by offset, and the last entry is forced to 1. For
     * example, first-segment starts 0, 10, 30, 40 with offset 40 give 0, 0.25, 0.75, 1. An empty
     * list gives an empty array, and a single keyline gives just 0.
     */
    public static float[] computeInterpolations(float offset, ArrayList keylines, boolean isStart) {
        int size = keylines.size();
        float[] interpolations = new float[size];

        for (int i = 1; i < size; ++i) {
            RouteSectionRange prev = (RouteSectionRange) keylines.get(i - 1);
            RouteSectionRange curr = (RouteSectionRange) keylines.get(i);
            float step;

            if (isStart) {
                step = curr.getFirstSegment().start - prev.getFirstSegment().start;
            } else {
                // The end list runs in the opposite direction, so the previous keyline's start
                // comes first and the step stays positive.
                step = prev.getSecondSegment().start - curr.getSecondSegment().start;
            }

            step /= offset;
            // Forcing the last value to exactly 1 means rounding in the running sum can't leave
            // progress 1 unmatched.
            interpolations[i] = (i == size - 1) ? 1.0f : (interpolations[i - 1] + step);
        }
        return interpolations;
    }

    /**
     * Moves the segment at fromIndex to toIndex, then lays every segment end to end starting at
     * offset. Each center is the running offset plus half the size: offset 0 with sizes 100 and 50
     * gives centers 50 and 125. Segments from firstFocalIndex to lastFocalIndex inclusive are
     * marked in focus.
     */
    public static RouteSectionRange moveKeyline(RouteSectionRange routeSectionRange, int fromIndex, int toIndex, float offset, int firstFocalIndex, int lastFocalIndex, int space) {

        ArrayList tempRoutes = new ArrayList<>(routeSectionRange.segments);
        // Removing first shifts later indices down, so toIndex counts positions in the list
        // without the moved item.
        tempRoutes.add(toIndex, (RouteSegment) tempRoutes.remove(fromIndex));

        KeylineBuilder keylineBuilder = new KeylineBuilder(routeSectionRange.weight, space);

        for (int i = 0; i < tempRoutes.size(); ++i) {
            RouteSegment route = (RouteSegment) tempRoutes.get(i);
            boolean inFocus = i >= firstFocalIndex && i <= lastFocalIndex;
            keylineBuilder.add(offset + (route.size / 2.0f), route.anchor, route.size, inFocus, route.fixed, route.inset, 0.0f, 0.0f);
            offset += route.size;
        }
        return keylineBuilder.build();
    }

    public static RouteSectionRange shiftKeylines(RouteSectionRange routeSectionRange, float offset, int index, boolean flag, float referenceValue) {

        final int endIndex = routeSectionRange.endIndex;
        final int startIndex = routeSectionRange.startIndex;
        float weight = routeSectionRange.weight;
        List locations = routeSectionRange.segments;

        // This branch moves every segment by offset: forward when flag is set, backward otherwise.
        // The fixed segment at the leading end stays put, meaning index 0 when flag is set and the
        // last index otherwise.
        if (StringUtils2.hasFlag(1) != 0) {
            ArrayList temp = new ArrayList<>(locations);
            KeylineBuilder keylineBuilder = new KeylineBuilder(weight, index);
            int selectedItemId = flag ? 0 : temp.size() - 1;

            for (int i = 0; i < temp.size(); ++i) {
                RouteSegment route = (RouteSegment) temp.get(i);
                boolean fixed = route.fixed;

                if (fixed && i == selectedItemId) {
                    keylineBuilder.add(route.center, route.anchor, route.size, false, true, route.inset, 0.0f, 0.0f);
                } else {
                    float center = route.center;
                    float startOffset = flag ? offset : 0.0f;
                    float endOffset = flag ? 0.0f : offset;
                    boolean inFocus = i >= startIndex && i <= endIndex;
                    float start = flag ? center + offset : center - offset;
                    float anchor = route.anchor;
                    float size = route.size;
                    // How far the shifted item sticks out past the available space.
                    float cutoff = Math.abs(flag
                            ? Math.max(0.0f, size / 2.0f + start - index)
                            : Math.min(0.0f, start - size / 2.0f));
                    keylineBuilder.add(start, anchor, size, inFocus, fixed, cutoff, startOffset, endOffset);
                }
            }
            return keylineBuilder.build();

        } else {
            // This branch shrinks each unfixed segment by an equal share of offset and packs the
            // results end to end. Fixed segments keep their place.
            ArrayList tempRoutes = new ArrayList<>(locations);
            KeylineBuilder keylineBuilder = new KeylineBuilder(weight, index);

            int fixedRoutes = 0;
            Iterator iterator = locations.iterator();
            while (iterator.hasNext()) {
                if (((RouteSegment) iterator.next()).fixed) {
                    ++fixedRoutes;
                }
            }
            // If every segment is fixed, this float division gives infinity or NaN without
            // throwing, and the loop never reads the result.
            float offsetPerUnfixed = offset / (locations.size() - fixedRoutes);

            float currentOffset = 0.0f;
            if (flag) {
                currentOffset = offset;
            }

            for (int i = 0; i < tempRoutes.size(); ++i) {
                RouteSegment route = (RouteSegment) tempRoutes.get(i);
                if (route.fixed) {
                    keylineBuilder.add(route.center, route.anchor, route.size, false, true, route.inset, 0.0f, 0.0f);

                } else {
                    boolean inFocus = i >= startIndex && i <= endIndex;

                    float adjustedWidth = route.size - offsetPerUnfixed;
                    float mappedValue = Interpolation.inverseLerp(adjustedWidth, weight, referenceValue);

                    // For example, offset 30 over three unfixed segments of 100 makes each 90.
                    // With flag set, packing starts at 30, so the centers are 75, 165 and 255.
                    float start = adjustedWidth / 2.0f + currentOffset;
                    // The distance the center moved is recorded as the start-side value when flag
                    // is set, and as the end-side value otherwise.
                    float diff = Math.abs(start - route.center);
                    keylineBuilder.add(start, mappedValue, adjustedWidth, inFocus, false, route.inset, flag ? diff : 0f, flag ? 0f : diff);

                    currentOffset += adjustedWidth;
                }
            }
            return keylineBuilder.build();
        }
    }

    /**
     * Scroll positions between the two shift regions return the default keyline unchanged. The
     * start region runs from minScroll to minScroll plus startOffset, and the end region from
     * maxScroll minus endOffset to maxScroll. Each region's edge is pushed further in when its
     * offset equals the start keyline's stretch or the end keyline's padding.
     */
    public final RouteSectionRange interpolate(float scroll, float minScroll, float maxScroll) {

        float startShiftEnd = minScroll + this.startOffset;
        float endShiftStart = maxScroll - this.endOffset;
        float startStretch = this.getStartKeyline().getStartSegment().stretch;
        float endPadding = this.getEndKeyline().getStartSegment().padding;
        if (this.startOffset == startStretch) {
            startShiftEnd += startStretch;
        }
        if (this.endOffset == endPadding) {
            endShiftStart -= endPadding;
        }
        float progress;
        float[] interpolations;
        List keylines;
        // progress is mapped from scroll with output bounds 1 to 0 for the start region and 0 to 1
        // for the end region, and then matched against that side's fractions.
        if (scroll < startShiftEnd) {
            progress = MathUtils.mapRange(1.0f, 0.0f, minScroll, startShiftEnd, scroll);
            keylines = this.startKeylines;
            interpolations = startInterpolations;
        } else if (scroll > endShiftStart) {
            progress = MathUtils.mapRange(0.0f, 1.0f, endShiftStart, maxScroll, scroll);
            keylines = this.endKeylines;
            interpolations = endInterpolations;
        } else {
            return this.defaultKeyline;
        }
        int count = keylines.size();
        float previous = interpolations[0];
        float[] range;
        // The first i whose fraction is at least progress picks keylines i-1 and i. For example,
        // with fractions 0, 0.25, 0.75, 1, a progress of 0.5 blends keylines 1 and 2.
        for (int i = 1; i < count; ++i) {
            float current = interpolations[i];
            if (progress <= current) {
                range = new float[]{MathUtils.mapRange(0.0f, 1.0f, previous, current, progress), ((float) (i - 1)), ((float) i)};

                RouteSectionRange fromKeyline = (RouteSectionRange) keylines.get(((int) range[1]));
                RouteSectionRange toKeyline = (RouteSectionRange) keylines.get(((int) range[2]));
                progress = range[0];
                float weight = fromKeyline.weight;
                List routeSegmentList = fromKeyline.segments;
                // Blending segment by segment needs the same weight and the same segment count;
                // otherwise throwIllegalArgument is called.
                if (weight == toKeyline.weight) {
                    List keylineList = toKeyline.segments;
                    if (routeSegmentList.size() == keylineList.size()) {
                        ArrayList segments = new ArrayList();

                        for (int j = 0; j < routeSegmentList.size(); ++j) {
                            RouteSegment s = (RouteSegment) routeSegmentList.get(j);
                            RouteSegment other = (RouteSegment) keylineList.get(j);
                            // Blended segments take interpolated start, center, anchor and size,
                            // and pass false and zeros for the remaining arguments.
                            segments.add(new RouteSegment(
                                    MathUtils.lerp(s.start, other.start, progress),
                                    MathUtils.lerp(s.center, other.center, progress),
                                    MathUtils.lerp(s.anchor, other.anchor, progress),
                                    MathUtils.lerp(s.size, other.size, progress),
                                    false, 0.0f, 0.0f, 0.0f)
                            );

                        }

                        int startIndex = MathUtils.lerpInt(progress, fromKeyline.startIndex, toKeyline.startIndex);
                        int endIndex = MathUtils.lerpInt(progress, fromKeyline.endIndex, toKeyline.endIndex);
                        return new RouteSectionRange(fromKeyline.weight, segments, startIndex, endIndex, fromKeyline.index);

                    } else {
                        MultiHandler.throwIllegalArgument("Keylines being linearly interpolated must have the same number of keylines.");
                        return null;
                    }
                } else {
                    MultiHandler.throwIllegalArgument("Keylines being linearly interpolated must have the same item size.");
                    return null;
                }

            }
            previous = current;
        }
        // When no fraction matches, or the list has one keyline, both ends are keyline 0 with
        // progress 0, so its segments are copied as they are.
        range = new float[]{0.0f, 0.0f, 0.0f};

        RouteSectionRange fromKeyline = (RouteSectionRange) keylines.get(((int) range[1]));
        RouteSectionRange toKeyline = (RouteSectionRange) keylines.get(((int) range[2]));
        progress = range[0];
        float weight = fromKeyline.weight;
        List routeSegmentList = fromKeyline.segments;
        if (weight == toKeyline.weight) {
            List keylineList = toKeyline.segments;
            if (routeSegmentList.size() == keylineList.size()) {
                ArrayList segments = new ArrayList();

                for (int j = 0; j < routeSegmentList.size(); ++j) {
                    RouteSegment s = (RouteSegment) routeSegmentList.get(j);
                    RouteSegment other = (RouteSegment) keylineList.get(j);
                    segments.add(new RouteSegment(
                            MathUtils.lerp(s.start, other.start, progress),
                            MathUtils.lerp(s.center, other.center, progress),
                            MathUtils.lerp(s.anchor, other.anchor, progress),
                            MathUtils.lerp(s.size, other.size, progress),
                            false, 0.0f, 0.0f, 0.0f)
                    );

                }

                int startIndex = MathUtils.lerpInt(progress, fromKeyline.startIndex, toKeyline.startIndex);
                int endIndex = MathUtils.lerpInt(progress, fromKeyline.endIndex, toKeyline.endIndex);
                return new RouteSectionRange(fromKeyline.weight, segments, startIndex, endIndex, fromKeyline.index);

            } else {
                MultiHandler.throwIllegalArgument("Keylines being linearly interpolated must have the same number of keylines.");
                return null;
            }
        } else {
            MultiHandler.throwIllegalArgument("Keylines being linearly interpolated must have the same item size.");
            return null;
        }
    }
}
