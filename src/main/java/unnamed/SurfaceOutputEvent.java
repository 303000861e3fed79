/*
 * Event wrapping one SurfaceOutput; toString reports its event code as 0.
 */
package unnamed;

public final class SurfaceOutputEvent {

    public final SurfaceOutput surfaceOutput;

    public SurfaceOutputEvent(SurfaceOutput surfaceOutput) {
        this.surfaceOutput = surfaceOutput;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SurfaceOutputEvent)) {
            return false;
        }
        // Compares by identity rather than equals, so two events match only when they wrap the
        // very same SurfaceOutput object.
        return this.surfaceOutput == ((SurfaceOutputEvent) obj).surfaceOutput;
    }

    @Override
    public final int hashCode() {
        // Events that are equal wrap one object, so they share this hash.
        return this.surfaceOutput.hashCode() ^ 0xd5009d89;
    }

    @Override
    public final String toString() {
        return "Event{eventCode=0, surfaceOutput=" + this.surfaceOutput + "}";
    }
}
