/*
 * Orders aspect ratios, or scored items, so the best match sorts first. In ratio mode each ratio
 * is fitted into a box sized by the basis ratio (4:3 when none is given) and compared with the
 * base ratio's box. Ratios whose box covers the base box come first, smallest area first; the rest
 * follow by largest overlap. In scorer mode items sort by their score against a fixed reference,
 * highest first. The mode byte picks how compare casts basis and anchor.
 */
package unnamed;

import android.graphics.RectF;
import android.util.Rational;

import java.util.Comparator;

public final class AspectRatioComparator implements Comparator {
    public final byte mode;
    public final Object basis;
    public final Object anchor;

    /**
     * Ratio mode. The anchor is the base ratio's box, and it is computed after basis is set
     * because computeBounds reads basis.
     */
    public AspectRatioComparator(Rational baseRatio, Rational stableRatio) {
        this.mode = 0;
        this.basis = stableRatio == null ? new Rational(4, 3) : stableRatio;
        this.anchor = computeBounds(baseRatio);
    }

    /**
     * Multiplies the smaller width by the smaller height. The boxes from computeBounds all start
     * at the origin, so this is their shared area.
     */
    public static float overlapArea(RectF rectF, RectF rectF2) {
        return (rectF.width() < rectF2.width() ? rectF.width() : rectF2.width()) * (rectF.height() < rectF2.height() ? rectF.height() : rectF2.height());
    }

    /**
     * Fits the ratio inside the basis box of numerator by denominator, keeping one full side. With
     * basis 4:3, 16:9 is wider, so width stays 4 and height is 4*9/16 = 2.25. 1:1 is narrower, so
     * height stays 3 and width is 3*1/1 = 3.
     */
    public RectF computeBounds(Rational rational) {
        if (rational.floatValue() == ((Rational) this.basis).floatValue()) {
            return new RectF(0.0F, 0.0F, (float) ((Rational) this.basis).getNumerator(), (float) ((Rational) this.basis).getDenominator());
        }
        return rational.floatValue() > ((Rational) this.basis).floatValue() ? new RectF(0.0F, 0.0F, (float) ((Rational) this.basis).getNumerator(), (((float) ((Rational) this.basis).getNumerator()) * ((float) rational.getDenominator())) / ((float) rational.getNumerator())) : new RectF(0.0F, 0.0F, (((float) ((Rational) this.basis).getDenominator()) * ((float) rational.getNumerator())) / ((float) rational.getDenominator()), (float) ((Rational) this.basis).getDenominator());
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                RectF rectF = (RectF) this.anchor;
                int i = 0;
                if (!rational.equals(rational2)) {
                    RectF rectFComputeBounds = computeBounds(rational);
                    RectF rectFComputeBounds2 = computeBounds(rational2);
                    // A box covers the anchor when it is at least as wide and at least as high. i
                    // serves as the same flag for the second ratio.
                    boolean z = rectFComputeBounds.width() >= rectF.width() && rectFComputeBounds.height() >= rectF.height();
                    if (rectFComputeBounds2.width() >= rectF.width() && rectFComputeBounds2.height() >= rectF.height()) {
                        i = 1;
                    }
                    if (z && i != 0) {
                        // Both boxes cover the anchor, so the smaller area sorts first.
                        return (int) Math.signum((rectFComputeBounds.width() * rectFComputeBounds.height()) - (rectFComputeBounds2.width() * rectFComputeBounds2.height()));
                    }
                    if (z) {
                        return -1;
                    }
                    if (i != 0) {
                        return 1;
                    }
                    // Neither box covers the anchor, so the larger overlap with it sorts first;
                    // the negation reverses the sign for that.
                    return -((int) Math.signum(overlapArea(rectFComputeBounds, rectF) - overlapArea(rectFComputeBounds2, rectF)));
                }
                return 0;
            default:
                PairScorer scorer = (PairScorer) this.basis;
                float firstScore = scorer.score((ScoredItem) obj, (ScoredItem) this.anchor);
                // higher scores sort first
                return Float.compare(scorer.score((ScoredItem) obj2, (ScoredItem) this.anchor), firstScore);
        }
    }

    public AspectRatioComparator(PairScorer scorer, ScoredItem reference) {
        this.mode = 1;
        this.basis = scorer;
        this.anchor = reference;
    }
}
