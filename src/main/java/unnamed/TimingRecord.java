/*
 * Plain mutable record of a count, start and end times and a label.
 */
package unnamed;

public final class TimingRecord {
    public int count;
    public long startTime;
    public long endTime;
    public String label;
}
