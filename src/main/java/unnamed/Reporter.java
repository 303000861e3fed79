/*
 * Contract for adding WorkSpec events, checking whether reporting is enabled, and reporting a key.
 */
package unnamed;

public interface Reporter {
    void addEvents(WorkSpec... events);
    boolean isEnabled();
    void report(String key);
}
