/*
 * Draws a horizontal progress track onto a canvas: filled segments, either as straight strokes or
 * cut from a prebuilt wave path, plus a square marker near the far end. drawIndicatorTrack moves
 * the origin to the track centre, clips, and stores trackWidth, strokeWidth, corner radii and
 * drawnFraction, which every other draw method reads. drawSegment and drawIndicatorLine both go
 * through drawSegmentPair, which turns fractions into pixel positions. drawSegmentPair and
 * drawIndicatorOverlay use drawRoundedLine for rounded ends. clearCache rebuilds the shared path
 * and pathMeasure whenever the width or the wavelength changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class LinearIndicatorDrawable extends ProgressIndicatorDrawer {
    /**
     * Width of the last track rect. Every pixel position in drawSegmentPair is scaled by it.
     */
    public float trackWidth;
    public float strokeWidth;
    public float startCornerRadius;
    public float endCornerRadius;
    public float trackCornerSize;
    public float waveLength;
    /**
     * Wavelength the wave path was last built for. It starts at 0, so the first wavy draw with a
     * non-zero wavelength rebuilds the path.
     */
    public int cachedWaveLength;
    /**
     * Chooses between the indeterminate and determinate wavelength. drawSegment takes it from
     * touchState.moved; the other draw methods set it to false.
     */
    public boolean isIndeterminate;
    /**
     * Share of the track, counted back from its end, that segment fractions are squeezed into; 1
     * leaves fractions unchanged.
     */
    public float drawnFraction;
    /**
     * Reusable start and end points, each with its position at the origin and a unit tangent along
     * x. drawSegmentPair resets and moves them on every call, and drawRoundedLine may shift one of
     * them.
     */
    public Pair trackSegments = new Pair(new IndicatorPoint(new float[]{0.0f, 0.0f}, new float[]{1.0f, 0.0f}), new IndicatorPoint(new float[]{0.0f, 0.0f}, new float[]{1.0f, 0.0f}));

    public LinearIndicatorDrawable(IndicatorSpec indicatorSpec) {
        super(indicatorSpec);
    }

    @Override
    public final void drawIndicatorTrack(Canvas canvas, Rect rect, float f, boolean z, boolean z2) {
        // The path length and the wave count both depend on trackWidth, so a width change must
        // rebuild the path.
        if (this.trackWidth != ((float) rect.width())) {
            this.trackWidth = (float) rect.width();
            clearCache();
        }
        float preferredWidth = getPreferredWidth();
        float f3 = ((float) rect.left) + (((float) rect.width()) / 2.0f);
        float height = (((float) rect.height()) / 2.0f) + ((float) rect.top);
        // The origin goes to the horizontal centre, below the vertical centre. With rect top 0,
        // height 20 and preferredWidth 8, y is 10 + 6 = 16, and the clip below spans 12 to 20, so
        // the track sits on the rect's bottom edge.
        canvas.translate(f3, Math.max(0.0f, (((float) rect.height()) - preferredWidth) / 2.0f) + height);
        LinearProgressIndicatorSpec linearProgressIndicatorSpec = (LinearProgressIndicatorSpec) this.spec;
        // spec.s mirrors the track horizontally about its centre.
        if (linearProgressIndicatorSpec.s) {
            canvas.scale(-1.0f, 1.0f);
        }
        float f4 = this.trackWidth;
        float f5 = preferredWidth / 2.0f;
        // Clips to trackWidth by preferredWidth around the new origin, so waves and caps cannot
        // spill outside.
        canvas.clipRect((-f4) / 2.0f, -f5, f4 / 2.0f, f5);
        // f scales thickness: strokeWidth and both corner radii shrink with it. For example,
        // spec.a of 10 at f 0.5 gives a stroke of 5.
        this.strokeWidth = ((float) linearProgressIndicatorSpec.a) * f;
        this.startCornerRadius = ((float) Math.min(linearProgressIndicatorSpec.a / 2, linearProgressIndicatorSpec.a())) * f;
        this.trackCornerSize = ((float) linearProgressIndicatorSpec.l) * f;
        this.endCornerRadius = ((float) Math.min(((float) linearProgressIndicatorSpec.a) / 2.0f, linearProgressIndicatorSpec.e())) * f;
        if (z || z2) {
            // With z and spec.g 2, or z2 and spec.h 1, the track is flipped vertically, so the
            // shift below goes the other way.
            if ((z && linearProgressIndicatorSpec.g == 2) || (z2 && linearProgressIndicatorSpec.h == 1)) {
                canvas.scale(1.0f, -1.0f);
            }
            if (z || (z2 && linearProgressIndicatorSpec.h != 3)) {
                // Shifts the thinner track by half the lost thickness: spec.a 10 at f 0.4 moves it
                // by 3.
                canvas.translate(0.0f, (((float) (1.0f - f)) * ((float) linearProgressIndicatorSpec.a)) / 2.0f);
            }
        }
        // Only z2 with spec.h 3 leaves drawnFraction below 1. In that case the track is not
        // shifted, and drawSegmentPair squeezes segments toward the track end instead.
        if (!z2 || linearProgressIndicatorSpec.h != 3) {
            this.drawnFraction = 1.0f;
        } else {
            this.drawnFraction = f;
        }
    }

    @Override
    public final void drawIndicatorOverlay(int i, int i2, Canvas canvas, Paint paint) {
        // The marker is skipped when its side min(spec.t, spec.a) is not positive or the
        // alpha-applied colour is 0.
        int f = CoroutineAwaiter.applyAlpha(i, i2);
        this.isIndeterminate = false;
        LinearProgressIndicatorSpec linearProgressIndicatorSpec = (LinearProgressIndicatorSpec) this.spec;
        int min = Math.min(linearProgressIndicatorSpec.t, linearProgressIndicatorSpec.a);
        if (min > 0 && f != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(f);
            // The marker centre is inset from the track's right end by spec.u plus half of spec.t
            // when u is set, otherwise by half the stroke. For example, trackWidth 200, u null and
            // stroke 4 give x = 98.
            float floatValue = linearProgressIndicatorSpec.u != null ? (float) linearProgressIndicatorSpec.u.floatValue() + (((float) linearProgressIndicatorSpec.t) / 2.0f) : this.strokeWidth / 2.0f;
            float f2 = this.trackWidth;
            // Draws a square of side min. The start corner radius is scaled by min/strokeWidth, so
            // the rounding stays in proportion to the track's.
            drawRoundedLine(canvas, paint, new IndicatorPoint(new float[]{(f2 / 2.0f) - floatValue, 0.0f}, new float[]{1.0f, 0.0f}), (float) min, (float) min, (this.startCornerRadius * ((float) min)) / this.strokeWidth, (IndicatorPoint) null, 0.0f, 0.0f, 0.0f, false);
        }
    }

    @Override
    public final void drawSegment(Canvas canvas, Paint paint, TouchState touchState, int i) {
        // The TouchState fields are used as they stand: pointerCount combined with i is the
        // colour, startX and startY are the start and end fractions, pointerId is the gap at both
        // ends, scale is the wave height factor and lastX the wave phase.
        int f = CoroutineAwaiter.applyAlpha(touchState.pointerCount, i);
        this.isIndeterminate = touchState.moved;
        float f2 = touchState.startX;
        float f3 = touchState.startY;
        int i2 = touchState.pointerId;
        drawSegmentPair(canvas, paint, f2, f3, f, i2, i2, touchState.scale, touchState.lastX, true);
    }

    @Override
    public final void drawIndicatorLine(Canvas canvas, Paint paint, float f, float f2, int i, int i2, int i3) {
        int f3 = CoroutineAwaiter.applyAlpha(i, i2);
        this.isIndeterminate = false;
        // Wavy drawing is off here: false is passed with zero height and zero phase.
        drawSegmentPair(canvas, paint, f, f2, f3, i3, i3, 0.0f, 0.0f, false);
    }

    @Override
    public final void clearCache() {
        // The path is rewound and built again from scratch. pathMeasure is pointed at it at the
        // end, so later getLength and getSegment calls see the new shape.
        Path path = this.path;
        path.rewind();
        IndicatorSpec indicatorSpec = (LinearProgressIndicatorSpec) this.spec;
        if (indicatorSpec.hasWavyEffect(this.isIndeterminate)) {
            int i2 = this.isIndeterminate ? indicatorSpec.wavelengthIndeterminate : indicatorSpec.wavelengthDeterminate;
            float f = this.trackWidth;
            // Only whole waves are fitted: trackWidth 250 with wavelength 40 gives 6 waves of
            // about 41.67 each.
            int i3 = (int) (f / ((float) i2));
            this.waveLength = f / ((float) i3);
            // One wave period: rise from 0 to 1 over a unit, then fall back to 0 over the next unit
            for (int i = 0; i <= i3; i++) {
                int start = i * 2;
                float mid = (float) (start + 1);
                path.cubicTo(start + 0.48f, 0.0f, mid - 0.48f, 1.0f, mid, 1.0f);
                float end = (float) (start + 2);
                path.cubicTo(mid + 0.48f, 1.0f, end - 0.48f, 0.0f, end, 0.0f);
            }
            Matrix matrix = this.matrix;
            matrix.reset();
            // x units become half wavelengths. y from 0..1 is scaled by -2 and shifted by +1 into
            // 1..-1, so the wave has amplitude 1 around the centre line.
            matrix.setScale(this.waveLength / 2.0f, -2.0f);
            matrix.postTranslate(0.0f, 1.0f);
            path.transform(matrix);
        } else {
            // Without a wave, the path is one straight line from 0 to trackWidth, so its length
            // equals the width in pixels.
            path.lineTo(this.trackWidth, 0.0f);
        }
        this.pathMeasure.setPath(path, false);
    }

    public final void drawSegmentPair(Canvas canvas, Paint paint, float f, float f2, int i, int i2, int i3, float f3, float f4, boolean z) {
        float f5;
        Pair pair = this.trackSegments;
        // Fractions are clamped to 0..1, then squeezed into the last drawnFraction of the track.
        // With drawnFraction 0.25, 0 maps to 0.75 and 1 stays 1.
        float c = StorageUtil.clamp(f, 0.0f, 1.0f);
        float c2 = StorageUtil.clamp(f2, 0.0f, 1.0f);
        float w = AnimationUtils2.lerp(1.0f - this.drawnFraction, 1.0f, c);
        float w2 = AnimationUtils2.lerp(1.0f - this.drawnFraction, 1.0f, c2);
        float f6 = w;
        // The start gap grows linearly from 0 to i2 pixels as the start goes from 0 to 0.01, so a
        // segment touching the track start has no gap. For example, 0.005 with i2 of 4 gives 2.
        int c3 = (int) ((StorageUtil.clamp(f6, 0.0f, 0.01f) * ((float) i2)) / 0.01f);
        float f7 = w2;
        // The end gap mirrors this: i3 pixels at 0.99 or below, falling to 0 at 1.
        int c4 = (int) (((1.0f - StorageUtil.clamp(f7, 0.99f, 1.0f)) * ((float) i3)) / 0.01f);
        // Both ends in pixels from the left edge. trackWidth 200, start 0.5, end 1 and gaps of 4
        // give 104 and 200.
        int i4 = (int) ((this.trackWidth * f6) + ((float) c3));
        int i5 = (int) ((this.trackWidth * f7) - ((float) c4));
        float f8 = this.startCornerRadius;
        float f9 = this.endCornerRadius;
        // With unequal radii, each end's radius slides from startCornerRadius at the track edge to
        // endCornerRadius once that end is the larger radius away from it. For example, radii 2
        // and 6 on width 200 with i4 of 3 give 4.
        if (f8 != f9) {
            float max = Math.max(f8, f9);
            float f10 = this.trackWidth;
            float f11 = max / f10;
            float c5 = StorageUtil.clamp(((float) i4) / f10, 0.0f, f11);
            float w3 = AnimationUtils2.lerp(this.startCornerRadius, this.endCornerRadius, c5 / f11);
            float c6 = StorageUtil.clamp((this.trackWidth - ((float) i5)) / this.trackWidth, 0.0f, f11);
            float w4 = AnimationUtils2.lerp(this.startCornerRadius, this.endCornerRadius, c6 / f11);
            f5 = w4;
            f8 = w3;
        } else {
            f5 = f8;
        }
        // Offset from left-edge coordinates to the centred canvas origin.
        float f12 = (-this.trackWidth) / 2.0f;
        // A wave is drawn only when the spec has one for this mode, the caller allows it and the
        // height factor f3 is positive.
        boolean z2 = ((LinearProgressIndicatorSpec) this.spec).hasWavyEffect(this.isIndeterminate) && z && f3 > 0.0f;
        // Overlapping gaps put i4 past i5, and then nothing is drawn.
        if (i4 <= i5) {
            // Both line ends are inset by their radius, so a rounded cap of that radius ends
            // exactly at i4 and i5.
            float f13 = ((float) i4) + f8;
            float f14 = ((float) i5) - f5;
            float f15 = f13 + f12;
            float f16 = f14 + f12;
            float f17 = f8 * 2.0f;
            float f18 = 2.0f * f5;
            paint.setColor(i);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(this.strokeWidth);
            ((IndicatorPoint) pair.first).reset();
            ((IndicatorPoint) pair.second).reset();
            ((IndicatorPoint) pair.first).translateX(f15);
            ((IndicatorPoint) pair.second).translateX(f16);
            // A segment at the track start that is shorter than its start cap (i5 below i4 plus
            // two start radii) is drawn as one capped rect, clipped by the end point's rect,
            // instead of a line.
            if (i4 == 0 && f14 + f5 < f13 + f8) {
                IndicatorPoint indicatorPoint = (IndicatorPoint) pair.first;
                IndicatorPoint indicatorPoint2 = (IndicatorPoint) pair.second;
                Canvas canvas2 = canvas;
                Paint paint2 = paint;
                float f19 = this.strokeWidth;
                drawRoundedLine(canvas2, paint2, indicatorPoint, f17, f19, f8, indicatorPoint2, f18, f19, f5, true);
                return;
            } else if (f13 - f8 > f14 - f5) {
                IndicatorPoint indicatorPoint3 = (IndicatorPoint) pair.second;
                IndicatorPoint indicatorPoint4 = (IndicatorPoint) pair.first;
                Canvas canvas3 = canvas;
                Paint paint3 = paint;
                float f20 = this.strokeWidth;
                drawRoundedLine(canvas3, paint3, indicatorPoint3, f18, f20, f5, indicatorPoint4, f17, f20, f8, false);
                return;
            } else {
                paint.setStyle(Paint.Style.STROKE);
                // With spec.c() the paint draws round caps; otherwise rounded ends are added
                // further down with drawRoundedLine.
                paint.setStrokeCap(((LinearProgressIndicatorSpec) this.spec).c() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
                if (!z2) {
                    canvas.drawLine(((IndicatorPoint) pair.first).position[0], ((IndicatorPoint) pair.first).position[1], ((IndicatorPoint) pair.second).position[0], ((IndicatorPoint) pair.second).position[1], paint);
                } else {
                    // Positions of the inset ends as fractions of the track, used to cut the
                    // matching piece from the path.
                    float f21 = f13 / this.trackWidth;
                    float f22 = f14 / this.trackWidth;
                    int i6 = this.isIndeterminate ? ((LinearProgressIndicatorSpec) this.spec).wavelengthIndeterminate : ((LinearProgressIndicatorSpec) this.spec).wavelengthDeterminate;
                    // If the wavelength has changed since the last build, the wave path is rebuilt
                    // before it is measured.
                    if (i6 != this.cachedWaveLength) {
                        this.cachedWaveLength = i6;
                        clearCache();
                    }
                    Path path = this.outputPath;
                    path.rewind();
                    float f23 = (-this.trackWidth) / 2.0f;
                    boolean b = ((LinearProgressIndicatorSpec) this.spec).hasWavyEffect(this.isIndeterminate);
                    if (b) {
                        // The path holds f24 + 1 waves. Fractions shift by the phase f4 in waves,
                        // shrink by f24/(f24+1), and the piece moves left by f4 wavelengths. With
                        // 5 waves and f4 0.5, 0.5 becomes 0.5 of the 6-wave path and lands back at
                        // the track centre.
                        float f24 = this.trackWidth / this.waveLength;
                        float f25 = f4 / f24;
                        float f26 = f24 / (f24 + 1.0f);
                        f21 = (f21 + f25) * f26;
                        f22 = (f22 + f25) * f26;
                        f23 -= this.waveLength * f4;
                    }
                    float length = this.pathMeasure.getLength() * f21;
                    float length2 = this.pathMeasure.getLength() * f22;
                    // The piece starts with a moveTo. getPosTan then stores the piece's end
                    // positions and tangents in the shared points, for the caps.
                    this.pathMeasure.getSegment(length, length2, path, true);
                    ((IndicatorPoint) pair.first).reset();
                    this.pathMeasure.getPosTan(length, ((IndicatorPoint) pair.first).position, ((IndicatorPoint) pair.first).tangent);
                    ((IndicatorPoint) pair.second).reset();
                    this.pathMeasure.getPosTan(length2, ((IndicatorPoint) pair.second).position, ((IndicatorPoint) pair.second).tangent);
                    Matrix matrix = this.matrix;
                    matrix.reset();
                    matrix.setTranslate(f23, 0.0f);
                    ((IndicatorPoint) pair.first).translateX(f23);
                    ((IndicatorPoint) pair.second).translateX(f23);
                    if (b) {
                        // Wave height is trackCornerSize times f3, applied as a vertical scale to
                        // the unit-amplitude path and to both end points.
                        float f27 = this.trackCornerSize * f3;
                        matrix.postScale(1.0f, f27);
                        ((IndicatorPoint) pair.first).scaleY(f27);
                        ((IndicatorPoint) pair.second).scaleY(f27);
                    }
                    path.transform(matrix);
                    canvas.drawPath(path, paint);
                }
                if (!((LinearProgressIndicatorSpec) this.spec).c()) {
                    // Caps are added only where an end is inset from the track edge and has a
                    // radius.
                    if (f13 > 0.0f && f8 > 0.0f) {
                        drawRoundedLine(canvas, paint, (IndicatorPoint) pair.first, f17, this.strokeWidth, f8, (IndicatorPoint) null, 0.0f, 0.0f, 0.0f, false);
                    }
                    if (f14 < this.trackWidth && f5 > 0.0f) {
                        drawRoundedLine(canvas, paint, (IndicatorPoint) pair.second, f18, this.strokeWidth, f5, (IndicatorPoint) null, 0.0f, 0.0f, 0.0f, false);
                    }
                }
            }
        }
    }

    public final void drawRoundedLine(Canvas canvas, Paint paint, IndicatorPoint indicatorPoint, float f, float f2, float f3, IndicatorPoint indicatorPoint2, float f4, float f5, float f6, boolean z) {
        // rectF is the first point's shape: length f, thickness f2 capped at strokeWidth, centred
        // on the origin so it can be placed with translate and rotate.
        float min = Math.min(f2, this.strokeWidth);
        float left = (-f) / 2.0f;
        float top = (-min) / 2.0f;
        float right = f / 2.0f;
        float bottom = min / 2.0f;
        RectF rectF = new RectF(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        // save and restore bracket every translate, rotate and clip, so none of them carry over to
        // later draws.
        canvas.save();
        if (indicatorPoint2 != null) {
            float[] fArr = indicatorPoint2.tangent;
            float[] fArr2 = indicatorPoint2.position;
            float min2 = Math.min(f5, this.strokeWidth);
            float f11 = f4;
            // The second shape's radius is f6 scaled by its thickness over strokeWidth, capped at
            // half its length.
            float min3 = Math.min(f11 / 2.0f, (f6 * min2) / this.strokeWidth);
            RectF rectF2 = new RectF();
            if (z) {
                // If the second point minus its radius lies past the first point minus f3 by f7,
                // the second point moves left by f7/2 and its length grows by f7. Its right end
                // stays put and its left end reaches f7 further.
                float f7 = (fArr2[0] - min3) - (indicatorPoint.position[0] - f3);
                if (f7 > 0.0f) {
                    indicatorPoint2.translateX((-f7) / 2.0f);
                    f11 += f7;
                }
                // This half-rect has no rounding, so the first shape is rounded only on its other
                // side; the other branch uses the left half.
                rectF2.set(0.0f, top, right, bottom);
            } else {
                float f13 = (fArr2[0] + min3) - (indicatorPoint.position[0] + f3);
                if (f13 < 0.0f) {
                    indicatorPoint2.translateX((-f13) / 2.0f);
                    f11 -= f13;
                }
                rectF2.set(left, top, 0.0f, bottom);
            }
            RectF rectF3 = new RectF((-f11) / 2.0f, (-min2) / 2.0f, f11 / 2.0f, min2 / 2.0f);
            canvas.translate(fArr2[0], fArr2[1]);
            canvas.rotate(ProgressIndicatorDrawer.toDegrees(fArr));
            Path path = new Path();
            path.addRoundRect(rectF3, min3, min3, Path.Direction.CCW);
            // Clips to the second point's rounded rect in that point's own frame, then switches to
            // the first point's frame to draw.
            canvas.clipPath(path);
            canvas.rotate(-ProgressIndicatorDrawer.toDegrees(fArr));
            canvas.translate(-fArr2[0], -fArr2[1]);
            canvas.translate(indicatorPoint.position[0], indicatorPoint.position[1]);
            canvas.rotate(ProgressIndicatorDrawer.toDegrees(indicatorPoint.tangent));
            canvas.drawRect(rectF2, paint);
            canvas.drawRoundRect(rectF, f3, f3, paint);
        } else {
            canvas.translate(indicatorPoint.position[0], indicatorPoint.position[1]);
            canvas.rotate(ProgressIndicatorDrawer.toDegrees(indicatorPoint.tangent));
            canvas.drawRoundRect(rectF, f3, f3, paint);
        }
        canvas.restore();
    }
}
