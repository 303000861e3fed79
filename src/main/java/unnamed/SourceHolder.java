/*
 * Wraps a Handle for the ActiveHandle interface, returning it unchanged and always reporting
 * itself inactive.
 */
package unnamed;

public final class SourceHolder implements ActiveHandle {
    public final Handle source;

    public SourceHolder(Handle source) {
        this.source = source;
    }

    @Override // unnamed.ActiveHandle
    public final Handle getHandle() {
        return this.source;
    }

    @Override // unnamed.ActiveHandle
    public final boolean isActive() {
        return false;
    }
}
