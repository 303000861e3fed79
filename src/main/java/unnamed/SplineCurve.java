/*
 * Piecewise-linear curve through sample points: times holds increasing time points, and values
 * holds one row of dimensions per point. Each query scans for the first segment that ends at or
 * after the query time. Between points the rows are blended linearly, and outside the range the
 * first or last point is extended along the slope of its end segment. derivatives is scratch space
 * that the position methods fill with that slope, so it must be at least as long as a row.
 */
package unnamed;

public final class SplineCurve extends LanguageUtils {
    public double[] derivatives;
    public double[] times;
    public double[][] values;

    @Override // unnamed.LanguageUtils
    public final void getSecondDerivative(double d, double[] dArr) {
        double[] dArr2 = this.times;
        int length = dArr2.length;
        int length2 = this.values[0].length;
        // Clamp to the first and last time point
        double value = d;
        if (value <= dArr2[0]) {
            value = dArr2[0];
        } else if (value >= dArr2[length - 1]) {
            value = dArr2[length - 1];
        }
        for (int i = 0; i < length - 1; i++) {
            if (value <= dArr2[i + 1]) {
                double d2 = dArr2[i + 1] - dArr2[i];
                for (int i2 = 0; i2 < length2; i2++) {
                    dArr[i2] = (this.values[i + 1][i2] - this.values[i][i2]) / d2;
                }
                return;
            }
        }
    }

    /**
     * Returns the slope of dimension 0 on the segment that holds the clamped time.
     */
    @Override // unnamed.LanguageUtils
    public final double getValue(double d) {
        double[] dArr = this.times;
        int length = dArr.length;
        // Clamp to the first and last time point
        double value = d;
        if (value < dArr[0]) {
            value = dArr[0];
        } else if (value >= dArr[length - 1]) {
            value = dArr[length - 1];
        }
        for (int i = 0; i < length - 1; i++) {
            if (value <= dArr[i + 1]) {
                double d2 = dArr[i + 1] - dArr[i];
                return (this.values[i + 1][0] - this.values[i][0]) / d2;
            }
        }
        return 0.0d;
    }

    @Override // unnamed.LanguageUtils
    public final double getValueAt(double d) {
        double[][] dArr = this.values;
        double[] dArr2 = this.times;
        int length = dArr2.length;
        // Before the first point and after the last, the value is extended linearly with the end
        // segment's slope. Example: for times {0, 2, 4} and dimension 0 values {10, 14, 10}, the
        // slope on the last segment is -2, so at time 5 the result is 10 + (-2 × 1) = 8.
        if (d <= dArr2[0]) {
            double d2 = dArr[0][0];
            return d2 + (getValue(dArr2[0]) * (d - dArr2[0]));
        } else if (d >= dArr2[length - 1]) {
            int i = length - 1;
            return dArr[i][0] + (getValue(dArr2[i]) * (d - dArr2[i]));
        } else {
            int i2 = 0;
            while (i2 < length - 1) {
                double d3 = dArr2[i2];
                if (d == d3) {
                    return dArr[i2][0];
                }
                int i3 = i2 + 1;
                double d4 = dArr2[i3];
                if (d < d4) {
                    // The two neighbouring values are weighted by the share of the segment
                    // covered. With the same data at time 1, d5 = 0.5 and the result is 14 × 0.5 +
                    // 10 × 0.5 = 12.
                    double d5 = (d - d3) / (d4 - d3);
                    double d6 = dArr[i2][0];
                    return (dArr[i3][0] * d5) + ((1.0d - d5) * d6);
                }
                i2 = i3;
            }
            return 0.0d;
        }
    }

    @Override // unnamed.LanguageUtils
    public final double[] getTimePoints() {
        return this.times;
    }

    /**
     * Fills dArr with every dimension at time d, using the same extension and blending as
     * getValueAt, with derivatives holding the end slopes.
     */
    @Override // unnamed.LanguageUtils
    public final void getPosition(double d, double[] dArr) {
        double[] dArr2 = this.derivatives;
        double[] dArr3 = this.times;
        int length = dArr3.length;
        int length2 = this.values[0].length;
        double d2 = dArr3[0];
        if (d <= d2) {
            getSecondDerivative(d2, dArr2);
            for (int i = 0; i < length2; i++) {
                double[][] dArr4 = this.values;
                dArr[i] = dArr4[0][i] + ((d - dArr3[0]) * dArr2[i]);
            }
            return;
        }
        int i2 = length - 1;
        if (d >= dArr3[i2]) {
            getSecondDerivative(dArr3[i2], dArr2);
            for (int i3 = 0; i3 < length2; i3++) {
                double[][] dArr5 = this.values;
                dArr[i3] = dArr5[i2][i3] + ((d - dArr3[i2]) * dArr2[i3]);
            }
            return;
        }
        for (int i4 = 0; i4 < length - 1; i4++) {
            double d3 = dArr3[i4];
            if (d == d3) {
                for (int i5 = 0; i5 < length2; i5++) {
                    dArr[i5] = this.values[i4][i5];
                }
            }
            int i6 = i4 + 1;
            double d4 = dArr3[i6];
            if (d < d4) {
                double d5 = (d - d3) / (d4 - d3);
                for (int i7 = 0; i7 < length2; i7++) {
                    double d6 = this.values[i4][i7];
                    dArr[i7] = (this.values[i6][i7] * d5) + ((1.0d - d5) * d6);
                }
                return;
            }
        }
    }

    @Override // unnamed.LanguageUtils
    public final void getVelocity(double d, float[] fArr) {
        double[] dArr = this.derivatives;
        double[] dArr2 = this.times;
        int length = dArr2.length;
        int length2 = this.values[0].length;
        double d2 = dArr2[0];
        if (d <= d2) {
            getSecondDerivative(d2, dArr);
            for (int i = 0; i < length2; i++) {
                double[][] dArr3 = this.values;
                fArr[i] = (float) (dArr3[0][i] + ((d - dArr2[0]) * dArr[i]));
            }
            return;
        }
        int i2 = length - 1;
        if (d >= dArr2[i2]) {
            getSecondDerivative(dArr2[i2], dArr);
            for (int i3 = 0; i3 < length2; i3++) {
                double[][] dArr4 = this.values;
                fArr[i3] = (float) (dArr4[i2][i3] + ((d - dArr2[i2]) * dArr[i3]));
            }
            return;
        }
        for (int i4 = 0; i4 < length - 1; i4++) {
            double d3 = dArr2[i4];
            if (d == d3) {
                for (int i5 = 0; i5 < length2; i5++) {
                    fArr[i5] = (float) this.values[i4][i5];
                }
            }
            int i6 = i4 + 1;
            double d4 = dArr2[i6];
            if (d < d4) {
                double d5 = (d - d3) / (d4 - d3);
                for (int i7 = 0; i7 < length2; i7++) {
                    double d6 = this.values[i4][i7];
                    fArr[i7] = (float) ((this.values[i6][i7] * d5) + ((1.0d - d5) * d6));
                }
                return;
            }
        }
    }
}
