/*
 * Decodes run-length coded 2-bit pixel data into an int pixel array, painting each run with one of
 * four palette colors. decodeRows fills every second row of the region from a bit reader. Two
 * static helpers look up a color by index and set a color's alpha.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Arrays;

public final class RleBitmapDecoder {
    /**
     * Indexed by the 2-bit color index taken from each run code.
     */
    public final int[] palette = new int[4];
    public boolean hasAlpha;
    public boolean hasTransparency;
    public int[] colorTable;
    public int regionWidth;
    public int regionHeight;
    public Rect bounds;
    public int lastRunIndex = -1;
    public int lastColorIndex = -1;

    public static int getPaletteColor(int i, int[] iArr) {
        // Out-of-range indexes, negatives included, fall back to entry 0.
        if (i < 0 || i >= iArr.length) {
            return iArr[0];
        }
        return iArr[i];
    }

    // Replaces the alpha byte, scaling a 4-bit alpha value to 8 bits
    public static int makeColor(int color, int alpha) {
        // Example: alpha 8 becomes 8*17 = 136 (0x88), and 15 becomes 255.
        return (color & 0xffffff) | (alpha * 17 << 24);
    }

    // Decodes 2-bit run-length encoded pixels into every other row, starting at the interlace field
    public final void decodeRows(ParsableBitArray bitArray, boolean z, Rect rect, int[] pixels) {
        int width = rect.width();
        int height = rect.height();
        int row = !z ? 1 : 0;
        int offset = width * row;
        while (true) {
            int x = 0;
            while (true) {
                int bits = 1;
                int value = 0;
                int colorIndex;
                int runLength;
                // Reads nibbles until the code is complete: after n nibbles the code ends once the
                // value reaches 4^n, or after four nibbles. Example: nibble 9 gives color 9&3 = 1
                // and run 9>>2 = 2; nibbles 0,0,0,0 give value 0, color 0 and a run to the end of
                // the row.
                while (true) {
                    if (value >= bits || bits > 64) {
                        colorIndex = value & 3;
                        runLength = value < 4 ? width : value >> 2;
                        break;
                    }
                    // Fewer than four bits left ends decoding, leaving the remaining pixels
                    // unchanged.
                    if (bitArray.bitsLeft() < 4) {
                        colorIndex = -1;
                        runLength = 0;
                        break;
                    }
                    value = (value << 4) | bitArray.readBits(4);
                    bits <<= 2;
                }
                if (colorIndex < 0) {
                    return;
                }
                // Runs are clipped at the row end so they never spill into the next row.
                int length = Math.min(runLength, width - x);
                if (length > 0) {
                    Arrays.fill(pixels, offset, offset + length, this.palette[colorIndex]);
                    offset += length;
                    x += length;
                }
                if (x >= width) {
                    row += 2;
                    if (row >= height) {
                        return;
                    }
                    offset = width * row;
                    // Each row's data starts on a byte boundary.
                    bitArray.byteAlign();
                    break;
                }
            }
        }
    }
}
