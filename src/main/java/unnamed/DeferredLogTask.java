/*
 * Runnable that, when run, logs an entry with the stored label and tag to the owner's logger, then
 * logs the owner's string form.
 */
package unnamed;

public final class DeferredLogTask implements Runnable {
    public final Owner owner;
    public final String logTag;
    public final long logLabel;

    public DeferredLogTask(Owner owner, String logTag, long logLabel) {
        this.owner = owner;
        this.logTag = logTag;
        this.logLabel = logLabel;
    }

    @Override
    public final void run() {
        Owner owner = this.owner;
        Owner.getLogger(owner).logEntry(this.logLabel, this.logTag);
        Owner.getLogger(owner).logMessage(owner.toString());
    }
}
