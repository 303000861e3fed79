/*
 * Collects key points as parallel time and value arrays, then turns them into a curve that can be
 * sampled at any time. Points may be added in any order. buildSpline sorts them by time, keeps one
 * value per distinct time, scales times by 0.01 and hands them to LanguageUtils.createSpline;
 * evaluate reads the stored result. buildSpline must run after the last addPoint and before
 * evaluate, because evaluate uses whatever spline was last built.
 */
package unnamed;

import android.view.View;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * キーポイントからスプライン曲線を作って値を求めるクラス
 */
public abstract class KeyframeCurve {
    public int[] keyTimes = new int[10];
    public float[] keyValues = new float[10];

    public int pointCount;
    public LanguageUtils spline;
    public String label;

    /**
     * Evaluates the curve at a particular time
     *
     * @param t the time to evaluate the curve at
     * @return value of the curve
     */
    public final float evaluate(float t) {
        double value = spline.getValueAt(t);
        return (float) value;
    }

    /**
     * Add a key point to the curve
     *
     * @param pos value of the point
     * @param time the time of the point
     */
    public void addPoint(float pos, int time) {
        // Both arrays grow together so indexes stay paired: adding the 11th point turns a capacity
        // of 10 into 20.
        if (keyTimes.length < pointCount + 1) {
            keyTimes = Arrays.copyOf(keyTimes, keyTimes.length * 2);
            keyValues = Arrays.copyOf(keyValues, keyValues.length * 2);

        }

        keyTimes[pointCount] = time;
        keyValues[pointCount] = pos;
        pointCount++;
    }

    /**
     * Does nothing here; it is a hook for subclasses.
     */
    public void applyToView(View view, float time) {
    }

    /**
     * Quicksort time and point arrays to make a clean monotonic curve
     */
    private void quicksort() {
        int[] times = keyTimes;
        float[] poss = keyValues;

        // An explicit stack of (hi, lo) pairs replaces recursion. Each loop pops one pair,
        // partitions it around the last time as pivot and pushes both sides, while ranges of fewer
        // than two points are just popped.
        int[] bounds = new int[times.length + 10];
        int stack = 2;
        bounds[0] = pointCount - 1;
        bounds[1] = 0;
        while (stack > 0) {
            int lo = bounds[stack - 1];
            int hi = bounds[stack - 2];
            if (lo < hi) {
                stack -= 2;
                int splitIndex = lo; // partition
                int splitLo = splitIndex;
                int pivot = times[hi];
                while (splitLo < hi) {
                    // Every swap moves the value along with its time, so each key point stays
                    // intact after sorting.
                    if (times[splitLo] <= pivot) {
                        int time = times[splitIndex];
                        times[splitIndex] = times[splitLo];
                        times[splitLo] = time;
                        float pos = poss[splitIndex];
                        poss[splitIndex] = poss[splitLo];
                        poss[splitLo] = pos;
                        splitIndex++;
                    }
                    splitLo++;
                }
                int time = times[splitIndex];
                times[splitIndex] = times[hi];
                times[hi] = time;
                float pos = poss[splitIndex];
                poss[splitIndex] = poss[hi];
                poss[hi] = pos;

                bounds[stack++] = splitIndex - 1;
                bounds[stack++] = lo;

                bounds[stack++] = hi;
                bounds[stack++] = splitIndex + 1;
            } else {
                stack -= 2;
            }
        }
    }

    public void buildSpline(int splineType) {
        // With no points the earlier spline, possibly null, is left in place.
        if (pointCount == 0) {
            return;
        }
        quicksort();
        // Counting needs the sorted order: times 0, 100, 100, 250 give 3.
        int distinct = 1;
        for (int i = 1; i < pointCount; i++) {
            if (keyTimes[i - 1] != keyTimes[i]) {
                distinct++;
            }
        }
        double t[] = new double[distinct];
        double y[][] = new double[distinct][1];
        for (int i = 0, k = 0; i < pointCount; i++) {
            // Only the first point of each run of equal times is kept, and the sort is not stable,
            // so which tied value survives is not fixed; the example above yields knots 0, 1.0 and
            // 2.5.
            if (!(i > 0 && keyTimes[i] == keyTimes[i - 1])) {
                t[k] = .01 * keyTimes[i];
                y[k++][0] = keyValues[i];
            }
        }
        spline = LanguageUtils.createSpline(splineType, t, y);
    }

    @Override
    public final String toString() {

        String str = label;
        DecimalFormat df = new DecimalFormat("##.##");

        // Each point adds its time and its value with at most two decimals, so label x with point
        // (10, 2.5) gives x[10 , 2.5] followed by a space.
        for (int i = 0; i < pointCount; i++) {
            str = StringUtils.concatWithBuilder(str, "[").append(keyTimes[i]).append(" , ")
                    .append(df.format(keyValues[i])).append("] ").toString();
        }
        return str;
    }
}
