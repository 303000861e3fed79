/*
 * Draws a single glyph from the rasterizer's typeface in place of its text range, scaled to fit
 * the line. getSize reads the paint's font metrics and scales the glyph's height and width from
 * its metadata table. It stores the width in mGlyphSize and leaves the line's own metrics
 * unchanged. draw uses that width for the background box, so it expects getSize to have run first.
 * It then draws the glyph's two chars with the rasterizer's typeface swapped onto the paint, and
 * restores the old typeface afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

/**
 * ReplacementSpan to show arbitrary glyph instead of the source text.
 */
public final class GlyphReplacementSpan extends ReplacementSpan {
    public final CmapEntry mRasterizer;
    /**
     * Reused from draw to draw when other character styles overlap this span, so a new paint is
     * not allocated each time.
     */
    public TextPaint mWorkPaint;
    public final Paint.FontMetricsInt mMetrics = new Paint.FontMetricsInt();

    /**
     * Width in pixels from the last getSize call; it is -1 before getSize runs.
     */
    public short mGlyphSize = -1;
    public float mScale = 1.0f;

    /**
     * Constructor.
     */
    public GlyphReplacementSpan(final CmapEntry rasterizer) {
        LanguageUtils.checkNotNullWithMessage(rasterizer, "rasterizer cannot be null");
        mRasterizer = rasterizer;
    }

    @Override
    public int getSize(
            final Paint paint,
            final CharSequence text,
            final int start,
            final int end,
            final Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(mMetrics);

        // Worked example: an ascent of -40 and a descent of 10 give a line height of 50. A stored
        // glyph height of 100 gives a scale of 0.5, and a stored width of 120 then gives a size of
        // 60.
        final float lineHeight = Math.abs(mMetrics.descent - mMetrics.ascent) * 1.0f;
        final FlatBufferTable heightTable = mRasterizer.getMetadata();
        final int heightOffset = heightTable.fieldOffset(14);
        final short zero = 0;
        // Field 14 of the metadata table is read as the glyph height; an absent field reads as 0.
        mScale = lineHeight / (heightOffset != 0 ? heightTable.buffer.getShort(heightOffset + heightTable.position) : (short) 0);
        final FlatBufferTable heightTable2 = mRasterizer.getMetadata();
        final int heightOffset2 = heightTable2.fieldOffset(14);
        if (heightOffset2 != 0) {
            heightTable2.buffer.getShort(heightOffset2 + heightTable2.position);
        }
        final FlatBufferTable widthTable = mRasterizer.getMetadata();
        final int widthOffset = widthTable.fieldOffset(12);
        // Field 12 is the glyph width. It is scaled like the height and truncated to a short.
        mGlyphSize = (short) (int) ((widthOffset != 0 ? widthTable.buffer.getShort(widthOffset + widthTable.position) : zero) * mScale);

        // Copying the paint's own metrics keeps this span from changing the line height.
        if (fm != null) {
            fm.ascent = mMetrics.ascent;
            fm.descent = mMetrics.descent;

            fm.top = mMetrics.top;
            fm.bottom = mMetrics.bottom;
        }
        return mGlyphSize;
    }

    @Override
    public void draw(
            final Canvas canvas,
            final CharSequence text,
            final int start,
            final int end,
            final float x,
            final int top,
            final int y,
            final int bottom,
            final Paint paint) {
        TextPaint rasterPaint = null;
        final boolean spanned = text instanceof Spanned;
        if (spanned) {
            final CharacterStyle[] spans =
                    ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            // When no other character style covers the range, the given paint is used directly if
            // it is a TextPaint. Otherwise a copy of the paint takes on every span's draw state,
            // this span's included.
            if (spans.length == 0 || (spans.length == 1 && spans[0] == this)) {
                if (paint instanceof TextPaint) {
                    rasterPaint = (TextPaint) paint;
                }
            } else {
                if (mWorkPaint == null) {
                    mWorkPaint = new TextPaint();
                }
                mWorkPaint.set(paint);
                for (int i = 0; i < spans.length; i++) {
                    spans[i].updateDrawState(mWorkPaint);
                }
                rasterPaint = mWorkPaint;
            }
        } else {
            if (paint instanceof TextPaint) {
                rasterPaint = (TextPaint) paint;
            }
        }
        if (rasterPaint != null) {
            if (rasterPaint.bgColor != 0) {
                // Draw the background color behind the glyph.
                final float right = x + mGlyphSize;
                // The colour and style are restored afterwards because the same paint goes on to
                // draw the glyph.
                final int oldColor = rasterPaint.getColor();
                final Paint.Style oldStyle = rasterPaint.getStyle();
                rasterPaint.setColor(rasterPaint.bgColor);
                rasterPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, top, right, bottom, rasterPaint);
                rasterPaint.setStyle(oldStyle);
                rasterPaint.setColor(oldColor);
            }
        }

        AvdcRasterizer.get().getClass();

        // Falls back to the plain paint when no TextPaint was found.
        final Paint paintToUse = rasterPaint != null ? rasterPaint : paint;
        final CmapEntry rasterizer = mRasterizer;
        final GlyphRepository repository = rasterizer.repository;
        final Typeface newTypeface = (Typeface) repository.typeface;
        final Typeface oldTypeface = paintToUse.getTypeface();
        paintToUse.setTypeface(newTypeface);

        // Each glyph takes two chars in glyphChars, so index 3 draws chars 6 and 7.
        canvas.drawText((char[]) repository.glyphChars, rasterizer.index * 2, 2, x, y, paintToUse);
        paintToUse.setTypeface(oldTypeface);
    }
}
