package jp.co.lorrara.networkreachability.task;

/**
 * Statistics of one pressure collection, written into the log by PressureSensorListener.
 */
public final class PressureStats {
    public final long timestamp;
    public final int count;
    public final double average;
    public final double variance;
    public final double min;
    public final double max;
    public final String baroModel;
    public final String phoneModel;

    public PressureStats(long timestamp, int count, double average, double variance, double min, double max, String baroModel, String phoneModel) {
        this.timestamp = timestamp;
        this.count = count;
        this.average = average;
        this.variance = variance;
        this.min = min;
        this.max = max;
        this.baroModel = baroModel;
        this.phoneModel = phoneModel;
    }
}
