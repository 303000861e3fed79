/*
 * Stores points as consecutive x, y floats and transforms one point in place with a Matrix.
 */
package unnamed;

import android.graphics.Matrix;

public final class MatrixPoints extends FloatPointArray {

    public MatrixPoints(float[] fArr) {
        super(fArr);
    }

    // i 番目の点を行列で変換し、結果を配列へ書き戻す
    public final void transformPoint(ValuePair valuePair, int i) {
        // i is the index of the x value, so i + 1 must also be within values.
        float[] fArr = this.values;
        float f = fArr[i];
        int i2 = i + 1;
        float f2 = fArr[i2];
        // valuePair.first is a scratch array with room for at least two floats; valuePair.second
        // is the Matrix applied to it.
        float[] fArr2 = (float[]) valuePair.first;
        fArr2[0] = f;
        fArr2[1] = f2;
        ((Matrix) valuePair.second).mapPoints(fArr2);
        // The mapped point is packed into a long: the high 32 bits are read back as x and the low
        // 32 bits as y.
        long packed = PackedPoint.pack(fArr2[0], fArr2[1]);
        fArr[i] = Float.intBitsToFloat((int) (packed >> 32));
        fArr[i2] = Float.intBitsToFloat((int) (packed & 4294967295L));
    }
}
